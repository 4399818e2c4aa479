/*
 * Lists the user's courses with lecturer, title, credit, progress and cover image, and opens the
 * video player when a row is tapped. The constructor starts a background thread that stores
 * whether learning is allowed in isAllow. toPlayPage reads that field on each tap and blocks
 * navigation with the server's message when it says "false". flag switches the rows between
 * finished courses, which show a completion time, and courses in progress, which hide it.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.activity.PlayVideoActivity;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.bean.IsAllowInfo;
import com.zenviro.bean.MyCourseListInfo;
import com.zenviro.http.GetIsAllow;
import com.zenviro.utils.GlideOptions;
import com.zenviro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程页面的适配器
 */
public class MyCourseAdapter extends BaseAdapter {
    /**
     * Holds the list passed to the constructor, not a copy, so setData and clearData change the
     * caller's list too.
     */
    private List<MyCourseListInfo> mCinemaList = new ArrayList<>();
    private Context mContext;
    public boolean flag;
    /**
     * Written by the background thread and read on the UI thread; it stays null until the check
     * returns, and while it is null every tap goes through.
     */
    private IsAllowInfo isAllow;

    public MyCourseAdapter(Context context, List<MyCourseListInfo> cinemaList, boolean flag) {
        this.mContext = context;
        this.mCinemaList = cinemaList;
        this.flag = flag;
        new getIsAllowThread().start();// 判断是否可以学习
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Replaces the contents in place; a null argument leaves the list empty.
     */
    public void setData(List<MyCourseListInfo> data) {
        mCinemaList.clear();
        if (data != null) {
            mCinemaList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mCinemaList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCinemaList.size();
    }

    @Override
    public MyCourseListInfo getItem(int position) {
        return mCinemaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final MyCourseListInfo myCourseListInfo = mCinemaList.get(i);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_videolist, parent, false);
            holder = new ViewHolder();
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.progress = (TextView) convertView.findViewById(R.id.progress);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            holder.videoType = (ImageView) convertView.findViewById(R.id.videoType);
            holder.mycourse_layout = (LinearLayout)convertView.findViewById(R.id.mycourse_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on both branches because rows are recycled; INVISIBLE keeps the space
        // the time view takes in the layout.
        if (flag) {//如果是我修过的课程
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText("完成课程时间:" + myCourseListInfo.getEndTime());

        } else {
            holder.time.setVisibility(View.INVISIBLE);//我正在修的课程的完成日期隐藏
        }
        holder.author.setText("主讲:" + myCourseListInfo.getTeachername());
        holder.title.setText(mCinemaList.get(i).getCourseName());
        holder.score.setText("学分:" + myCourseListInfo.getCourseCredit());
        holder.progress.setText("进度:" + myCourseListInfo.getCurrentProgress() + "%");
        GlideOptions.displayByUrl(mContext, mCinemaList.get(i).getCourse_img(), holder.image);

        // The listener captures this row's bean, so a recycled view gets a fresh listener pointing
        // at the current course.
        holder.mycourse_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPlayPage(myCourseListInfo);
            }
        });
        return convertView;
    }

    private void toPlayPage(final MyCourseListInfo myCourseListInfo) {
        Intent intent=null;
        // Courses typed "h5" have no player page, so tapping them does nothing.
        if (myCourseListInfo.getType_Name().equals("h5")){//图文的课程
            // no player page for this type
            return;
        }else {
            intent = new Intent(mContext, PlayVideoActivity.class);

            Bundle bundle = new Bundle();
            // The player receives a CourseListInfo under the key "info", built by copying the
            // fields it needs from the list item; the course credit goes into the credit hour
            // field.
            CourseListInfo courseListInfo=new CourseListInfo();
            courseListInfo. setIsBuy(myCourseListInfo.getIsBuy());
            courseListInfo. setTeachername(myCourseListInfo.getTeachername());
            courseListInfo. setDuration(myCourseListInfo.getDuration());
            courseListInfo. setCurrentProgress(myCourseListInfo.getCurrentProgress());
            courseListInfo. setCourse_Name(myCourseListInfo.getCourseName());
            courseListInfo. setCourse_Number(myCourseListInfo.getCourseNumber());
            courseListInfo. setCourse_Type(myCourseListInfo.getCourseType());
            courseListInfo. setType_Name(myCourseListInfo.getType_Name());
            courseListInfo. setDOWNLOAD_URL(myCourseListInfo.getDOWNLOAD_URL());
            courseListInfo. setONLINE_URL(myCourseListInfo.getONLINE_URL());
            courseListInfo. setCredit_hour(myCourseListInfo.getCourseCredit());
            bundle.putSerializable("info", courseListInfo);
            intent.putExtras(bundle);
            // The check runs after the intent is built but before it is started; only an exact
            // "false" blocks, while any other value or a null isAllow lets the player open.
            if (isAllow!=null&&isAllow.getIsAllow().equals("false")) {
                ToastUtil.showToast(isAllow.getIsAllowMessage());
                return;
            }
        }

        mContext.startActivity(intent);
    }
    class getIsAllowThread extends Thread {
        public getIsAllowThread() {
            super();
        }

        @Override
        public void run() {
            super.run();
            // Runs once per adapter, off the UI thread, asking GetIsAllow about "learnCourse";
            // only the constructor starts it, so the answer is not refreshed while this adapter
            // lives.
            isAllow = new GetIsAllow(mContext, "learnCourse").connect();

        }
    }
    private class ViewHolder {
        public TextView author, title, time, progress, score,content;
        public ImageView image, videoType;
        public LinearLayout mycourse_layout;
    }
}
