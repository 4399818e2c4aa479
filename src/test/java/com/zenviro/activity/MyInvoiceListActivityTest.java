/*
 * Exercises the invoice list and the apply form against the test backend. The form demands an
 * order chosen in ApplyOrderIDListActivity, then a unit name, credit code and phone in that order,
 * and each missing field stops the submit with its own toast. The picker is run by hand from the
 * intent the list screen asked to start, and its result is handed back with receiveResult. The
 * finally block removes the new invoice and resets order 1001's flag, so the shared tables keep
 * their seeded rows.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.zenviro.AppTest;
import com.zenviro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import backend.Backend;

/** Invoices: the list, picking an order, applying, the field messages and the notice page. */
public class MyInvoiceListActivityTest extends AppTest {

    /**
     * Taps confirm and waits for the toast that says which check stopped the submit, or that it
     * succeeded.
     */
    private static void submit(MyInvoiceListActivity screen, String message) {
        click(screen, R.id.invoiceConfirm);
        waitToast(message);
    }

    @Test
    public void invoiceIsAppliedForAPickedOrderAndListed() {
        MainActivity main = login("zhangsan", "Zs@123456");
        MyInvoiceListActivity invoices = mine(main, R.id.mine_invoice, MyInvoiceListActivity.class);
        // Order 1000 is the seeded one whose invoice is already applied for and issued.
        assertEquals("已开票", text(row(invoices.findViewById(R.id.invoiceLv), "订单编号：1000"), R.id.isSendTv));
        assertEquals("已申请", text(row(invoices.findViewById(R.id.invoiceLv), "订单编号：1000"), R.id.invoiceStateTv));
        try {
            click(invoices, R.id.applyInvoiceTv);
            submit(invoices, "请选择订单号");
            click(invoices, R.id.invoiceOrderID);
            // Separately built activities pass no result on their own, so the picker is started
            // from this captured intent and its result is delivered below with receiveResult.
            IntentForResult pick = shadowOf(invoices).getNextStartedActivityForResult();
            ApplyOrderIDListActivity picker = start(ApplyOrderIDListActivity.class, pick.intent);
            ListView orders = picker.findViewById(R.id.applyOrderIdLv);
            View invoiced = row(orders, "订单号：1000");
            assertEquals("已放弃开票", text(invoiced, R.id.orderState));
            // An order whose invoicing was given up is refused with a toast, and the picker stays
            // open.
            orders.performItemClick(invoiced, orders.getPositionForView(invoiced), 0);
            waitToast("当前订单已放弃开票");
            assertFalse(picker.isFinishing());
            View paid = row(orders, "订单号：1001");
            orders.performItemClick(paid, orders.getPositionForView(paid), 0);
            assertTrue(picker.isFinishing());
            shadowOf(invoices).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals("1001", text(invoices, R.id.invoiceOrderID));
            // The picked row's result fills both the order number and its amount, 90 for order
            // 1001.
            assertEquals("90", text(invoices, R.id.invoiceMoney));

            // Fields are filled one per submit, so each toast proves the next check in order: unit
            // name, credit code, then phone.
            submit(invoices, "请输入单位名称");
            type(invoices, R.id.invoicePart, "成都市财政局");
            submit(invoices, "请输入信用代码");
            type(invoices, R.id.invoiceCreditCode, "11510100MB0000000X");
            submit(invoices, "请输入接收发票手机号");
            type(invoices, R.id.invoicephone, "13800000001");
            submit(invoices, "申请成功");
            assertTrue(invoices.isFinishing());
            assertEquals("成都市财政局", Backend.find("invoice", "ID", "1001").get("InvoicePart"));

            MyInvoiceListActivity again = mine(main, R.id.mine_invoice, MyInvoiceListActivity.class);
            assertEquals("未开票", text(row(again.findViewById(R.id.invoiceLv), "订单编号：1001"), R.id.isSendTv));
        } finally {
            // Removes the invoice made here and resets order 1001's Invoice flag even if an
            // assertion failed, so the order can be picked again.
            Backend.table("invoice").removeIf(i -> i.get("ID").equals("1001"));
            Backend.find("order", "ID", "1001").put("Invoice", "0");
        }
    }

    @Test
    public void withoutAUserTheInvoiceScreensLeaveNoSpinner() {
        // No user is logged in here, and neither screen may leave its loading dialog showing.
        start(MyInvoiceListActivity.class);
        assertFalse(dialog().isShowing());
        start(ApplyOrderIDListActivity.class);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void noticeOpensTheInvoiceNoticePage() {
        MyInvoiceListActivity invoices = mine(login("zhangsan", "Zs@123456"), R.id.mine_invoice, MyInvoiceListActivity.class);
        click(invoices, R.id.applyInvoiceTv);
        // The notice address arrives from the server after the form opens, and the notice tap
        // needs it set.
        waitFor("the notice address", () -> invoices.InvoiceUrl != null);
        click(invoices, R.id.applyNoticeTv);
        WebActivity notice = next(invoices, WebActivity.class);
        assertEquals("发票须知", text(notice, R.id.webTitleTv));
        // The page must load the address stored in the backend's app table.
        assertEquals(Backend.table("app").get(0).get("InvoiceUrl"), shadowOf((android.webkit.WebView) notice.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
