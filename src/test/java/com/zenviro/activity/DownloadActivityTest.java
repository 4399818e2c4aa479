/*
 * Exercises course downloading end to end against the in-process backend: starting a course from
 * the player, following chapter rows in the download centre, pausing and resuming, retrying a
 * failed chapter, a single-video course, and a refused storage permission. Tests that must catch a
 * chapter part-way create a Relay, which becomes the HTTPS proxy and caps how many bytes each
 * tunnelled connection passes back until its limit is raised. setUp empties the static download
 * maps and the download folder before each test, and tearDown closes the relay and empties the
 * folder again, so no test sees another's files or tasks.
 */
package com.zenviro.activity;

import static com.zenviro.activity.PlayVideoActivityTest.assertPlays;
import static com.zenviro.activity.PlayVideoActivityTest.item;
import static com.zenviro.activity.PlayVideoActivityTest.list;
import static com.zenviro.activity.PlayVideoActivityTest.online;
import static com.zenviro.activity.PlayVideoActivityTest.open;
import static com.zenviro.activity.PlayVideoActivityTest.play;
import static com.zenviro.activity.PlayVideoActivityTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.zenviro.AppTest;
import com.zenviro.R;
import com.zenviro.application.MyApplication;
import com.zenviro.db.DownCourseIndoDao;
import com.zenviro.downmanager.DownManager;
import com.zenviro.http.GobalConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;

import backend.Backend;

/** Downloading a course from the player, the download centre. */
public class DownloadActivityTest extends AppTest {

    /**
     * Granted in setUp and denied by the permission test, which also sends these names back as the
     * request's answer.
     */
    static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Stays null in tests that never create one, which is why tearDown checks it before closing.
     */
    Relay relay;

    /** A fresh install's storage and download state, storage permission granted. */
    @Before
    public void setUp() throws IOException {
        PlayVideoActivityTest.device();
        // These maps are static on the application class, so they outlive a test within the same
        // JVM and would carry earlier downloads into the next one.
        MyApplication.downMap.clear();
        MyApplication.downloadInfoMap.clear();
        clearStorage();
        shadowOf((Application) context()).grantPermissions(STORAGE);
    }

    /** The downloaded files go, so that no later test plays from the disk. */
    static void clearStorage() throws IOException {
        File root = new File(GobalConstants.URL.downrootPath);
        if (root.exists()) {
            try (var files = Files.walk(root.toPath())) {
                // Files.walk lists a folder before its contents, so the reverse order deletes
                // children first: course/1011.mp4, then course, then the root. File.delete cannot
                // remove a folder that is not empty.
                files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }

    @After
    public void tearDown() throws IOException {
        // Closing the server socket makes accept throw, which ends the relay's accept loop.
        if (relay != null) relay.socket.close();
        System.clearProperty("https.proxyPort");
        PlayVideoActivityTest.restore();
        clearStorage();
    }

    static byte[] served(String url) throws IOException {
        // NO_PROXY makes a direct connection, so these reference bytes neither pass through the
        // relay's cap nor add to its totals.
        try (InputStream in = new URL(url).openConnection(Proxy.NO_PROXY).getInputStream()) {
            return in.readAllBytes();
        }
    }

    static File file(String course, String name) {
        // For example, ("会计基础实务", "1012") gives downrootPath + "会计基础实务/1012.mp4". An empty name
        // gives ".mp4" inside the course folder, whose parent is that folder.
        return new File(GobalConstants.URL.downrootPath + course + "/" + name + ".mp4");
    }

    /** The chapter row that shows a download under way, or -1. */
    static int held(ListView files) {
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            String state = texts(item(files, i));
            // The row must be downloading and must have moved past 0%, so it has received bytes
            // and the relay is holding the rest.
            if (state.endsWith("|下载中|") && !state.contains("|0%|")) return i;
        }
        // The callers poll until this is no longer -1.
        return -1;
    }

    /**
     * The app's HTTPS goes through this tunnel; on the video host's connections it passes `limit` bytes
     * to the app and holds the rest, as a slow network would.
     */
    static class Relay extends Thread {
        /**
         * Bound to port 0, so the system picks a free port, and bound to loopback only.
         */
        final ServerSocket socket;
        /**
         * 131072 bytes per connection. Against the 256 KB chapters asserted in the main test, this
         * stops a chapter at about half-way until the limit is raised.
         */
        volatile long limit = 128 * 1024;
        /**
         * One counter per connection to the video host. Tunnel threads add to it while the test
         * thread sums it in total(), hence the copy-on-write list.
         */
        final List<long[]> sent = new CopyOnWriteArrayList<>();

        Relay() throws IOException {
            // The accept thread starts before the proxy properties are set. As a daemon thread it
            // cannot keep the JVM alive.
            socket = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
            setDaemon(true);
            start();
            System.setProperty("https.proxyHost", "localhost");
            System.setProperty("https.proxyPort", "" + socket.getLocalPort());
        }

        long total() {
            // Bytes handed to the app across every video-host connection so far. The tests compare
            // two readings of it to measure one resume.
            return sent.stream().mapToLong(c -> c[0]).sum();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    Socket app = socket.accept();
                    // Each connection gets its own thread, so several chapters can download at
                    // once.
                    new Thread(() -> tunnel(app)).start();
                }
            } catch (IOException e) {
                // closed
            }
        }

