/*
 * Tests study-hour declaration reached from the Mine tab. open reaches the screen and waits for
 * its list. tap sends real touch events, pickYear checks the years a picker offers and picks the
 * first, and declare taps a result view and awaits a toast. The test declares the 科技 column and
 * then the 会计 column for course 101 in 2024. It checks that a declared row opens no picker and
 * that a year a course doesn't offer is refused. restore clears course 101's declaration after
 * each test.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviro.AppTest;
import com.zenviro.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Mine → 学时申报 → StudyTimeApplyActivity: the declarations, the 科技 and 会计 year pickers. */
public class StudyTimeApplyActivityTest extends AppTest {

    static StudyTimeApplyActivity open(MainActivity main) {
        tab(main, 3);
        click(main, R.id.mine_studytime);
        StudyTimeApplyActivity screen = waitNext(main, StudyTimeApplyActivity.class);
        waitFor("declarations", () -> row(screen, "会计基础实务") != null);
        return screen;
    }

    /** A finger's tap: a view that isn't clickable ignores it. */
    private static void tap(View view) {
        // Both events share one down time and the same point (5,5); the up follows 50 ms later, so
        // together they form a tap that only a clickable view acts on.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(100);
    }

    /** Opens a year picker of the row, checks the years it offers and picks the first. */
    private static void pickYear(View row, int control, String years) {
        tap(row.findViewById(control));
        assertTrue(dialog().isShowing());
        assertNotNull(find(dialog().getWindow().getDecorView(), "请选择申报年份"));
        // The year list sits two levels down inside the dialog's custom panel.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        // Lets the list lay out its children before they are read.
        idle(100);
        StringBuilder shown = new StringBuilder();
        // Joins the shown years with commas, such as "2023,2024", to compare with the expected
        // string.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i)).getText());
        }
        assertEquals(years, shown.toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(100);
        assertFalse(dialog().isShowing());
    }

    private static void declare(View row, int control, String toast) {
        // Reset so waitToast can't match an earlier toast with the same text; "请先选择年份" is shown
        // once for each column.
        ShadowToast.reset();
        tap(row.findViewById(control));
        waitToast(toast);
    }

    @After
    public void restore() {
        // Removes both columns' declared flags and years from zhangsan's course 101 record, so
        // each test starts with nothing declared.
        for (String k : new String[]{"Declared", "DeclareYear", "Declared1", "DeclareYear1"}) Backend.find("study", "UserID", "zhangsan", "Course", "101").remove(k);
    }

    @Test
    public void declarationsOfferTheirYearsAndAreSentForTheYearPicked() {
        StudyTimeApplyActivity screen = open(login("zhangsan", "Zs@123456"));
        View kj = row(screen, "会计基础实务");
        assertEquals("类型:必修", text(kj, R.id.studytimapapplyadapterType));
        assertEquals("分数:0", text(kj, R.id.studytimapapplyadapterScore));
        assertEquals("学分:6", text(kj, R.id.studytimapapplyadapterStudyScore));
        // This course hides its 会计 picker, while the declared course 101 shows it at the step
        // below.
        assertEquals(View.INVISIBLE, row(screen, "职业道德修养").findViewById(R.id.studytimapapplyadapter_KUAIJI_APPLY).getVisibility());

        // Tapping the result before picking a year is refused.
        declare(kj, R.id.studytimapapplyadapter_KEJI_Result, "请先选择年份");
        pickYear(kj, R.id.studytimapapplyadapter_KEJI_APPLY, "2024");
        declare(kj, R.id.studytimapapplyadapter_KEJI_Result, "申报成功");
        waitFor("科技 declared", () -> "已申报".equals(text(row(screen, "会计基础实务"), R.id.studytimapapplyadapter_KEJI_Result)));
        assertEquals("2024", Backend.find("study", "UserID", "zhangsan", "Course", "101").get("DeclareYear"));

        // The row is fetched again because the list may have rebuilt it after the declaration.
        View again = row(screen, "会计基础实务");
        assertEquals(View.VISIBLE, again.findViewById(R.id.studytimapapplyadapter_KUAIJI_APPLY).getVisibility());
        declare(again, R.id.studytimapapplyadapter_KUAIJI_Resutl, "请先选择年份");
        pickYear(again, R.id.studytimapapplyadapter_KUAIJI_APPLY, "2024");
        declare(again, R.id.studytimapapplyadapter_KUAIJI_Resutl, "申报成功");
        waitFor("会计 declared", () -> "已申报".equals(text(row(screen, "会计基础实务"), R.id.studytimapapplyadapter_KUAIJI_Resutl)));

        ((ListView) screen.findViewById(R.id.studyTimeApplyListView)).setSelection(2);
        idle(100);
        View declared = row(screen, "财务报表分析");
        assertEquals("已申报", text(declared, R.id.studytimapapplyadapter_KEJI_Result));
        // A row already declared doesn't open the year picker.
        tap(declared.findViewById(R.id.studytimapapplyadapter_KEJI_APPLY));
        assertFalse(dialog().isShowing());
        pickYear(row(screen, "政府会计制度"), R.id.studytimapapplyadapter_KEJI_APPLY, "2023,2024");
        // the year picked last, 2023, is one that 职业道德修养 does not offer
        ((ListView) screen.findViewById(R.id.studyTimeApplyListView)).setSelection(0);
        idle(100);
        declare(row(screen, "职业道德修养"), R.id.studytimapapplyadapter_KEJI_Result, "申报失败，该课程不能申报2023年");
        // The refused declaration leaves course 102 without a Declared entry.
        assertNull(Backend.find("study", "UserID", "zhangsan", "Course", "102").get("Declared"));
    }
}
