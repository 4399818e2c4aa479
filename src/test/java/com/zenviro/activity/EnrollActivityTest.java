/*
 * Covers the exam enrolment screens against the in-memory backend: the list of finished courses
 * and its paging, booking and cancelling an exam stage, a full stage, applying for a make-up,
 * retaking a course, server failures, and a closed enrolment switch. enroll() logs in, opens the
 * list from the home screen and waits for a known row, so every test starts from a loaded first
 * page. restore() runs after each test and removes the test user's bookings and added study rows,
 * drops the make-up flag, and reopens the switch, because the backend tables are shared across
 * tests.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.AppTest;
import com.zenviro.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import backend.Backend;

/** Home → 现场报名 → EnrollActivity; 预约 → EnrollSpotStageActivity; make-up and retake. */
public class EnrollActivityTest extends AppTest {

    @After
    public void restore() {
        // Undoes the bookings, the added courses 107 and 111, the make-up flag on 106 and the
        // closed switch.
        Backend.table("booking").removeIf(b -> "zhangsan".equals(b.get("UserID")));
        Backend.table("study").removeIf(s -> "zhangsan".equals(s.get("UserID")) && List.of("107", "111").contains(s.get("Course")));
        Backend.find("study", "UserID", "zhangsan", "Course", "106").remove("MarkUp");
        Backend.find("allow", "type", "enrollExam").putAll(Map.of("IsAllow", "true", "IsAllowMessage", ""));
    }

    private static EnrollActivity enroll() {
        MainActivity main = login("zhangsan", "Zs@123456");
        click(main, R.id.homefragment_exam);
        EnrollActivity enroll = waitNext(main, EnrollActivity.class);
        // This course appearing means the first page has arrived.
        waitFor("finished courses", () -> row(enroll, "政府会计制度") != null);
        return enroll;
    }

    @Test
    public void aPageThatFailedComesOnTheNextPull() {
        for (int i = 901; i <= 910; i++) {
            // Each copy of course 103 gets a new number from 901 to 910 and a finished, unexamined
            // study row, so finished courses run past one page of ten.
            Map<String, String> course = new HashMap<>(Backend.find("course", "Course_Number", "103"));
            course.putAll(Map.of("Course_Number", "" + i, "Course_Name", "补充课程" + i));
            Backend.table("course").add(course);
            Backend.table("study").add(new HashMap<>(Map.of("UserID", "zhangsan", "Course", "" + i, "Progress", "100", "ExamState", "0")));
        }
        try {
            EnrollActivity enroll = enroll();
            PullToRefreshListView pull = enroll.findViewById(R.id.enroll_plv);
            waitFor("page 1", () -> rows(pull.getRefreshableView(), R.id.enroll_title).size() == 10);
            PlayVideoActivityTest.online(false);
            try {
                pull(pull, false);
            } finally {
                PlayVideoActivityTest.online(true);
            }
            pull(pull, false);
            // More than ten rows after the next pull shows that the page that failed was fetched
            // again rather than skipped.
            waitFor("page 2", () -> rows(pull.getRefreshableView(), R.id.enroll_title).size() > 10);
        } finally {
            // Every added number starts with 9, which makes the prefix enough to remove them.
            Backend.table("course").removeIf(c -> c.get("Course_Number").startsWith("9"));
            Backend.table("study").removeIf(s -> s.get("Course").startsWith("9"));
        }
    }

    private static View stage(EnrollSpotStageActivity stages, String name, String booked) {
        // Waits until the row shows the expected booked count, then looks the row up again to
        // return it as it stands.
        waitFor(name + " " + booked, () -> row(stages, name) != null && booked.equals(text(row(stages, name), R.id.enrollSpot_bmCount)));
        return row(stages, name);
    }

    @Test
    public void bookingAStageRaisesItsCountCancellingFreesItAndAFullStageRefuses() {
        EnrollActivity enroll = enroll();
        assertNull(row(enroll, "会计基础实务"));
        View course = row(enroll, "财务报表分析");
        assertEquals("学习状态:已完成", text(course, R.id.enroll_LearnState));
        assertEquals("考试状态:未考试", text(course, R.id.enroll_examState));
        assertEquals("成绩:52", text(row(enroll, "政府会计制度"), R.id.enroll_score));
        assertEquals("预约考试", text(course, R.id.enroll_bt));
        course.findViewById(R.id.enroll_bt).performClick();
        EnrollSpotStageActivity stages = waitNext(enroll, EnrollSpotStageActivity.class);

        View first = stage(stages, "2025年第一期现场考试", "已报名人数:0");
        assertEquals("上限人数:30", text(first, R.id.enrollSpot_allCount));
        assertEquals("确定预约", text(first, R.id.enrollSpot_bt));
        first.findViewById(R.id.enrollSpot_bt).performClick();
        waitToast("报名成功");
        first = stage(stages, "2025年第一期现场考试", "已报名人数:1");
        assertEquals("取消预约", text(first, R.id.enrollSpot_bt));
        // The booking is stored on the server, not just shown.
        assertNotNull(Backend.find("booking", "StageID", "1", "UserID", "zhangsan"));

        first.findViewById(R.id.enrollSpot_bt).performClick();
        waitToast("取消报名成功");
        first = stage(stages, "2025年第一期现场考试", "已报名人数:0");
        assertEquals("确定预约", text(first, R.id.enrollSpot_bt));
        assertNull(Backend.find("booking", "StageID", "1", "UserID", "zhangsan"));

        // This stage already holds its one allowed booking, so the request is refused and no
        // booking is added.
        View full = stage(stages, "2025年第二期现场考试", "已报名人数:1");
        assertEquals("上限人数:1", text(full, R.id.enrollSpot_allCount));
        full.findViewById(R.id.enrollSpot_bt).performClick();
        waitToast("报名失败，名额已满");
        assertEquals("确定预约", text(stage(stages, "2025年第二期现场考试", "已报名人数:1"), R.id.enrollSpot_bt));
        assertNull(Backend.find("booking", "StageID", "2", "UserID", "zhangsan"));
    }

