/*
 * Shows a paged list of tests for the logged-in user, with pull-down to reload and pull-up to
 * fetch the next page. index holds the last page requested. Each getTestInfoListThread increments
 * index before requesting ten items, so the first run after a reset fetches page 1. onResume and
 * pull-down reset index to 0 and empty the list before starting a load, while pull-up starts a
 * load without touching index. The posted result closes the progress dialog and the refresh
 * indicator, then replaces or appends rows on the UI thread.
 */
package com.zenviro.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.R;
import com.zenviro.adapter.TestListAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.TestInfo;
import com.zenviro.http.GetTestInfoList;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TestListAcitivity  extends BaseActivity{
	
	private ImageView icon_back;
	private PullToRefreshListView mPullToRefreshListView;
	private ProgressDialog progressDialog;
	/**
	 * Last page number requested, with 0 meaning none yet. Example: after onResume sets 0 the
	 * thread requests page 1, and a following pull-up requests page 2.
	 */
	private int index=0;
	private int pageIndex = 0;
	private List<TestInfo> mTextList = new ArrayList<TestInfo>();
	private TestListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_list);
		// initview must run first, because initdata uses the mPullToRefreshListView that initview
		// looks up.
		initview();
		initdata();
	}

	private void initview() {
		TextView center = (TextView) findViewById(R.id.titie);
		center.setText("考试列表");
		icon_back = (ImageView) findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		this.icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// Dismissed in the posted Runnable, so it stays visible until the first load's result has
		// been handled.
		ProgressDialogUtils.showprogressDialog(TestListAcitivity.this);
	}

	private void initdata() {
		adapter = new TestListAdapter(TestListAcitivity.this,mTextList);
		// BOTH turns on pull-down and pull-up, which call the two listener methods below.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置模式
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Formats the current time with date, time and abbreviated names for the pull-down
				// header's last-updated label.
				String label = DateUtils.formatDateTime(TestListAcitivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Empties the screen at once. With index back at 0, the thread then asks for page
				// 1, and the index==1 check clears again before adding.
				mTextList.clear();
				adapter.notifyDataSetChanged();
				index = 0;
				new getTestInfoListThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// the loading thread advances the page index itself
				new getTestInfoListThread().start();
			}
		});
		ListView actualListView = mPullToRefreshListView.getRefreshableView();
		// The adapter and click listener go on the inner ListView returned by getRefreshableView.
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including straight after onCreate, so the first load
		// starts here and not in initdata.
		mTextList.clear();
		adapter.notifyDataSetChanged();
		index=0;
        new getTestInfoListThread().start();
	}



	class getTestInfoListThread extends Thread{
		private Handler handler = new Handler();
		List<TestInfo> textList = null;
		@Override
		public void run() {
			// index += 1 runs on this worker thread and writes the activity field, so index
			// already holds the requested page when the posted Runnable compares it with 1. Each
			// request asks for 10 items.
			textList = new GetTestInfoList(index += 1, 10, MyApplication.myUser.getUserID()).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					ProgressDialogUtils.dismissProgressDialog();
					// Called whether or not data came back, so the pull header or footer is reset
					// in both cases.
					mPullToRefreshListView.onRefreshComplete();
					// A null result shows a toast and keeps the current list. A non-null result
					// replaces the list when it is page 1 and is appended to it otherwise.
					if(textList!=null){
						if(index==1) mTextList.clear();
						mTextList.addAll(textList);
						adapter.notifyDataSetChanged();
					}else{
						ToastUtil.showToast("暂无更多数据");
					}
				}
			});
		}
	}
}
