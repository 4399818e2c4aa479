/*
 * Runs the home screen: a rotating image banner filled from a slide-image request, four shortcut
 * buttons, and a hot-course list that is reloaded on every resume. A tapped course goes through
 * toPlayPage, which opens the player only after GetIsAllowThread has posted an IsAllowInfo to the
 * Handler built in initview. If the tap comes before that result, the fragment stores it in
 * isGetAllow and position, and the Handler replays it when the result arrives. Banner auto-play
 * starts in onResume and stops in onStop.
 */
package com.zenviro.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zenviro.R;
import com.zenviro.activity.ArticleWebPageActivity;
import com.zenviro.activity.DownloadActivity;
import com.zenviro.activity.EnrollActivity;
import com.zenviro.activity.MyCourseActivity;
import com.zenviro.activity.PlayVideoActivity;
import com.zenviro.adapter.CourseAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.bean.IsAllowInfo;
import com.zenviro.bean.LunBoPics;
import com.zenviro.bean.getCourseInfoList;
import com.zenviro.handler.GetIsAllowThread;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.sharedPreferences.UserPreferences;
import com.zenviro.utils.GlideImageLoader;
import com.zenviro.utils.LogUtils;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener {

	private ImageView mycourse, exam, studyguide, download;
	private ListView mListView;
	private View view;
	/**
	 * Shared by reference with CourseAdapter, so responses clear and refill this same list rather
	 * than replacing it.
	 */
	private List<CourseListInfo> mCourseInfoList = new ArrayList<CourseListInfo>();
	private OnHomeNoticClickListener onHomeNoticClickListener;
	private UserPreferences userPreferences;
	private Banner banner;
	private List<LunBoPics.LunBoPicsBean> lunBoPics;
	private List<String> images = new ArrayList<>();
	private CourseAdapter mCourseAdapter;
	//权限正在获取
	volatile boolean isGetAllow;
	/**
	 * Index of the last tapped course row, read by the Handler when it replays a tap that came
	 * before the permission result.
	 */
	private int position;
	/**
	 * Stays null until the Handler receives the first message, and toPlayPage treats null as
	 * "result not known yet".
	 */
	private IsAllowInfo isAllow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate only once, so a repeated onCreateView on this instance reuses the existing view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_home, null);
		}
		userPreferences = UserPreferences.getInstance();
		initview();
		initBanner();
		initBannerData();
		return view;
	}

	private void initview() {
		// The progress dialog shown here is closed by requestData's callbacks.
		ProgressDialogUtils.showprogressDialog(getActivity());
		mycourse = (ImageView) view.findViewById(R.id.homefragment_courseplay);
		exam = (ImageView) view.findViewById(R.id.homefragment_exam);
		studyguide = (ImageView) view.findViewById(R.id.homefragment_studyguide);
		download = (ImageView) view.findViewById(R.id.homefragment_filedownload);

		mListView = (ListView) view.findViewById(R.id.homefragment_lv);
		// The no-argument Handler binds to the current thread's Looper, so messages from
		// GetIsAllowThread and CourseAdapter are handled on the UI thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				//获取权限后，如果之前点击过条目，就进入播放界面
				isAllow = (IsAllowInfo) msg.obj;
				if (isGetAllow) {
					toPlayPage(mCourseInfoList.get(position));
					// Flip the flag back to false so a later message does not open the player a
					// second time.
					isGetAllow = !isGetAllow;
				}

			}
		};
		mCourseAdapter = new CourseAdapter(getActivity(), mCourseInfoList, handler);
		mListView.setAdapter(mCourseAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// If isAllow is still null, toPlayPage only sets the pending flag. The next line
				// stores position on the same thread before any Handler message can run, so the
				// replay reads the right row.
				toPlayPage(mCourseInfoList.get(position));
				//权限获取后用
				HomeFragment.this.position = position;
			}
		});

		exam.setOnClickListener(this);
		mycourse.setOnClickListener(this);
		studyguide.setOnClickListener(this);
		download.setOnClickListener(this);

		// Background request whose result reaches the Handler above as msg.obj.
		new GetIsAllowThread(getActivity(), handler).start();
	}

	private void initBanner() {
		banner = (Banner) view.findViewById(R.id.banner);
		//设置banner显示样式
		banner.setBannerStyle(1);
		//设置图片加载器
		banner.setImageLoader(new GlideImageLoader());
		//设置轮播的动画效果,这里设置为默认效果
		banner.setBannerAnimation(Transformer.Default);
		//设置自动轮播和轮播间隔时间
		banner.isAutoPlay(true);
		// Two seconds between slides.
		banner.setDelayTime(2000);
		//设置指示器位置(当banner模式中有指示器时)
		banner.setIndicatorGravity(6);
		banner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				// lunBoPics and images were filled in the same order, so slide i maps to entry i.
				LunBoPics.LunBoPicsBean lunBoPicsBean = lunBoPics.get(position);
				String picType = lunBoPicsBean.getPicType();
				// Only type "1" opens a page, and types "0" and "2" currently do nothing.
				if ("1".equals(picType)) {//文字滚动落地页面
					Intent intent = new Intent(getActivity(), ArticleWebPageActivity.class);
					intent.putExtra("url", lunBoPicsBean.getUrl());
					intent.putExtra("title","文章详情");
					startActivity(intent);
				} else if ("0".equals(picType)) {//界面跳转
					
				} else if ("2".equals(picType)) {//文字跳转
					
				}
			}
		});

	}

	private void initBannerData() {
		// Asynchronous call: the banner gets its images and is started only inside onResponse.
		Call<LunBoPics> call = RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).GetSlideImage("GetSlideImage");
		call.enqueue(new Callback<LunBoPics>() {
			@Override
			public void onResponse(Call<LunBoPics> call, Response<LunBoPics> response) {
				LunBoPics body = response.body();
				if (body != null) {
					if (body.getLunBoPics() != null) {
						lunBoPics = body.getLunBoPics();
						// Clear first so a repeated response replaces the slides instead of
						// appending to them.
						images.clear();
						for (int i = 0; i < lunBoPics.size(); i++) {
							String pic = lunBoPics.get(i).getPic();
							images.add(pic);
						}
						//设置图片集合
						banner.setImages(images);
						//banner设置方法全部调用完毕时最后调用
						banner.start();
					}
				}
			}

			@Override
			public void onFailure(Call<LunBoPics> call, Throwable t) {
				//轮播图失败
				LogUtils.e("initBannerData_onFailure", t.toString());
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reload the course list each time the fragment comes back to the foreground.
		requestData();
		banner.startAutoPlay();
	}

	@Override
	public void onStop() {
		super.onStop();
		banner.stopAutoPlay();
	}

	private void requestData() {

		if (MyApplication.myUser == null){
			return;
		}
		Call<getCourseInfoList> hotCourseCall = RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).getCourseInfoList("getCourseInfoList", "热门课程",
				MyApplication.myUser.getUserID(), 10, 1, "");

		hotCourseCall.enqueue(new Callback<getCourseInfoList>() {
			@Override
			public void onResponse(Call<getCourseInfoList> call, Response<getCourseInfoList> response) {
				// Dismissed on both success and failure, so the dialog from initview or toPlayPage
				// always closes once a reply comes.
				ProgressDialogUtils.dismissProgressDialog();
				getCourseInfoList mInfo = response.body();
				// A null body leaves the current list as it was.
				if (mInfo != null) {
					mCourseInfoList.clear();
					if (mInfo.getCourseInfoList() != null) {
						mCourseInfoList.addAll(mInfo.getCourseInfoList());
						mCourseAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(Call<getCourseInfoList> call, Throwable t) {
				ProgressDialogUtils.dismissProgressDialog();
				LogUtils.e("hotCourseCall", t.toString());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.homefragment_courseplay:
				Intent intent_mycourse = new Intent(getActivity(), MyCourseActivity.class);
				getActivity().startActivity(intent_mycourse);
				break;
			case R.id.homefragment_exam:
				Intent intent_enroll = new Intent(getActivity(), EnrollActivity.class);
				getActivity().startActivity(intent_enroll);
				break;
			case R.id.homefragment_studyguide:
				// Delegated to whatever listener the host passed to setOnHomeNoticClickListener.
				onHomeNoticClickListener.onclick();
				break;
			case R.id.homefragment_filedownload:
				// The download screen opens only through onGranted. A denial shows a toast
				// instead.
				XXPermissions.with(getActivity())
						.permission("android.permission.READ_EXTERNAL_STORAGE")
						.permission("android.permission.WRITE_EXTERNAL_STORAGE")
						.request(new OnPermissionCallback() {
							@Override
							public void onGranted(List<String> permissions, boolean all) {
								//获取权限成功后进行的操作
								Intent intent = new Intent(getActivity(), DownloadActivity.class);
								getActivity().startActivity(intent);
							}

							@Override
							public void onDenied(List<String> permissions, boolean never) {
								Toast.makeText(getActivity(), "你已拒绝文件管理权限，无法使用课程下载功能，如需开启，请前往手机设置界面打开文件管理权限", Toast.LENGTH_SHORT).show();
							}
						});

				break;
			default:
				break;
		}
	}

	/**
	 * 首页通知点击的回调
	 */
	public interface OnHomeNoticClickListener {
		void onclick();
	}

	/**
	 * The host must set this before the study-guide button is tapped, because onClick calls it
	 * directly.
	 */
	public void setOnHomeNoticClickListener(OnHomeNoticClickListener onHomeNoticClickListener) {
		this.onHomeNoticClickListener = onHomeNoticClickListener;
	}

	/**
	 * 到播放界面
	 */
	private void toPlayPage(CourseListInfo courseListInfo) {
		//h5类型的不进入
		if (!courseListInfo.getType_Name().equals("h5")) {
			// Courses whose type is "h5" skip this whole block, so tapping them does nothing.
			Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", courseListInfo);
			intent.putExtras(bundle);
			// No result yet: show a progress dialog and mark a pending tap, which the Handler
			// turns into a second toPlayPage call once isAllow is set.
			if (isAllow == null) {
				ProgressDialogUtils.showprogressDialog(getActivity());
				isGetAllow = true;
				return;
			}
			// Only the exact string "false" blocks playback and shows the server's message. Any
			// other value opens the player.
			if (isAllow.getIsAllow().equals("false")) {
				ToastUtil.showToast(isAllow.getIsAllowMessage());
				Log.i("abcd", "isAllow  = " + isAllow.getIsAllow());
				return;
			}
			startActivity(intent);
		}
	}
}
