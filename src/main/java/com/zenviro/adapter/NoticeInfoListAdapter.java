/*
 * Binds notices to rows showing title, creation date, content and author, reusing recycled views
 * through a holder stored in the tag.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.bean.NoticeInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知区块适配器
 */

public class NoticeInfoListAdapter extends BaseAdapter {


	private Context context;
	/**
	 * Replaced by the constructor's list, so the adapter reads the caller's list directly; later
	 * changes to it show after notifyDataSetChanged.
	 */
	private List<NoticeInfoList> mDataList = new ArrayList<NoticeInfoList>();

	public NoticeInfoListAdapter(List<NoticeInfoList> noticeInfoList, Context context) {
		this.mDataList = noticeInfoList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeInfoList list = mDataList.get(position);
		HolderView holderView ;
		if (convertView == null) {
			// Inflated with a null parent, so the root layout parameters in the item XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_noticeinfo, null);

			holderView = new HolderView();
			holderView.titleTv = (TextView) convertView.findViewById(R.id.noticeinfolisttitleTV);
			holderView.dateTv = (TextView) convertView.findViewById(R.id.noticeinfolistTimeTV);
			holderView.contentTv = (TextView) convertView.findViewById(R.id.noticeinfolistContentTV);
			holderView.authorTv = (TextView) convertView.findViewById(R.id.noticeinfolistAuthorTV);
			holderView.layout = (LinearLayout) convertView.findViewById(R.id.noticeinfolistLayout);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Every text is set on each bind so a recycled row never shows the previous notice's
		// values.
		holderView.titleTv.setText(list.getNoticetitle());
		holderView.dateTv.setText(list.getNoticecreatedate());
		holderView.contentTv.setText(list.getNoticeContent());
		holderView.authorTv.setText(list.getNoticeAuthor());
		return convertView;
	}
	class HolderView {
		public TextView titleTv, dateTv, contentTv, authorTv;
		public LinearLayout layout;
	}

}
