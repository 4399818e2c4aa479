/*
 * Lists the user's enrolled courses with learn state, exam state and score, plus one action button
 * chosen from the enroll, make-up and retake flags. A tap may open EnrollSpotStageActivity, gated
 * by an enrollment permission that a constructor-started thread fetches into isAllow. The same tap
 * may also send a make-up or retake request through Retrofit. After a dialog confirmation, the
 * retake request casts the context to EnrollActivity on success or failure, so the adapter must be
 * created with that activity as its context.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.activity.EnrollActivity;
import com.zenviro.activity.EnrollSpotStageActivity;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.IsAllowInfo;
import com.zenviro.bean.MarkUp_RenovateBean;
import com.zenviro.bean.UserCourseInfoListBean;
import com.zenviro.http.GetIsAllow;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.LogUtils;
import com.zenviro.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnrollAdapter extends BaseAdapter {
    private List<UserCourseInfoListBean> mEnrollInfoList;
    private Context mContext;
    private String userID;

    /**
     * Written by getIsAllowThread and read by the button listener; null until that thread stores a
     * result, which the listener treats as no restriction.
     */
    private IsAllowInfo isAllow;

    /**
     * Reads the user ID once, so every row uses the ID present when the adapter was created.
     */
    public EnrollAdapter(Context context, List<UserCourseInfoListBean> enrollInfoList) {
        this.userID = MyApplication.myUser.getUserID();
        this.mContext = context;
        this.mEnrollInfoList = enrollInfoList;

        new getIsAllowThread().start();
    }

    @Override
    public int getCount() {
        return this.mEnrollInfoList.size();
    }

    @Override
    public UserCourseInfoListBean getItem(int position) {
        return this.mEnrollInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserCourseInfoListBean userCourseInfoListBean = this.mEnrollInfoList.get(position);
        ViewHolder viewHolder;
        // Inflating against the parent without attaching keeps the row layout's params; the holder
        // then lives in the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enroll_adapter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.enroll_title = (TextView) convertView.findViewById(R.id.enroll_title);
            viewHolder.enroll_LearnState = (TextView) convertView.findViewById(R.id.enroll_LearnState);
            viewHolder.enroll_examState = (TextView) convertView.findViewById(R.id.enroll_examState);
            viewHolder.enroll_score = (TextView) convertView.findViewById(R.id.enroll_score);
            viewHolder.enroll_bt = (Button) convertView.findViewById(R.id.enroll_bt);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.enroll_title.setText(userCourseInfoListBean.getCourseName());
        viewHolder.enroll_LearnState.setText("学习状态:" + userCourseInfoListBean.getLearnState());
        viewHolder.enroll_examState.setText("考试状态:" + userCourseInfoListBean.getExamState());
        viewHolder.enroll_score.setText("成绩:" + userCourseInfoListBean.getExamScore());
        // Priority is enroll, then make-up, then retake. Only the first flag equal to "1" sets the
        // button text. When none is "1", the button is hidden, also on a recycled row.
        if (userCourseInfoListBean.getEnroll().equals("1")) {
            //可以报名
            viewHolder.enroll_bt.setText(userCourseInfoListBean.getEnrollState());
            viewHolder.enroll_bt.setVisibility(View.VISIBLE);
        } else if (userCourseInfoListBean.getMarkUp().equals("1")) {
            //可以补考
            viewHolder.enroll_bt.setText(userCourseInfoListBean.getMarkUpState());
            viewHolder.enroll_bt.setVisibility(View.VISIBLE);
        } else if (userCourseInfoListBean.getRenovate().equals("1")) {
            //可以重修
            viewHolder.enroll_bt.setText(userCourseInfoListBean.getRenovateState());
            viewHolder.enroll_bt.setVisibility(View.VISIBLE);
        } else {
            viewHolder.enroll_bt.setVisibility(View.GONE);
        }


        viewHolder.enroll_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Enroll and make-up share the navigation step: unless the result's flag is
                // exactly "false", the course ID goes to EnrollSpotStageActivity. A "false" flag
                // toasts its message and returns before any request below is sent.
                if (userCourseInfoListBean.getMarkUp().equals("1") || userCourseInfoListBean.getEnroll().equals("1")) {

                    //如果判断消息不为空说明设置了此功能
                    if (isAllow != null) {
                        //如果服务器返回的是false的话，表示不允许报名。
                        if ("false".equals(isAllow.getIsAllow())) {
                            //获取提示消息。
                            String isAllowMessage = isAllow.getIsAllowMessage();
                            ToastUtil.showToast(isAllowMessage);
                            return;
                        }else{
                            //可以报名
                            Intent intent = new Intent(mContext, EnrollSpotStageActivity.class);
                            intent.putExtra("CourseID",userCourseInfoListBean.getCourseID());
                            mContext.startActivity(intent);
                        }
                    } else {
                        //没有设置此功能,直接进入报名
                        Intent intent = new Intent(mContext, EnrollSpotStageActivity.class);
                        intent.putExtra("CourseID",userCourseInfoListBean.getCourseID());
                        mContext.startActivity(intent);
                    }
                }

                // When make-up is "1", its request follows the navigation on the same tap. When
                // make-up is not "1" but retake is, a confirmation dialog appears, even if enroll
                // has already opened the stage screen. An empty user ID skips either request
                // silently.
                if (userCourseInfoListBean.getMarkUp().equals("1")) {
                    if (!TextUtils.isEmpty(userID))
                        MarkUpStage(userID, userCourseInfoListBean.getCourseID());
                } else if (userCourseInfoListBean.getRenovate().equals("1")) {
                    AlertDialog.Builder dialog1 = new AlertDialog.Builder(mContext);
                    dialog1.setCancelable(true)
                            .setTitle("提示")
                            .setMessage("是否重修?")
                            .setPositiveButton("重修", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dismisses before sending, so the retake request runs without
                                    // the dialog on screen.
                                    dialog.dismiss();
                                    if (!TextUtils.isEmpty(userID))
                                        RenovateCourse(userID, userCourseInfoListBean.getCourseID());
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create().show();

                }
            }

        });

        return convertView;
    }

    /**
     * Fetches the enrollment permission off the UI thread; rows bound earlier are not redrawn, but
     * the listener reads isAllow at tap time.
     */
    class getIsAllowThread extends Thread{
        @Override
        public void run() {
            super.run();
            //是否允许报名考试
            isAllow = new GetIsAllow(mContext, "enrollExam").connect();
        }
    }

    /**
     * Enqueues the make-up request asynchronously and only logs the response body. onFailure does
     * nothing, and neither callback calls refreshData.
     */
    private void MarkUpStage(String userID, String courseID) {
        ResponseInfoApi api = RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class);
        Call<MarkUp_RenovateBean> markUpStageCall = api.MarkUpStage("MarkUpStage", userID, courseID);
        markUpStageCall.enqueue(new Callback<MarkUp_RenovateBean>() {
            @Override
            public void onResponse(Call<MarkUp_RenovateBean> call, Response<MarkUp_RenovateBean> response) {
                //获取数据
                LogUtils.e("MarkUpStage", String.valueOf(response.body()));

            }
            @Override
            public void onFailure(Call<MarkUp_RenovateBean> call, Throwable t) {
            }
        });
    }

    /**
     * Enqueues the retake request, and both callbacks call refreshData on the EnrollActivity
     * context. Retrofit on Android delivers these callbacks on the main thread, and the response
     * body is only logged.
     */
    private void RenovateCourse(String userID, String courseID) {
        ResponseInfoApi api = RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class);
        Call<MarkUp_RenovateBean> markUpStageCall = api.RenovateCourse("RenovateCourse", userID, courseID);
        markUpStageCall.enqueue(new Callback<MarkUp_RenovateBean>() {
            @Override
            public void onResponse(Call<MarkUp_RenovateBean> call, Response<MarkUp_RenovateBean> response) {
                //获取数据
                LogUtils.e("RenovateCourse", String.valueOf(response.body()));
                ((EnrollActivity) mContext).refreshData();
            }
            @Override
            public void onFailure(Call<MarkUp_RenovateBean> call, Throwable t) {
                ((EnrollActivity) mContext).refreshData();
            }
        });
    }

    /**
     * Views cached in the row's tag; enroll_bt's visibility is reset on every bind.
     */
    private class ViewHolder {
        public TextView enroll_title;
        public TextView enroll_LearnState;
        public TextView enroll_examState;
        public TextView enroll_score;
        public Button enroll_bt;
    }
}
