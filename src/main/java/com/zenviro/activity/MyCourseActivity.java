/*
 * Lists the signed-in user's courses in a pull-to-refresh list, with button1 selecting unfinished
 * and button2 finished courses through flag. Both request methods share mCourseList and page: each
 * pre-increments page, asks for a page of 10 and appends the result. Pull-down, tab switches and
 * onResume clear the list and reset page to 0, while pull-up fetches the next page. onCreate runs
 * initview before initdata because initdata sets click listeners on the buttons that initview
 * looks up.
 */
package com.zenviro.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.R;
import com.zenviro.adapter.MyCourseAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.MyCourseListInfo;
import com.zenviro.bean.Profile;
import com.zenviro.bean.getUserCourseInfoResult;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.LogUtils;
import com.zenviro.utils.MacUtil;
import com.zenviro.utils.NetworkStatus;
import com.zenviro.utils.NewDesECBUtils;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 此类为课程中心 的 我的课程
 *
 */
public class MyCourseActivity extends BaseActivity {


	private ImageView back;
	private TextView button1, button2,nameTv;
	/**
	 * false means unfinished courses, true means finished; it selects the request method and is
	 * passed to the adapter.
	 */
	public boolean flag = false;
	private ListView listView;
	List<MyCourseListInfo> unFinish_cinemaList = new ArrayList<MyCourseListInfo>();
	/**
	 * The adapter's backing list; it is cleared and refilled, never replaced, so the adapter keeps
	 * seeing the same list.
	 */
	List<MyCourseListInfo> mCourseList = new ArrayList<MyCourseListInfo>();
	List<MyCourseListInfo> finish_cinemaList = new ArrayList<MyCourseListInfo>();
	private PullToRefreshListView pullToRefreshListView;
	private MyCourseAdapter mAdapter;
	private ProgressDialog progressDialog;
	/**
	 * The last page requested; 0 means the next request asks for page 1.
	 */
	private int page=0;

