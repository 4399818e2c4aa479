/*
 * Plays one course's video, either a single video or a list of nodes, beside a detail panel, and
 * handles download, purchase, progress saving and a periodic login check. onCreate builds the DAOs
 * and the presenter, then initview binds the views and initdata reads the CourseListInfo from the
 * intent, fills the panel, wires the listeners and starts playback. For a node list, the
 * presenter's onNodeList callback picks a node and plays it through the list's item-click handler;
 * onPause, node switches and completion then store and upload the position. CheckLoginThread polls
 * every 30 seconds for as long as Activity_Survive stays true.
 */
package com.zenviro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zenviro.R;
import com.zenviro.adapter.NodeItemAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.bean.Node;
import com.zenviro.bean.UserStudyInfoList;
import com.zenviro.db.DownCourseIndoDao;
import com.zenviro.db.DownFinishCourseDao;
import com.zenviro.db.NodeProgressDao;
import com.zenviro.db.NstdcProgressDao;
import com.zenviro.db.VideoSaveDao;
import com.zenviro.downmanager.DownFileInfo;
import com.zenviro.downmanager.DownManager;
import com.zenviro.http.CheckLoginStatus;
import com.zenviro.http.GobalConstants;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.interf.CallBack;
import com.zenviro.presenter.PlayVideoPresenter;
import com.zenviro.sharedPreferences.UserPreferences;
import com.zenviro.utils.CommonUtil;
import com.zenviro.utils.Filehelper;
import com.zenviro.utils.LogUtils;
import com.zenviro.utils.MacUtil;
import com.zenviro.utils.NetworkStatus;
import com.zenviro.utils.ToastUtil;
import com.zenviro.view.VideoControlView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PlayVideoCallBack so the presenter can report the single-video last position through
 * onNstdcList and the node list through onNodeList.
 */
public class PlayVideoActivity extends Activity implements CallBack.PlayVideoCallBack{


	    private VideoControlView videoControlView;
	    /**
	     * Filled in initdata from the "info" intent extra; nearly every handler and lifecycle
	     * method dereferences it.
	     */
	    private CourseListInfo info = null;
	    /**
	     * The node now playing, which is the adapter's own item once a click has selected it; item
	     * clicks are ignored while its node ID is null.
	     */
	    private Node node = new Node();
	    /**
	     * Set to true just before each programmatic performItemClick so the click handler's repeat
	     * check lets the same node play again; the handler resets it to false.
	     */
	    private boolean auto = false;
	    /**
	     * Replaced by onNodeList with the server list, or offline by the list stored in info;
	     * courseDown and onResume read it.
	     */
	    private List<Node> nodeList = new ArrayList<Node>();
	    /**
	     * Holds the node list only so that getProgress_moreVideo can store an overall percentage
	     * in it.
	     */
	    private UserStudyInfoList infoTotal = new UserStudyInfoList();
	    /**
	     * Index of the current node in the adapter, or -1 before any is chosen; the completion
	     * listener advances only from a real index.
	     */
	    private int nodePosition = -1;
	    /**
	     * The "NODEPOSITION" extra, with -1 when it is absent; only the offline branch of
	     * playVideo uses it.
	     */
	    private int 		intentPosition = -1;
	    /**
	     * Row whose Mp4 and Mp4Low URLs the quality switch reloads.
	     */
	    private int videoIndex;
	    private NodeItemAdapter nodeItemAdapter;

	    /**
	     * Single-video resume point in milliseconds, set from the server in onNstdcList.
	     */
	    private int lastLocation = 0;
	    
