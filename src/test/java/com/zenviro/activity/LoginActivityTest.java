/*
 * Drives the login screen against the test backend's user table. A good login opens the main
 * screen on its first tab. It stores name, password and the remember flag in the UserInfo
 * preferences and the profile on the application. Refusals come first from local checks and then
 * from the server's answer, each shown as a toast. A login for an account registered to another
 * MAC asks to take it over, and afterwards the server holds the login status for this device only.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.zenviro.AppTest;
import com.zenviro.R;
import com.zenviro.application.MyApplication;
import com.zenviro.http.CheckLoginStatus;
import com.zenviro.utils.MacUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Log in: remember password, the refusals, and taking the account from another device. */
public class LoginActivityTest extends AppTest {

    @Test
    public void loginOpensHomeStoresTheUserAndRemembersThePassword() {
        LoginActivity login = start(LoginActivity.class);
        // Ticking remember before the login makes CheckPwd "1", which is why the next
        // LoginActivity opens with both fields filled; tapping it again on that screen turns it
        // off, so the third one opens empty.
        click(login, R.id.rememberpw_rl);
        MainActivity main = waitNext(typeLogin(login, "zhangsan", "Zs@123456"), MainActivity.class);
        assertTrue(login.isFinishing());
        RadioGroup tabs = main.findViewById(R.id.main_radioGroup);
        // The first child of the bottom radio group must be the checked tab after login.
        assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());
        SharedPreferences prefs = context().getSharedPreferences("UserInfo", 0);
        assertEquals("zhangsan", prefs.getString("userID", ""));
        assertEquals("Zs@123456", prefs.getString("password", ""));
        assertEquals("1", prefs.getString("CheckPwd", ""));
        assertEquals("张三", MyApplication.myUser.getUsername());

        LoginActivity again = start(LoginActivity.class);
        assertEquals("zhangsan", text(again, R.id.username));
        assertEquals("Zs@123456", text(again, R.id.pwd));
        click(again, R.id.rememberpw_rl);
        LoginActivity third = start(LoginActivity.class);
        assertEquals("", text(third, R.id.username));
        assertEquals("", text(third, R.id.pwd));
    }

    @Test
    public void refusals() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, "zhangsan");
        type(login, R.id.pwd, "Zs@123456");
        // With the privacy box not yet ticked, the consent toast comes before any field check;
        // ticking it and then clearing the password reaches the empty-field check, so the order of
        // these steps matters.
        click(login, R.id.login_bt);
        assertEquals("请先同意用户隐私权政策协议", toast());
        click(login, R.id.checkbox1);
        type(login, R.id.pwd, "");
        click(login, R.id.login_bt);
        assertEquals("用户名或者密码不能为空！", toast());
        type(login, R.id.pwd, "wrong@123");
        click(login, R.id.login_bt);
        // The wrong password is refused by the server, so its toast is awaited rather than read at
        // once.
        waitToast("账号/密码错误");
        // The failed attempt leaves a Fails entry on the user row; removing it returns the row to
        // its seeded state for the steps and tests that follow.
        Backend.find("user", "UserID", "zhangsan").remove("Fails");
        type(login, R.id.username, "wangwu");
        type(login, R.id.pwd, "Ww@123456");
        click(login, R.id.login_bt);
        // The second account passes the local checks but the server refuses it, and the screen
        // stays open.
        waitToast("服务未开通");
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLoginThatGetsNoProfileSaysSo() {
        // Only the profile call fails, so the login itself answers but no user arrives; the
        // message must show and the progress dialog must be gone.
        Backend.FAILING.add("validateusernew");
        LoginActivity login = typeLogin("zhangsan", "Zs@123456");
        waitToast("网络连接错误");
        assertFalse(dialog().isShowing());
        Backend.FAILING.clear();
        // The toast record is cleared so the second wait must see a new toast, not the one above.
        ShadowToast.reset();
        PlayVideoActivityTest.online(false);
        try {
            click(login, R.id.login_bt);
            waitToast("网络连接错误");
        } finally {
            // The network is restored even when the wait fails, because online(false) sets
            // process-wide proxy properties that would break every later test.
            PlayVideoActivityTest.online(true);
        }
        assertFalse(login.isFinishing());
    }

    @Test
    public void anotherDeviceIsKickedOut() {
        String other = "0a:0b:0c:0d:0e:0f";
        Map<String, String> user = Backend.find("user", "UserID", "zhangsan");
        user.put("Mac", other);
        LoginActivity login = typeLogin("zhangsan", "Zs@123456");
        Dialog ask = waitDialog("账号在别处登录，是否踢出?");
        // This device holds the account before the answer
        String mac = MacUtil.getAdresseMAC(context());
        waitFor("status 1 for this device", () -> mac.equals(user.get("Mac")));
        // button1 is the positive button; confirming the takeover opens the main screen.
        press(ask, android.R.id.button1);
        next(login, MainActivity.class);
        // The old device's MAC now gets "0" and this device's gets "1", so the takeover moved the
        // login status rather than adding a second one.
        assertEquals("0", new CheckLoginStatus("zhangsan", other).connect());
        assertEquals("1", new CheckLoginStatus("zhangsan", mac).connect());
    }

    /**
     * Clicking checkbox1 toggles it, so this helper expects the privacy box unticked; it returns
     * the same screen so a wait can follow.
     */
    private static LoginActivity typeLogin(LoginActivity login, String name, String password) {
        type(login, R.id.username, name);
        type(login, R.id.pwd, password);
        click(login, R.id.checkbox1);
        click(login, R.id.login_bt);
        return login;
    }
}
