/*
 * Covers the home tab. The banner's two slides turn after two seconds, and only the first opens
 * its article. The hot-course list shows purchase marks and opens the player. The shortcuts open
 * their screens, with downloads gated on the storage permissions, and the study-guide shortcut
 * lands on the News tab's notices. A refused learnCourse rule shows the server's message instead
 * of starting the player. The static helpers read started intents through Robolectric and inspect
 * the News channel strip. CourseCenterFragmentTest and InformationFragmentTest reuse them.
 */
package com.zenviro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.Banner;
import com.zenviro.AppTest;
import com.zenviro.R;
import com.zenviro.activity.ArticleWebPageActivity;
import com.zenviro.activity.DownloadActivity;
import com.zenviro.activity.EnrollActivity;
import com.zenviro.activity.MainActivity;
import com.zenviro.activity.MyCourseActivity;
import com.zenviro.activity.PlayVideoActivity;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.view.HorizontalListView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import backend.Backend;

/** The home page: banner, hot courses, shortcuts; the notices from the study-guide icon; the learnCourse permission. */
public class HomeFragmentTest extends AppTest {

    /**
     * The titles the 通知公告 channel must list, in this order; InformationFragmentTest reaches them
     * through showsNotices.
     */
    static final List<String> NOTICES = List.of("关于开展2025年度继续教育的通知", "现场考试报名安排", "系统维护公告");

    /** The screen (or else the action) the given one started next, or null. */
    static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the one
        // after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent with no component, such as the system permission request, is reported by its
        // action instead of a class name.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** Waits until the given screen started one and returns what it carries. */
    static Intent waitStarted(Activity from, Class<?> screen) {
        // peekNextStartedActivity leaves the intent in place, so the get call below still receives
        // it.
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The highlighted channel of the News tab's strip. */
    static String chosen(HorizontalListView strip) {
        // Builds each row fresh from the adapter and returns the text of the first one whose
        // layout background is not white. The cast requires a ColorDrawable background. Null means
        // no channel is highlighted.
        for (int i = 0; i < strip.getAdapter().getCount(); i++) {
            View row = strip.getAdapter().getView(i, null, strip);
            if (((ColorDrawable) row.findViewById(R.id.layout).getBackground()).getColor() != Color.WHITE) {
                return ((TextView) row.findViewById(R.id.typename_tv)).getText().toString();
            }
        }
        return null;
    }

    /** The News tab shows the 通知公告 channel, highlighted, with its articles. */
    static void showsNotices(MainActivity main) {
        // Child 2 of the radio group is the News tab.
        assertTrue(((RadioButton) ((RadioGroup) main.findViewById(R.id.main_radioGroup)).getChildAt(2)).isChecked());
        HorizontalListView strip = main.findViewById(R.id.information_HLV);
        ListView articles = ((PullToRefreshListView) main.findViewById(R.id.information_pulllistview)).getRefreshableView();
        waitFor("notices", () -> rows(articles, R.id.title_tv).equals(NOTICES));
        // Idling 300 ms and comparing again ensures that a load still pending does not replace the
        // notices after the first match.
        idle(300);
        assertEquals(NOTICES, rows(articles, R.id.title_tv));
        assertEquals(List.of("学习指南", "通知公告", "政策法规"), rows(strip, R.id.typename_tv));
        assertEquals("通知公告", chosen(strip));
    }

    @Test
    public void bannerTurnsAndOpensItsArticleAndHotCoursesOpenThePlayer() {
        MainActivity main = login("zhangsan", "Zs@123456");
        ViewPager slides = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor("slides", () -> slides.getAdapter() != null);
        assertEquals(2, slides.getAdapter().getCount());
        assertEquals(0, slides.getCurrentItem());
        // A 2-second idle must turn the banner exactly once, from slide 0 to slide 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, slides.getCurrentItem());
        // Clicking slide 1 must start nothing, while slide 0 opens the article page loading 5101.
        slides.getChildAt(1).performClick();
        assertNull(started(main));
        slides.getChildAt(0).performClick();
        ArticleWebPageActivity article = next(main, ArticleWebPageActivity.class);
        assertEquals("文章详情", text(article, R.id.titie));
        assertEquals("https://www.portal.example/article/5101.html", shadowOf((WebView) article.findViewById(R.id.article_webview)).getLastLoadedUrl());

        ListView hot = main.findViewById(R.id.homefragment_lv);
        waitFor("hot courses", () -> hot.getAdapter().getCount() > 0);
        assertEquals(List.of("会计基础实务", "职业道德修养", "个人所得税实务", "民法典概论"), rows(hot, R.id.course_title));
        assertEquals(List.of("已购买", "已购买", "未购买", "未购买"), rows(hot, R.id.course_select));
        // Row 2 is marked 未购买, yet clicking it still starts the player, with course number 104.
        clickRow(hot, 2);
        assertEquals("104", ((CourseListInfo) waitStarted(main, PlayVideoActivity.class).getSerializableExtra("info")).getCourse_Number());
    }

    @Test
    public void shortcutsOpenTheirScreensAndDownloadsOnlyWithStoragePermission() {
        MainActivity main = login("zhangsan", "Zs@123456");
        click(main, R.id.homefragment_courseplay);
        assertEquals(MyCourseActivity.class.getName(), started(main));
        click(main, R.id.homefragment_exam);
        assertEquals(EnrollActivity.class.getName(), started(main));
        click(main, R.id.homefragment_filedownload);
        // Without the storage permissions, only the system permission request starts; the next
        // call returning null shows that nothing else followed it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(main));
        assertNull(started(main));
        // Once both permissions are granted, the same click goes straight to the download screen.
        shadowOf(main.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        click(main, R.id.homefragment_filedownload);
        assertEquals(DownloadActivity.class.getName(), started(main));
        click(main, R.id.homefragment_studyguide);
        showsNotices(main);
    }

    @Test
    public void aRefusedLearnCourseShowsTheServerMessageInsteadOfThePlayer() {
        // Edits the learnCourse rule in place; the finally block sets IsAllow back to true and
        // clears the message for later tests.
        Map<String, String> allow = Backend.find("allow", "type", "learnCourse");
        allow.put("IsAllow", "false");
        allow.put("IsAllowMessage", "课程学习暂未开放");
        try {
            MainActivity main = login("zhangsan", "Zs@123456");
            ListView hot = main.findViewById(R.id.homefragment_lv);
            waitFor("hot courses", () -> hot.getAdapter().getCount() > 0);
            clickRow(hot, 0);
            waitToast("课程学习暂未开放");
            // Idling after the toast gives a late start of the player time to happen, so
            // assertNull would catch it.
            idle(300);
            assertNull(started(main));
        } finally {
            allow.put("IsAllow", "true");
            allow.put("IsAllowMessage", "");
        }
    }
}
