/*
 * Exercises the News tab. The channel strip starts on 学习指南 with its three articles, and choosing
 * 政策法规 highlights it and loads its two. A pull down keeps that channel, while a pull up with no
 * further data toasts and leaves the list unchanged. A row opens its article page. The tests also
 * reach the notices from the Mine tab and check that, with no logged-in user, selecting the News
 * tab leaves the home tab checked and the news views absent.
 */
package com.zenviro.fragment;

import static com.zenviro.fragment.HomeFragmentTest.chosen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.AppTest;
import com.zenviro.R;
import com.zenviro.activity.ArticleWebPageActivity;
import com.zenviro.activity.MainActivity;
import com.zenviro.view.HorizontalListView;

import java.util.List;

import org.junit.Test;

/** News by channel, the notices from the Mine tab, and the News tab closed without a user. */
public class InformationFragmentTest extends AppTest {

    @Test
    public void channelsShowTheirArticlesPullsStayOnTheChosenOneAndARowOpensTheArticle() {
        MainActivity main = login("zhangsan", "Zs@123456");
        tab(main, 2);
        HorizontalListView strip = main.findViewById(R.id.information_HLV);
        PullToRefreshListView pulls = main.findViewById(R.id.information_pulllistview);
        ListView articles = pulls.getRefreshableView();
        List<String> policy = List.of("会计人员继续教育规定解读", "增值税法要点");
        waitFor("first channel", () -> rows(articles, R.id.title_tv).equals(List.of("新学员学习流程说明", "视频播放常见问题", "发票申请指南")));
        assertEquals(List.of("学习指南", "通知公告", "政策法规"), rows(strip, R.id.typename_tv));
        assertEquals("学习指南", chosen(strip));
        // Strip position 2 is 政策法规; the index is passed as the id too.
        strip.performItemClick(null, 2, 2);
        waitFor("政策法规", () -> rows(articles, R.id.title_tv).equals(policy));
        assertEquals("政策法规", chosen(strip));
        assertEquals(List.of("作者:政策研究室", "作者:政策研究室"), rows(articles, R.id.teacher_tv));
        assertEquals(List.of("2024-12-01", "2024-12-20"), rows(articles, R.id.time_tv));
        // The reload must stay on the chosen channel rather than return to 学习指南.
        pull(pulls, true);
        assertEquals(policy, rows(articles, R.id.title_tv));
        pull(pulls, false);
        waitToast("无更多数据");
        assertEquals(policy, rows(articles, R.id.title_tv));

        articles.getAdapter().getView(2, null, articles).findViewById(R.id.layout).performClick();
        ArticleWebPageActivity page = next(main, ArticleWebPageActivity.class);
        assertEquals("文章详情", text(page, R.id.titie));
        assertEquals("https://www.portal.example/article/5202.html", shadowOf((WebView) page.findViewById(R.id.article_webview)).getLastLoadedUrl());
    }

    @Test
    public void mineNoticeControlOpensTheNotices() {
        MainActivity main = login("zhangsan", "Zs@123456");
        tab(main, 3);
        click(main, R.id.mine_notice);
        HomeFragmentTest.showsNotices(main);
    }

    @Test
    public void withoutAUserTheNewsTabStaysClosed() {
        // Started directly, without login, so no user is present.
        MainActivity main = start(MainActivity.class);
        tab(main, 2);
        // Selecting tab 2 must leave tab 0 checked, and the news channel strip must not be in the
        // view hierarchy.
        assertTrue(((RadioButton) ((RadioGroup) main.findViewById(R.id.main_radioGroup)).getChildAt(0)).isChecked());
        assertNull(main.findViewById(R.id.information_HLV));
    }
}
