/*
 * Wraps an IjkVideoView with a play/pause button, a seek bar, time labels, a replay image, a
 * fullscreen toggle and a bitrate label, all built from one inflated layout. After start() gives a
 * URL, onPrepared reads the duration, starts playback and starts a one-second Timer. The Timer
 * posts to a Handler that copies the player position into the seek bar. onProgressChanged then
 * refreshes the time text and, for multi-video playback, reports progress to the presenter on each
 * whole minute. Tapping the video area slides the controller bar out of view or back, and an
 * animation flag stops taps from overlapping.
 */
package com.zenviro.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviro.R;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.bean.Node;
import com.zenviro.interf.CallBack;
import com.zenviro.presenter.PlayVideoPresenter;
import com.zenviro.widget.IjkVideoView;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放自定义View
 */

public class VideoControlView extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, Animator.AnimatorListener, IMediaPlayer.OnInfoListener {

    private Context context; // 上下文对象
    public SeekBar videoSeekBar; // 播放进度条
    private TextView videoCurTimeText; // 当前视频播放时间
    private TextView videoTotalTimeText; // 视频总时间
    private ImageView videoPauseImg; // 播放按钮
    private FrameLayout viewBox; // 点击隐藏布局
    private LinearLayout videoPauseBtn; // 播放按钮背景
    private LinearLayout videoControllerLayout; // 视频按钮。包含当前播放时间，进度条，按钮背景，总时间
    public IjkVideoView videoView; // 视频播放器
    public ProgressBar progressBar; // 视频加载进度条
    private ImageView videoPlayImg; // 重播按钮
    private LinearLayout screenSwitchBtn; // 切换屏幕按钮背景
    private LinearLayout touchStatusView; // 滑动进度框
    private TextView touchStatusTime; // 滑动进度框当前滑动时间
    private ImageView touchStatusImg; // 滑动进度框的图片
    private TextView changeModeTv; //切换码率显示文本

