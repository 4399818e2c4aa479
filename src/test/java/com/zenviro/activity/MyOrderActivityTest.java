/*
 * Tests the order list against the test backend. Paid and unpaid rows show different controls, the
 * invoiced order 1000 is left out, and an order opens its items. Pay and cancel go through the
 * server. unpaid() adds orders whose IDs start with 900, and dropTestOrders removes them with
 * their items and payments after each test. Paying picks the second method and the server records
 * a payment. The test then fetches the pay page over the network and replays its callback link
 * through the WebViewClient.
 */
package com.zenviro.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.AppTest;
import com.zenviro.R;
import com.zenviro.bean.OrderInfo;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

import backend.Backend;

/** Orders and their items, paying through the pay page, cancelling. */
public class MyOrderActivityTest extends AppTest {

    /**
     * Logs in and opens the order list from the Mine tab.
     */
    private MyOrderActivity orders() {
        return mine(login("zhangsan", "Zs@123456"), R.id.mine_order, MyOrderActivity.class);
    }

    private static View order(MyOrderActivity orders, String id) {
        // Rows are found by their order-number label in the ListView inside the pull-to-refresh
        // wrapper.
        return row(((PullToRefreshListView) orders.findViewById(R.id.yklistview)).getRefreshableView(), "订单号:" + id);
    }

    /** An unpaid order of zhangsan's that only this test uses. */
    private static void unpaid(String id) {
        // Map.of gives an immutable map, so it is copied into a HashMap that the backend and the
        // tests can change, for example the Status that cancelling writes.
        Backend.table("order").add(new HashMap<>(Map.of("ID", id, "UserID", "zhangsan", "CreateTime", "2025-01-01 10:00:00",
                "Status", "0", "PayTime", "", "PayType", "0", "Invoice", "0")));
        Backend.table("orderitem").add(new HashMap<>(Map.of("OrderID", id, "ProductID", "108", "ProductName", "诚信建设专题",
                "ProductType", "course", "Count", "1", "Price", "15")));
    }

    @After
    public void dropTestOrders() {
        // Only IDs starting with 900 come from unpaid(), so the seeded orders such as 1000 to 1002
        // stay; payments go too, since paying inserts one.
        Backend.table("order").removeIf(o -> o.get("ID").startsWith("900"));
        Backend.table("orderitem").removeIf(o -> o.get("OrderID").startsWith("900"));
        Backend.table("payment").removeIf(o -> o.get("OrderID").startsWith("900"));
    }

