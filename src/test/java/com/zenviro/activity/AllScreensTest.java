/*
 * Logs in, fetches one course and one notice through the app's own HTTP clients, then starts each
 * screen with the extras its callers pass. For every screen it checks that the content view shows
 * something and that the text nearest the top lies below the status bar inset. On the main screen
 * it also checks that each tab label fits on one line. Each entry of the Mine tab must scroll
 * fully into view, and a real tap on it must open its screen.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenviro.AppTest;
import com.zenviro.R;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.bean.NoticeInfo;
import com.zenviro.http.GetNoticeInfoList;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.welmebex.up.JARActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Every screen of the manifest can be created and shown, with the extras its caller passes, measured as a device draws it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllScreensTest extends AppTest {

    /** The shown text nearest the top of the window, or null. */
    private static TextView topText(View view) {
        if (!view.isShown()) {
            return null;
        }
        // A non-empty TextView is taken as it stands, and its own children are not searched.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            return (TextView) view;
        }
        TextView top = null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView t = topText(((ViewGroup) view).getChildAt(i));
            // A strict less-than keeps the earlier child when two texts share the same top, so the
            // tie goes to child order.
            if (t != null && (top == null || y(t) < y(top))) {
                top = t;
            }
        }
        return top;
    }

    private static int y(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The top edge in window coordinates, comparable with the status bar inset.
        return at[1];
    }

    private static Activity show(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(context(), screen);
        // Extras come in key and value pairs. Example: ("CourseID", "103") becomes
        // putExtra("CourseID", "103"). A non-String value must be Serializable, and an odd count
        // runs past the array.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof String) {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (java.io.Serializable) extras[i + 1]);
            }
        }
        Activity activity = start(screen, intent);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The screen's layout must be attached under the content view and shown.
        assertTrue(screen.getSimpleName(), content.getChildCount() > 0 && content.getChildAt(0).isShown());
        // Lets the layout and window insets settle before positions are read.
        idle(300);
        // the title, and every text, lies whole below the status bar
        int bar = activity.getWindow().getDecorView().getRootWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
        // bar is above zero only because AppTest turns on a standard status bar; topText must find
        // a text, or y gets null.
        assertTrue(screen.getSimpleName(), bar > 0 && y(topText(content)) >= bar);
        return activity;
    }

    @Test
    public void everyScreenOpens() throws Exception {
        login("zhangsan", "Zs@123456");
        // A synchronous Retrofit call on the test thread; it must return at least one course,
        // which later goes as the Serializable extra for DownNodeActivity and PlayVideoActivity.
        CourseListInfo course = RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
                .getCourseInfoList("getCourseInfoList", "", "zhangsan", 10, 1, "会计基础实务").execute().body().getCourseInfoList().get(0);
        NoticeInfo notice = new GetNoticeInfoList(10, 1).connect().get(0);
        assertNotNull(notice);
        show(LaunchingActivity.class);
        show(LoginActivity.class);
        MainActivity main = (MainActivity) show(MainActivity.class);
        RadioGroup tabs = main.findViewById(R.id.main_radioGroup);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // getLineCount counts the lines after layout, so a wrapped label gives 2.
            assertEquals("one line", 1, ((RadioButton) tabs.getChildAt(i)).getLineCount());
        }
        // each entry of 我的 can be scrolled into view, whole, and a tap on it opens its screen (通知公告: the news tab)
        for (int id : new int[] {R.id.mine_notice, R.id.mine_info, R.id.mine_pwd, R.id.mine_order, R.id.mine_invoice,
                R.id.mine_shopcart, R.id.mine_test, R.id.mine_studytime}) {
            // Reselects the Mine tab each time, because the notice entry switches to the news tab.
            tab(main, 3);
            TextView entry = main.findViewById(id);
            // With immediate set to true, the enclosing scroll container jumps at once so the
            // whole entry is visible.
            entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()), true);
            idle(300);
            Rect seen = new Rect();
            // A visible height equal to the full height of mine_info means the entry is not
            // clipped; all entries are taken to be that tall.
            assertTrue(entry.getText() + " in view", entry.getGlobalVisibleRect(seen) && seen.height() == main.findViewById(R.id.mine_info).getHeight());
            long t = SystemClock.uptimeMillis();
            // Real touch events at the centre of the visible area go through the window's hit
            // testing, so a view lying over the entry would take the tap.
            main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seen.centerX(), seen.centerY(), 0));
            main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, seen.centerX(), seen.centerY(), 0));
            idle(100);
            // The notice entry checks the news tab at index 2; every other entry must have started
            // an activity. getNextStartedActivity takes the intent off the queue, so the next
            // entry is checked on its own.
            assertTrue(entry.getText() + " opens", id == R.id.mine_notice
                    ? ((RadioButton) tabs.getChildAt(2)).isChecked() : shadowOf(main).getNextStartedActivity() != null);
        }
        show(RegisterActivity.class);
        show(UserPrivacyActivity.class);
        show(WebActivity.class, "URL", "https://www.edu-portal.example/privacyPolicyApp.html", "Title", "隐私权政策");
        show(PwdModifyAcitivity.class);
        show(MyCourseActivity.class);
        show(EnrollActivity.class);
        show(EnrollSpotStageActivity.class, "CourseID", "103");
        show(DownloadActivity.class);
        show(DownNodeActivity.class, "CourseListInfo", course);
        show(PlayVideoActivity.class, "info", course);
        show(StudyGuideActivity.class);
        show(StudyTimeApplyActivity.class);
        show(KJRZ_Activity.class);
        show(InfoModifyActivity.class);
        show(MyInvoiceListActivity.class);
        show(ApplyOrderIDListActivity.class);
        show(MyInvoiceActivity.class);
        show(MyOrderActivity.class);
        // Both extras go in as Strings, since show keeps String values as String extras.
        show(OrderDetailActivity.class, "OrderID", "1001", "Status", "1");
        show(OrderPayActivity.class, "url", "https://www.portal.example/pay/page.html?orderid=1002&payType=yinlian");
        show(NoticeListAcitivity.class);
        show(NoticeContentActivity.class, "info", notice);
        show(TestListAcitivity.class);
        show(SearchActivity.class, "search", "course");
        show(ShopCartActivity.class);
        show(ArticleWebPageActivity.class, "url", "<p>文章内容</p>", "title", "文章详情");
        // The payment screen lives in another package but is shown with no extras, like the
        // others.
        show(JARActivity.class);
    }
}