        void tunnel(Socket app) {
            try (app) {
                InputStream in = app.getInputStream();
                StringBuilder head = new StringBuilder();
                while (!head.toString().endsWith("\r\n\r\n")) head.append((char) in.read());
                // The second token of "CONNECT host:443 HTTP/1.1" is "host:443", which splits into
                // the host and the port.
                String[] to = head.toString().split(" ")[1].split(":");
                try (Socket server = new Socket(to[0], Integer.parseInt(to[1]))) {
                    // After this reply the relay copies the TLS stream untouched in both
                    // directions.
                    app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                    long[] count = new long[1];
                    // Every connection's download side is capped through its own counter, but only
                    // the video host's counters join sent, so total() counts video bytes alone.
                    if (to[0].equals("www.course-portal.example")) sent.add(count);
                    // The app-to-server direction has no counter, so it is never held.
                    Thread up = new Thread(() -> copy(in, server, null, null));
                    up.start();
                    // Passing up lets the hold below end once the app's side has stopped.
                    copy(server.getInputStream(), app, count, up);
                }
            } catch (IOException e) {
                // the app or the server closed
            }
        }

        void copy(InputStream in, Socket out, long[] count, Thread up) {
            byte[] b = new byte[4096];
            try {
                OutputStream o = out.getOutputStream();
                for (int n; (n = in.read(b)) > 0; ) {
                    while (count != null && count[0] + n > limit && up.isAlive()) Thread.sleep(20);
                    o.write(b, 0, n);
                    // The count grows only after a write, so it records bytes the app actually
                    // received.
                    if (count != null) count[0] += n;
                }
            } catch (IOException | InterruptedException e) {
                // closed
            }
        }
    }

    @Test
    public void chaptersDownloadPauseResumeByRangeAndPlayFromDiskThenClear() throws Exception {
        MainActivity main = login("zhangsan", "Zs@123456");
        relay = new Relay();
        ActivityController<PlayVideoActivity> c = play(main, "会计基础实务");
        PlayVideoActivity p = c.get();
        ListView nodes = p.findViewById(R.id.nodeListView);
        // Downloading is started only after all three chapters are listed.
        waitFor("chapters", () -> nodes.getAdapter().getCount() == 3);
        click(p, R.id.down);
        assertEquals("正在下载.....", toast());

        click(main, R.id.homefragment_filedownload);
        ActivityController<DownloadActivity> d = open(main, DownloadActivity.class);
        ListView courses = list(d.get(), R.id.downCourse_listview);
        // Just after starting, no chapter has finished, so the count reads 0 of 3.
        assertEquals("会计基础实务|缓存数 0/3|", texts(item(courses, 0)));
        item(courses, 0).performClick();
        DownNodeActivity n = open(d.get(), DownNodeActivity.class).get();
        ListView files = list(n, R.id.downNode_listview);
        // one chapter held half-way by the slow network is paused, the others go on
        waitFor("held", () -> held(files) >= 0);
        int h = held(files);
        // Row index to chapter id: row 0 is 1011, so h = 1 gives 1012.
        String node = "101" + (h + 1);
        item(files, h).findViewById(R.id.button).performClick();
        // Gives the pause time to take effect before its label is checked.
        idle(300);
        assertTrue(texts(item(files, h)), texts(item(files, h)).endsWith("|暂停|"));
        // Lifts the cap so the other chapters can finish; the paused one must not move.
        relay.limit = Long.MAX_VALUE;
        // Rows end in "|", so two occurrences of 下载完成 split the text into three parts, meaning
        // exactly two chapters are complete.
        waitFor("the others done", () -> texts(files).split("下载完成").length == 3);
        // Part of the paused chapter has arrived, but nothing is yet at its final path.
        assertFalse(file("会计基础实务", node).exists());
        long before = relay.total();
        item(files, h).findViewById(R.id.button).performClick();
        waitFor("resumed", () -> file("会计基础实务", node).exists());
        // 200 KB is 204800 bytes, less than the whole 262144-byte chapter. Fetching it again from
        // the start would go over that, while asking only for the missing range stays under it.
        assertTrue("resumed by Range", relay.total() - before < 200 * 1024);
        for (String f : new String[]{"1011", "1012", "1013"})
            assertArrayEquals(f, served(PlayVideoActivityTest.V + "101/" + f + ".mp4"), Files.readAllBytes(file("会计基础实务", f).toPath()));
        assertEquals("第一章 会计要素|100%|256 KB|/|256 KB|下载完成|", texts(item(files, 0)));

        // Pausing and resuming the player makes it read the download state again, after which its
        // button shows the downloaded image.
        c.pause().resume();
        waitFor("downloaded", () -> shadowOf(p.findViewById(R.id.down).getBackground()).getCreatedFromResId() == R.drawable.video_hasdown);
        click(p, R.id.down);
        assertEquals("已经下载完成!", toast());
        // The download centre refreshes its counts on resume, giving 3 of 3.
        d.pause().resume();
        assertEquals("会计基础实务|缓存数 3/3|", texts(item(courses, 0)));

        // a downloaded chapter plays from the disk without network
        online(false);
        item(files, "第二章").performClick();
        open(n, PlayVideoActivity.class);
        assertPlays(file("会计基础实务", "1012").getPath(), 0);

        // Clearing asks first, then closes the chapter screen, deletes the course folder and its
        // database record, and leaves the download centre showing its empty view.
        click(n, R.id.clear_file);
        AlertDialog ask = PlayVideoActivityTest.alert(n, "警告！");
        assertEquals("您确定清空所有记录吗？此操作会删除已下载本地文件", String.valueOf(shadowOf(ask).getMessage()));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(n.isFinishing());
        assertFalse(file("会计基础实务", "1011").getParentFile().exists());
        assertNull(new DownCourseIndoDao(n).findCourseInfo("会计基础实务"));
        d.pause().resume();
        assertEquals(View.VISIBLE, d.get().findViewById(R.id.tv_null).getVisibility());
    }

    @Test
    public void aSecondTapStartsNothingTwiceSoAPausedWaitingChapterStaysPaused() throws Exception {
        MainActivity main = login("zhangsan", "Zs@123456");
        relay = new Relay();
        PlayVideoActivity p = play(main, "会计基础实务").get();
        waitFor("chapters", () -> ((ListView) p.findViewById(R.id.nodeListView)).getAdapter().getCount() == 3);
        click(p, R.id.down);
        click(p, R.id.down);
        // The second tap only shows this message.
        assertEquals("继续下载中...", toast());
        click(main, R.id.homefragment_filedownload);
        DownloadActivity d = open(main, DownloadActivity.class).get();
        item(list(d, R.id.downCourse_listview), 0).performClick();
        ListView files = list(open(d, DownNodeActivity.class).get(), R.id.downNode_listview);
        waitFor("held", () -> held(files) >= 0);
        // A chapter still waiting for a free worker.
        int w = PlayVideoActivityTest.index(files, "|等待中|");
        item(files, w).findViewById(R.id.button).performClick();
        relay.limit = Long.MAX_VALUE;
        // The download manager's private executor is read by reflection. When the task count
        // equals the completed count, nothing is queued or running, so a second start of the
        // paused chapter would already have shown.
        ThreadPoolExecutor downloads = ((PriorityExecutor) ReflectionHelpers.getField(DownManager.getInstance(), "executor")).getThreadPoolExecutor();
        waitFor("downloads over", () -> texts(files).split("下载完成").length == 3 && downloads.getTaskCount() == downloads.getCompletedTaskCount());
        // The paused chapter was never fetched: row w holds chapter 101(w+1).
        assertFalse(file("会计基础实务", "101" + (w + 1)).exists());
        assertTrue(texts(item(files, w)), texts(item(files, w)).endsWith("|暂停|"));
    }

    @Test
    public void aChapterThatFailsSaysSoAndATapFetchesItAgain() {
        MainActivity main = login("zhangsan", "Zs@123456");
        PlayVideoActivity p = play(main, "会计基础实务").get();
        waitFor("chapters", () -> ((ListView) p.findViewById(R.id.nodeListView)).getAdapter().getCount() == 3);
        // The chapter's row in the backend is changed in place, so the app sees the change on its
        // next request.
        Map<String, String> chapter = Backend.find("node", "NodeID", "1012");
        String mp4 = chapter.get("Mp4");
        chapter.put("Mp4", ""); // the server has lost chapter 2's file for a while
        ListView files;
        try {
            click(p, R.id.down);
            click(main, R.id.homefragment_filedownload);
            DownloadActivity d = open(main, DownloadActivity.class).get();
            item(list(d, R.id.downCourse_listview), 0).performClick();
            files = list(open(d, DownNodeActivity.class).get(), R.id.downNode_listview);
            waitFor("failed", () -> texts(item(files, "第二章")).endsWith("|下载失败|"));
        } finally {
            chapter.put("Mp4", mp4);
        }
        // Tapping the failed row's button starts that chapter again, now with its file available.
        item(files, "第二章").findViewById(R.id.button).performClick();
        waitFor("fetched again", () -> file("会计基础实务", "1012").exists());
    }

    @Test
    public void withoutAUserTheDownloadScreenOpens() {
        // With nobody logged in, the download centre still stays open.
        assertFalse(start(DownloadActivity.class).isFinishing());
    }

    @Test
    public void aFinishedSingleVideoCountsAsDownloaded() {
        MainActivity main = login("zhangsan", "Zs@123456");
        ActivityController<PlayVideoActivity> c = play(main, "职业道德修养");
        PlayVideoActivity p = c.get();
        click(p, R.id.down);
        assertEquals("正在下载.....", toast());
        // A course with a single video saves it under the course's own name.
        waitFor("downloaded", () -> file("职业道德修养", "职业道德修养").exists());
        c.pause().resume();
        waitFor("downloaded", () -> shadowOf(p.findViewById(R.id.down).getBackground()).getCreatedFromResId() == R.drawable.video_hasdown);
        click(p, R.id.down);
        assertEquals("已经下载完成!", toast());
        click(main, R.id.homefragment_filedownload);
        DownloadActivity d = open(main, DownloadActivity.class).get();
        // That one video counts as the whole course: 1 of 1.
        assertEquals("职业道德修养|缓存数 1/1|", texts(item(list(d, R.id.downCourse_listview), 0)));
    }

    @Test
    public void deniedStoragePermissionDownloadsNothing() {
        shadowOf((Application) context()).denyPermissions(STORAGE);
        PlayVideoActivity p = play(login("zhangsan", "Zs@123456"), "职业道德修养").get();
        click(p, R.id.down);
        idle(300);
        // The runtime permission request appears as a started activity awaiting a result; both
        // permissions are answered as refused.
        Intent ask = shadowOf(p).getNextStartedActivityForResult().intent;
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(p).receiveResult(ask, Activity.RESULT_OK, answer);
        idle(300);
        assertEquals("你已拒绝文件管理权限，无法使用课程下载功能，如需开启，请前往手机设置界面打开文件管理权限", toast());
        // No course folder was made.
        assertFalse(file("职业道德修养", "").getParentFile().exists());
    }
}