	    /**
	     * True when the course's IsBuy field is "1"; gates nodes past the first, seeking,
	     * download, progress saving and the buy button.
	     */
	    private boolean isBuy = false;
	    private boolean gameOver = false;
	    /**
	     * Loop flag for CheckLoginThread; onDestroy clears it.
	     */
	    private boolean Activity_Survive = true; 
	    private PlayVideoPresenter playVideoPresenter;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	// A window feature has to be requested before any content is set, so this line comes
	    	// ahead of setContentView.
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	        super.onCreate(savedInstanceState);
	        // Keeps the screen on for as long as this window is shown, so playback is not
	        // interrupted by the display timing out.
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕长亮
	        setContentView(R.layout.activity_play_video);
	        // The DAOs and the presenter must exist before initview and initdata, because initdata
	        // starts playback and wires handlers that use them.
	        downCourseIndoDao = new DownCourseIndoDao(this);
	        vedioProgressDao = new VideoSaveDao(this);
	        downFinishDao = new DownFinishCourseDao(this);
	        nstdcProgressDao = new NstdcProgressDao(this);
	        nodeProgressDao = new NodeProgressDao(this);
	        // The activity is passed twice, once as the Context and once as the callback that
	        // receives onNstdcList and onNodeList.
	        playVideoPresenter = new PlayVideoPresenter(this,this);
	        initview();
	        initdata();
	    }
	    /**
	     * 单点登录
	     *
	     */
	    private AlertDialog dialog = null;
	    /**
	     * Forced-logout dialog, shown by CheckLoginThread when the server says the account is
	     * logged in elsewhere. It cannot be cancelled; confirming stops downloads, clears the
	     * stored user, opens LoginActivity and closes every activity.
	     */
	    public void showDialog() {
	        dialog = new AlertDialog.Builder(PlayVideoActivity.this).setTitle("您的账号在其他设备上登录").setCancelable(false)
	                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

	                    @Override
	                    public void onClick(DialogInterface arg0, int arg1) {//清除正在下载的任务
	                        // Every pending download in the shared map is cancelled, with null
	                        // entries skipped, before the user data is cleared.
	                        Collection<org.xutils.common.Callback.Cancelable> values = MyApplication.downloadInfoMap.values();
	                        for (org.xutils.common.Callback.Cancelable cancelable : values) {
	                            if (cancelable!=null)
	                                cancelable.cancel();
	                        }
	                        UserPreferences.getInstance().clearPreferences(PlayVideoActivity.this);
	                        dialog.dismiss();
	                        Intent intent = new Intent(PlayVideoActivity.this, LoginActivity.class);
	                        startActivity(intent);
	                        finish();
	                        // Runs after LoginActivity has been started, so removing all tracked
	                        // activities leaves the login screen as the one shown.
	                        MyApplication.removeALLActivity();

	                    }
	                }).show();
	    }


	    private ImageView videoBack;
	    private Button down;
	    boolean alertBuy = false;
	    /**
	     * Binds views only; it must run before initdata, which writes into these views and
	     * attaches listeners to them.
	     */
	    private void initview() {
	       videoControlView = (VideoControlView) findViewById(R.id.common_videoView);
	       // Switches between the Mp4Low and Mp4 sources of the current node and keeps the
	       // playback position.
	       videoControlView.setChangeVideoModeListener(new VideoControlView.ChangeVideoModeListener() {
	           @Override
	           public void changeVideoMode(boolean isLow) {
	               // A single video has one source: it plays on.
	               if (!info.getType_Name().equals("多视频")) return;
	               // The position is read before start() loads the other source; seekTo then puts
	               // it back and videoView.start resumes, so a switch at 65000 ms continues at
	               // 65000 ms.
	               int currentPosition = videoControlView.videoView.getCurrentPosition();
	              if(isLow){
	                  Toast toast = Toast.makeText(PlayVideoActivity.this, "正在切换标清模式...", Toast.LENGTH_LONG);
	                  toast.setGravity(Gravity.TOP, 0, 280);
	                  toast.show();
	                  // Uses videoIndex, which the item-click handler sets, so the switch always
	                  // follows the selected row.
	                  videoControlView.start(nodeItemAdapter.getItem(videoIndex).getMp4Low());
	                  videoControlView.seekTo(currentPosition);
	                  videoControlView.videoView.start();
	              }else{
	                  Toast toast = Toast.makeText(PlayVideoActivity.this, "正在切换高清模式...", Toast.LENGTH_LONG);
	                  toast.setGravity(Gravity.TOP, 0, 280);
	                  toast.show();
	                  videoControlView.start(nodeItemAdapter.getItem(videoIndex).getMp4());
	                  videoControlView.seekTo(currentPosition);
	                  videoControlView.videoView.start();
	              }
	           }
	       });
	        detailButton = (LinearLayout) findViewById(R.id.detail);
	        nodeListButton = (LinearLayout) findViewById(R.id.nodeList);
	        cursor1 = (ImageView) findViewById(R.id.cursor1);
	        cursor2 = (ImageView) findViewById(R.id.cursor2);
	        messageView = (LinearLayout) findViewById(R.id.messageView);
	        nodeView = (LinearLayout) findViewById(R.id.nodeView);
	        courseName = (TextView) findViewById(R.id.courseName);
	        speed = (TextView) findViewById(R.id.speed);
	        nodeListView = (ListView) findViewById(R.id.nodeListView);
	        menu = (FrameLayout) findViewById(R.id.menu);
	        courseClass = (TextView)findViewById(R.id.courseClass);
	        hour = (TextView)findViewById(R.id.hours);
	        time = (TextView)findViewById(R.id.time);
	        teacher = (TextView)findViewById(R.id.teacher);
	        videoBack = (ImageView) findViewById(R.id.videoBack);
	        down = (Button) findViewById(R.id.down);
	        buy = (Button) findViewById(R.id.buy);
	    }

	    // 下载状态
	    private boolean isDown;
	    /**
	     * Precondition: the intent carries a CourseListInfo under "info", because every field read
	     * below dereferences it.
	     */
	    private void initdata() {
	        info = (CourseListInfo) getIntent().getSerializableExtra("info");
	        intentPosition = getIntent().getIntExtra("NODEPOSITION", -1);
	        // Compares against "1" exactly; any other value, "0" included, leaves the course
	        // unbought.
	        isBuy = info.getIsBuy().equals("1");
	        courseName.setText("课程名:" + info.getCourse_Name());
	        teacher.setText("讲师:" + info.getTeachername());
	        time.setText("时长:" + info.getDuration() + "小时");
	        hour.setText("学分:" + info.getCredit_hour());
	        // Progress may arrive with or without a percent sign: "40" is shown as 40% and "40%"
	        // is left as it is.
	        if(info.getCurrentProgress().endsWith("%")){
	            speed.setText("进度:" + info.getCurrentProgress());
	        }else{
	            speed.setText("进度:" + info.getCurrentProgress() + "%");
	        }
	        // Course type "0" is shown as elective; any other value is shown as required.
	        if(info.getCourse_Type().equals("0")){
	            courseClass.setText("课程分类:选修");
	        }else{
	            courseClass.setText("课程分类:必修");
	        }
	        // For a node list the node request goes out at once and its answer arrives in
	        // onNodeList, so the node tab is opened ahead of it.
	        if (info.getType_Name().equals("多视频")) {
	            /*预请求*/
	            playVideoPresenter.getNodeVieo(info.getCourse_Number());
	            cursor1.setVisibility(View.GONE);
	            cursor2.setVisibility(View.VISIBLE);
	            messageView.setVisibility(View.GONE);
	            nodeView.setVisibility(View.VISIBLE);
	        } else if (info.getType_Name().equals("单视频")) {
	            cursor1.setVisibility(View.VISIBLE);
	            cursor2.setVisibility(View.GONE);
	            messageView.setVisibility(View.VISIBLE);
	            nodeView.setVisibility(View.GONE);
	        }

	        // Detail tab: shows cursor1 and the message panel and hides the node panel.
	        detailButton.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	                cursor1.setVisibility(View.VISIBLE);
	                cursor2.setVisibility(View.GONE);
	                messageView.setVisibility(View.VISIBLE);
	                nodeView.setVisibility(View.GONE);
	            }
	        });

	        // Node tab: the mirror of the detail tab, opened only while a node list object exists.
	        nodeListButton.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	                if (nodeList == null)
	                    return;
	                cursor1.setVisibility(View.GONE);
	                cursor2.setVisibility(View.VISIBLE);
	                messageView.setVisibility(View.GONE);
	                nodeView.setVisibility(View.VISIBLE);
	            }
	        });
	        // The adapter starts empty and is filled by onNodeList or by the offline branch of
	        // playVideo.
	        nodeItemAdapter = new NodeItemAdapter();
	        nodeListView.setAdapter(nodeItemAdapter);
	        // Handles every node selection, whether a user tap or the performItemClick calls from
	        // onNodeList, playVideo and the completion listener.
	        nodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> arg0, View arg1,
	                                    int position, long arg3) {
	                // Clicks that arrive before any node has been loaded do nothing.
	                if (node == null || node.getNodeID() == null)
	                    return;
	                // An unbought course can play only the first node; any other row shows a
	                // purchase prompt.
	                if (!isBuy && position != 0) {
	                    ToastUtil.showToast("请购买课程!");
	                    return;
	                }
	                // The row is recorded before the repeat check, so the quality switch targets
	                // the clicked row even when that check returns.
	                videoIndex = position;
	                // 显示等待圈
	                videoControlView.progressBar.setVisibility(View.VISIBLE);

	                // 重复点击检测
	                if (node != null && node.getNodeID().equals(nodeItemAdapter.getItem(position).getNodeID()) && !auto) {
	                    ToastUtil.showToast("该课程已经在播放了！");
	                    return;
	                }

	                // Auto is cleared only after the repeat check has passed, so a later user tap
	                // on the same node is reported as already playing.
	                auto = false;
	                // 当选择不同item时,更新上一个节点的进度或插入一条数据到节点进度表
	                if (!node.getNodeID().equals(nodeItemAdapter.getItem(position).getNodeID())) {
	                    // The previous node's position is saved before node is replaced, with the
	                    // duration in whole minutes: 754000 ms becomes 12. The save runs on its
	                    // own thread.
	                    int currentPosition = videoControlView.videoView.getCurrentPosition();
	                    int duration = videoControlView.videoView.getDuration()/ 1000 / 60;
	                    new SaveNodeProgressThread(node, currentPosition,duration).start();
	                }

	                nodePosition = position;
	                // 选中当前节点
	                nodeItemAdapter.selected(position);
	                // From here on, node is the adapter's item, so the completion listener's
	                // setStatus changes the row the list shows.
	                node = nodeItemAdapter.getItem(position);
	                Log.e("下一个node",node.toString()+   "#"+nodePosition);
	                // 获取后缀名
	                String extensionName = Filehelper.getInstance().getExtensionName(node.getMp4());

	                // A downloaded file at downrootPath + course name + "/" + node ID + "." +
	                // extension is preferred; otherwise the node's Mp4 URL is streamed.
	                if (Filehelper.getInstance().fileIsExists(
	                        GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + node.getNodeID() + "." + extensionName))
	                    videoControlView.start(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + node.getNodeID() + "." + extensionName);
	                else{
	                    videoIndex = position;
	                    videoControlView.start(nodeItemAdapter.getItem(position).getMp4());
	                }

	                // 播放解锁检测
	                if (!isBuy) {//未购买，都不可拖动
	                    // Unbought courses always start at zero with seeking disabled.
	                    videoControlView.seekTo(0);
	                    videoControlView.videoSeekBar.setEnabled(false);
	                } else {
	                    // A node whose status is "C", the value the completion listener sets,
	                    // starts from zero and can be seeked freely.
	                    if (node.getStatus().equals("C"))
	                    {
	                        videoControlView.seekTo(0);
	                        videoControlView.videoSeekBar.setEnabled(true);
	                    }
	                    else {
	                        videoControlView.videoSeekBar.setEnabled(false);

	                        // An unfinished node resumes from its time field in seconds, so "95"
	                        // seeks to 95000 ms; a null or empty time starts at zero.
	                        int nodeProgress = 0;
	                        if (node.getTime() != null && !node.getTime().equals(""))
	                            nodeProgress = Integer.parseInt(node.getTime()) * 1000;
	                        Log.e("播放node进度", node.getNodename() + ":seekTime" + node.getTime() + "nodeProgress");
	                        videoControlView.seekTo(nodeProgress);
	                    }
	                }

	                // Tells the control view which course and node its periodic time updates
	                // belong to.
	                videoControlView.setUpdateSigleTime(info, playVideoPresenter,info.getType_Name(),
	                        node.getNodename(),node.getNodeID(),node);
	            }
	        });

	        videoBack.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                    finish();
	            }
	        });

	        // Download needs a bought course and then both storage permissions; only a grant
	        // reaches courseDown.
	        down.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                if (!isBuy) {
	                    ToastUtil.showToast("请先购买课程");
	                    return;
	                }
					XXPermissions.with(PlayVideoActivity.this)
							.permission(Permission.READ_EXTERNAL_STORAGE)
							.permission(Permission.WRITE_EXTERNAL_STORAGE)
							.request(new OnPermissionCallback() {

								@Override
								public void onGranted(List<String> permissions, boolean all) {
									courseDown();

								}

								@Override
								public void onDenied(List<String> permissions, boolean never) {
									Toast.makeText(PlayVideoActivity.this, "你已拒绝文件管理权限，无法使用课程下载功能，如需开启，请前往手机设置界面打开文件管理权限", Toast.LENGTH_LONG).show();

								}
							});

	            }
	        });
	        // Hides the buy button for bought courses but keeps its place in the layout.
	        if (isBuy)
	            buy.setVisibility(View.INVISIBLE);

	        buy.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                BuyCourseDialog();
	            }
	        });



	        // Starts the single video or the offline node list; an online node list waits for
	        // onNodeList instead.
	        playVideo(info);

	        // 初始化播放监听事件
	        init_node_video();

	        // 检测登录状态
	        if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) > 0 && MyApplication.myUser != null)
	        new CheckLoginThread(PlayVideoActivity.this).start();
	    }


	    /**
	     * Starts or resumes downloads for the course. It requires a non-empty ONLINE_URL and stops
	     * early once onResume has found every file present.
	     */
	    private void courseDown() {
	        if (info.getONLINE_URL() != null && !info.getONLINE_URL().equals("")) {

	            if (isDown) {
	                Toast.makeText(this, "已经下载完成!", Toast.LENGTH_LONG).show();
	                return;
	            }

	            // A course with no download record gets a new entry; a relative ONLINE_URL is
	            // prefixed with the portal's base address.
	            if (info.getType_Name().equals("单视频")) {//查询课程名是否存在
	                if (downCourseIndoDao.findCourseInfo(info.getCourse_Name()) == null) {
	                    ArrayList<DownFileInfo> downFileInfoArrayList = new ArrayList<DownFileInfo>();
						String downURL = info.getONLINE_URL().startsWith("http")? info.getONLINE_URL(): "https://www.course-portal.example/"+info.getONLINE_URL();
	                    DownFileInfo downFileInfo = new DownFileInfo(info.getCourse_Name(), null, downURL);
	                    // A new entry is set to STATE_PAUSE before it is passed to download, the
	                    // same state the resume branches check for.
	                    downFileInfo.setState(DownManager.STATE_PAUSE);
	                    DownManager.getInstance().download(downFileInfo);
	                   String extensionName = Filehelper.getInstance().getExtensionName(info.getDOWNLOAD_URL());
	                    info.setExtensionName(extensionName);
	                    downFileInfoArrayList.add(downFileInfo);

							ToastUtil.showToast("正在下载.....");
	                    // The record is written only after the download has been queued, and its
	                    // stored list holds the single entry.
	                    downCourseIndoDao.insertDownCoureseInfo(MyApplication.myUser.getUserID(), info.getCourse_Name(), info,
	                            downFileInfoArrayList);
	                }else {
						Toast.makeText(this,"已在下载列表中",Toast.LENGTH_SHORT).show();
						// Download entries are keyed by course name plus node ID; a single video
						// has no node, so its key is the course name twice.
						DownFileInfo fileInfo = MyApplication.downMap.get(info.getCourse_Name() + info.getCourse_Name());
						if(fileInfo!=null){
							// Only a paused entry is restarted: a waiting or downloading one already has its request.
							if(fileInfo.getState()==DownManager.STATE_PAUSE){
								DownManager.getInstance().download(fileInfo);
							}
						} else {
							// When no live entry exists, the resume is rebuilt from DOWNLOAD_URL
							// and not from ONLINE_URL.
							String downURL = "https://www.course-portal.example/" + info.getDOWNLOAD_URL();
							DownFileInfo downFileInfo = new DownFileInfo(info.getCourse_Name(), null, downURL);
							downFileInfo.setState(DownManager.STATE_PAUSE);
							DownManager.getInstance().download(downFileInfo);
						}
					}

	            } else if (info.getType_Name().equals("多视频")) {//查询课程名是否存在
	                // The current node list is copied into info so that the stored record keeps
	                // it; an empty list, before onNodeList has answered, stops here.
	                info.setNodeList(nodeList);
	                Log.e("nodeList",nodeList.size()+"");
	                if(nodeList.size() <= 0) return;
	                if (downCourseIndoDao.findCourseInfo(info.getCourse_Name()) == null) {
						ToastUtil.showToast("正在下载.....");
	                    ArrayList<DownFileInfo> downFileInfoArrayList = new ArrayList<DownFileInfo>();
	                    DownFileInfo downFileInfo;
	                    String downURL;
	                    // Each node gets an entry and is added to the record, but only nodes whose
	                    // file is not already on disk are queued.
	                    for (int i = 0; i < nodeList.size(); i++) {
	                        Node node = nodeList.get(i);
	                        Log.e("down",node.toString());
	                        downURL =  node.getMp4();
	                        downFileInfo = new DownFileInfo(info.getCourse_Name(), node, downURL);
	                        downFileInfo.setState(DownManager.STATE_PAUSE);
	                        downFileInfoArrayList.add(downFileInfo);

	                        String extensionName = Filehelper.getInstance().getExtensionName(node.getMp4());
	                        // The extension is overwritten for every node, so info ends up with
	                        // the last node's extension.
	                        info.setExtensionName(extensionName);
	                        //判断文件是否存在：避免重复下载
	                        Log.e("设置后缀名",info.getType_Name()+"--"+extensionName);
	                        boolean fileExists = Filehelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + "/" + info.getCourse_Name() + "/" + node.getNodeID() + "." + extensionName);
	                        if (!fileExists) {
	                            DownManager.getInstance().download(downFileInfo);
	                        }
	                    }
	                    downCourseIndoDao.insertDownCoureseInfo(MyApplication.myUser.getUserID(), info.getCourse_Name(), info,
	                            downFileInfoArrayList);
	                } else {
						// Resuming looks only at nodes with no file on disk: a known paused entry
						// is restarted, and a node with no entry gets a new one.
						ToastUtil.showToast("继续下载中...");
	                    DownFileInfo downFileInfo;
	                    String downURL;
	                    for (int i = 0; i < nodeList.size(); i++) {
	                        Node node = nodeList.get(i);
	                        Log.e("down",node.toString());
	                        String extensionName = Filehelper.getInstance().getExtensionName(node.getMp4());

	                        boolean fileExists = Filehelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + "/" + info.getCourse_Name() + "/" + node.getNodeID() + "." + extensionName);
	                        if (!fileExists) {
	                           DownFileInfo  downNode = MyApplication.downMap.get(info.getCourse_Name() + node.getNodeID());
	                           if (downNode!=null){
	                               if(downNode.getState()==DownManager.STATE_PAUSE) {
	                                   DownManager.getInstance().download(downNode);
	                               }
	                           }else{
	                               downURL = node.getMp4();
	                               downFileInfo = new DownFileInfo(info.getCourse_Name(), node, downURL);
	                               downFileInfo.setState(DownManager.STATE_PAUSE);
	                               DownManager.getInstance().download(downFileInfo);
	                           }
	                        }
	                    }
	                }
	            } else {
	                Toast.makeText(this, "视频类型不正确", Toast.LENGTH_LONG).show();
	            }
	        } else {
	            Toast.makeText(this, "下载链接异常", Toast.LENGTH_LONG).show();
	        }
	    }

	    /**
	     * Asks to confirm, then adds this course to the shopping cart through the presenter;
	     * nothing is sent while no user is logged in.
	     */
	    private void BuyCourseDialog() {
	        new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否添加到购物车?").setCancelable(false)
	                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                        if (MyApplication.myUser != null)
	                            playVideoPresenter.InsertShoppingCart(info.getCourse_Number(), "course");
	                    }
	                }).setNegativeButton("取消", null)
	                .show();
	    }



	    /**
	     * Checks download completion off the UI thread, then warns about mobile data and resumes
	     * playback from the locally saved position.
	     */
	    @Override
	    protected void onResume() {
			super.onResume();
			new Thread(new Runnable() {
	            @Override
	            public void run() {
	                // Without a download record nothing is counted and isDown keeps its value.
	                if (downCourseIndoDao.findCourseInfo(info.getCourse_Name()) == null) return;

	                String downPath = GobalConstants.URL.downrootPath + "/" + info.getCourse_Name();
	                int totalNum = 0;
	                int mp4Num = 0;
	                if (info.getType_Name().equals("单视频")) {
	                    totalNum=1;
	                    // A single video is complete when one file with its extension is in the
	                    // course folder.
	                    mp4Num = Filehelper.getInstance().GetMp4Num(downPath, Filehelper.getInstance().getExtensionName(info.getONLINE_URL()));
	                } else if (info.getType_Name().equals("多视频")) {
	                    // Files are counted by the first node's extension and compared with the
	                    // node count: 5 nodes and 5 files mark the course as downloaded.
	                    if (nodeList.size() > 0) {
	                        Node node = nodeList.get(0);
	                        if (node != null && node.getMp4() != null) {
	                            String extensionName = Filehelper.getInstance().getExtensionName(node.getMp4());
	                            mp4Num = Filehelper.getInstance().GetMp4Num(downPath, extensionName);
	                        }
	                    }

	                    List<Node> list = info.getNodeList() == null ? nodeList : info.getNodeList();
	                    totalNum = list.size();
	                }
	                
	                // A count of zero never counts as complete, even when the total is zero.
	                if (mp4Num == totalNum&&mp4Num!=0) {
	                    // The finished-course row is added once and is not duplicated on later
	                    // resumes.
	                    if (!downFinishDao.findFinishCourse(info.getCourse_Name()))
	                        downFinishDao.addFinishCourse(MyApplication.myUser.getUserID(), info.getCourse_Name());
	                    isDown = true;
	                }
	                // Thread-safe handoff: the button image may change only on the UI thread.
	                CommonUtil.runOnUIThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        if (isDown) {
	                            down.setBackgroundResource(R.drawable.video_hasdown);
	                        }
	                    }
	                });

	            }
	        }).start();

	        // The dialog does not block: the seek and the start below run while it is on screen.
	        NoWifiAlert(this);
	         /*播放时定位到上一次观看时间*/
	         if (info.getType_Name().equals("单视频")) {
	             // The DAO returns -1 when nothing is stored, which maps to the start of the
	             // video.
	             int position = nstdcProgressDao.findProgress(info.getCourse_Number());
	             position = position == -1 ? 0 : position;
	             videoControlView.seekTo(position);
	         } else if (info.getType_Name().equals("多视频") && node != null && node.getNodeID() != null) {
	             int position = nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID());
	             position = position == -1 ? 0 : position;
	             videoControlView.seekTo(position);
	         }
	         // Playback resumes here on every resume, after onPause paused it.
	         videoControlView.videoView.start();
	    }


	    /**
	     * For a single video it registers the course for time updates, plays the local file or the
	     * stream, and allows seeking only once progress contains "100". For a node list it acts
	     * only while offline, using the stored list.
	     */
	    public void playVideo(CourseListInfo info) {
	        if (info.getType_Name().equals("单视频")) {
	            videoControlView.setUpdateSigleTime(info, playVideoPresenter,
	                    info.getType_Name(),info.getCourse_Name(),info.getCourse_Number()+"",null);
	            String extensionName = Filehelper.getInstance().getExtensionName(info.getONLINE_URL());
	            // The local path uses the course name as the file name, for example downrootPath +
	            // name + "/" + name + ".mp4".
	            if (Filehelper.getInstance().fileIsExists(
	                    GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + info.getCourse_Name() + "." + extensionName))
	                videoControlView.start(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + info.getCourse_Name() + "." + extensionName);
	            else
	                videoControlView.start("https://www.course-portal.example//" + info.getONLINE_URL().trim());
	            // A substring test, so both "100%" and "100" unlock the seek bar.
	            if (info.getCurrentProgress().contains("100")) {
	                videoControlView.videoSeekBar.setEnabled(true);
	            } else {
	                videoControlView.videoSeekBar.setEnabled(false);
	            }

	            // Offline, the single video starts from zero, because the server's last position
	            // cannot be fetched.
	            if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) <= 0) {
	                videoControlView.videoView.seekTo(0);
	            }
	        } else if (info.getType_Name().equals("多视频")) {
	            // Offline, the node comes from intentPosition if one was given, otherwise from the
	            // saved index; -1 from the DAO leaves nodePosition unchanged.
	            if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) <= 0) {
	                nodeList = info.getNodeList();
	                infoTotal.setNodeList(nodeList);
	                nodeItemAdapter.setData(nodeList);
	                if (intentPosition != -1) {
	                    node = nodeList.get(intentPosition);
	                    nodePosition = intentPosition;
	                } else {
	                    int position = vedioProgressDao.findPosition(info.getCourse_Name());
	                    if (position != -1) {
	                        node = nodeList.get(position);
	                        nodePosition = position;
	                    }
	                }
	                // Flags the click below as automatic so the repeat check does not block it.
	                auto = true;
	                nodeListView.performItemClick(
	                        nodeListView.getChildAt(nodePosition),
	                        nodePosition,
	                        nodeListView.getItemIdAtPosition(nodePosition)
	                );
	            }
	        } else {
	            Toast.makeText(PlayVideoActivity.this, "视频类型不正确", Toast.LENGTH_LONG).show();
	        }
	    }

	    private NodeProgressDao nodeProgressDao;

	    /**
	     * Seeks the single video to the server's last location in seconds: "120" becomes 120000
	     * ms, and an empty value becomes zero.
	     */
	    @Override
	    public void onNstdcList(List<CourseListInfo> VdeoInfoList) {
	        if (VdeoInfoList != null) {
	            if (VdeoInfoList.get(0) != null) {
	                if (!VdeoInfoList.get(0).getLastLocation().equals("")
	                        && !TextUtils.isEmpty(VdeoInfoList.get(0).getLastLocation())) {//主要用作单视频的定位
	                    lastLocation = Integer.parseInt(VdeoInfoList.get(0).getLastLocation()) * 1000;
	                } else {
	                    lastLocation = 0;
	                }
	                videoControlView.videoView.seekTo(lastLocation);
	            }
	        }
	    }

	    /**
	     * Installs the server node list and stores the overall progress. The node chosen is the
	     * last-played one, or the first if none is recorded; each node's server time is copied
	     * into the local progress table before the chosen node is played.
	     */
	    @Override
	    public void onNodeList(List<Node> nodes, List<UserStudyInfoList> progress_moreVideo) {
			if (nodes != null) {
				nodeList = nodes;
				infoTotal.setNodeList(nodeList);
				nodeItemAdapter.setData(nodeList);
				getProgress_moreVideo(infoTotal);
				for (int i = 0; i < nodes.size(); i++) {
					// An empty last node ID selects node 0; any node ID that matches later in the
					// loop overrides that choice.
					if (progress_moreVideo.get(0).getLastNodeID() == null
							|| progress_moreVideo.get(0).getLastNodeID().equals("")) {
						node = nodes.get(0);
						nodePosition = 0;
					}
					if (nodes.get(i).getNodeID().equals(progress_moreVideo.get(0).getLastNodeID())) {
						node = nodes.get(i);
						Log.e("第一次播放node", node.toString());
						nodePosition = i;
					}

					// A node's server time is converted from seconds to ms and either updates its
					// existing local row or adds a new one.
					Node server = nodes.get(i);
					int progress = 0;
					if (server.getTime() != null && !server.getTime().equals(""))
						progress = Integer.parseInt(server.getTime()) * 1000;
					if (nodeProgressDao.findNodeProgress(info.getCourse_Number(), server.getNodeID()) != -1) {
						nodeProgressDao.updateNodeProgress(info.getCourse_Number(), server.getNodeID(), progress);
					} else
						nodeProgressDao.addNodeProgress(MyApplication.myUser.getUserID(), "", info.getCourse_Number(), server.getNodeID(), progress);
				}
				// The automatic click starts the chosen node and applies the purchase and seek
				// rules of the item handler.
				auto = true;
				nodeListView.performItemClick(
						nodeListView.getChildAt(nodePosition), nodePosition,
						nodeListView.getItemIdAtPosition(nodePosition));
			} else
				Toast.makeText(PlayVideoActivity.this, "无课程文件！", Toast.LENGTH_SHORT).show();
	    }

	    /***
	     * 初始化播放组件
	     * */
	    public void init_node_video() {

	        // On completion the node is marked "C" and the next node is played if there is one; a
	        // single video instead shows 100% and allows seeking.
	        videoControlView.setVideoCompelteListener(new CallBack.VideoCompelteInterface() {
	            @Override
	            public void VideoCompelteListener() {
	                if (node != null) {
	                    node.setStatus("C");
	                    nodeItemAdapter.notifyDataSetChanged();
	                    // 当前节点不是最后节点时播放下一节点
	                    if (nodePosition != -1 && nodePosition + 1 < nodeItemAdapter.getCount()) {
	                        nodePosition++;
	                        // 显示等待圈
	                        videoControlView.progressBar.setVisibility(View.VISIBLE);
	                        Toast.makeText(PlayVideoActivity.this, "正在准备下一个章节",
	                                Toast.LENGTH_SHORT).show();
	                        nodeListView.performItemClick(
	                                nodeListView.getChildAt(nodePosition),
	                                nodePosition,
	                                nodeListView.getItemIdAtPosition(nodePosition));
	                        videoControlView.startNextVideo();
	                    }
	                }

	               if(info.getType_Name().equals("单视频")){
	                   speed.setText("进度:100%");
	                   videoControlView.videoSeekBar.setEnabled(true);
	               }
	            }
	        });
	    }

	    /**
	     * Portrait height of the video view, captured on the first switch to landscape and used to
	     * restore the view in portrait.
	     */
	    private int hight = 0;

		@Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        // The height is read before setFullScreen changes the view, and only once, so it stays
	        // the portrait size.
	        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	            if (hight == 0)
	                hight = videoControlView.getMeasuredHeight();
	            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	            videoControlView.setFullScreen();
	            menu.setVisibility(View.GONE);
	            messageView.setVisibility(View.GONE);

	        } else {
	            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	            videoControlView.setNormalScreen(hight);
	            menu.setVisibility(View.VISIBLE);
	            messageView.setVisibility(View.VISIBLE);

	        }

	    }

	    /**
	     * Saves a node's position off the UI thread. The constructor copies node, position and
	     * duration so that later changes to the activity's fields do not affect this save.
	     */
	    private class SaveNodeProgressThread extends Thread {

	        @Override
	        public void run() {
	            int progress = nodeProgressDao.findNodeProgress(info.getCourse_Number(),
	                    node.getNodeID());
	            if (progress != -1) {
	                // Keeps the larger value: with 90000 ms stored and 60000 ms current, 90000 is
	                // kept.
	                if (progress <= currentPosition)
	                    progress = currentPosition;
	                nodeProgressDao.updateNodeProgress(info.getCourse_Number(), node.getNodeID(),
	                        progress);
	            } else {
	                nodeProgressDao.addNodeProgress(MyApplication.myUser.getUserID(), "", info.getCourse_Number(),
	                        node.getNodeID(), currentPosition);
	            }
	            // Subtracting the raw zone offset makes default-zone formatting show elapsed time:
	            // 3725000 ms gives "01:02:05", sent as "010205".
	            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
	            String hms = formatter.format(currentPosition - TimeZone.getDefault().getRawOffset()).replace(":", "").replace(" ", "");
	            UploadTimeNodeSpecial(info.getCourse_Number(), hms, node.getNodeID(), duration + "");
	        }

	        Node node;
	        int currentPosition, duration;

	        public SaveNodeProgressThread(Node node, int currentPosition, int duration) {
	            this.node = node;
	            this.currentPosition = currentPosition;
	            this.duration = duration;

	        }
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        // Upload and local save only happen for a logged-in user who bought the course: a single
	        // video's position, or a node list's current node. Unlike the node-switch save, this
	        // overwrites the stored position even when it is lower.
	        videoControlView.videoView.pause();
	        if(MyApplication.myUser!=null&&isBuy) {
	            /*播放进度计算*/
	            int currentPosition = videoControlView.videoView.getCurrentPosition() ;
	            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
	            String hms = formatter.format (currentPosition-TimeZone.getDefault().getRawOffset()).replace(":","").replace(" ","");
	            if (info.getType_Name().equals("单视频")) {
	                // Online it is sent now; offline an "offline" row waits for MainActivity's sync.
	                boolean online = NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) > 0;
	                if (online) playVideoPresenter.UpdateProgeres(hms, info.getCourse_Number());
	                nstdcProgressDao.saveProgress(info.getCourse_Number(), hms, currentPosition, !online);
	            }
	            // The node branch runs whenever the adapter holds nodes, separate from the
	            // single-video check above.
	            if (nodeItemAdapter.getNodeList() != null && nodeItemAdapter.getNodeList().size() > 0)
	            {
	                if(node==null) return;
	                // Whole minutes, as in the node-switch save.
	                int duration = videoControlView.videoView.getDuration() / 1000 / 60;
	                UploadTimeNodeSpecial(info.getCourse_Number(),hms,node.getNodeID(),duration+"");

	                // Overwrites the stored value with the current one, even when it is smaller.
	                if (nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID()) != -1) {
	                    nodeProgressDao.updateNodeProgress(info.getCourse_Number(), node.getNodeID(), currentPosition);
	                } else {
	                    nodeProgressDao.addNodeProgress(MyApplication.myUser.getUserID(), "", info.getCourse_Number(),
	                            node.getNodeID(), currentPosition);
	                }
	            }
	        }

	    }

	    /**
	     * Reports a node's play time and duration. Online, the call is queued and its outcome is
	     * only logged; offline, a row keyed by course number + node ID is updated or inserted and
	     * marked "offline".
	     */
	    private void UploadTimeNodeSpecial(String CourseNumber, String PlayTime, String VideoNodeNumber,String PlayEndTime) {
	        if(MyApplication.myUser==null) return;
	        if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) > 0) {
	                RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
	                        .UploadTimeNodeSpecial("UploadTimeNodeSpecial", MyApplication.myUser.getUserID(), CourseNumber, PlayTime, VideoNodeNumber,PlayEndTime)
	                        .enqueue(new Callback<String>() {
	                            @Override
	                            public void onResponse(Call<String> call, Response<String> response) {
	                                LogUtils.e("UploadTimeNodeSpecial", response.toString());
	                            }
	                            @Override
	                            public void onFailure(Call<String> call, Throwable t) {
	                                LogUtils.e("UploadTimeNodeSpecial", t.toString());
	                            }
	                        });
	        } else {//无网络状态
	            if (vedioProgressDao.isExite(CourseNumber + VideoNodeNumber)) {
	                // nodePosition at the time of the call is stored, which is not always the
	                // index of the node being reported.
	                vedioProgressDao.updateVedioProgress(CourseNumber, CourseNumber + VideoNodeNumber, nodePosition, VideoNodeNumber, PlayTime, PlayEndTime, "offline");
	            } else
	                vedioProgressDao.insertVedioProgress(MyApplication.myUser.getUserID(), CourseNumber, CourseNumber + VideoNodeNumber, nodePosition, VideoNodeNumber, PlayTime, PlayEndTime, "offline");

	        }

	    }

	    /**
	     * Percentage of nodes with status "C", formatted as "#.00": 2 of 3 gives 66.666… and then
	     * "66.67". The result goes into infoTotal, not into the progress text.
	     */
	    public void getProgress_moreVideo(UserStudyInfoList infoList) {
	        int finished = 0;
	        float progress;
	        for (int i = 0; i < infoList.getNodeList().size(); i++) {
	            Log.i("nodeStatus", infoList.getNodeList().get(i).getStatus());
	            if (infoList.getNodeList().get(i).getStatus().equals("C")) {
	                finished++;
	            }
	        }
	        progress = (float) finished / (float) infoList.getNodeList().size() * 100;
	        DecimalFormat df = new DecimalFormat("#.00");
	        infoTotal.setCurrentProgress(df.format(progress));
	    }

	    /***
	     * 检测登录状态
	     *
	     * */

	    class CheckLoginThread extends Thread {
	        /**
	         * The Handler is created in the constructor on the thread that builds the object, the
	         * UI thread here, so posted work runs there.
	         */
	        private Context c;
	        private Handler handler;

	        public CheckLoginThread(Context c) {
	            super();
	            this.c = c;
	            handler = new Handler();
	        }

	        @Override
	        public void run() {
	            // Each pass checks the login, then sleeps 30 s. A result of "0" ends the loop and
	            // leads to the logout dialog; an interrupt is only logged and the loop goes on.
	            while (Activity_Survive) {
	                try {
	                    CheckLoginStatus checkLoginStatus = new CheckLoginStatus(MyApplication.myUser.getUserID(), MacUtil.getAdresseMAC(PlayVideoActivity.this));
	                    String checkLoginResult = checkLoginStatus.connect();
	                    if (checkLoginResult != null) {
	                        if (checkLoginResult.equals("0"))
	                            break;
	                    }
	                    int i = videoControlView.videoView.getCurrentPosition() ;
	                    // Integer minutes above 5, so the purchase dialog appears from 360000 ms
	                    // on, and again on every later pass while the course is unbought.
	                    if (i / 1000 / 60 > 5 && !isBuy) {
	                        handler.post(new Runnable() {

	                            @Override
	                            public void run() {
		                            videoControlView.videoView.pause();
	                                showBuyDialog();
	                            }
	                        });
	                    }
	                    Thread.sleep(1000 * 30);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
	            }
	            // After the loop the logout dialog is shown only if the activity is still alive; a
	            // loop ended by onDestroy only logs.
	            handler.post(new Runnable() {

	                @Override
	                public void run() {
	                    if (Activity_Survive) {
		                    videoControlView.videoView.pause();
	                        showDialog();
	                    }
	                    else
	                    Log.e("PlayVideoActivity", "one Thread is stoped");
	                }
	            });

	        }
	    }

	    /**
	     * Purchase reminder with a single button that only dismisses it; playback stays paused.
	     */
	    private void showBuyDialog() {
	        new AlertDialog.Builder(PlayVideoActivity.this).setTitle("请购买该课程后继续观看.").setCancelable(false)
	                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

	                    @Override
	                    public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
	                    }
	                }).show();
	    }

	    /***
	     * 非WiFi网络提醒
	     *
	     * @param context
	     */
	    public void NoWifiAlert(final Context context) {
	        // Any positive status other than 2 triggers the warning; zero or below, meaning no
	        // network, shows nothing. Declining finishes the activity.
	        int newWorkStatus=NetworkStatus.getNetWorkStatus(context);
	        if(newWorkStatus!=2&&newWorkStatus>0) {
	            new AlertDialog.Builder(context).setTitle("警告").setIcon(android.R.drawable.ic_dialog_alert)
	                    .setMessage("目前网络状态为:数据流量，是否继续播放视频?").setCancelable(false).setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            }).setNegativeButton("暂不播放", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                    finish();
	                }
	            }).show();
	        }
	    }

	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Clearing the flag lets the login thread leave its loop after its current sleep.
	        Activity_Survive=false;
	        videoControlView.videoView.stopPlayback();
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // In portrait, back closes the screen; in landscape it rotates to portrait instead.
	        // Both paths return false, so the default back handling does not run.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
	            int currentOrientation = getResources().getConfiguration().orientation;
	            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
	                finish();
	            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	            }
	            return false;
	        }
	        return super.onKeyDown(keyCode, event);
	    }

		/**
		 * Views bound in initview.
		 */
		private LinearLayout detailButton, nodeListButton;
	    private ImageView cursor1, cursor2;
	    private LinearLayout messageView, nodeView;
	    private TextView courseClass, hour, time, courseName, teacher, speed;
	    private Button buy;
	    private FrameLayout menu;
	    private ListView nodeListView;
	    /**
	     * DAOs created in onCreate before any other method uses them.
	     */
	    private DownCourseIndoDao	downCourseIndoDao;
	    private VideoSaveDao vedioProgressDao;
	    private DownFinishCourseDao downFinishDao;
	    private NstdcProgressDao nstdcProgressDao;

	}