	private void initview() {
		if(MyApplication.myUser!=null){
			RequestProfileInfos();
		}
		//加载数据
		ProgressDialogUtils.showprogressDialog(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		button1 = (TextView) findViewById(R.id.button1);
		button2 = (TextView) findViewById(R.id.button2);
		nameTv= (TextView) findViewById(R.id.nameTv);
		button1Backgroud();
	}

	/**
	 * Sends the DES-encrypted user id and password plus the device MAC to ValidateUserNew, and
	 * shows the returned name and ID card number in nameTv; on failure or a null body the label is
	 * left unchanged.
	 */
	private void RequestProfileInfos() {
		Retrofit retrofitInstance = RetrofitUtil.getRetrofitInstance();
		Call<Profile> infoApiCall =null;
		try {
			infoApiCall = retrofitInstance.create(ResponseInfoApi.class).
					GetLogin("ValidateUserNew", NewDesECBUtils.encryptDES(MyApplication.myUser.getUserID()), NewDesECBUtils.encryptDES(MyApplication.myUser.getPassword()), MacUtil.getAdresseMAC(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		infoApiCall.enqueue(new Callback<Profile>() {
			@Override
			public void onResponse(Call<Profile> call, Response<Profile> response) {
				Profile profileInfos = response.body();
				if (profileInfos!=null){
					nameTv.setText("姓名："+profileInfos.getUsername()+"  身份证号码： "+profileInfos.getUserIdCard());
				}
			}
			@Override
			public void onFailure(Call<Profile> call, Throwable t) {
			}
		});
	}

	private void initdata() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// BOTH enables pull-down (reload from page 1) and pull-up (append the next page).
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MyCourseActivity.this,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting page to 0 makes the request below fetch page 1 into the empty list;
				// pull-up keeps page, so it fetches page+1 and appends.
				mCourseList.clear();
				page=0;
				if(flag){
					RequestFinishCourseList();
				}else{
					RequestUnFinishCourseList();

				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MyCourseActivity.this,System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if(flag){
					RequestFinishCourseList();
				}else{
					RequestUnFinishCourseList();
				}
			}
		});
		listView = pullToRefreshListView.getRefreshableView();
		mAdapter = new MyCourseAdapter(this, mCourseList, flag);
		listView.setAdapter(mAdapter);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				flag = false;
				mAdapter.setFlag(flag);
				button1Backgroud();
				ProgressDialogUtils.showprogressDialog(MyCourseActivity.this);
				mCourseList.clear();
				mAdapter.notifyDataSetChanged();
				listView.setSelection(0);
				page=0;
				RequestUnFinishCourseList();

			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				button2Backgroud();
				flag = true;
				mAdapter.setFlag(flag);
				ProgressDialogUtils.showprogressDialog(MyCourseActivity.this);
				page=0;
				mCourseList.clear();
				RequestFinishCourseList();
				mAdapter.notifyDataSetChanged();
				listView.setSelection(0);
			}
		});
	}
	private void RequestUnFinishCourseList() {
		if(MyApplication.myUser==null){
			return;
		}
		// ++page runs before the call is built: from page 0 it requests page 1 with size 10, and
		// "0" asks for unfinished courses ("1" below asks for finished).
		RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).getUserCourseInfo("getUserCourseInfo",MyApplication.myUser.getUserID(),"",++page,10,"0").enqueue(new Callback<getUserCourseInfoResult>() {
			@Override
			public void onResponse(Call<getUserCourseInfoResult> call, Response<getUserCourseInfoResult> response) {
				ProgressDialogUtils.dismissProgressDialog();
				// A null body and a null list are both treated as no data; an empty list also
				// shows the toast, and the adapter is refreshed in every case.
				List<MyCourseListInfo> list = response.body() == null ? null : response.body().getUserCourseInfoList();
					if(list!=null){
						mCourseList.addAll(list);
						if(list.size()<=0){
							ToastUtil.showToast("暂无数据");
						}
					}else{
						ToastUtil.showToast("暂无数据");
					}
					mAdapter.notifyDataSetChanged();
					// Ends the pull indicator whether or not data arrived, so the next pull is
					// accepted.
					pullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void onFailure(Call<getUserCourseInfoResult> call, Throwable t) {
				ProgressDialogUtils.dismissProgressDialog();
				pullToRefreshListView.onRefreshComplete();
				LogUtils.e("RequestUnFinishCourseList",t.toString());
			}
		});

	}
	private void RequestFinishCourseList() {
		if(MyApplication.myUser==null){
			return;
		}
		RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).getUserCourseInfo("getUserCourseInfo",MyApplication.myUser.getUserID(),"",++page,10,"1").enqueue(new Callback<getUserCourseInfoResult>() {
			@Override
			public void onResponse(Call<getUserCourseInfoResult> call, Response<getUserCourseInfoResult> response) {
				ProgressDialogUtils.dismissProgressDialog();
				getUserCourseInfoResult body = response.body();
				if(body != null && body.getUserCourseInfoList()!=null){
					List<MyCourseListInfo> userCourseInfoList = body.getUserCourseInfoList();
					// An empty page shows a "no more data" toast, while a missing body or list
					// shows "no data".
					if(userCourseInfoList.size()>0){
						mCourseList.addAll(userCourseInfoList);
					}else{
						ToastUtil.showToast("暂无更多数据");
					}
				}else{
					ToastUtil.showToast("暂无数据");
				}
				mAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();

			}
			@Override
			public void onFailure(Call<getUserCourseInfoResult> call, Throwable t) {
				ProgressDialogUtils.dismissProgressDialog();
				pullToRefreshListView.onRefreshComplete();
				LogUtils.e("RequestUnFinishCourseList",t.toString());
			}
		});


	}

	/**
	 * Activity 创建时初始化界面与数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_course);
		MyApplication.oList.add(this);//把此activity假如到集合中去，用来关闭所以activity
		initview();
		initdata();

	}
	@Override
	protected void onResume() {
		// Runs after onCreate as well, so this is where the first list load happens; each resume
		// with a network reloads the current tab from page 1.
		super.onResume();
		int status= NetworkStatus.getNetWorkStatus(MyCourseActivity.this);
		if(status>0){
			mCourseList.clear();
			page=0;
			mAdapter.notifyDataSetChanged();
			if(flag){
				finish_cinemaList.clear();
				unFinish_cinemaList.clear();
				RequestFinishCourseList();
			}else {
				unFinish_cinemaList.clear();
				finish_cinemaList.clear();
				RequestUnFinishCourseList();
			}
		}else{
			ProgressDialogUtils.dismissProgressDialog();
			ToastUtil.showToast("当前无网络，请检查网络设置");
		}
	}

	/**
	 * Only restyles the two buttons to show button1 as selected; flag is set separately by the
	 * click handlers.
	 */
	private void button1Backgroud() {
		button1.setTextColor(Color.parseColor("#386CD7"));
		button1.setBackgroundResource(R.drawable.left_blue_drawable);
		button2.setBackgroundResource(R.drawable.right_write_drawable);
		button2.setTextColor(Color.parseColor("#ffffff"));
	}

	private void button2Backgroud() {
		button2.setTextColor(Color.parseColor("#386CD7"));
		button2.setBackgroundResource(R.drawable.right_blue_drawable);
		button1.setBackgroundResource(R.drawable.left_write_drawable);
		button1.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Removes this activity from oList, which onCreate added it to, so the shared list does not
	 * keep a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.oList.remove(this);//当此activity被关闭时，需要移除集合中对应的activity对象

	}
}
