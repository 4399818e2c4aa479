/*
 * Lists the exam stages of one course, whose ID arrives in the intent under "CourseID", for
 * on-site enrolment. initdata builds the adapter over mEnrollInfoList, passing the course ID
 * along, and sends the first request. A pull in either direction reruns the same unpaged request
 * through a single OnRefreshListener. A non-empty response replaces the list contents, an empty
 * one keeps the old rows and shows a toast, and each callback ends the refresh animation and
 * closes the progress dialog shown in initview.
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
import com.zenviro.adapter.EnrollSpotStageAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.GetSpotStage;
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
 * 现场报名 课程的考试期次列表
 */
public class EnrollSpotStageActivity extends BaseActivity {

    private ImageView icon_back;
    private PullToRefreshListView mPullToRefreshListView;

    List<GetSpotStage.StagesBean> mEnrollInfoList = new ArrayList<>();
    private EnrollSpotStageAdapter enrollSpotStageAdapter;
    private String intentcourseID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_spot_list);
        // getStringExtra gives null when the extra is absent; the value is passed as-is to the
        // adapter and to every request.
        intentcourseID = getIntent().getStringExtra("CourseID");

        initview();
        initdata();
    }


    private void initview() {
        ((TextView) findViewById(R.id.titie)).setText("考试期次");
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EnrollSpotStageActivity.this.finish();
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.enroll_spot_plv);
        ProgressDialogUtils.showprogressDialog(this);
    }

    private void initdata() {
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // OnRefreshListener has one callback for both directions, so a pull-up does not load more
        // rows; it fetches the whole list again.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(EnrollSpotStageActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                RequestData();
            }
        });

        enrollSpotStageAdapter = new EnrollSpotStageAdapter(this, mEnrollInfoList,intentcourseID);
        mPullToRefreshListView.setAdapter(enrollSpotStageAdapter);
        // The first load runs here in onCreate, so returning to the screen does not refresh the
        // list.
        RequestData();
    }

    // 按课程ID查询现场报名期次列表
    public void RequestData() {
        // With no user, nothing is sent.
        if (MyApplication.myUser == null) {
            return;
        }
        // Sends the action "GetSpotStage", the user ID and the course ID; the reply carries the
        // full stage list, with no paging.
        RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
                .GetSpotStage("GetSpotStage", MyApplication.myUser.getUserID(), intentcourseID)
                .enqueue(new Callback<GetSpotStage>() {
                    @Override
                    public void onResponse(Call<GetSpotStage> call, Response<GetSpotStage> response) {
                        ProgressDialogUtils.dismissProgressDialog();
                        mPullToRefreshListView.onRefreshComplete();
                        GetSpotStage enrollBean = response.body();
                        if (enrollBean != null) {
                            List<GetSpotStage.StagesBean> enrollBeanList = enrollBean.getStages();
                            if (enrollBeanList.size() > 0) {
                                // The list is cleared only once a non-empty result arrives, so an
                                // empty or failed refresh keeps the current rows on screen.
                                mEnrollInfoList.clear();
                                mEnrollInfoList.addAll(enrollBeanList);
                            } else {
                                ToastUtil.showToast("暂无考试期次数据");
                            }
                        }
                        // Runs even when the body is null, redrawing the rows already held.
                        enrollSpotStageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<GetSpotStage> call, Throwable t) {
                        Log.e("getEnroll", t.toString());
                        // A failure only logs and stops the animation and dialog; the existing
                        // rows stay and no toast is shown.
                        mPullToRefreshListView.onRefreshComplete();
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                });
    }
}
