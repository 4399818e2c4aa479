/*
 * Shows the logged-in user's on-site enrolment courses ten per page in a pull-to-refresh list.
 * mEnrollInfoList is shared with EnrollAdapter, and page holds the last page asked for: pull-down
 * and onResume reset it to 0 and clear the list, while pull-up keeps both, and RequestData
 * increments page before sending. Each response appends its rows, ends the refresh animation and
 * closes the progress dialog opened in initview. The first load comes from onResume, since
 * onCreate only sets up views, listeners and the adapter.
 */
package com.zenviro.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.R;
import com.zenviro.adapter.EnrollAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.EnrollBean;
import com.zenviro.bean.UserCourseInfoListBean;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 现场报名课程查询
 */
public class EnrollActivity extends BaseActivity {

    private ImageView icon_back;
    private PullToRefreshListView mPullToRefreshListView;

    List<UserCourseInfoListBean> mEnrollInfoList = new ArrayList<>();
    private EnrollAdapter enrollAdapter;
    /**
     * For example, after a reset page is 0, the first request sends 1 and a pull-up sends 2; if
     * that call fails page drops back to 1, so the next pull-up sends 2 again.
     */
    private int page = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_list);
        initview();
        initdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so the list is reloaded from page 1 and onCreate need
        // not request anything itself.
        refreshData();
    }

    public void refreshData() {
        page = 0;
        mEnrollInfoList.clear();
        RequestData();
    }

    private void initview() {
        ((TextView) findViewById(R.id.titie)).setText("现场报名");
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EnrollActivity.this.finish();
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.enroll_plv);
        ProgressDialogUtils.showprogressDialog(this);
    }

    private void initdata() {
        // BOTH enables pull-down and pull-up, which OnRefreshListener2 reports through its two
        // separate callbacks.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(EnrollActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reset and clear before the request so the response fills an empty list starting
                // at page 1.
                page = 0;
                mEnrollInfoList.clear();
                RequestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(EnrollActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Keeps page and the current rows, so the next page is appended after them.
                RequestData();

            }
        });
        enrollAdapter = new EnrollAdapter(this, mEnrollInfoList);
        mPullToRefreshListView.setAdapter(enrollAdapter);

    }

    /*查询报名请求
    getUserCourseInfoFinish
    * */
    private void RequestData() {
        // With no user, nothing is sent and page is not incremented.
        if (MyApplication.myUser == null) {
            return;
        }
        // Sends the action "getUserCourseInfoFinish", the user ID, an empty string, the new page
        // number, a page size of 10 and "1".
        RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
                .getEnroll("getUserCourseInfoFinish", MyApplication.myUser.getUserID(), "", ++page, 10, "1")
                .enqueue(new Callback<EnrollBean>() {
                    @Override
                    public void onResponse(Call<EnrollBean> call, Response<EnrollBean> response) {
                        ProgressDialogUtils.dismissProgressDialog();
                        mPullToRefreshListView.onRefreshComplete();
                        EnrollBean enrollBean = response.body();
                        if (enrollBean != null) {
                            List<UserCourseInfoListBean> enrollBeanList = enrollBean.getUserCourseInfoList();
                            // An empty page shows a toast and leaves the list unchanged, while
                            // page keeps its new value.
                            if (enrollBeanList.size() > 0) {
                                mEnrollInfoList.addAll(enrollBeanList);
                            } else {
                                ToastUtil.showToast("暂无数据");
                            }
                        }
                        // Runs even when the body is null, so the list redraws with whatever rows
                        // it already holds.
                        enrollAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<EnrollBean> call, Throwable t) {
                        Log.e("getEnroll", t.toString());
                        // The page that failed is asked for again on the next pull.
                        page--;
                        enrollAdapter.notifyDataSetChanged();
                        mPullToRefreshListView.onRefreshComplete();
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                });

    }
}
