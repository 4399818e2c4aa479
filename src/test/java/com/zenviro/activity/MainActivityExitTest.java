/*
 * Checks that back on the main screen asks before quitting, that cancelling keeps the screen open,
 * and that confirming finishes it and clears this device's MAC from the user row on the server.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.zenviro.AppTest;
import com.zenviro.utils.MacUtil;

import java.util.Map;

import org.junit.Test;

import backend.Backend;

/** Exit: the back key asks, and 确定 clears the login status on the server. */
public class MainActivityExitTest extends AppTest {

    private static Dialog back(MainActivity main) {
        // Only ACTION_DOWN is sent, and the exit question must appear on that alone.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return waitDialog("您确定退出吗？");
    }

    @Test
    public void exitClearsTheLoginStatus() {
        MainActivity main = login("zhangsan", "Zs@123456");
        Map<String, String> user = Backend.find("user", "UserID", "zhangsan");
        assertEquals(MacUtil.getAdresseMAC(context()), user.get("Mac"));
        press(back(main), android.R.id.button2);
        assertFalse(main.isFinishing());
        press(back(main), android.R.id.button1);
        assertTrue(main.isFinishing());
        // The server call completes after the screen finishes, so the test waits for Mac to become
        // null instead of asserting at once.
        waitFor("islogin=0", () -> user.get("Mac") == null);
    }
}
