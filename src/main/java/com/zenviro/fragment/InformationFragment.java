/*
 * Shows news articles: a horizontal strip of channels above a pull-to-refresh list of that
 * channel's articles, loaded page by page. onCreate requests the channel list. When the first
 * successful reply arrives and no channel is chosen yet, it loads the first channel's articles.
 * Paging uses page and mCurChannelID. Setting page to 0 before calling getArticleinfoList loads
 * page 1 and replaces the list, while a call without that reset appends the next page.
 * setHorizontalListSelect lets a caller jump to the "通知公告" channel, and it fetches the channels
 * first if none have loaded yet.
 */
package com.zenviro.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.R;
import com.zenviro.activity.ArticleWebPageActivity;
import com.zenviro.adapter.ArticleInfoAdapter;
import com.zenviro.adapter.HorizontalListViewAdapter_Article;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.ArticleChannelInfoBean;
import com.zenviro.bean.ArticleInfoListBean;
import com.zenviro.bean.getArticleChannelInfoList;
import com.zenviro.bean.getArticleInfoList;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.GlideImageLoader;
import com.zenviro.utils.LogUtils;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.ToastUtil;
import com.zenviro.view.HorizontalListView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformationFragment extends Fragment {
	//自定义listview
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Inner ListView taken from the pull-to-refresh wrapper, which is the view that holds
	 * mAdapter.
	 */
	private ListView listView;
	private ArticleInfoAdapter mAdapter;
	//轮播图
	private Banner banner;
	//水平listview
	HorizontalListView horizontalListView;
	private HorizontalListViewAdapter_Article hlv_adapter;
	/**
	 * Shared with hlv_adapter and refilled in place, so the adapter sees new channels after
	 * notifyDataSetChanged.
	 */
	private List<ArticleChannelInfoBean> marticleChannelInfoList = new ArrayList<ArticleChannelInfoBean>();
	/**
	 * Shared with mAdapter. A page-1 reply replaces its contents, and later pages append to it.
	 */
	private List<ArticleInfoListBean> mArticleInfoList = new ArrayList<ArticleInfoListBean>();
	/**
	 * Last page number requested. getArticleinfoList pre-increments it, so 0 means the next
	 * request fetches page 1.
	 */
	private int page = 0;
	/**
	 * Channel the list is showing. It is updated before each request so callbacks can drop replies
	 * for an earlier channel.
	 */
	private String mCurChannelID = "";
	//Banner 图片Url
	List<String> images;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The view is reused while it exists. onDestroyView nulls it, so a fresh one is inflated
		// after the view is destroyed.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_information, null);
		}
		
		// Horizontallistview
		initView();
		// A reused view may still be attached to its old parent, and returning it while attached
		// would make the framework throw when adding it again.
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(view);
		}
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The channel fetch starts in onCreate, before any view exists, so it overlaps with
		// inflation.
		initData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initBroadReceive();
	}
	
	/**
	 * 设置通知公告显示
	 * @param context
	 */
	public void setHorizontalListSelect(Context context){
		// Dismissed by the callback of whichever request follows.
		ProgressDialogUtils.showprogressDialog(context);
		if (marticleChannelInfoList.size() > 0) {
			// If no channel is named "通知公告", channelID stays null and position stays 0. The strip
			// then highlights the first channel while articles are requested with a null ID.
			String channelID = null;
			int position = 0;
			// break makes the first matching name win. For example, with channels [A, 通知公告, B] the
			// loop stops at i = 1.
			for (int i = 0; i < marticleChannelInfoList.size(); i++) {
				ArticleChannelInfoBean articleChannelInfoBean = marticleChannelInfoList.get(i);
				if(articleChannelInfoBean.getChannel_name().equals("通知公告")){
					position = i;
					channelID = articleChannelInfoBean.getChannel_id();
					break;
				}
			}
			hlv_adapter.setPosition(position);
			hlv_adapter.notifyDataSetChanged();
			// Reset so the request below asks for page 1 and replaces the list.
			page = 0;
			getArticleinfoList(channelID);
		} else {
			//第一次没有拿到频道数据时重新获取
			getArticleChannelList(true);
		}
	}

	private void initView() {
		ProgressDialogUtils.showprogressDialog(getActivity());
		TextView txt= (TextView) view.findViewById(R.id.titie);
		txt.setText("新闻资讯");
		horizontalListView = (HorizontalListView) view.findViewById(R.id.information_HLV);
		hlv_adapter = new HorizontalListViewAdapter_Article(marticleChannelInfoList, getActivity());
		horizontalListView.setAdapter(hlv_adapter);
		
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.information_pulllistview);
		// BOTH enables pull-down, which restarts at page 1, and pull-up, which loads the next
		// page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Label shown in the refresh header with the current date and time.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				page = 0;
				// Because page was reset just above, this request is page 1 of the current
				// channel.
				getArticleinfoList(mCurChannelID);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Here page is not reset, so the next page is requested and appended.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				//Do work to refresh the list here.
				getArticleinfoList(mCurChannelID);
			}
		});
		listView = mPullToRefreshListView.getRefreshableView();
		mAdapter = new ArticleInfoAdapter(getActivity(), mArticleInfoList);
		listView.setAdapter(mAdapter);
		// Tapping a channel highlights it and reloads that channel from page 1.
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProgressDialogUtils.showprogressDialog(getActivity());
				ArticleChannelInfoBean channelInfoBean = marticleChannelInfoList.get(position);
				hlv_adapter.setPosition(position);
				hlv_adapter.notifyDataSetChanged();
				page = 0;
				getArticleinfoList(channelInfoBean.getChannel_id());
			}
		});
	}
	
	private void initData() {
		// 获取文章频道列表
		getArticleChannelList(false);
	}
	
	private void getArticleinfoList(final String channelID) {
		// Written before the request is sent, so a reply still in flight for the previous channel
		// fails the channel check in onResponse.
		mCurChannelID = channelID;
		// ++page advances before sending, and it advances even if the request later fails. For
		// example, page 0 requests 1, then two pull-ups request 2 and 3.
		Call<getArticleInfoList> articleInfoListCall = RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).getArticleInfoList("getArticleInfoList", channelID,
				MyApplication.myUser.getUserID(), 10, ++page, "", "1");

		articleInfoListCall.enqueue(new Callback<getArticleInfoList>() {
			@Override
			public void onResponse(Call<getArticleInfoList> call, Response<getArticleInfoList> response) {
				ProgressDialogUtils.dismissProgressDialog();
				// Stops the pull-to-refresh animation whatever the reply contains.
				mPullToRefreshListView.onRefreshComplete();
				getArticleInfoList mInfo = response.body();
				
				// 只显示当前频道的文章（先前请求的其他频道的结果不用）
				if (mInfo != null && mInfo.getArticleInfoList() != null && TextUtils.equals(channelID, mCurChannelID)) {
					List<ArticleInfoListBean> list = mInfo.getArticleInfoList();
					if (list.size() > 0) {
						// Page 1 replaces the list and later pages append. An empty page shows a
						// toast and leaves the list unchanged, although page has already advanced.
						if (page == 1) {
							mArticleInfoList.clear();
						}
						mArticleInfoList.addAll(list);
					} else {
						//没有数据
						ToastUtil.showToast("无更多数据");
					}
					
					mAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(Call<getArticleInfoList> call, Throwable t) {
				ProgressDialogUtils.dismissProgressDialog();
				mPullToRefreshListView.onRefreshComplete();
				LogUtils.e("getArticleInfoList", t.toString());
			}
		});
	}
	
	/**
	 * fromHome is true only from setHorizontalListSelect, and then the "通知公告" channel is selected
	 * after loading.
	 */
	private void getArticleChannelList(final boolean fromHome) {
		
		Call<getArticleChannelInfoList> articleChannelCall = RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).getArticleChannelInfoList("getArticleChannelInfoList",
				"1");
		articleChannelCall.enqueue(new Callback<getArticleChannelInfoList>() {
			@Override
			public void onResponse(Call<getArticleChannelInfoList> call, Response<getArticleChannelInfoList> response) {
				ProgressDialogUtils.dismissProgressDialog();
				getArticleChannelInfoList cInfo = response.body();
				if (cInfo != null) {
					List<ArticleChannelInfoBean> channelInfoList = cInfo.getChannelInfoList();
					if (channelInfoList != null && channelInfoList.size() > 0) {
						marticleChannelInfoList.clear();
						marticleChannelInfoList.addAll(channelInfoList);
						// 还没有选频道时，默认加载第一个频道的文章
						if (TextUtils.isEmpty(mCurChannelID) && marticleChannelInfoList.size() > 0 && marticleChannelInfoList.get(0) != null) {
							mCurChannelID = marticleChannelInfoList.get(0).getChannel_id();
							getArticleinfoList(mCurChannelID);
						}
						if (fromHome) {
							//如果fromHome,就设置为通知公告
							int position = 0;
							// This loop has no break, so the last matching name wins. With no
							// match, position stays 0 and the first channel is used.
							for (int i = 0; i < marticleChannelInfoList.size(); i++) {
								ArticleChannelInfoBean articleChannelInfoBean = marticleChannelInfoList.get(i);
								if(articleChannelInfoBean.getChannel_name().equals("通知公告")){
									position = i;
								}
							}
							ProgressDialogUtils.showprogressDialog(getActivity());
							if (marticleChannelInfoList.size() > 0) {
								ArticleChannelInfoBean channelInfoBean = marticleChannelInfoList.get(position);
								hlv_adapter.setPosition(position);
								hlv_adapter.notifyDataSetChanged();
								// Reset so the selected channel's articles start again from page
								// 1.
								page = 0;
								getArticleinfoList(channelInfoBean.getChannel_id());
							}
						}
						// Redraw the strip so it shows the new channel list.
						hlv_adapter.notifyDataSetChanged();
					} else {
						ToastUtil.showToast("暂无文章信息");
					}
				}
			}
			
			@Override
			public void onFailure(Call<getArticleChannelInfoList> call, Throwable t) {
				ProgressDialogUtils.dismissProgressDialog();
				LogUtils.e("articleChannelInfoList", t.toString());
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulled so the next onCreateView inflates a new view instead of reusing one whose
		// fragment view was destroyed.
		view = null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 设置banner
	 */
	private void setBanner() {
		// The banner shows at most the first four articles' images. For example, 10 articles give
		// 4 slides and 2 articles give 2. This relies on initBanner having created images and
		// banner first.
		int bannerShow = 4;
		int size = mArticleInfoList.size();
		if (size > bannerShow)
			size = bannerShow;
		images.clear();
		for (int i = 0; i < size; i++) {
			ArticleInfoListBean articleInfoListBean = mArticleInfoList.get(i);
			String imgaeUrl = articleInfoListBean.getArticleimg();
			images.add(imgaeUrl);
		}
		banner.setImages(images);
		banner.start();
	}
	
	private void initBanner() {
		images = new ArrayList<>();
		banner = (Banner) view.findViewById(R.id.information_banner);
		//设置banner显示样式
		banner.setBannerStyle(1);
		//设置图片加载器
		banner.setImageLoader(new GlideImageLoader());
		//设置轮播的动画效果,这里设置为默认效果
		banner.setBannerAnimation(Transformer.Default);
		//设置自动轮播和轮播间隔时间
		banner.isAutoPlay(true);
		banner.setDelayTime(2000);
		//设置指示器位置(当banner模式中有指示器时)
		banner.setIndicatorGravity(6);
		banner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				LogUtils.e("OnBannerClick", "position=" + position);
				// position indexes mArticleInfoList, which matches the order setBanner used to
				// fill images.
				ArticleInfoListBean articleInfoListBean = mArticleInfoList.get(position);
				//浏览器获取新闻界面
				Intent intent = new Intent(getActivity(), ArticleWebPageActivity.class);
				// The article's content field is passed as the page address to open.
				intent.putExtra("url", articleInfoListBean.getArticleContent());
				intent.putExtra("title","文章详情");
				startActivity(intent);
			}
		});
	}
	
	private void initBroadReceive() {
	}

}
