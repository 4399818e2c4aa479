/*
 * Lists the download entries of one course as rows with progress, sizes and a state button, and
 * opens playback when a row is tapped. Each row first takes live state from the shared
 * MyApplication.downMap, keyed by info name plus course name. A file that already exists on local
 * storage then overrides that state with a finished look. The button moves an entry between paused
 * and downloading through DownManager and writes the paused state back into downMap. The
 * constructor starts a thread that fetches the play permission into isAllow, and a row tap checks
 * it only once that thread has stored a non-null result.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.activity.PlayVideoActivity;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.bean.IsAllowInfo;
import com.zenviro.downmanager.DownFileInfo;
import com.zenviro.downmanager.DownManager;
import com.zenviro.http.GetIsAllow;
import com.zenviro.utils.Filehelper;
import com.zenviro.utils.NetworkStatus;
import com.zenviro.utils.ToastUtil;

import java.util.List;

public class DownNodeAdapter extends BaseAdapter {

    private Context context;
    private List<DownFileInfo> downList;
    /**
     * Holds the row bound by the latest getView call; the click listeners re-read downList by
     * position instead of using it.
     */
    private DownFileInfo downFile;
    private CourseListInfo courseInfo;
    /**
     * Written by getIsAllowThread and read by the row click listener; it stays null until that
     * thread finishes, or if connect returns null.
     */
    private IsAllowInfo isAllow;

    /**
     * Keeps the caller's list and course by reference, so getCount and getView read the list
     * directly; the permission thread is started once per adapter.
     */
    public DownNodeAdapter(Context context, CourseListInfo courseInfo, List<DownFileInfo> downList) {
        this.context = context;
        this.courseInfo = courseInfo;
        this.downList = downList;

        //打开子线程判断能不能播放视频
        new getIsAllowThread().start();
    }

    @Override
    public int getCount() {
        return downList.size();
    }

    @Override
    public Object getItem(int position) {
        return downList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        downFile = downList.get(position);
        ViewHolder holder;
        // A recycled row carries its ViewHolder in the tag, so each field below must be set on
        // every call or it keeps the previous row's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_adapter, null);
            holder = new ViewHolder();
            holder.jd = (TextView) convertView.findViewById(R.id.jd);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.button = (Button) convertView.findViewById(R.id.button);
            holder.currentsize = (TextView) convertView.findViewById(R.id.currentsize);
            holder.totalsize = (TextView) convertView.findViewById(R.id.totalsize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //初始化进度条
        final ViewHolder finalHolder = holder;
        finalHolder.progress.setVisibility(View.VISIBLE);

        // Entries without a node show the course name instead.
        if (downFile.getNode() == null) {
            finalHolder.name.setText(courseInfo.getCourse_Name());
        } else {
            finalHolder.name.setText(downFile.getNode().getNodename());
        }
        // The key is the info name followed directly by the course name, with no separator; the
        // click listener reads and writes the same key.
        DownFileInfo info = MyApplication.downMap.get(downFile.getInfoName() + downFile.getCourseName());
        if (info != null) {
            int progress = info.getProgress();
            finalHolder.progress.setProgress(progress);
            finalHolder.jd.setText(progress + "%");
            finalHolder.currentsize.setText(info.getCurrentLength());
            finalHolder.totalsize.setText(info.getSize());
            // Only a finished download disables the button.
            switch (info.getState()) {
                case DownManager.STATE_DOWNLOADING:
                    finalHolder.button.setText("下载中");
                    finalHolder.button.setEnabled(true);
                    break;
                case DownManager.STATE_PAUSE:
                    finalHolder.button.setText("暂停");
                    finalHolder.button.setEnabled(true);
                    break;
                case DownManager.STATE_WAITING://等待中
                    finalHolder.button.setText("等待中");
                    finalHolder.button.setEnabled(true);
                    break;
                case DownManager.STATE_FINISH:
                    finalHolder.button.setText("下载完成");
                    finalHolder.button.setEnabled(false);
                    break;
                case DownManager.STATE_ERROR:
                    finalHolder.button.setText("下载失败");
                    finalHolder.button.setEnabled(true);
                    break;
            }
        } else {
            // With no downMap entry the row shows zero progress, zero sizes and the paused label;
            // the enabled flag keeps whatever value the recycled view had.
            finalHolder.progress.setProgress(0);
            finalHolder.jd.setText("0%");
            finalHolder.button.setText("暂停");
            finalHolder.currentsize.setText("0M");
            finalHolder.totalsize.setText("0M");
        }

        //判断是否下载完成
        //设置文件的后缀名
        String fileExtent = Filehelper.getInstance().getExtensionName(downFile.getDownloadUrl());
        // The path is sdPath, a slash, the course name and the extension getExtensionName gives
        // for the URL; for example, sdPath /sd/c, course name n1 and extension mp4 give
        // /sd/c/n1.mp4.
        String nativeFilePath = downFile.getSdPath() + "/" + downFile.getCourseName() + "." + fileExtent;
        String fileSize = Filehelper.getInstance().getFileOrFilesSize(nativeFilePath);
        // An existing local file takes precedence over downMap: the row is forced to 100% with the
        // button disabled, whatever state the map held.
        if (Filehelper.getInstance().fileIsExists(nativeFilePath)) {
            finalHolder.jd.setText("100%");
            finalHolder.progress.setProgress(100);
            finalHolder.button.setText("下载完成");
            finalHolder.button.setEnabled(false);
            finalHolder.currentsize.setText(fileSize);
            finalHolder.totalsize.setText(fileSize);
        }
        finalHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entry up by the captured position at click time, because later getView
                // calls overwrite the downFile field.
                DownFileInfo fileInfo = downList.get(position);
                //将当前点击的对象赋值给info
                DownFileInfo info = MyApplication.downMap.get(fileInfo.getInfoName() + fileInfo.getCourseName());
                // With no map entry the list's own object is used, and its current state decides
                // the action.
                if (info == null) {
                    info = fileInfo;
                }
                // Downloading or waiting goes to paused, which is written back to downMap before
                // DownManager.pause, so the map holds the paused entry even if none existed
                // before.
                if (info.getState() == DownManager.STATE_DOWNLOADING || info.getState() == DownManager.STATE_WAITING) {
                    finalHolder.button.setText("暂停");
                    info.setState(DownManager.STATE_PAUSE);
                    MyApplication.downMap.put(fileInfo.getInfoName() + fileInfo.getCourseName(), info);
                    DownManager.getInstance().pause(info);
                    finalHolder.button.setEnabled(true);
                } else if (info.getState() == DownManager.STATE_PAUSE || info.getState() == DownManager.STATE_ERROR) {//从暂停或失败状态到重新进入
                    // Resuming passes the entry to DownManager but changes neither its state nor
                    // the button text here.
                    DownManager.getInstance().download(info);
                    finalHolder.button.setEnabled(true);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DownFileInfo fileInfoPlay = downList.get(position);
                //设置文件的后缀名
                String fileExtentNative = Filehelper.getInstance().getExtensionName(fileInfoPlay.getDownloadUrl());
                String nativeFilePath = fileInfoPlay.getSdPath() + "/" + fileInfoPlay.getCourseName() + "." + fileExtentNative;
                Log.e("nativeFilePath", nativeFilePath);

                // Without a local file, playback needs a network, and a status of zero or below
                // ends the tap silently; an existing file skips this check.
                if (!Filehelper.getInstance().fileIsExists(nativeFilePath)) {
                    if (NetworkStatus.getNetWorkStatus(context) <= 0) {
                        return;
                    }
                }

                // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; the
                // intent carries the whole course and the tapped position, not the entry itself.
                Intent intent = new Intent(MyApplication.getContext(), PlayVideoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", courseInfo);
                intent.putExtra("NODEPOSITION", position);
                intent.putExtras(bundle);

                // Playback is blocked only when a permission result exists and its flag is not
                // exactly "true", in which case its message is toasted; a null result lets
                // playback proceed.
                if (isAllow != null) {
                    if (isAllow.getIsAllow().equals("true")) {
                        MyApplication.getContext().startActivity(intent);
                    } else {
                        String isAllowMessage = isAllow.getIsAllowMessage();
                        ToastUtil.showToast(isAllowMessage);
                    }
                } else {
                    MyApplication.getContext().startActivity(intent);
                }

                Log.e("convertView", fileInfoPlay.getCourseName() + position);
            }
        });
        return convertView;
    }

    /**
     * Runs the GetIsAllow request off the UI thread and only stores the result; no row is redrawn
     * when it arrives.
     */
    class getIsAllowThread extends Thread {
        @Override
        public void run() {
            super.run();
            isAllow = new GetIsAllow(context, "learnCourse").connect();
        }
    }

    /**
     * Views looked up once per inflated row and kept in its tag.
     */
    private class ViewHolder {
        public TextView jd;
        public TextView name;
        public ProgressBar progress;
        public Button button;
        public TextView currentsize;
        public TextView totalsize;
    }
}
