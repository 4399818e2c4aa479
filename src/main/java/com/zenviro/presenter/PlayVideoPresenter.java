/*
 * Handles the network side of the video player screen: it loads a course's nodes and the user's
 * study records, adds a product to the shopping cart, and reports viewing progress. Every request
 * uses the user ID of MyApplication.myUser, so a user must be logged in, and only getNodeVieo
 * checks this. Node data returns through PlayVideoCallBack. The cart result is shown as a toast,
 * and progress uploads report nothing back.
 */
package com.zenviro.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenviro.application.MyApplication;
import com.zenviro.bean.SyncUserStudyData;
import com.zenviro.bean.UserStudyInfoList;
import com.zenviro.http.InsertShoppingCart;
import com.zenviro.http.UpdateUserCourse;
import com.zenviro.http.UploadTimeNode;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.interf.CallBack;
import com.zenviro.utils.LogUtils;
import com.zenviro.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 播放界面的逻辑
 *
 */

public class PlayVideoPresenter {
    private CallBack.PlayVideoCallBack callBack;
    private Context mContext;

    public PlayVideoPresenter(CallBack.PlayVideoCallBack callBack, Context mContext) {
        this.callBack = callBack;
        this.mContext = mContext;
    }

    /**
     * 获取课程视频列表
     */
    public void getNodeVieo(String mCourseid) {
        // With no logged-in user nothing is requested and the callback is never called.
        if (MyApplication.myUser != null) {
            GetSyncUserStudyDataSpecial(mCourseid);
        }
    }
    /**
     * SyncUserStudyDataSpecial,获取专项课程视频
     */
    private void GetSyncUserStudyDataSpecial(String mCourseid) {
        Retrofit retrofit = RetrofitUtil.getRetrofitInstance();
        retrofit.create(ResponseInfoApi.class)
                .SyncUserStudyDataSpecial("SyncUserStudyDataSpecial", MyApplication.myUser.getUserID(),mCourseid)
                .enqueue(new Callback<SyncUserStudyData>() {
                    @Override
                    public void onResponse(Call<SyncUserStudyData> call, Response<SyncUserStudyData> response) {
                        SyncUserStudyData usdata = response.body();
                        // Only the first study record's node list is passed on, alongside the full
                        // record list.
                        if (usdata != null && usdata.getUserStudyInfoList() != null && usdata.getUserStudyInfoList().size() > 0) {
                            List<UserStudyInfoList> userStudyInfoList= usdata.getUserStudyInfoList();
                            // If that first record has no node list, no callback is made at all.
                            if (userStudyInfoList.get(0).getNodeList()!=null){
                                callBack.onNodeList(userStudyInfoList.get(0).getNodeList(), userStudyInfoList);
                            }
                        }else{
                            // A null body or an empty record list is reported as two null lists,
                            // which the view must handle.
                            callBack.onNodeList(null,null);
                        }
                    }
                    @Override
                    public void onFailure(Call<SyncUserStudyData> call, Throwable t) {
                        // A failed request is only logged, so the view receives no callback.
                        LogUtils.e("SyncUserStudyDataSpecial", t.toString());
                    }
                });
    }

    /**
     * 加入购物车的具体实现逻辑
     *
     * @param procuctId   产品ID
     * @param productType 产品类型
     */
    public void InsertShoppingCart(String procuctId, String productType) {
        new InsertShoppingCartThread(MyApplication.myUser.getUserID(), procuctId, productType).start();
    }

    /**
     * 插入购物车
     */
    class InsertShoppingCartThread extends Thread {
        /**
         * The Handler binds to the Looper of the thread that constructs this object, so the toast
         * appears on the thread that called InsertShoppingCart, which therefore needs a Looper.
         */
        private Handler handler = new Handler();
        String userId;
        String productId;
        String productType;

        public InsertShoppingCartThread(String userId, String productId,
                                        String productType) {
            super();
            this.userId = userId;
            this.productId = productId;
            this.productType = productType;
        }

        @Override
        public void run() {
            super.run();
            final String msg = new InsertShoppingCart(userId, productId,
                    productType).connect();
            // An empty or null message from the server shows no toast.
            if (!TextUtils.isEmpty(msg))
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.showToast(msg);
                    }
                });

        }

    }

    /**
     * 单视频的播放进度：加入我的课程，再上传时间节点
     */
    public void UpdateProgeres(String upTime, String courseNumber) {
        // Returns at once; both server calls run on background threads.
        new UpdateProgeres(upTime, courseNumber).start();
    }

    class UpdateProgeres extends Thread {
        String upTime;
        String CourseNumber;
        Handler handler;
        String result;

        public UpdateProgeres(String upTime, String courseNumebr) {
            this.upTime = upTime;
            this.CourseNumber = courseNumebr;
            handler = new Handler();

        }

        @Override
        public void run() {

            // 更新数据库

            UpdateUserCourse uuc = new UpdateUserCourse(MyApplication.myUser.getUserID(), CourseNumber, "add");

            // The course is added to the user's courses before the time upload starts, since
            // UpLoadTimeThread is only created after connect returns.
            uuc.connect();

            new UpLoadTimeThread(upTime, CourseNumber).start();

        }

        class UpLoadTimeThread extends Thread {
            String upTime;
            String CourseNumber;

            public UpLoadTimeThread(String upTime, String CourseNumber) {
                this.upTime = upTime;
                this.CourseNumber = CourseNumber;
            }

            @Override
            public void run() {
                // Sends the time for the course without a node number, unlike updateSigleTime; the
                // result is ignored.
                new UploadTimeNode(MyApplication.myUser.getUserID(), CourseNumber, upTime).connect();

            }

        }

    }
    /**
     * Reports the time for one node of a course, along with a type value, through Retrofit; a
     * successful response is ignored and a failure is only logged.
     */
    public  void updateSigleTime(String timer, String CourseNumber, String NodeNumber,String Type) {
        Retrofit retrofit = RetrofitUtil.getRetrofitInstance();
        retrofit.create(ResponseInfoApi.class)
                .UploadTimeNodeSpecial("UploadTimeNodeSpecial",MyApplication.myUser.getUserID(),CourseNumber,timer,NodeNumber,Type)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        LogUtils.e("UploadTimeNodeSpecial", t.toString());
                    }
                });
    }
}
