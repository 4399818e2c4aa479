/*
 * Starts StudyGuideActivity directly and waits for its pull-to-refresh list to show three guide
 * titles in order. It then checks the screen title, clicks the second row, and expects
 * ArticleWebPageActivity to load that article's URL in its WebView.
 */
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

/** The study guide, started directly (nothing in the app opens it). */
public class StudyGuideActivityTest extends AppTest {

    @Test
    public void listsTheGuideArticlesAndOpensOne() {
        StudyGuideActivity guide = start(StudyGuideActivity.class);
        ListView list = ((PullToRefreshListView) guide.findViewById(R.id.studyguide_plv)).getRefreshableView();
        waitFor("guide", () -> rows(list, R.id.title_tv).equals(List.of("新学员学习流程说明", "视频播放常见问题", "发票申请指南")));
        assertEquals("学习指南", text(guide, R.id.titie));
        // The row view is built through the adapter's getView rather than taken from the list, and
        // the click goes to its inner layout view.
        list.getAdapter().getView(1, null, list).findViewById(R.id.layout).performClick();
        ArticleWebPageActivity page = next(guide, ArticleWebPageActivity.class);
        assertEquals("https://www.portal.example/article/5001.html", shadowOf((WebView) page.findViewById(R.id.article_webview)).getLastLoadedUrl());
    }
}
