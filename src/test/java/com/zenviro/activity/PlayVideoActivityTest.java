/*
 * Covers My Courses, the video player and its progress on the device and on the server. device()
 * registers a duration for every course and chapter source, so a prepared ShadowMediaPlayer
 * reports it. It also keeps the latest player in `player` and copies the tables the tests change.
 * open() records each screen it starts in `screens`. restore() destroys those screens, wakes their
 * login-check threads and waits for progress-saving threads before putting the copied rows back.
 * online() cuts the network both for the app's connectivity check and for real HTTP.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.AppTest;
import com.zenviro.R;
import com.zenviro.application.MyApplication;
import com.zenviro.db.NodeProgressDao;
import com.zenviro.db.VideoSaveDao;
import com.zenviro.http.GobalConstants;
import com.zenviro.http.retrofit.RetrofitUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** My courses, the player and its progress, the trial rules, add to cart, forced logout, offline sync. */
public class PlayVideoActivityTest extends AppTest {

    /**
     * Prefix of the chapter video addresses, as in V + "101/1011.mp4".
     */
    static final String V = "https://www.course-portal.example/video/";
    /** The media player the app made last (Robolectric's stands in for the decoder). */
    static ShadowMediaPlayer player;
    /**
     * Controllers of every screen started through open(), so restore() can destroy each and wake
     * its thread.
     */
    static final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Deep copies of the user, study, nodestudy and cart rows taken before each test, keyed by
     * table name.
     */
    static final Map<String, List<Map<String, String>>> saved = new HashMap<>();

    @Before
    public void setUp() {
        device();
    }

    @After
    public void tearDown() {
        // Runs after every test, so threads and table changes from one test do not reach the next.
        restore();
    }

    /** Wi-Fi; each video's length, as a device reads it from the file; the server state the tests change. */
    static void device() {
        online(true);
        player = null;
        // The listener runs for each MediaPlayer the app creates, so `player` always holds the
        // latest one, which is the one playing after a source switch.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
        for (Map<String, String> c : Backend.table("course")) {
            String dir = GobalConstants.URL.downrootPath + c.get("Course_Name") + "/";
            // A single-video course gets both its online address, joined with a double slash
            // exactly as the app requests it, and its downloaded file under the course folder.
            if (c.get("Length") != null) media(c.get("Length"), "https://www.course-portal.example//" + c.get("ONLINE_URL"), dir + c.get("Course_Name") + ".mp4");
            for (Map<String, String> n : Backend.table("node"))
                if (n.get("Course").equals(c.get("Course_Number"))) media(n.get("Length"), n.get("Mp4"), n.get("Mp4Low"), dir + n.get("NodeID") + ".mp4");
        }
        for (String t : new String[]{"user", "study", "nodestudy", "cart"}) {
            List<Map<String, String>> copy = new ArrayList<>();
            // Each row is copied into a new map, so changes to the live rows leave the saved copy
            // untouched.
            for (Map<String, String> r : Backend.table(t)) copy.add(new HashMap<>(r));
            saved.put(t, copy);
        }
    }

