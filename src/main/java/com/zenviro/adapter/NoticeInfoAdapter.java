/*
 * Adapter that lists notices, one row per NoticeInfo with its title and creation date. Rows are
 * recycled through a holder kept in each view's tag.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.bean.NoticeInfo;

import java.util.List;

/**
 * 通知公告列表：标题和发布时间
 */
public class NoticeInfoAdapter extends BaseAdapter {

	private Context context;
	private List<NoticeInfo> mDataList;

	/**
	 * The list is kept by reference and must be non-null, since getCount calls size on it. Changes
	 * to it appear after notifyDataSetChanged.
	 */
	public NoticeInfoAdapter(Context context, List<NoticeInfo> noticeInfoList) {
		this.context = context;
		this.mDataList = noticeInfoList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public NoticeInfo getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeInfo info = mDataList.get(position);
		HolderView holderView;
		// A new row is inflated only when no recycled view is offered. Otherwise, the holder
		// stored in the view's tag supplies the two text views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_noticeinfo, null);
			holderView = new HolderView();
			holderView.titleTv = (TextView) convertView.findViewById(R.id.noticeinfolisttitleTV);
			holderView.dateTv = (TextView) convertView.findViewById(R.id.noticeinfolistTimeTV);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		holderView.titleTv.setText(info.getNoticetitle());
		holderView.dateTv.setText(info.getNoticecreatedate());
		return convertView;
	}

	class HolderView {
		public TextView titleTv, dateTv;
	}
}
