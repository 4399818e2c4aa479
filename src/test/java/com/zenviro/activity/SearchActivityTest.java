/*
 * Tests course search opened from the course tab (radio child 1). An unknown keyword gives the
 * empty-data toast and an empty list. A known keyword fills the list with three titles in a fixed
 * order. Clicking the third row starts PlayVideoActivity with that course as the "info" extra.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenviro.AppTest;
import com.zenviro.R;
import com.zenviro.bean.CourseListInfo;

import java.util.List;

import org.junit.Test;

/** Searching courses from the course centre. */
public class SearchActivityTest extends AppTest {

    @Test
    public void aKeywordShowsTheMatchingCoursesAndARowOpensThePlayer() {
        MainActivity main = login("zhangsan", "Zs@123456");
        ((RadioGroup) main.findViewById(R.id.main_radioGroup)).getChildAt(1).performClick();
        idle(100);
        click(main, R.id.courseFragment_search);
        SearchActivity search = next(main, SearchActivity.class);
        ListView found = search.findViewById(R.id.search_lv);
        type(search, R.id.search_et, "不存在的课程");
        click(search, R.id.search_btn);
        waitToast("暂无数据");
        assertTrue(rows(found, R.id.course_title).isEmpty());
        type(search, R.id.search_et, "会计");
        click(search, R.id.search_btn);
        // The titles must match exactly and in this order, not just contain the keyword.
        waitFor("courses", () -> rows(found, R.id.course_title).equals(List.of("会计基础实务", "政府会计制度", "管理会计应用")));
        clickRow(found, 2);
        Intent player = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), player.getComponent().getClassName());
        // Row index 2, titled 管理会计应用, carries course number 110.
        assertEquals("110", ((CourseListInfo) player.getSerializableExtra("info")).getCourse_Number());
    }
}