    static void restore() {
        for (ActivityController<?> c : screens) {
            try {
                // Each screen is paused, stopped and destroyed; one the test already ended throws,
                // and that is ignored.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
            // The screen's login-check thread is woken even after destroy, so its check runs now,
            // within this test, rather than later.
            checkLogin(c.get());
        }
        // Waiting for the saving threads before the tables are put back keeps a late write from
        // landing on the restored rows.
        waitSaved();
        screens.clear();
        online(true);
        saved.forEach((t, rows) -> {
            // The same table lists are cleared and refilled, so any reference to a table stays
            // valid.
            Backend.table(t).clear();
            Backend.table(t).addAll(rows);
        });
    }

    static void media(String minutes, String... sources) {
        // Lengths are whole minutes, turned into milliseconds: "10" gives 600000; a null or
        // non-numeric length makes parseInt throw.
        for (String s : sources) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(minutes) * 60000, 0));
    }

    /** Wi-Fi, or no network at all (the connection state says so and no request gets through). */
    static void online(boolean on) {
        // A connected Wi-Fi network info when on, and no active network when off.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        for (String p : new String[]{"http", "https"}) {
            if (on) {
                System.clearProperty(p + ".proxyHost");
            } else {
                // The name under .invalid never resolves, so every request through the JVM's
                // default proxy settings fails.
                System.setProperty(p + ".proxyHost", "offline.invalid");
            }
        }
        OkHttpClient client = (OkHttpClient) RetrofitUtil.getRetrofitInstance().callFactory();
        // Calls already running finish first; the pool is then emptied so that no connection
        // opened before the switch is reused around the proxy setting.
        waitFor("calls done", () -> client.dispatcher().runningCallsCount() == 0);
        client.connectionPool().evictAll();
    }

    /** Starts the screen the given one opened, as the system does, keeping its lifecycle at hand. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so peek is used while waiting; setup() runs
        // create, start and resume.
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c;
    }

    static String texts(View v) {
        // A TextView gives its text followed by "|", or "" when empty; a row holding 第一章 会计要素 and
        // 已完成 reads "第一章 会计要素|已完成|".
        if (v instanceof TextView) return ((TextView) v).length() == 0 ? "" : ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ListView) {
            // Lists are read through the adapter, not their children, so rows off screen count
            // too, and each row ends in a newline.
            for (int i = 0; i < ((ListView) v).getAdapter().getCount(); i++) b.append(texts(item((ListView) v, i))).append("\n");
        } else {
            // Views that are neither text nor groups add nothing.
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** A row as the list's adapter builds it for the screen. */
    static View item(ListView list, int i) {
        // A null convertView makes the adapter build a new row, not return the one on screen.
        return list.getAdapter().getView(i, null, list);
    }

    static int index(ListView list, String text) {
        // Substring match on the first row whose texts contain the text, so "第二章" finds the
        // chapter row; a miss fails with every row's texts in the message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (texts(item(list, i)).contains(text)) return i;
        throw new AssertionError(text + " not in " + texts(list));
    }

    static View item(ListView list, String text) {
        return item(list, index(list, text));
    }

    /** Taps the row that shows the text. */
    static void tap(ListView list, String text) {
        int i = index(list, text);
        // The click uses the row's own id, and idling the main looper runs the work the click
        // posts.
        list.performItemClick(item(list, i), i, list.getItemIdAtPosition(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(Activity screen, int id) {
        View v = screen.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** Lets the video play on for the given minutes. */
    static void elapse(int minutes) {
        // Moves the main looper clock on by the minutes, running the tasks due in that time, then
        // gives 100 ms to what they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        idle(100);
    }

    static void assertPlays(String source, int ms) {
        // Switching source produces a new prepared player, so the wait matches the source before
        // the position is read, within 500 ms.
        waitFor("playing " + source, () -> player != null && player.isPrepared() && DataSource.toDataSource(source).equals(player.getDataSource()));
        assertEquals(ms, player.getCurrentPositionRaw(), 500);
    }

    static boolean seekable(Activity player) {
        return ((SeekBar) player.findViewById(R.id.videoSeekBar)).isEnabled();
    }

    /** Runs the player's login check (and trial check) now rather than after its 30 s sleep. */
    static void checkLogin(Activity player) {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getSimpleName().equals("CheckLoginThread") && ReflectionHelpers.getField(t, "this$0") == player) t.interrupt();
    }

    /** The alert the screen shows with the given title (other screens' players may show theirs), or null. */
    static AlertDialog alert(Activity screen, String title) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))
                    && ((ContextWrapper) d.getContext()).getBaseContext() == screen) return (AlertDialog) d;
        return null;
    }

    /**
     * Waits for the threads that save and send progress on a chapter switch or on leaving a single video. Their
     * thread group lists a thread that one of them starts before that one ends.
     */
    static void waitSaved() {
        waitFor("progress saved", () -> {
            // enumerate drops threads that do not fit and activeCount is only an estimate, so the
            // array gets spare room.
            Thread[] threads = new Thread[2 * Thread.activeCount() + 10];
            return Arrays.stream(threads, 0, Thread.enumerate(threads))
                    .noneMatch(t -> List.of("SaveNodeProgressThread", "UpdateProgeres", "UpLoadTimeThread").contains(t.getClass().getSimpleName()));
        });
    }

    static String nodeTime(String node) {
        Map<String, String> s = Backend.find("nodestudy", "UserID", "zhangsan", "NodeID", node);
        // Time and Status joined, so 120 seconds with status none reads "120none"; null when the
        // server has no row.
        return s == null ? null : s.get("Time") + s.get("Status");
    }

    /** Home → 我的课程. */
    static ActivityController<MyCourseActivity> myCourses(MainActivity main) {
        click(main, R.id.homefragment_courseplay);
        return open(main, MyCourseActivity.class);
    }

    /** A course of 我的课程 → the player. */
    static ActivityController<PlayVideoActivity> play(MyCourseActivity my, String course) {
        ListView courses = list(my, R.id.pullToRefreshListView);
        // The courses load after the screen opens, so the row is awaited before its layout is
        // clicked.
        waitFor(course, () -> texts(courses).contains(course));
        item(courses, course).findViewById(R.id.mycourse_layout).performClick();
        return open(my, PlayVideoActivity.class);
    }

    static ActivityController<PlayVideoActivity> play(MainActivity main, String course) {
        return play(myCourses(main).get(), course);
    }

    /** Home's hot courses → the course's row → the player. */
    static PlayVideoActivity hotCourse(MainActivity main, String course) {
        ListView hot = main.findViewById(R.id.homefragment_lv);
        waitFor("hot courses", () -> texts(hot).contains(course));
        tap(hot, course);
        return open(main, PlayVideoActivity.class).get();
    }

    @Test
    public void myCoursesShowTheHeaderAndBothTabsAndOpenThePlayer() {
        MyCourseActivity my = myCourses(login("zhangsan", "Zs@123456")).get();
        ListView courses = list(my, R.id.pullToRefreshListView);
        waitFor("header", () -> text(my, R.id.nameTv).equals("姓名：张三  身份证号码： 510100199001010011"));
        // Four courses are in progress; 33.33% is one of three chapters done.
        waitFor("in progress", () -> courses.getAdapter().getCount() == 4);
        assertEquals("会计基础实务|主讲:王建国|学分:6|进度:33.33%|", texts(item(courses, "会计基础实务")));
        assertEquals("职业道德修养|主讲:刘芳|学分:2|进度:30%|", texts(item(courses, "职业道德修养")));
        // button2 shows the completed courses, button1 the ones in progress again.
        click(my, R.id.button2);
        waitFor("completed", () -> texts(courses).contains("财务报表分析") && texts(courses).contains("政府会计制度"));
        assertEquals("财务报表分析|主讲:陈明|学分:4|进度:100%|完成课程时间:2023-03-20 21:00:00|", texts(item(courses, "财务报表分析")));
        assertEquals(4, courses.getAdapter().getCount());
        click(my, R.id.button1);
        waitFor("in progress again", () -> texts(courses).contains("会计基础实务") && courses.getAdapter().getCount() == 4);
        assertEquals("课程名:职业道德修养", text(play(my, "职业道德修养").get(), R.id.courseName));
    }

    @Test
    public void myCoursesTheServerFailsShowNone() {
        MainActivity main = login("zhangsan", "Zs@123456");
        // Failing after login leaves the main screen loaded, and both tabs of My Courses then get
        // no data.
        Backend.FAILING.add("getusercourseinfo");
        MyCourseActivity my = myCourses(main).get();
        waitToast("暂无数据");
        // Clearing the toast record makes the second wait need a new toast.
        ShadowToast.reset();
        click(my, R.id.button2);
        waitToast("暂无数据");
        assertEquals(List.of(), rows(list(my, R.id.pullToRefreshListView), R.id.title));
    }

    @Test
    public void boughtMultiVideoCourseResumesKeepsAndUploadsChapterProgress() {
        ActivityController<MyCourseActivity> my = myCourses(login("zhangsan", "Zs@123456"));
        ActivityController<PlayVideoActivity> c = play(my.get(), "会计基础实务");
        // Pausing My Courses as the system would lets its later resume reload the progress.
        my.pause();
        PlayVideoActivity p = c.get();
        ListView nodes = p.findViewById(R.id.nodeListView);
        // the chapters of SyncUserStudyDataSpecial; the last one watched is completed: from 0, seekable
        waitFor("chapters", () -> nodes.getAdapter().getCount() == 3);
        assertEquals("第一章 会计要素|已完成|\n第二章 会计科目与账户|未完成|\n第三章 复式记账|未完成|\n", texts(nodes));
        // The completed first chapter starts from 0 and can be sought.
        assertPlays(V + "101/1011.mp4", 0);
        assertTrue(seekable(p));

        tap(nodes, "第二章");
        // An unfinished chapter starts from 0 and seeking stays locked.
        assertPlays(V + "101/1012.mp4", 0);
        assertFalse(seekable(p));
        elapse(2);
        // Two minutes played arrive on the server as 120 seconds.
        waitFor("whole-minute upload", () -> "120none".equals(nodeTime("1012")));
        // leaving a chapter keeps the larger of its saved and current position
        NodeProgressDao dao = new NodeProgressDao(p);
        tap(nodes, "第一章");
        waitSaved();
        int saved = dao.findNodeProgress("101", "1012");
        // 120000 ms, the two minutes, is kept on the device for chapter 1012.
        assertEquals(120000, saved, 500);
        tap(nodes, "第二章");
        tap(nodes, "第一章");
        waitSaved();
        // A second visit with no play time must leave the saved 120000 unchanged.
        assertEquals(saved, dao.findNodeProgress("101", "1012"));

        // a finished chapter is marked and the next one plays
        tap(nodes, "第二章");
        // Ten minutes runs the chapter to its end; the server then holds 600 seconds with status
        // C.
        elapse(10);
        waitToast("正在准备下一个章节");
        assertPlays(V + "101/1013.mp4", 0);
        assertTrue(texts(nodes).contains("第二章 会计科目与账户|已完成|"));
        waitFor("chapter 2 done on the server", () -> "600C".equals(nodeTime("1012")));
        elapse(3);
        // Three minutes into chapter three gives 180 seconds.
        waitFor("whole-minute upload", () -> "180none".equals(nodeTime("1013")));
        c.pause();

        my.resume();
        ListView courses = list(my.get(), R.id.pullToRefreshListView);
        // Two of three chapters done gives 66.67%.
        waitFor("new progress", () -> texts(courses).contains("会计基础实务|主讲:王建国|学分:6|进度:66.67%|"));
        assertEquals(texts(courses), 4, courses.getAdapter().getCount());
        PlayVideoActivity again = play(my.get(), "会计基础实务").get();
        waitFor("chapters", () -> ((ListView) again.findViewById(R.id.nodeListView)).getAdapter().getCount() == 3);
        // Reopening resumes the last chapter at 180000 ms, still locked since it is unfinished.
        assertPlays(V + "101/1013.mp4", 180000);
        assertFalse(seekable(again));
    }

    @Test
    public void aChapterListTheServerFailsSaysThereAreNoFiles() {
        MyCourseActivity my = myCourses(login("zhangsan", "Zs@123456")).get();
        // The chapter list call fails, so the player reports no course files.
        Backend.FAILING.add("syncuserstudydataspecial");
        play(my, "会计基础实务");
        waitToast("无课程文件！");
    }

    @Test
    public void qualityAndFullscreenSwitch() {
        ActivityController<PlayVideoActivity> c = play(login("zhangsan", "Zs@123456"), "会计基础实务");
        PlayVideoActivity p = c.get();
        assertPlays(V + "101/1011.mp4", 0);
        elapse(1);
        click(p, R.id.changeModeTv);
        assertEquals("标清", text(p, R.id.changeModeTv));
        // Switching quality swaps to the _low source at the same 60000 ms, and switching back
        // returns to the normal one.
        assertPlays(V + "101/1011_low.mp4", 60000);
        click(p, R.id.changeModeTv);
        assertEquals("高清", text(p, R.id.changeModeTv));
        assertPlays(V + "101/1011.mp4", 60000);

        click(p, R.id.screen_status_btn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        // Robolectric does not apply the requested orientation itself, so the qualifiers change
        // and the configuration change is delivered by hand.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(new Configuration(p.getResources().getConfiguration()));
        // Landscape hides the menu and sets the fullscreen flag; portrait undoes both.
        assertEquals(View.GONE, p.findViewById(R.id.menu).getVisibility());
        assertTrue((p.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // back in landscape turns the screen upright instead of leaving
        p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        assertFalse(p.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange(new Configuration(p.getResources().getConfiguration()));
        assertEquals(View.VISIBLE, p.findViewById(R.id.menu).getVisibility());
        assertEquals(0, p.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void boughtSingleVideoPlaysFromItsAddressAndUnlocksSeekingWhenDone() {
        PlayVideoActivity p = play(login("zhangsan", "Zs@123456"), "职业道德修养").get();
        // The single video plays from its online address, and progress starts at the 30% stored on
        // the server.
        assertPlays("https://www.course-portal.example//video/102.mp4", 0);
        assertEquals("进度:30%", text(p, R.id.speed));
        assertFalse(seekable(p));
        // one source: the quality switch leaves it playing
        elapse(1);
        click(p, R.id.changeModeTv);
        assertEquals("标清", text(p, R.id.changeModeTv));
        assertPlays("https://www.course-portal.example//video/102.mp4", 60000);
        assertTrue(player.isReallyPlaying());
        // After 29 more minutes, 30 in all, progress reads 100% and seeking unlocks.
        elapse(29);
        assertEquals("进度:100%", text(p, R.id.speed));
        assertTrue(seekable(p));
    }

    @Test
    public void boughtSingleVideoRecordsItsPositionOnLeavingOnlineAndOffline() {
        // The main screen is opened through open() so its controller can be paused and resumed
        // later to run the sync.
        ActivityController<MainActivity> main = open(typeLogin("zhangsan", "Zs@123456"), MainActivity.class);
        Map<String, String> study = Backend.find("study", "UserID", "zhangsan", "Course", "102");
        ActivityController<PlayVideoActivity> c = play(main.get(), "职业道德修养");
        assertPlays("https://www.course-portal.example//video/102.mp4", 0);
        elapse(12);
        c.pause().stop();
        waitSaved();
        // 12 minutes is 720 seconds, and 40 is 12 of the 30 minutes as a percent.
        assertEquals("720", study.get("LastLocation"));
        assertEquals("40", study.get("Progress"));

        // the next open resumes there; offline the position waits for the main screen's sync
        c = play(main.get(), "职业道德修养");
        // The next open resumes at 720000 ms.
        assertPlays("https://www.course-portal.example//video/102.mp4", 720000);
        online(false);
        elapse(3);
        c.pause();
        // Offline, the three extra minutes do not reach the server, which still holds 720.
        assertEquals("720", study.get("LastLocation"));
        online(true);
        // a sync the server fails keeps the record for the next one
        Backend.FAILING.add("uploadtimenode");
        main.pause().resume();
        idle(1500);
        Backend.FAILING.clear();
        assertEquals("720", study.get("LastLocation"));
        main.pause().resume();
        // 720 + 180 = 900 seconds, which is 15 of 30 minutes, or 50%.
        waitFor("sent", () -> "900".equals(study.get("LastLocation")) && "50".equals(study.get("Progress")));
        c = play(main.get(), "职业道德修养");
        assertPlays("https://www.course-portal.example//video/102.mp4", 900000);
    }

    @Test
    public void unboughtCoursePlaysChapterOneOnlyUnseekableUndownloadableForSixMinutes() {
        // A course not bought, opened from the home page's hot list.
        PlayVideoActivity p = hotCourse(login("zhangsan", "Zs@123456"), "个人所得税实务");
        ListView nodes = p.findViewById(R.id.nodeListView);
        waitFor("chapters", () -> nodes.getAdapter().getCount() == 2);
        assertPlays(V + "104/1041.mp4", 0);
        assertEquals(View.VISIBLE, p.findViewById(R.id.buy).getVisibility());
        tap(nodes, "第二章");
        // Chapter 2 is refused and chapter 1 keeps playing.
        assertEquals("请购买课程!", toast());
        assertPlays(V + "104/1041.mp4", 0);
        assertFalse(seekable(p));
        click(p, R.id.down);
        assertEquals("请先购买课程", toast());

        elapse(6);
        // The login check also runs the trial check, so it is woken once six minutes have passed.
        checkLogin(p);
        waitFor("trial over", () -> alert(p, "请购买该课程后继续观看.") != null);
        assertFalse(player.isReallyPlaying());
        // the trial's per-minute uploads record nothing on the server
        online(true);
        assertNull(nodeTime("1041"));
        assertNull(Backend.find("study", "UserID", "zhangsan", "Course", "104"));
    }

    @Test
    public void buyButtonAddsTheCourseToTheCart() {
        MainActivity main = login("zhangsan", "Zs@123456");
        PlayVideoActivity p = hotCourse(main, "个人所得税实务");
        click(p, R.id.buy);
        AlertDialog ask = alert(p, "温馨提示");
        assertEquals("是否添加到购物车?", String.valueOf(shadowOf(ask).getMessage()));
        // Confirming the alert adds the course to the cart.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("已加入购物车");
        ((RadioGroup) main.findViewById(R.id.main_radioGroup)).getChildAt(3).performClick();
        idle(300);
        click(main, R.id.mine_shopcart);
        ListView rows = list(open(main, ShopCartActivity.class).get(), R.id.shopcart_lv);
        // The adapter is null until the cart loads.
        waitFor("cart", () -> rows.getAdapter() != null && texts(rows).contains("个人所得税实务"));
    }

    @Test
    public void anotherDeviceTakingTheAccountEndsThePlayer() {
        PlayVideoActivity p = play(login("zhangsan", "Zs@123456"), "会计基础实务").get();
        assertPlays(V + "101/1011.mp4", 0);
        // Another MAC on the user row, with the check run now.
        Backend.find("user", "UserID", "zhangsan").put("Mac", "another-device");
        checkLogin(p);
        waitFor("logged out", () -> alert(p, "您的账号在其他设备上登录") != null);
        assertFalse(player.isReallyPlaying());
        // Confirming clears the user, finishes the player and opens the login screen.
        alert(p, "您的账号在其他设备上登录").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertNull(MyApplication.myUser);
        assertTrue(p.isFinishing());
        open(p, LoginActivity.class);
    }

    @Test
    public void progressRecordedOfflineIsSentWhenTheMainScreenResumesOnline() {
        ActivityController<MainActivity> main = open(typeLogin("zhangsan", "Zs@123456"), MainActivity.class);
        ActivityController<PlayVideoActivity> c = play(main.get(), "会计基础实务");
        ListView nodes = c.get().findViewById(R.id.nodeListView);
        waitFor("chapters", () -> nodes.getAdapter().getCount() == 3);
        // Chapter three is opened and saved before the network goes.
        tap(nodes, "第三章");
        waitSaved();
        online(false);
        elapse(3);
        // each chapter keeps its own row
        tap(nodes, "第二章");
        waitSaved();
        elapse(2);
        c.pause();
        VideoSaveDao dao = new VideoSaveDao(c.get());
        // Each offline row holds its time as hours, minutes and seconds: 3 minutes is 000300 and 2
        // minutes is 000200; chapter three's row comes first.
        assertEquals("[[101, 1013, 000300, 10], [101, 1012, 000200, 10]]", String.valueOf(dao.findCourselist("offline")));
        // Nothing reached the server while offline.
        assertNull(nodeTime("1012"));

        online(true);
        Backend.FAILING.add("uploadtimenodespecial");
        main.pause().resume();
        idle(1500);
        Backend.FAILING.clear();
        // The failed sync keeps both offline rows.
        assertEquals(2, dao.findCourselist("offline").size());
        main.pause().resume();
        // The times arrive as 180 and 120 seconds.
        waitFor("sent", () -> "180none".equals(nodeTime("1013")) && "120none".equals(nodeTime("1012")));
        // Sent rows are marked online, not deleted.
        waitFor("marked online", () -> dao.findCourselist("offline").isEmpty());
        assertEquals(2, dao.findCourselist("online").size());
    }
}