    @Test
    public void ordersShowTheirStateAndOpenTheirItems() {
        MyOrderActivity orders = orders();
        View paid = order(orders, "1001");
        assertEquals("付款成功", text(paid, R.id.orderCancelStatus));
        // A paid order shows its state and hides the pay button; an unpaid one shows pay and
        // cancel and hides the state.
        assertEquals(View.GONE, paid.findViewById(R.id.orderPay).getVisibility());
        View unpaid = order(orders, "1002");
        assertEquals("总金额:50", text(unpaid, R.id.orderTotalPrice));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.orderPay).getVisibility());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.orderCancelOrder).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.orderCancelStatus).getVisibility());
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.yklistview)).getRefreshableView();
        for (int i = 0; i < list.getCount(); i++) {
            // Positions of the list's header or footer give null, so only real order items are
            // checked.
            Object shown = list.getItemAtPosition(i);
            assertTrue("the invoiced order is left out", shown == null || !((OrderInfo) shown).getID().equals("1000"));
        }

        paid.findViewById(R.id.orderClickToDetailLayout).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        View item = row(detail.findViewById(R.id.yklistview), "会计基础实务");
        assertEquals("类型:课程", text(item, R.id.orderDetailType));
        assertEquals("数量：1", text(item, R.id.orderDetailCount));
        assertEquals("单价：60", text(item, R.id.orderDetailPrice));
        // One item at 60 gives a total of 1 × 60 = 60.
        assertEquals("总价：60", text(item, R.id.orderDetailTotalPrice));
        row(detail.findViewById(R.id.yklistview), "职业道德修养");
    }

    @Test
    public void payPageLeavesTheOrderUnpaidAndAPaidOrderShowsPaid() throws Exception {
        unpaid("9001");
        MyOrderActivity orders = orders();
        // Paying reads isAllow, which loads from the server's buyCourse switch after the screen
        // opens, so the click waits for it.
        waitFor("buyCourse switch", () -> orders.isAllow != null);
        order(orders, "9001").findViewById(R.id.orderPay).performClick();
        AlertDialog choice = (AlertDialog) dialog();
        // Picks the second payment method by position 1, and the positive button then confirms it.
        choice.getListView().performItemClick(null, 1, 1);
        press(android.R.id.button1);
        OrderPayActivity pay = waitNext(orders, OrderPayActivity.class);
        // The server records a payment with PayType 9 for that method before the pay page opens.
        assertEquals("9", Backend.find("payment", "OrderID", "9001").get("PayType"));
        WebView web = pay.findViewById(R.id.wv_pay_order);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://www.portal.example/pay/page.html?orderid=9001&payType=kuaijie", url);

        // The page is fetched for real, so the test follows the callback link the page itself
        // offers.
        String page = new String(new URL(url).openStream().readAllBytes(), UTF_8);
        assertTrue(page, page.contains("支付未完成"));
        Matcher back = Pattern.compile("href=\"([^\"]*callback[^\"]*)\"").matcher(page);
        assertTrue(page, back.find());
        // The link is resolved against the page address and handed to the WebViewClient as a
        // navigation start; the pay screen closes, but the order stays "0" because the page
        // reported the payment unfinished.
        shadowOf(web).getWebViewClient().onPageStarted(web, new URL(new URL(url), back.group(1)).toString(), null);
        assertTrue(pay.isFinishing());
        assertEquals("0", Backend.find("order", "ID", "9001").get("Status"));

        Backend.find("order", "ID", "9001").put("Status", "1"); // only a test marks an order paid
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the list makes it reload, so the row must now show paid.
        android.callActivityOnPause(orders);
        android.callActivityOnResume(orders);
        waitFor("付款成功", () -> "付款成功".equals(text(order(orders, "9001"), R.id.orderCancelStatus)));
    }

    @Test
    public void aPayOrderTheServerFailsOpensNoPayPage() {
        unpaid("9003");
        MyOrderActivity orders = orders();
        waitFor("buyCourse switch", () -> orders.isAllow != null);
        // Failing only after the list and switch have loaded limits the failure to creating the
        // payment; the progress dialog must close and nothing opens.
        Backend.FAILING.add("insertpayorder");
        order(orders, "9003").findViewById(R.id.orderPay).performClick();
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        press(android.R.id.button1);
        Dialog progress = dialog();
        waitFor("progress gone", () -> !progress.isShowing());
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void payingIsRefusedWhileTheServerDisallowsIt() {
        // The same row object is changed here and restored in finally, so the shared switch is
        // back on even when the test fails.
        Map<String, String> allow = Backend.find("allow", "type", "buyCourse");
        allow.put("IsAllow", "false");
        allow.put("IsAllowMessage", "暂停在线支付");
        try {
            MyOrderActivity orders = orders();
            waitFor("buyCourse switch", () -> orders.isAllow != null);
            Dialog before = dialog();
            order(orders, "1002").findViewById(R.id.orderPay).performClick();
            waitToast("暂停在线支付");
            // Getting the same dialog object back shows no payment dialog opened, and the server
            // holds no payment for 1002.
            assertSame(before, dialog());
            assertNull(Backend.find("payment", "OrderID", "1002"));
        } finally {
            allow.put("IsAllow", "true");
            allow.put("IsAllowMessage", "");
        }
    }

    @Test
    public void cancellingAsksFirstAndTheServerHoldsTheOrderCancelled() {
        unpaid("9002");
        MyOrderActivity orders = orders();
        order(orders, "9002").findViewById(R.id.orderCancelOrder).performClick();
        assertEquals("是否取消订单?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // button2 declines, and the order stays unpaid on the server.
        press(android.R.id.button2);
        assertEquals("0", Backend.find("order", "ID", "9002").get("Status"));

        order(orders, "9002").findViewById(R.id.orderCancelOrder).performClick();
        press(android.R.id.button1);
        waitToast("取消订单成功");
        // Status 3 is the cancelled state the server stores, and the row's state label changes to
        // match.
        assertEquals("3", Backend.find("order", "ID", "9002").get("Status"));
        assertEquals("取消订单", text(order(orders, "9002"), R.id.orderCancelStatus));
    }
}
