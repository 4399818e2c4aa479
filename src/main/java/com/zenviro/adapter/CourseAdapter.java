/*
 * Lists courses with title, teacher, price, date, cover image and a bought or not-bought label,
 * and holds the logic that opens a course's video player behind a permission check. The
 * three-argument constructor starts a thread that fetches an IsAllowInfo for "learnCourse" and
 * then posts a Runnable to the given Handler. That Runnable and toPlayPage share isAllow, the
 * isGetingAllow flag and mCourseInfo. toPlayPage shows a progress dialog while isAllow is still
 * null, shows a toast when permission is "false", and otherwise starts PlayVideoActivity.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.zenviro.bean.resultInfo;
import com.zenviro.http.GetIsAllow;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.GlideOptions;
import com.zenviro.utils.LogUtils;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseAdapter extends BaseAdapter {
    private List<CourseListInfo> mCourseInfoList = new ArrayList<>();
    private Context mContext;
    /**
     * Null until the background thread's connect call returns; after that toPlayPage reads it.
     */
    private IsAllowInfo isAllow;
    private Handler handler;
    /**
     * Volatile because toPlayPage sets it and the Runnable posted by the background thread reads
     * it. True means a play request is waiting for isAllow.
     */
    private volatile boolean isGetingAllow;
    /**
     * Overwritten by every getView call, so it refers to the last row drawn; the posted Runnable
     * passes exactly this field to toPlayPage.
     */
    CourseListInfo mCourseInfo;
    /**
     * Leaves the handler null and starts no permission thread, so isAllow stays null with this
     * constructor.
     */
    public CourseAdapter(Context context){
        mContext = context;
    }
    public CourseAdapter(Context context, List<CourseListInfo> mCourseInfoList, Handler handler){
        this.handler = handler;
        this.mCourseInfoList = mCourseInfoList;
        this.mContext = context;
        // The permission fetch starts as soon as the adapter is built, before any row is shown.
        new getIsAllowThread().start();
    }

    /**
     * Clears and refills the existing list object. With the three-argument constructor that object
     * is the caller's own list, which is emptied as well. A null argument just leaves the list
     * empty before the redraw.
     */
    public void setData(List<CourseListInfo> list){
        mCourseInfoList.clear();
        if (list!=null){
            mCourseInfoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    class getIsAllowThread extends Thread{
        @Override
        public void run() {
            super.run();
            // isAllow is assigned before the post below, so the posted Runnable always sees the
            // fetched result.
            isAllow = new GetIsAllow(mContext,"learnCourse").connect();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only when a play request arrived while isAllow was null does it close the
                    // waiting dialog and call toPlayPage again with mCourseInfo.
                    if (isGetingAllow){
                        ProgressDialogUtils.dismissProgressDialog();
                        toPlayPage(mCourseInfo);
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        return mCourseInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mCourseInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        mCourseInfo = mCourseInfoList.get(i);
        HolderView holderView =null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course_adapter, null);
            holderView = new HolderView();
            holderView.course_teacher = (TextView) view.findViewById(R.id.course_teacher);
            holderView.course_title = (TextView) view.findViewById(R.id.course_title);
            holderView.course_select = (TextView) view.findViewById(R.id.course_select);
            holderView.course_score = (TextView) view.findViewById(R.id.course_score);
            holderView.course_date = (TextView) view.findViewById(R.id.course_date);
            holderView.image = (ImageView) view.findViewById(R.id.image);
            holderView.course_layout = (LinearLayout) view.findViewById(R.id.course_layout);
            view.setTag(holderView);
        }else{
            holderView = (HolderView) view.getTag();
        }
        holderView.course_title.setText(mCourseInfo.getCourse_Name());
        holderView.course_teacher.setText("作者:"+mCourseInfo.getTeachername());
        holderView.course_score.setText("价格:"+mCourseInfo.getCoursePrice());
        // Keeps the text before the first space of the creation date; a value with no space is
        // shown whole.
        holderView.course_date.setText(mCourseInfo.getCourse_CreateDate().split(" ")[0]);
        GlideOptions.displayByUrl(mContext,mCourseInfo.getCourse_img(),holderView.image);
        // The constant is the receiver, so a null purchase flag shows the not-bought label.
        if ("1".equals(mCourseInfo.getIsBuy())){
            holderView.course_select.setText("已购买");
        }else{
            holderView.course_select.setText("未购买");
        }
        return view;
    }

    private void toPlayPage( CourseListInfo mCourseInfo){
        // Courses whose type name equals "h5" are skipped here: no dialog, no toast, no activity.
        if(!mCourseInfo.getType_Name().equals("h5")){
            Intent intent = new Intent(mContext, PlayVideoActivity.class);
            Bundle bundle = new Bundle();
            // The whole course bean travels to the player as a Serializable under "info".
            bundle.putSerializable("info", mCourseInfo);
            intent.putExtras(bundle);
            // No permission answer yet: show a progress dialog and flag the request, so the
            // background thread's Runnable re-enters this method once isAllow is set.
            if(isAllow==null){
                ProgressDialogUtils.showprogressDialog(mContext);
                isGetingAllow = true;
                return;
            }
            // Permission is compared as text. Only the exact string "false" blocks; any other
            // value lets playback start.
            if (isAllow.getIsAllow().equals("false")){
                ToastUtil.showToast(isAllow.getIsAllowMessage());
                Log.i("abcd","isAllow  = "+isAllow.getIsAllow());
                return ;
            }
            mContext.startActivity(intent);
        }
    }
    class HolderView{
        public TextView course_teacher;
        public TextView course_title;
        public TextView course_select;
        public TextView course_score;
        public TextView course_date;
        public ImageView image;
        public LinearLayout course_layout;
    }

    private void UpdateUserCourse(String courseId){
        // Without a logged-in user no request is sent.
        if(MyApplication.myUser==null) return ;
        ResponseInfoApi responseInfoApi = RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class);
        // Asynchronous call with the action name, the user id, the course id and "add". Successful
        // responses are ignored and failures are only logged.
        responseInfoApi.UpdateUserCourse("UpdateUserCourse",MyApplication.myUser.getUserID(),courseId,"add").enqueue(new Callback<resultInfo>() {
            @Override
            public void onResponse(Call<resultInfo> call, Response<resultInfo> response) {

            }

            @Override
            public void onFailure(Call<resultInfo> call, Throwable t) {
                LogUtils.e("UpdateUserCourse",t.toString());
            }
        });
    }
}