    /**
     * Message code shared by the timer task and the handler; only its equality matters, not its
     * value.
     */
    private final int UPDATE_VIDEO_SEEKBAR = 1000; // 更新视频进度条
    private PlayVideoPresenter presenter = null; // 播放页面的Presenter
    /**
     * onCompletion calls this without a null check, so it has to be set before any video can
     * finish.
     */
    private CallBack.VideoCompelteInterface videoCompelteInterface; // 视频播放完毕回调接口
    /**
     * onProgressChanged compares this with "多视频". Any other value, including the initial one,
     * turns off progress reporting.
     */
    private String videoType = ""; // 当前播放的数据类型  单视频 、多视频
    CourseListInfo info; // 课程信息
    private Node node; // 当前播放节点
    private String videoName; // 当前播放视频名字
    private String videoID; // 当前播放视频ID
    private String formatTotalTime; // 视频格式化后的总时长
    private Timer timer = null;  //视频进度定时器
    private int touchStep = 1000;// 滑动步伐为1s
    private int position;  // 当前视频播放进度，手动设置
    private int duration; //视频的总时长
    private int touchPosition = -1; // 滑动到当前位置
    private float touchLastX; // 触摸位置
    private boolean videoControllerShow = true;  //控制视频控制面板显示与隐藏
    private boolean animation = false; //是否含有视频显示动画
    /**
     * There is a single task instance, and a TimerTask can be scheduled only once. Timer runs it
     * on a background thread, so it only posts a message and never touches views itself.
     */
    private TimerTask timerTask = new TimerTask() {  //定时器发送消息
        @Override
        public void run() {
            videoHandler.sendEmptyMessage(UPDATE_VIDEO_SEEKBAR);
        }
    };
    /**
     * Built without a Looper argument, so it binds to the thread that creates the view, normally
     * the UI thread, where changing the seek bar is allowed. It skips ticks while paused,
     * including while the user drags, so the thumb is not pulled away from the finger.
     */
    private Handler videoHandler = new Handler() { //更新视频进度
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_VIDEO_SEEKBAR && videoView.isPlaying()) {
                // setProgress fires onProgressChanged, which is what updates the current-time
                // label and the minute reporting during playback.
                videoSeekBar.setProgress(videoView.getCurrentPosition()); // 设置视频进度
            }
        }
    };

    public void setVideoCompelteListener(CallBack.VideoCompelteInterface videoCompelteInterface) {
        this.videoCompelteInterface = videoCompelteInterface;
    }

    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the context. The child views are created later in onFinishInflate.
     */
    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 开始播放视频
     */
    public void start(String videoUrl) {
        // The pause button stays disabled until onPrepared enables it again, so it cannot toggle a
        // player that is still preparing.
        videoPauseBtn.setEnabled(false);
        videoPlayImg.setVisibility(View.INVISIBLE);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    /**
     * The params are LinearLayout ones, so the parent is expected to be a LinearLayout. The
     * touch-status image also switches to the exit-fullscreen icon.
     */
    public void setFullScreen() {
        touchStatusImg.setImageResource(R.drawable.video_full_screen_exit);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        videoView.requestLayout();
    }

    /**
     * height is in pixels, as LayoutParams takes it. The icon switches back to the
     * enter-fullscreen one.
     */
    public void setNormalScreen(int height) {
        touchStatusImg.setImageResource(R.drawable.video_full_screen);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        videoView.requestLayout();
    }

    /**
     * 初始化界面
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation from XML. The view must come from a layout file
        // before start or any other method that uses the child fields is called.
        initView();
    }

    /**
     * Stores what onProgressChanged needs for reporting. presenter and info are read only when the
     * type is multi-video and node is not null.
     */
    public void setUpdateSigleTime(CourseListInfo info, PlayVideoPresenter presenter, String videoType, String videoName, String videoID, Node node) {
        this.presenter = presenter;
        this.info = info;
        this.videoType = videoType;
        this.videoName = videoName;
        this.videoID = videoID;
        this.node = node;
    }


    /**
     * 初始化视图View
     */
    private void initView() {
        // Inflated with no parent and added as the single child of this FrameLayout at the end of
        // the method.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.view_video_control_, null);
        changeModeTv = (TextView) view.findViewById(R.id.changeModeTv);
        viewBox = (FrameLayout) view.findViewById(R.id.viewBox);
        videoView = (IjkVideoView) view.findViewById(R.id.videoView);
        videoPauseBtn = (LinearLayout) view.findViewById(R.id.videoPauseBtn);
        screenSwitchBtn = (LinearLayout) view.findViewById(R.id.screen_status_btn);
        videoControllerLayout = (LinearLayout) view.findViewById(R.id.videoControllerLayout);
        touchStatusView = (LinearLayout) view.findViewById(R.id.touch_view);
        touchStatusImg = (ImageView) view.findViewById(R.id.touchStatusImg);
        touchStatusTime = (TextView) view.findViewById(R.id.touch_time);
        videoCurTimeText = (TextView) view.findViewById(R.id.videoCurTime);
        videoTotalTimeText = (TextView) view.findViewById(R.id.videoTotalTime);
        videoSeekBar = (SeekBar) view.findViewById(R.id.videoSeekBar);
        videoPlayImg = (ImageView) view.findViewById(R.id.videoPlayImg);
        // The replay image starts hidden and is shown again on pause or completion.
        videoPlayImg.setVisibility(GONE);
        videoPauseImg = (ImageView) view.findViewById(R.id.videoPauseImg);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        videoPauseBtn.setOnClickListener(this);
        videoSeekBar.setOnSeekBarChangeListener(this);
        videoPauseBtn.setOnClickListener(this);
        videoView.setOnPreparedListener(this); // 设置视频准备完毕监听
        videoView.setOnCompletionListener(this); // 设置视频播放完毕监听
        screenSwitchBtn.setOnClickListener(this);
        videoPlayImg.setOnClickListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        viewBox.setOnClickListener(this);
        changeModeTv.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Duration is in milliseconds and also becomes the seek bar max, so every progress value
        // is in milliseconds. For example, 125000 ms is shown as 02:05.
        duration = videoView.getDuration();
        int[] minuteAndSecond = getMinuteAndSecond(duration); // 分解出当前视频时间中分钟和秒
        videoTotalTimeText.setText(String.format("%02d:%02d", minuteAndSecond[0], minuteAndSecond[1])); // 设置视频时间显示格式，实现小于10秒，前附0
        formatTotalTime = String.format("%02d:%02d", minuteAndSecond[0], minuteAndSecond[1]);
        videoSeekBar.setMax(duration); // 设置视频播放进度条的最大值
        progressBar.setVisibility(GONE); // 视频加载完毕后，加载框隐藏
        // Playback begins here as soon as the player is prepared. The pause button is enabled and
        // its icon set to the pause state.
        iMediaPlayer.start(); // 视频播放器开始播放
        videoPauseBtn.setEnabled(true);
        videoPauseImg.setImageResource(R.drawable.video_pause);
        // The guard makes the timer start once per view, with the first tick at once and then
        // every 1000 ms. After onDetachedFromWindow cancels it, the field stays non-null, so it is
        // not scheduled again.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * The one-second tick ends with the view: the activity that holds it is gone.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 视频重定位
     *
     * @param time 视频的当前播放时间
     */
    public void seekTo(int time) {
        // time is in milliseconds, the same unit as the seek bar progress.
        videoView.seekTo(time);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Puts both icons into the stopped state before notifying the listener.
        videoPauseImg.setImageResource(R.drawable.video_play);
        videoPlayImg.setVisibility(VISIBLE);
        videoCompelteInterface.VideoCompelteListener();
    }


    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.d("sx", "出错i==mp==" + iMediaPlayer + "  what   =" + what + "  extra  = " + extra);
        // Every error gets the same toast, whatever the what and extra codes are. Returning true
        // marks the error as handled by this listener.
        Toast.makeText(context, "请检查网络或视频播放地址", Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Only buffering start and end change the UI, by showing or hiding the spinner. Every
        // branch returns false.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.e("onInfo", "BUFFERING_START");
                progressBar.setVisibility(VISIBLE);
                return false;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.e("onInfo", "BUFFERING_end");
                progressBar.setVisibility(GONE);
                return false;
            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                return false;
        }
        return false;
    }

    /**
     * 时分秒
     * 获取int  类型的 time 的时分秒
     *
     * @param time 毫秒
     * @return {时, 分, 秒}
     */
    private int[] getMinuteAndSecondAndHour(int time) {
        // Worked example: 3725000 ms gives 3725 s, then 62 min 5 s, then 1 h 2 min, so the method
        // returns {1, 2, 5}.
        int second = time / 1000;
        int info[] = new int[3];
        int minute = 0;
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        int hour = 0;
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        info[0] = hour;
        info[1] = minute;
        info[2] = second;
        return info;
    }

    /**
     * 获取int类型的time分秒
     *
     * @param time 毫秒
     * @return {分, 秒}
     */
    private int[] getMinuteAndSecond(int time) {
        // Minutes are not wrapped at 60. For example, 3725000 ms gives {62, 5}, which is shown as
        // 62:05.
        int allSecond = time / 1000;
        int minute = allSecond / 60;
        int second = allSecond % 60;
        return new int[]{minute, second};
    }

    /**
     * 开始播放下一个视频进度
     */
    public void startNextVideo() {
        // Goes through the click handler so that the player and icons change exactly as for a tap
        // on the replay image.
        videoPlayImg.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoPauseBtn: // 监听视频是否暂停，重新开始
                // The branch is chosen from the player's real state rather than from the icon, so
                // the two cannot drift apart on a tap.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoPauseImg.setImageResource(R.drawable.video_play);
                    videoPlayImg.setVisibility(View.VISIBLE);
                } else {
                    videoView.start();
                    videoPauseImg.setImageResource(R.drawable.video_pause);
                    videoPlayImg.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.screen_status_btn:
                // Only portrait and landscape are switched. Any other orientation value leaves the
                // request unchanged. The cast requires the view's context to be an Activity.
                int ori = getResources().getConfiguration().orientation;//获取屏幕的方向
                if (ori == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                    //切换成横屏
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    //切换成竖屏
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.videoPlayImg:
                videoView.start();
                videoPlayImg.setVisibility(View.INVISIBLE);
                videoPauseImg.setImageResource(R.drawable.video_pause);
                break;
            case R.id.viewBox:
                // Hiding moves the bar down by its own height, and showing moves it up by the same
                // amount. The animation flag ignores taps during a 200 ms slide, so offsets never
                // stack.
                float curControllerY = videoControllerLayout.getY();
                if(!animation && videoControllerShow){
                    animation = true;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(videoControllerLayout,"y",curControllerY,curControllerY+videoControllerLayout.getHeight());
                    animator.setDuration(200);
                    animator.start();
                    animator.addListener(this);
                }else if(!animation){
                    animation = true;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(videoControllerLayout,"y",curControllerY,curControllerY - videoControllerLayout.getHeight());
                    animator.setDuration(200);
                    animator.start();
                    animator.addListener(this);
                }
                break;
            case R.id.changeModeTv:
                // isLowMp4 starts false, so the first tap switches to low bitrate and shows 标清.
                // The listener receives the new value, not the old one.
                if (!isLowMp4) {
                    //普通码率
                    changeModeTv.setText("标清");
                    isLowMp4 = true;
                } else {
                    //高清码率
                    isLowMp4 = false;
                    changeModeTv.setText("高清");
                }
                if (changeVideoModeListener != null) {
                    changeVideoModeListener.changeVideoMode(isLowMp4);
                }
                break;
        }
    }

    /**
     * @param progress 当前进度
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for timer-driven setProgress calls and for user drags alike. progress is in
        // milliseconds.
        int[] minuteAndSecond = getMinuteAndSecond(progress);
        videoCurTimeText.setText(String.format("%02d:%02d", minuteAndSecond[0], minuteAndSecond[1]));
        int minuteAndSecondAndHour[] = getMinuteAndSecondAndHour(progress);
        // 多视频每到整分钟上报一次播放进度，格式为 时分秒 各两位
        String nodeTime = "";
        // Whole minutes of the total. A video shorter than 60 s gives 0, and the check below then
        // suppresses reporting.
        int allMinute = videoView.getDuration() / 1000 / 60;
        // Reports only when the seconds part is 0. For example, 3600000 ms gives {1, 0, 0} and the
        // string 010000, while 125000 ms has 5 seconds and reports nothing.
        if (videoType.equals("多视频") && (minuteAndSecondAndHour[2] == 0)) {
            if (minuteAndSecondAndHour[0] >= 10) {
                nodeTime = nodeTime + minuteAndSecondAndHour[0];
            } else {
                nodeTime = nodeTime + "0" + minuteAndSecondAndHour[0];
            }
            if (minuteAndSecondAndHour[1] >= 10) {
                nodeTime = nodeTime + minuteAndSecondAndHour[1];
            } else {
                nodeTime = nodeTime + "0" + minuteAndSecondAndHour[1];
            }
            if (minuteAndSecondAndHour[2] >= 10) {
                nodeTime = nodeTime + minuteAndSecondAndHour[2];
            } else {
                nodeTime = nodeTime + "0" + minuteAndSecondAndHour[2];
            }
            if (node != null && allMinute > 0) {
                presenter.updateSigleTime(nodeTime, info.getCourse_Number(), node.getNodeID(), allMinute + "");
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing stops the handler from moving the thumb while the user drags it.
        videoView.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the released position in milliseconds and then always resumes, even if the
        // video was paused before the drag.
        videoView.seekTo(videoSeekBar.getProgress());
        videoView.start();
        videoPlayImg.setVisibility(View.INVISIBLE);
        videoPauseImg.setImageResource(R.drawable.video_pause);
    }

    //视频显示动画监听
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Clears the guard so the next tap can animate. The flip records the state the slide just
        // reached, and the bitrate label is hidden or shown along with the bar.
        animation = false;
        videoControllerShow = !videoControllerShow;
        if (videoControllerShow) {
            changeModeTv.setVisibility(View.VISIBLE);
        } else {
            changeModeTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * 码率切换回调
     */
    public interface ChangeVideoModeListener {
        /**
         * isLowMp4 is true when the low bitrate has just been selected.
         */
        void changeVideoMode(boolean isLowMp4);
    }

    /**
     * Optional. When it is null, the bitrate tap only changes the label.
     */
    ChangeVideoModeListener changeVideoModeListener;

    public void setChangeVideoModeListener(ChangeVideoModeListener changeVideoModeListener) {
        this.changeVideoModeListener = changeVideoModeListener;
    }

    /**
     * Starts false. Each tap on the bitrate label flips it before the listener is called.
     */
    boolean isLowMp4;// 是否为低码率
}
