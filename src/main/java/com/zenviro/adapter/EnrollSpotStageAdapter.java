/*
 * Shows each stage of a course as a row with its name, capacity and signup count, plus a button
 * that books or cancels the user's place. A click reads the row's isEnroll flag, shows a progress
 * dialog and sends an EnrollStage request through Retrofit with action "add" or "del". The
 * response callback dismisses the dialog and, on success, relabels the button and updates the
 * bean's flag. It then shows the server's message and asks the hosting EnrollSpotStageActivity to
 * reload, so the adapter must be built with that activity as its context.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.activity.EnrollSpotStageActivity;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.EnrollStage;
import com.zenviro.bean.GetSpotStage;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选课中心适配器
 */
public class EnrollSpotStageAdapter extends BaseAdapter {
    private List<GetSpotStage.StagesBean> mEnrollInfoList;

    private Context mContext;
    /**
     * Course ID sent with every enroll request; each row supplies only its own stage ID.
     */
    private String intentcourseID;

    public EnrollSpotStageAdapter(Context mContext, List<GetSpotStage.StagesBean> mEnrollInfoList, String intentcourseID) {
        this.mContext = mContext;
        this.mEnrollInfoList = mEnrollInfoList;
        this.intentcourseID = intentcourseID;
    }
    @Override
    public int getCount() {
        return mEnrollInfoList.size();
    }

    @Override
    public GetSpotStage.StagesBean getItem(int position) {
        return mEnrollInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetSpotStage.StagesBean StagesBean = mEnrollInfoList.get(position);
        final ViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spotstage_adapter, parent, false);

            holder = new ViewHolder();
            holder.spot_checkbox =(RadioButton)convertView.findViewById(R.id.nrollSpot_checkbox);
            holder.enroll_title = (TextView) convertView.findViewById(R.id.enrollSpot_title);
            holder.enroll_allCount =(TextView)convertView.findViewById(R.id.enrollSpot_allCount);
            holder.enroll_bmCount =(TextView)convertView.findViewById(R.id.enrollSpot_bmCount);
            holder.enroll_bt =(Button)convertView.findViewById(R.id.enrollSpot_bt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder. enroll_title.setText(StagesBean.getStageName());
        holder.enroll_allCount.setText("上限人数:"+ StagesBean.getUserCount());
        holder.enroll_bmCount.setText("已报名人数:"+StagesBean.getBmCount());

        // The button text is set on every bind because the view may be recycled from a row in the
        // other state; an isEnroll value other than 0 or 1 leaves whatever text the recycled view
        // had.
        if (StagesBean.getIsEnroll()==0){
            holder.enroll_bt.setText("确定预约");
            Log.e("ddddd没有报名111，则报名","");
        } if(StagesBean.getIsEnroll()==1){
            holder.enroll_bt.setText("取消预约");
            Log.e("ddddd已经报名111，取消","");
        }
        // The listener reads the bean when clicked, so the flag updated by an earlier response
        // decides whether the next click adds or deletes.
        holder.enroll_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ddddddddddStagesBean", StagesBean.toString());
                    if (StagesBean.getIsEnroll()==0){
                        Log.e("ddddd没有报名，则报名","");
                        ProgressDialogUtils.showprogressDialog(mContext);
                    enroll(StagesBean,StagesBean.getStageID(),"add",holder.enroll_bt);
                }if(StagesBean.getIsEnroll()==1){
                        Log.e("ddddd已经报名，取消","");
                        ProgressDialogUtils.showprogressDialog(mContext);
                        enroll(StagesBean,StagesBean.getStageID(),"del",holder.enroll_bt);
                    }

            }
        });

        return convertView;
    }
    private class ViewHolder {
        public RadioButton spot_checkbox;//选择框
        public TextView enroll_title;
        public Button enroll_bt;
        public  TextView enroll_allCount;//全部人数
        public  TextView enroll_bmCount;//报名人数

    }
    /**
     * Sends the enroll or cancel call asynchronously; the button is passed in so the callback can
     * relabel the row without waiting for the list to rebind.
     */
    private void enroll(final GetSpotStage.StagesBean stagesBean, String stageID, String  action, final Button enroll_bt) {
        ResponseInfoApi responseInfoApi = RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class);
        Call<EnrollStage> call = responseInfoApi.EnrollStage("EnrollStage", MyApplication.myUser.getUserID(), intentcourseID,stageID,action);
        call.enqueue(new Callback<EnrollStage>() {
            @Override
            public void onResponse(Call<EnrollStage> call, Response<EnrollStage> response) {
                // The dialog opened before the call is closed first, so it is dismissed even when
                // the body is null and the method returns early.
                ProgressDialogUtils.dismissProgressDialog();
                //请求处理,输出结果
                EnrollStage enrollStage=response.body();
                // An empty body ends here with no toast and no refresh.
                if (enrollStage == null) {
                    return;
                }
                String resultNum=enrollStage.getResultNum();
                Log.e("ddddd",resultNum+"..");
                // Only a result number of "1" changes state, and the two checks must run in this
                // order: the cancel text "取消报名成功" also contains "报名成功", so a cancel reply first
                // sets the flag to 1, then back to 0, ending on "确定预约".
                if("1".equals(resultNum)){
                    if (enrollStage.getResult().contains("报名成功")){
                        enroll_bt.setText("取消预约");
                        stagesBean. setIsEnroll(1);
                    }
                    if (enrollStage.getResult().contains("取消报名成功")){
                        enroll_bt.setText("确定预约");
                        stagesBean. setIsEnroll(0);
                    }
                }
                // The cast requires the context to be an EnrollSpotStageActivity; its RequestData
                // call reloads the list after any parsed response, successful or not.
                ToastUtil.showToast(enrollStage.getResult());//提示服务端返回结果
                ((EnrollSpotStageActivity)mContext).RequestData();//刷新数据
            }

            //请求失败
            @Override
            public void onFailure(Call<EnrollStage> call, Throwable t) {
                ToastUtil.showToast("网络连接失败..");
                ProgressDialogUtils.dismissProgressDialog();
            }
        });
    }
}
