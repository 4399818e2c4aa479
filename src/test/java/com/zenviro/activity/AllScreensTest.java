package com.zenviro.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenviro.AppTest;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.bean.NoticeInfo;
import com.zenviro.http.GetNoticeInfoList;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.welmebex.up.JARActivity;

import org.junit.Test;

/** Every screen of the manifest can be created and shown, with the extras its caller passes. */
public class AllScreensTest extends AppTest {

    private static void show(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(context(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof String) {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (java.io.Serializable) extras[i + 1]);
            }
        }
        Activity activity = start(screen, intent);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(screen.getSimpleName(), content.getChildCount() > 0 && content.getChildAt(0).isShown());
        idle(300);
    }

    @Test
    public void everyScreenOpens() throws Exception {
        login("zhangsan", "Zs@123456");
        CourseListInfo course = RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
                .getCourseInfoList("getCourseInfoList", "", "zhangsan", 10, 1, "会计基础实务").execute().body().getCourseInfoList().get(0);
        NoticeInfo notice = new GetNoticeInfoList(10, 1).connect().get(0);
        assertNotNull(notice);
        show(LaunchingActivity.class);
        show(LoginActivity.class);
        show(MainActivity.class);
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
        show(OrderDetailActivity.class, "OrderID", "1001", "Status", "1");
        show(OrderPayActivity.class, "url", "https://www.portal.example/pay/page.html?orderid=1002&payType=yinlian");
        show(NoticeListAcitivity.class);
        show(NoticeContentActivity.class, "info", notice);
        show(TestListAcitivity.class);
        show(SearchActivity.class, "search", "course");
        show(ShopCartActivity.class);
        show(ArticleWebPageActivity.class, "url", "<p>文章内容</p>", "title", "文章详情");
        show(JARActivity.class);
    }
}
