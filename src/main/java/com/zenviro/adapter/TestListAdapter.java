/*
 * Binds a list of exam records to list rows, one row per TestInfo in the list given at
 * construction. getView inflates the row layout once, caches its six views in a ViewHolder kept as
 * the row's tag, and on every call fills in the end date, highest score, pass score and title. It
 * then shows either a passed label or the attempt count.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.TestInfo;

import java.util.ArrayList;
import java.util.List;

public class TestListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The constructor replaces this with the caller's own list, so the caller's later edits to
	 * that list are what getCount and getView read.
	 */
	private List<TestInfo> mTextList = new ArrayList<TestInfo>();

	public TestListAdapter(Context context, List<TestInfo> list) {

		mContext = context;
		mTextList = list;
	}

	@Override
	public int getCount() {
		return mTextList.size();
	}

	@Override
	public TestInfo getItem(int index) {
		return mTextList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids change when the list changes.
		return index;
	}
	
	private class ViewHolder{
		public TextView title;
		public TextView endTime;
		public TextView hightScore;
		public TextView lowScore;
		public TextView exam_num;
		public ImageView image;
		
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		final TestInfo info = mTextList.get(index);
		ViewHolder viewHolder;
		
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only for
		// newly inflated rows.
		if(convertView==null){
			convertView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.test_item_adapter,parent,false);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.endTime = (TextView) convertView.findViewById(R.id.endTime);
			viewHolder.hightScore = (TextView) convertView.findViewById(R.id.hightscore);
			viewHolder.lowScore = (TextView) convertView.findViewById(R.id.lowscore);
			viewHolder.exam_num = (TextView) convertView.findViewById(R.id.exam_num);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.endTime.setText("结束时间:"+info.getEND_DATE());
		viewHolder.hightScore.setText("考试最高分 :"+info.gethighscore());
		viewHolder.lowScore.setText("考试合格线 :"+info.getPassScore());
		viewHolder.title.setText(info.getExamTitle());
		
		// Equality counts as passed: a highest score of 60 against a pass line of 60 shows the
		// passed label, while 59 shows the attempt count.
		if(info.gethighscore()>=info.getPassScore()) {
			viewHolder.exam_num.setText("已通过");
		} else {
			viewHolder.exam_num.setText("考试次数: "+ info.getLattemptnumber());
		}
		

		return convertView;
	}

}
