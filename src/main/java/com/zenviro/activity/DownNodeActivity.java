/*
 * Lists the downloaded or downloading items of one course, passed in as "CourseListInfo", and lets
 * the user wipe them. onResume rereads the items from DownCourseIndoDao by course name and hands
 * the new adapter to the DownManager singleton, so DownManager can refresh this screen. Confirming
 * the clear dialog pauses each item in DownManager, empties the list, deletes the course rows from
 * both DAOs, removes the course folder under downrootPath, blanks the course entry in
 * "downFinishSp", broadcasts "com.jyzx.update" and finishes. The activity adds itself to
 * MyApplication.oList in onCreate and removes itself in onDestroy.
 */
package com.zenviro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.adapter.DownNodeAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.db.DownCourseIndoDao;
import com.zenviro.db.DownFinishCourseDao;
import com.zenviro.downmanager.DownFileInfo;
import com.zenviro.downmanager.DownManager;
import com.zenviro.http.GobalConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownNodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private LinearLayout parent;
    private ListView downNodeListview;
    private DownNodeAdapter downnodeAdapter;
    private List<DownFileInfo> downList = new ArrayList<DownFileInfo>();
    private Button clearFile;
    private DownCourseIndoDao downCourseIndoDao;
    private CourseListInfo downCourseInfo;
    private DownFinishCourseDao downFinishCourseDao;
    private TextView titleDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_node);
        initView();
        MyApplication.oList.add(this);
        downCourseIndoDao = new DownCourseIndoDao(this);
        downFinishCourseDao = new DownFinishCourseDao(this);
        // The intent must carry a CourseListInfo under "CourseListInfo"; its course name is the
        // key for every lookup, delete and preference entry below.
        downCourseInfo = (CourseListInfo) getIntent().getSerializableExtra("CourseListInfo");
        Log.e("DownNodeActivity", downCourseInfo.toString());
        titleDown.setText(downCourseInfo.getCourse_Name());
    }

    /**
     * 初始化View
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleDown = (TextView) findViewById(R.id.title_down);
        parent = (LinearLayout) findViewById(R.id.parent);
        clearFile = (Button) findViewById(R.id.clear_file);
        downNodeListview = (ListView) findViewById(R.id.downNode_listview);
        back.setOnClickListener(this);
        clearFile.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        initdata();

    }

    private void initdata() {
        // Runs from onResume, so the list is reread each time the screen returns. The field is
        // replaced, so the clear dialog later works on this latest list.
        downList = downCourseIndoDao.findCourseInfoList(downCourseInfo.getCourse_Name());
        if (downList != null && downList.size() > 0) {
            // When the query gives null or no rows, no adapter is built and downnodeAdapter keeps
            // its earlier value, which is null on first show; the ListView and DownManager then
            // get null and no rows appear.
            downnodeAdapter = new DownNodeAdapter(this, downCourseInfo, downList);
            Log.e("downNodeactivity", downList.size() + "--MAP长度:");
        }
        downNodeListview.setAdapter(downnodeAdapter);
        // DownManager holds this adapter so it can refresh the rows; it is swapped for the new one
        // on every resume.
        DownManager.getInstance().setAdapter(downnodeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.clear_file:
                dialog();
                break;
            default:
                break;
        }

    }

    protected void dialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("警告！");
        builder.setMessage("您确定清空所有记录吗？此操作会删除已下载本地文件");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each item is paused through DownManager before its records and files are removed
                // below.
                for (int i = 0; i < downList.size(); i++) {
                    DownManager.getInstance().pause(downList.get(i));
                }
                if (downList != null) {
                    downList.clear();
                }
                if (downnodeAdapter != null) {
                    downnodeAdapter.notifyDataSetChanged();
                }
                downCourseIndoDao.deleteDownInfoByName(downCourseInfo.getCourse_Name());
                downFinishCourseDao.deleteFinishCourse(downCourseInfo.getCourse_Name());
                // The course folder is downrootPath/<course name>; deleteAllFiles removes its
                // contents depth-first and then the folder itself.
                File main = new File(GobalConstants.URL.downrootPath, downCourseInfo.getCourse_Name());
                deleteAllFiles(main);

                SharedPreferences downFinishSp = getSharedPreferences("downFinishSp", MODE_PRIVATE);
                SharedPreferences.Editor edit = downFinishSp.edit();
                // The key is kept with an empty string rather than removed, so readers of
                // "downFinishSp" see "" for this course.
                edit.putString(downCourseInfo.getCourse_Name(), "");
                edit.apply();

                Intent intent = new Intent();
                // DownloadActivity registers a receiver for this action and refreshes its course
                // list adapter when it arrives.
                intent.setAction("com.jyzx.update");
                sendBroadcast(intent);
                DownNodeActivity.this.finish();

            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 由于java2中的删除只能删除文件或空目录 所以这里需要一个递归 从底部往上删除所有文件和目录
     *
     * @param root
     */
    private void deleteAllFiles(File root) {
        // For a plain file or an unreadable path listFiles gives null, so the loop is skipped and
        // only root.delete runs; each entry is therefore handled before its parent folder.
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        // delete returns false for a folder that still has entries, which is why the loop empties
        // it first; each delete's result is ignored.
        root.delete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MyApplication.oList.remove(this);

    }


}
