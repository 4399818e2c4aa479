/*
 * Drives the Mine tab's after-course test list for one user. It checks each exam row's end time,
 * best score and pass line, and either the attempt count or the 已通过 mark. It then checks that a
 * pull reload picks up a changed best score and that pulling up appends a further page. Both tests
 * edit shared Backend rows in place and put them back, in the @After hook or a finally block, so
 * later tests see the fixture as it was.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.AppTest;
import com.zenviro.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import backend.Backend;

/** Mine → 课后测试 → TestListAcitivity. */
public class TestListAcitivityTest extends AppTest {

    @After
    public void restore() {
        // Runs after every test and puts exam 2's best score back to 50. The first test raises it
        // to 60, and the assertions on the failed row expect 50.
        Backend.find("examscore", "UserID", "zhangsan", "ExamID", "2").put("highscore", "50");
    }

    @Test
    public void examsShowBestScorePassLineAndAttemptsOrPassedAndPullingReloads() {
        MainActivity main = login("zhangsan", "Zs@123456");
        tab(main, 3);
        click(main, R.id.mine_test);
        TestListAcitivity tests = waitNext(main, TestListAcitivity.class);
        // The rows fill in after the screen opens, so the test waits for the last expected row
        // before reading any of them.
        waitFor("exams", () -> row(tests, "财务报表分析课后测试") != null);
        View passed = row(tests, "会计基础实务课后测试");
        assertEquals("结束时间:2026-12-31", text(passed, R.id.endTime));
        assertEquals("考试最高分 :85", text(passed, R.id.hightscore));
        assertEquals("考试合格线 :60", text(passed, R.id.lowscore));
        assertEquals("已通过", text(passed, R.id.exam_num));
        View failed = row(tests, "财务报表分析课后测试");
        assertEquals("考试最高分 :50", text(failed, R.id.hightscore));
        assertEquals("考试次数: 2", text(failed, R.id.exam_num));

        // a best score on the pass line passes
        Backend.find("examscore", "UserID", "zhangsan", "ExamID", "2").put("highscore", "60");
        // Worked case: a best score of 60 against a pass line of 60 must turn the attempt count
        // into 已通过, so a score equal to the line counts as passed.
        pull(tests.findViewById(R.id.pull_to_refresh_listview), true);
        waitFor("reloaded", () -> row(tests, "财务报表分析课后测试") != null && "考试最高分 :60".equals(text(row(tests, "财务报表分析课后测试"), R.id.hightscore)));
        assertEquals("已通过", text(row(tests, "财务报表分析课后测试"), R.id.exam_num));
    }

    @Test
    public void pullingUpAddsTheNextPage() {
        // Adds eight copies of exam 1 as ExamIDs 5 to 12, so the list needs more than one page.
        // The cleanup in finally deletes every ExamID above 4, which relies on the fixture's own
        // exams using IDs of 4 or below.
        for (int i = 5; i <= 12; i++) {
            // Copying into a new HashMap keeps putAll from overwriting the stored row of exam 1.
            Map<String, String> exam = new HashMap<>(Backend.find("exam", "ExamID", "1"));
            exam.putAll(Map.of("ExamID", "" + i, "ExamTitle", "测试" + i));
            Backend.table("exam").add(exam);
        }
        try {
            MainActivity main = login("zhangsan", "Zs@123456");
            tab(main, 3);
            click(main, R.id.mine_test);
            TestListAcitivity tests = waitNext(main, TestListAcitivity.class);
            PullToRefreshListView pull = tests.findViewById(R.id.pull_to_refresh_listview);
            waitFor("page 1", () -> rows(pull.getRefreshableView(), R.id.title).size() == 10);
            pull(pull, false);
            waitFor("page 2 added", () -> rows(pull.getRefreshableView(), R.id.title).size() == 11);
        } finally {
            Backend.table("exam").removeIf(e -> Integer.parseInt(e.get("ExamID")) > 4);
        }
    }
}
