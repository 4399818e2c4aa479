/*
 * Shows the download centre: the courses the logged-in user has downloads for, read from
 * DownCourseIndoDao, or an empty-state text when there are none. initdata rebuilds the adapter
 * from the database and hands it to the DownManager singleton. A receiver registered in onCreate
 * for "com.jyzx.update", which DownNodeActivity sends after clearing a course, calls
 * notifyDataSetChanged on the current adapter, and it is unregistered in onDestroy. The activity
 * also adds itself to MyApplication.oList and removes itself on destroy.
 */
package com.zenviro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.adapter.DownloadCourseAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.db.DownCourseIndoDao;
import com.zenviro.downmanager.DownManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity {

    private DownloadCourseAdapter downLoadFinishAdapter = null;
    private ImageView back;
    private ListView downCourse_listview;
    private List<CourseListInfo> courseList = new ArrayList<CourseListInfo>();
    private DownCourseIndoDao downCourseIndoDao;
    private TextView down_tv;
    private TextView tv_null;

    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        MyApplication.oList.add(this);
        downCourseIndoDao = new DownCourseIndoDao(this);
        initview();
        // initdata reads MyApplication.myUser, so it runs only for a logged-in user, as in
        // onResume, which then runs it again.
        if (MyApplication.myUser != null) {
            initdata();
        }
        receiver = new MyReveiver();
        // 动态注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jyzx.update");
        // Registered in onCreate and unregistered in onDestroy so the two calls pair up;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerReceiver(receiver, filter);
    }

    /**
     * 通过广播 通知正在下载模块 刷新adapter
     */
    private class MyReveiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter stays null until initdata has found at least one course.
            if (downLoadFinishAdapter != null) {
                // This redraws through the adapter set by the last initdata; a fresh database
                // query comes from onResume when the screen returns.
                downLoadFinishAdapter.notifyDataSetChanged();
            }
            Log.e("接收到广播", "MyReveiver");
        }

    }

    /**
     * 初始化View
     */
    private void initview() {
        ((TextView) findViewById(R.id.titie)).setText("下载中心");
        tv_null = (TextView) findViewById(R.id.tv_null);

        back = (ImageView) findViewById(R.id.icon_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DownloadActivity.this.finish();
            }
        });
        downCourse_listview = (ListView) findViewById(R.id.downCourse_listview);
    }

    /**
     * 初始化数据
     */
    private void initdata() {
        courseList = downCourseIndoDao.findCourseList(MyApplication.myUser.getUserID());
        // A null result and an empty list both hide the list and show the empty text.
        if (courseList == null || courseList.size() == 0) {
            downCourse_listview.setVisibility(View.GONE);
            tv_null.setVisibility(View.VISIBLE);
        } else {
            downCourse_listview.setVisibility(View.VISIBLE);
            tv_null.setVisibility(View.GONE);
            Log.e("downList", courseList.size() + "");
            downLoadFinishAdapter = new DownloadCourseAdapter(this, courseList);
            downCourse_listview.setAdapter(downLoadFinishAdapter);
            downLoadFinishAdapter.notifyDataSetChanged();
        }
        // In the empty case this passes the earlier adapter, or null if none has been built.
        DownManager.getInstance().setDownCourseAdapter(downLoadFinishAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.myUser != null) {
            initdata();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        unregisterReceiver(receiver);
        MyApplication.oList.remove(this);
    }
}
