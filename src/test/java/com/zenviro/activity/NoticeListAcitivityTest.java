package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.AppTest;
import com.zenviro.R;

import java.util.List;

import org.junit.Test;

/** J10 route B: the notice list and a notice's text, started directly (nothing in the app opens them). */
public class NoticeListAcitivityTest extends AppTest {

    @Test
    public void noticesAreListedAndANoticeShowsItsText() {
        NoticeListAcitivity notices = start(NoticeListAcitivity.class);
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        waitFor("notices", () -> rows(list, R.id.noticeinfolisttitleTV).size() == 3);
        assertEquals("通知公告", text(notices, R.id.titie));
        assertEquals(List.of("2025年度学分登记开始", "春节期间客服安排", "新课程上线"), rows(list, R.id.noticeinfolisttitleTV));
        clickRow(list, 0);
        NoticeContentActivity notice = next(notices, NoticeContentActivity.class);
        assertEquals("通知消息", text(notice, R.id.titie));
        WebView web = notice.findViewById(R.id.webView);
        waitFor("notice text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>2025年度学分登记已开始。</p><img src=\"https://www.course-portal.example/img/n1.png\"/>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
