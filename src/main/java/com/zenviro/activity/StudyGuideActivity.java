/*
 * Shows a list of article entries fetched once, when the screen is created. onCreate shows a
 * progress dialog, binds dataList to the adapter and starts GetArticleInfoListThread with fixed
 * paging arguments. The thread runs the request off the UI thread and posts the result back
 * through its Handler, which refills dataList, notifies the adapter and dismisses the dialog.
 */
package com.zenviro.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.R;
import com.zenviro.adapter.ArticleInfoAdapter;
import com.zenviro.bean.ArticleInfoListBean;
import com.zenviro.http.GetArticleInfoList;
import com.zenviro.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyGuideActivity extends BaseActivity {

	private PullToRefreshListView listView;

	private ArticleInfoAdapter articleInfoAdapter;
	
	/**
	 * Created once and handed to the adapter in onCreate; later code only clears and refills it
	 * and never reassigns it.
	 */
	private List<ArticleInfoListBean> dataList= new ArrayList<ArticleInfoListBean>();
	
	private ImageView backBtn;
	private TextView title;
	
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_guide);
		// Dismissed only from the Runnable the thread posts, so it stays up until the result has
		// been handled, whether that result is full, empty or null.
		ProgressDialogUtils.showprogressDialog(StudyGuideActivity.this);
		this.backBtn = (ImageView) findViewById(R.id.icon_back);
		this.title = (TextView) findViewById(R.id.titie);
		this.backBtn.setVisibility(View.VISIBLE);
		this.backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.title.setText("学习指南");
		listView = (PullToRefreshListView) findViewById(R.id.studyguide_plv);
		articleInfoAdapter = new ArticleInfoAdapter(this,dataList);
		listView.setAdapter(articleInfoAdapter);
		// Requests page 1 with a page count of 100; the thread turns the channel id into a string
		// for the request.
		new GetArticleInfoListThread(100, 1, "", 41780).start();
	}

	class GetArticleInfoListThread extends Thread{
		private int PageCount;
		private int Page;
		private String ChannelName;
		private int ChannelID;
		/**
		 * Initialised while the thread object is constructed in onCreate on the UI thread, so post
		 * delivers the Runnable to the main looper.
		 */
		private Handler handler = new Handler();
		public GetArticleInfoListThread(int pageCount,int page,String channelName,int channelId) {
			PageCount = pageCount;
			Page = page;
			ChannelName = channelName;
			ChannelID = channelId;
		}
		@Override
		public void run() {
			// Blocks this worker thread until the request returns; the posted code handles a null
			// or empty list.
			final List<ArticleInfoListBean> articleInfoListBeans = new GetArticleInfoList(PageCount, Page, String.valueOf(ChannelID)).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A null or empty result leaves the entries already listed in place rather than
					// clearing them. The rows change on the UI thread, where the list reads them.
					if(articleInfoListBeans != null && articleInfoListBeans.size() > 0){
						dataList.clear();
						dataList.addAll(articleInfoListBeans);
					}
					// Notifies only when rows exist, so an empty first load sends the adapter no
					// change notice.
					if (dataList != null && dataList.size() > 0) {
						articleInfoAdapter.notifyDataSetChanged();
					}
					ProgressDialogUtils.dismissProgressDialog();
				}
			});
		}
	}
}
