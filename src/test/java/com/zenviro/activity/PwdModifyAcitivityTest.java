/*
 * Tests the change-password screen from two routes. The first is a login with a weak password,
 * which raises a prompt that can't be cancelled and leads to PwdModifyAcitivity. The second is the
 * Mine tab. The first test changes lisi's backend record, checks that only the new password logs
 * in, and restores the record in finally. The second test feeds three bad inputs and checks that
 * the stored password is unchanged and the screen stays open.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.zenviro.AppTest;
import com.zenviro.R;

import java.util.Map;

import org.junit.Test;

import backend.Backend;

/** Change password: forced for a weak password, and from the Mine tab. */
public class PwdModifyAcitivityTest extends AppTest {

    /**
     * Types the old, new and confirm fields in that order, then presses submit, so each attempt is
     * judged on all three values together.
     */
    private static void change(PwdModifyAcitivity screen, String old, String pwd, String confirm) {
        type(screen, R.id.yksettingpasswordPW_old, old);
        type(screen, R.id.yksettingpasswordPW, pwd);
        type(screen, R.id.password_confirm, confirm);
        click(screen, R.id.yksettingpasswordBT);
    }

    @Test
    public void weakPasswordMustBeChanged() {
        // Taken before logging in so the finally block can put the original password back on this
        // same map even when an assertion fails; otherwise later logins as lisi would use the
        // changed password.
        Map<String, String> lisi = Backend.find("user", "UserID", "lisi");
        try {
            MainActivity main = login("lisi", "123456");
            Dialog ask = waitDialog("您好！您的密码过于简单，请修改密码！");
            // The prompt can't be dismissed, so its positive button is the only way on, and
            // pressing it should finish MainActivity.
            assertFalse(shadowOf(ask).isCancelable());
            press(ask, android.R.id.button1);
            assertTrue(main.isFinishing());
            PwdModifyAcitivity pwd = next(main, PwdModifyAcitivity.class);
            change(pwd, "123456", "Ls@123456", "Ls@123456");
            Dialog done = waitDialog("密码修改成功");
            // A successful change is expected to store the new password under "password" in the
            // UserInfo preferences.
            assertEquals("Ls@123456", context().getSharedPreferences("UserInfo", 0).getString("password", ""));
            press(done, android.R.id.button1);
            LoginActivity login = next(pwd, LoginActivity.class);
            assertTrue(pwd.isFinishing());

            // The old password must now be rejected before the new one is accepted.
            type(login, R.id.username, "lisi");
            type(login, R.id.pwd, "123456");
            click(login, R.id.checkbox1);
            click(login, R.id.login_bt);
            waitToast("账号/密码错误");
            type(login, R.id.pwd, "Ls@123456");
            click(login, R.id.login_bt);
            waitNext(login, MainActivity.class);
            assertEquals("1", context().getSharedPreferences("UserInfo", 0).getString("CheckPwd", ""));
        } finally {
            // Restores the password and drops the Fails key, so lisi's record no longer holds what
            // the test changed.
            lisi.put("UserPwd", "123456");
            lisi.remove("Fails");
        }
    }

    @Test
    public void mineTabOpensItAndRefusesBadInput() {
        MainActivity main = login("zhangsan", "Zs@123456");
        ((RadioGroup) main.findViewById(R.id.main_radioGroup)).getChildAt(3).performClick();
        idle(0);
        click(main, R.id.mine_pwd);
        PwdModifyAcitivity pwd = next(main, PwdModifyAcitivity.class);
        // An empty old password and a mismatched confirmation are read from toast() straight after
        // the click, while the wrong old password at the third attempt is awaited with waitToast.
        change(pwd, "", "Zs@654321", "Zs@654321");
        assertEquals("请输入旧密码", toast());
        change(pwd, "Zs@123456", "Zs@654321", "Zs@654320");
        assertEquals("两次输入的密码不一致", toast());
        change(pwd, "Zs@000000", "Zs@654321", "Zs@654321");
        waitToast("修改密码失败");
        // The refused change must leave the backend password as it was.
        assertEquals("Zs@123456", Backend.find("user", "UserID", "zhangsan").get("UserPwd"));
        assertFalse(pwd.isFinishing());
    }
}
