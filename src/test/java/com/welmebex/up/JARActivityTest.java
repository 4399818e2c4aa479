/*
 * Drives the payment screen the way a user does: it types a merchant, an amount and a note, places
 * the order, and checks what the backend stored and what the screen shows. One test passes the
 * plugin's failed answer back as an activity result. The other covers a rejected merchant and a
 * missing network.
 */
package com.welmebex.up;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.unionpay.uppay.PayActivity;
import com.zenviro.AppTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** The payment SDK screen: an order through the PayEase stand-in and the UnionPay plugin, and its error paths. */
public class JARActivityTest extends AppTest {

    /**
     * Fills the order form with the given merchant, amount 0.01 and a note, then taps the order
     * button.
     */
    private static JARActivity order(String merchant) {
        JARActivity pay = start(JARActivity.class);
        type(pay, R.id.et_main_mid, merchant);
        type(pay, R.id.et_main_money, "0.01");
        type(pay, R.id.et_main_mark, "测试订单");
        click(pay, R.id.btn_mian_order);
        return pay;
    }

    private static ShadowAlertDialog alert() {
        return shadowOf((AlertDialog) dialog());
    }

    @Test
    public void orderReachesTheUnionPayPluginWhichAnswersFailed() {
        JARActivity pay = order("8888");
        // The plugin is started only after the backend answers the order, so the test polls for it
        // instead of checking at once.
        waitFor("the UnionPay plugin", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        IntentForResult plugin = shadowOf(pay).getNextStartedActivityForResult();
        // Looks up the order stored under the tn extra, which proves that the plugin was handed
        // the order just placed.
        Map<String, String> order = Backend.find("payease", "tn", plugin.intent.getStringExtra("tn"));
        assertEquals("8888", order.get("v_mid"));
        assertEquals("0.01", order.get("v_amount"));
        PayActivity unionPay = start(PayActivity.class, plugin.intent);
        // Passes the plugin's result code and intent back to the payment screen as its activity
        // result.
        shadowOf(pay).receiveResult(plugin.intent, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        assertEquals("支付结果通知", alert().getTitle());
        assertEquals("支付失败！", alert().getMessage());
    }

    @Test
    public void aWrongMerchantFailsTheCheckAndWithoutNetworkTheNetworkDialogShows() {
        order("9999");
        waitToast("数据校验失败");

        // With no active network, the second order goes to the network dialog and not to the
        // backend.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        JARActivity pay = order("8888");
        waitFor("the network dialog", () -> dialog() instanceof AlertDialog && "网络提示".equals(alert().getTitle()));
        // The positive button of that dialog opens the system settings.
        press(android.R.id.button1);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(pay).getNextStartedActivity().getAction());
    }
}