    @Test
    public void makeUpOpensTheStagesAndIsRecordedOnTheServer() {
        EnrollActivity enroll = enroll();
        View course = row(enroll, "政府会计制度");
        assertEquals("考试状态:未通过", text(course, R.id.enroll_examState));
        assertEquals("申请补考", text(course, R.id.enroll_bt));
        course.findViewById(R.id.enroll_bt).performClick();
        EnrollSpotStageActivity stages = waitNext(enroll, EnrollSpotStageActivity.class);
        stage(stages, "2025年补考专场", "已报名人数:0");
        // Opening the stages for a make-up writes the flag on course 106 on the server.
        waitFor("MarkUpStage", () -> "1".equals(Backend.find("study", "UserID", "zhangsan", "Course", "106").get("MarkUp")));

        pull(enroll.findViewById(R.id.enroll_plv), true);
        // After a refresh the same course offers to book the make-up.
        waitFor("预约补考", () -> "预约补考".equals(text(row(enroll, "政府会计制度"), R.id.enroll_bt)));
    }

    @Test
    public void retakePutsTheCourseBackInProgress() {
        // ExamState 3 shows as a failed make-up with a retake button. The map is kept so the test
        // can check that the backend changed this same object.
        Map<String, String> study = new LinkedHashMap<>(Map.of("UserID", "zhangsan", "Course", "107", "BeginTime", "2023-06-01 19:00:00",
                "EndTime", "2023-06-20 21:00:00", "LastLocation", "1800", "Progress", "100", "ExamState", "3", "ExamScore", "45"));
        Backend.table("study").add(study);
        Backend.table("study").add(new HashMap<>(Map.of("UserID", "zhangsan", "Course", "111", "BeginTime", "2024-06-10 19:00:00",
                "EndTime", "2024-06-20 21:00:00", "Progress", "100", "ExamState", "1", "ExamScore", "88")));
        EnrollActivity enroll = enroll();
        View course = row(enroll, "民法典概论");
        assertEquals("考试状态:补考未通过", text(course, R.id.enroll_examState));
        assertEquals("重修", text(course, R.id.enroll_bt));
        course.findViewById(R.id.enroll_bt).performClick();
        // A retake asks for confirmation first instead of opening a screen.
        assertNull(shadowOf(enroll).getNextStartedActivity());
        assertEquals("是否重修?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(android.R.id.button1);
        waitFor("the course back in progress", () -> row(enroll, "民法典概论") == null && row(enroll, "政府会计制度") != null);
        // The stored row was reset in place: progress and exam state both go back to 0.
        assertEquals("0", study.get("Progress"));
        assertEquals("0", study.get("ExamState"));
        // the passed course now in the retaken one's row has no button
        assertEquals(View.GONE, row(enroll, "纳税申报实操").findViewById(R.id.enroll_bt).getVisibility());
    }

    @Test
    public void aMakeUpOrRetakeTheServerFailsLeavesTheListAsItWas() {
        Map<String, String> study = new HashMap<>(Map.of("UserID", "zhangsan", "Course", "107", "Progress", "100", "ExamState", "3"));
        Backend.table("study").add(study);
        // Both server calls fail, so neither the make-up flag nor the retake may change anything.
        Backend.FAILING.addAll(List.of("markupstage", "renovatecourse"));
        EnrollActivity enroll = enroll();
        row(enroll, "政府会计制度").findViewById(R.id.enroll_bt).performClick();
        waitNext(enroll, EnrollSpotStageActivity.class);
        row(enroll, "民法典概论").findViewById(R.id.enroll_bt).performClick();
        press(android.R.id.button1);
        // Waits long enough for both failed replies to be handled.
        idle(1000);
        assertNotNull(row(enroll, "民法典概论"));
        assertEquals("3", study.get("ExamState"));
        assertNull(Backend.find("study", "UserID", "zhangsan", "Course", "106").get("MarkUp"));
    }

    @Test
    public void aClosedEnrolmentShowsTheServerMessageAndSendsNothing() {
        Backend.find("allow", "type", "enrollExam").putAll(Map.of("IsAllow", "false", "IsAllowMessage", "现场报名暂未开放"));
        EnrollActivity enroll = enroll();
        ListView list = ((PullToRefreshListView) enroll.findViewById(R.id.enroll_plv)).getRefreshableView();
        Object adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The adapter loads the switch asynchronously, so taps are made only after it holds the
        // server's value.
        waitFor("enrollExam switch", () -> field(adapter, "isAllow") != null);

        row(enroll, "财务报表分析").findViewById(R.id.enroll_bt).performClick();
        waitToast("现场报名暂未开放");
        // The make-up path is blocked too: no screen opens and no flag is written.
        row(enroll, "政府会计制度").findViewById(R.id.enroll_bt).performClick();
        idle(300);
        assertNull(shadowOf(enroll).getNextStartedActivity());
        assertNull(Backend.find("study", "UserID", "zhangsan", "Course", "106").get("MarkUp"));
    }
}
