/*
 * Checks the course centre tab. The first page holds ten courses; a pull up appends the next page,
 * and a pull down drops back to ten. It then opens the channel drawer, whose group rows collapse
 * and expand. Choosing a child channel replaces both the list and the title, and that channel's
 * list survives a reload. Finally a course row opens the video player carrying that course.
 */
package com.zenviro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.AppTest;
import com.zenviro.R;
import com.zenviro.activity.MainActivity;
import com.zenviro.activity.PlayVideoActivity;
import com.zenviro.bean.CourseListInfo;

import java.util.List;

import org.junit.Test;

/** The course centre: channel drawer, a channel's courses, paging both ways, a row opens the player. */
public class CourseCenterFragmentTest extends AppTest {

    /**
     * Finds the row by the text the helper reports for R.id.text and clicks that index, also
     * passed as the id. It then drains the main looper so the adapter's change is visible to the
     * next read.
     */
    static void tap(ListView list, String row) {
        int i = rows(list, R.id.text).indexOf(row);
        list.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChosenChannelShowsItsCoursesAndPullsPageAndReloadIt() {
        MainActivity main = login("zhangsan", "Zs@123456");
        tab(main, 1);
        PullToRefreshListView pulls = main.findViewById(R.id.courseFragment_plv);
        ListView courses = pulls.getRefreshableView();
        waitFor("first page", () -> rows(courses, R.id.course_title).size() == 10);
        assertEquals("课程中心", text(main, R.id.courseFragment_title));
        pull(pulls, false);
        // Page 2 starts at index 10, so subList(10, 12) checks its first two titles.
        assertEquals(List.of("纳税申报实操", "职业素养提升"), rows(courses, R.id.course_title).subList(10, 12));
        pull(pulls, true);
        assertEquals(10, rows(courses, R.id.course_title).size());

        click(main, R.id.courseFragment_mulu);
        ListView channels = main.findViewById(R.id.channelList);
        assertEquals(List.of("课程频道(3)", "热门课程", "会计专业(2)", "会计基础", "税务实务", "公需科目(2)", "职业道德", "法律法规"), rows(channels, R.id.text));
        // The first tap collapses 会计专业(2), hiding its children; the next tap expands it again.
        tap(channels, "会计专业(2)");
        assertFalse(rows(channels, R.id.text).contains("会计基础"));
        tap(channels, "会计专业(2)");
        // a group opened again shows its children in the same order
        tap(channels, "会计专业(2)");
        tap(channels, "会计专业(2)");
        assertEquals(List.of("课程频道(3)", "热门课程", "会计专业(2)", "会计基础", "税务实务", "公需科目(2)", "职业道德", "法律法规"), rows(channels, R.id.text));
        tap(channels, "会计基础");
        List<String> basics = List.of("会计基础实务", "财务报表分析", "政府会计制度", "管理会计应用");
        waitFor("会计基础", () -> rows(courses, R.id.course_title).equals(basics));
        assertEquals("会计基础", text(main, R.id.courseFragment_title));
        pull(pulls, true);
        assertEquals(basics, rows(courses, R.id.course_title));

        clickRow(courses, 1);
        // Row 1 of the 会计基础 list must reach the player with course number 103 in its "info" extra.
        // The wait helper is shared from HomeFragmentTest.
        assertEquals("103", ((CourseListInfo) HomeFragmentTest.waitStarted(main, PlayVideoActivity.class).getSerializableExtra("info")).getCourse_Number());
    }
}
