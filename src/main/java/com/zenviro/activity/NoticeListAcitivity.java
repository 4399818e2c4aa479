/*
 * Shows notices page by page in a pull-to-refresh list and opens a tapped one in
 * NoticeContentActivity. onCreate builds the views, shows a progress dialog and starts the first
 * GetDataTask, and a pull at either end starts another task. Each task fetches the next page of 10
 * with GetNoticeInfoList and, back on the UI thread, appends it to mNoticeInfoList. The adapter
 * draws from that same list, so pages pile up. pageIndex is the paging state that all tasks share.
 */
package com.zenviro.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.R;
import com.zenviro.adapter.NoticeInfoAdapter;
import com.zenviro.bean.NoticeInfo;
import com.zenviro.http.GetNoticeInfoList;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAcitivity extends BaseActivity {
    private ImageView icon_back;
    private PullToRefreshListView mPullToRefreshListView;
    protected ListView listView;
    private NoticeInfoAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so appending here and then calling
     * notifyDataSetChanged is what shows a new page. Nothing clears it, so a pull-down adds the
     * next page below the rows already shown and does not reload them.
     */
    List<NoticeInfo> mNoticeInfoList = new ArrayList<NoticeInfo>();
    /**
     * Last page asked for; 0 means none yet, so the first task asks for page 1.
     */
    private int pageIndex = 0;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        initview();
        initdata();
    }

    private void initview(){
        TextView title = (TextView) findViewById(R.id.titie);
        title.setText("通知公告");
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
               finish();
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        // Opened once, before the first load, and dismissed by every task that finishes; a touch
        // outside the dialog closes it early.
        progressDialog = ProgressDialog.show(this, "", "Loading...", true, false);
        progressDialog.setCanceledOnTouchOutside(true);
    }

    private void initdata(){
        // 发送异步请求数据
        new GetDataTask().execute();
        //设置上拉加载和下来刷新两种模式
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 上拉加载下来刷新的监听
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        NoticeListAcitivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 发送异步请求数据
                new GetDataTask().execute();
            }
        });

        ListView lv = mPullToRefreshListView.getRefreshableView();
        lv.setDivider(null);
        mAdapter = new NoticeInfoAdapter(this, mNoticeInfoList);
        lv.setAdapter(mAdapter);
       lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Intent mIntent=new Intent(NoticeListAcitivity.this,NoticeContentActivity.class);
               Bundle mBundle=new Bundle();
               // The click position runs one ahead of the adapter index, so position 1 opens
               // adapter item 0. The whole NoticeInfo is passed as a Serializable extra under
               // "info".
               mBundle.putSerializable("info", mAdapter.getItem(position - 1));
               mIntent.putExtras(mBundle);
               startActivity(mIntent);
           }
       });
    }
    /**
     * The page reaches the UI thread through the noticeInfoList field; the String[] result is
     * always null and carries nothing.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        List<NoticeInfo> noticeInfoList = null;
        @Override
        protected String[] doInBackground(Void... params) {
            // Runs off the UI thread. pageIndex advances on every call and goes back when the request
            // returns no rows.
            noticeInfoList = new GetNoticeInfoList(10, ++pageIndex).connect();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            progressDialog.dismiss();
            if (noticeInfoList != null) {
                Log.e("notice", "" + noticeInfoList.size());
                mNoticeInfoList.addAll(noticeInfoList);
                mAdapter.notifyDataSetChanged();
            } else {
                // Steps back so the next pull asks for the same page again. For example, after
                // pages 1 and 2 have loaded, a null for page 3 sets pageIndex back to 2, and the
                // next task asks for page 3 once more.
                pageIndex--;
                Toast.makeText(NoticeListAcitivity.this, R.string.No_Refresh,
                        Toast.LENGTH_LONG).show();
            }
            // Call onRefreshComplete when the list has been refreshed.
            mPullToRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
