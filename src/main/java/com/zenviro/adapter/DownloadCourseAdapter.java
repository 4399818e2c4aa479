/*
 * Lists downloaded courses, each row showing the course name, an image and a count of cached files
 * against the course's node count. The count comes from the course's folder under the download
 * root. With a known extension it is the GetMp4Num count for that extension; otherwise it is the
 * GetNotTempNum count for "tmp". When the count reaches the node count, the course is recorded
 * once in DownFinishCourseDao. Tapping a row opens DownNodeActivity with the whole course.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.activity.DownNodeActivity;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.db.DownFinishCourseDao;
import com.zenviro.http.GobalConstants;
import com.zenviro.utils.Filehelper;
import com.zenviro.utils.GlideOptions;

import java.io.Serializable;
import java.util.List;

public class DownloadCourseAdapter extends BaseAdapter{

   private Context mContext;
   private List<CourseListInfo> downList;
   private String clicklocalFilePath;
   private String courseId = null;
   private String localFilePath = null;
   private String courseName = null;
   private long totalSize = 0;
   private long currentSize = 0;
   private boolean flag = true;
   /**
    * Created once per adapter and queried from getView each time a complete course is bound.
    */
   private DownFinishCourseDao downFinishCourseDao;
    
public DownloadCourseAdapter(Context context, List<CourseListInfo> downList){
     this.mContext = context;
     this.downList = downList;
     downFinishCourseDao = new DownFinishCourseDao(mContext);
   }

   @Override
   public int getCount(){
       return downList.size();
   }

   @Override
   public Object getItem(int position){
       return downList.get(position);
   }

   @Override
   public long getItemId(int position){
       return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent){
       final CourseListInfo courseInfo = downList.get(position);
       final HolderView holderView;
       if(convertView == null){
           convertView = LayoutInflater.from(mContext).inflate(R.layout.item_down_nodeadapter, null);
           holderView = new HolderView();
           holderView.courseNameTv = (TextView) convertView.findViewById(R.id.coursename_tv);
           holderView.down_num = (TextView) convertView.findViewById(R.id.download_num);
           holderView.iv = (ImageView) convertView.findViewById(R.id.left_iv);
           convertView.setTag(holderView);
       }else{
           holderView = (HolderView)convertView.getTag();
       }
      holderView.courseNameTv.setText(courseInfo.getCourse_Name());
       //这里要取到真实文件名
       String nativeFilePath = GobalConstants.URL.downrootPath + "/" + courseInfo.getCourse_Name();
       String fileExtent = courseInfo.getExtensionName();

       int down_num;
       if (fileExtent != null) {
           down_num = Filehelper.getInstance().GetMp4Num(nativeFilePath, fileExtent);
       } else {
           down_num = Filehelper.getInstance().GetNotTempNum(nativeFilePath, "tmp");
       }

       // The total is the size of the node list, so a course with no nodes shows 0/0.
       int ze_num = courseInfo.getNodeList().size();
       String temp_num = down_num+"/"+ze_num+"";
       holderView.down_num.setText("缓存数 "+temp_num);

       // A course counts as finished when the cached count equals the node count and is not zero:
       // 5/5 records it, while 4/5 or 0/0 do not. The lookup by course name keeps repeated binds
       // from adding it twice.
       if (down_num == ze_num && down_num != 0) {
           //判断是否存在同一门课
           if (!downFinishCourseDao.findFinishCourse(courseInfo.getCourse_Name())){
               downFinishCourseDao.addFinishCourse(MyApplication.myUser.getUserID(), courseInfo.getCourse_Name());
           }
       }
       // Passes the whole course, not only its name, so DownNodeActivity can rebuild its node
       // rows.
       convertView.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View arg0){
               Intent intent = new Intent(mContext, DownNodeActivity.class);
               Bundle bundle = new Bundle();
               bundle.putSerializable("CourseListInfo", courseInfo);
               intent.putExtras(bundle);
               mContext.startActivity(intent);
             }
       });
        Log.i("下载中的图片地址:", "-->" + courseInfo.getCourse_img());

       //url为网络图片地址
        GlideOptions.displayByUrl(mContext, courseInfo.getCourse_img(), holderView.iv);
       return convertView;
   }

   /**
    * Views cached in the row's tag so getView does not search for them again.
    */
   class HolderView implements Serializable{
      public TextView courseNameTv;
      public TextView down_num;
      public ImageView iv;
      public RelativeLayout layout;
      public static final long serialVersionUID = 8202294968497901240L;
   }

}
