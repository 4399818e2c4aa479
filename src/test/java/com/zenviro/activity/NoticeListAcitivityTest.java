/*
 * Checks the notice list and a notice's page. The three seeded notices load in order, and the
 * first one opens its HTML in a WebView through loadDataWithBaseURL. The second test adds notices
 * to fill more than one page. A page request the server fails must not be lost, because the next
 * pull brings it. Escaped markup in the stored content must reach the WebView as plain HTML. The
 * added rows are removed in finally.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.AppTest;
import com.zenviro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import backend.Backend;

/** The notice list and a notice's text, started directly (nothing in the app opens them). */
public class NoticeListAcitivityTest extends AppTest {

    @Test
    public void noticesAreListedAndANoticeShowsItsText() {
        NoticeListAcitivity notices = start(NoticeListAcitivity.class);
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        // The notices load after start, so the test waits for three title rows before checking
        // their order.
        waitFor("notices", () -> rows(list, R.id.noticeinfolisttitleTV).size() == 3);
        assertEquals("通知公告", text(notices, R.id.titie));
        assertEquals(List.of("2025年度学分登记开始", "春节期间客服安排", "新课程上线"), rows(list, R.id.noticeinfolisttitleTV));
        clickRow(list, 0);
        NoticeContentActivity notice = next(notices, NoticeContentActivity.class);
        assertEquals("通知消息", text(notice, R.id.titie));
        WebView web = notice.findViewById(R.id.webView);
        waitFor("notice text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The content is handed to the WebView as stored, image tag included.
        assertEquals("<p>2025年度学分登记已开始。</p><img src=\"https://www.course-portal.example/img/n1.png\"/>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aPageThatFailedComesOnTheNextPullAndQuotesStayPlain() {
        // IDs 4 to 11 add eight notices, eleven in all, one more than the first page of ten shows,
        // so the last one is left for page 2.
        for (int i = 4; i <= 11; i++) {
            Backend.table("notice").add(new HashMap<>(Map.of("Noticeid", "" + i, "Noticetitle", "通知" + i, "Noticecreatedate", "2025-02-01 09:00:00",
                    "NoticeAuthor", "继续教育中心", "Noticeimg", "", "NoticeContent", "&lt;p class=&quot;n&quot;&gt;通知" + i + "&lt;/p&gt;")));
        }
        try {
            NoticeListAcitivity notices = start(NoticeListAcitivity.class);
            PullToRefreshListView pull = notices.findViewById(R.id.pull_to_refresh_listview);
            ListView list = pull.getRefreshableView();
            waitFor("page 1", () -> rows(list, R.id.noticeinfolisttitleTV).size() == 10);
            // The first pull for page 2 fails on the server; after the failure is cleared, a
            // second pull must still bring that page, so the failed request did not advance the
            // page count.
            Backend.FAILING.add("getnoticeinfolist");
            pull(pull, false);
            Backend.FAILING.clear();
            pull(pull, false);
            waitFor("page 2", () -> rows(list, R.id.noticeinfolisttitleTV).contains("通知11"));

            // Row 10 is the eleventh, the one page 2 brought.
            clickRow(list, 10);
            WebView web = next(notices, NoticeContentActivity.class).findViewById(R.id.webView);
            waitFor("notice text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            // The entities come back as plain markup, the quotes included.
            assertEquals("<p class=\"n\">通知11</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        } finally {
            // IDs above 3 are the ones added here, and removing them in finally holds even when
            // the test fails; parseInt would throw on a non-numeric ID.
            Backend.table("notice").removeIf(n -> Integer.parseInt(n.get("Noticeid")) > 3);
        }
    }
}
