/*
 * Course search screen: the search button sends the keyword to the server and refills one list
 * shared by all searches, and tapping a row opens the video player. A GetIsAllowThread and the
 * adapter share one Handler, whose latest message replaces isAllow; toPlayPage reads that value
 * and allows playback before any message arrives.
 */
package com.zenviro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.adapter.CourseAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.bean.IsAllowInfo;
import com.zenviro.bean.getCourseInfoList;
import com.zenviro.handler.GetIsAllowThread;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.LogUtils;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索：extra "search" 为 "course" 时按关键字查询课程，点击条目进入播放界面
 */
public class SearchActivity extends BaseActivity {

	/**
	 * Changed in place on each search. The adapter was built with it and is notified after each
	 * change.
	 */
	private List<CourseListInfo> mCourseInfoList = new ArrayList<>();
	private CourseAdapter mAdapter;
	private EditText keyword;
	/**
	 * Mode taken from the launching intent; only "course" enables searching.
	 */
	private String search;
	private IsAllowInfo isAllow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		search = getIntent().getStringExtra("search");
		((TextView) findViewById(R.id.titie)).setText("课程搜索");
		ImageView icon_back = (ImageView) findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		keyword = (EditText) findViewById(R.id.search_et);
		// The cast runs unchecked, so every message needs an IsAllowInfo in obj.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				isAllow = (IsAllowInfo) msg.obj;
			}
		};
		mAdapter = new CourseAdapter(this, mCourseInfoList, handler);
		ListView listView = (ListView) findViewById(R.id.search_lv);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toPlayPage(mCourseInfoList.get(position));
			}
		});
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestCourseList();
			}
		});
		new GetIsAllowThread(this, handler).start();
	}

	private void RequestCourseList() {
		// With any other mode, or with no logged-in user, the button does nothing and no dialog
		// appears.
		if (!"course".equals(search) || MyApplication.myUser == null) {
			return;
		}
		ProgressDialogUtils.showprogressDialog(this);
		// The keyword is sent as typed. 100 and 1 are passed as fixed arguments, and an empty
		// string fills the second parameter.
		RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).getCourseInfoList("getCourseInfoList", "",
				MyApplication.myUser.getUserID(), 100, 1, keyword.getText().toString()).enqueue(new Callback<getCourseInfoList>() {
			@Override
			public void onResponse(Call<getCourseInfoList> call, Response<getCourseInfoList> response) {
				ProgressDialogUtils.dismissProgressDialog();
				// Clearing first makes each search replace the previous results. A null body or
				// null list leaves the list empty and shows the no-data toast.
				mCourseInfoList.clear();
				getCourseInfoList info = response.body();
				if (info != null && info.getCourseInfoList() != null) {
					mCourseInfoList.addAll(info.getCourseInfoList());
				}
				if (mCourseInfoList.isEmpty()) {
					ToastUtil.showToast("暂无数据");
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Call<getCourseInfoList> call, Throwable t) {
				// On failure the error is only logged, and the previous results stay on screen.
				ProgressDialogUtils.dismissProgressDialog();
				LogUtils.e("searchCourse", t.toString());
			}
		});
	}

	/**
	 * h5 类型不进入；服务器返回 "false" 时提示，不播放
	 */
	private void toPlayPage(CourseListInfo info) {
		// getType_Name must be non-null, because equals is called on it.
		if (info.getType_Name().equals("h5")) {
			return;
		}
		// Only the exact text false blocks playback. Any other value, or no reply yet, lets the
		// course open.
		if (isAllow != null && isAllow.getIsAllow().equals("false")) {
			ToastUtil.showToast(isAllow.getIsAllowMessage());
			return;
		}
		Intent intent = new Intent(this, PlayVideoActivity.class);
		Bundle bundle = new Bundle();
		// The whole CourseListInfo is passed as a Serializable extra under the key info.
		bundle.putSerializable("info", info);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
