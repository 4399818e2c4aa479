/*
 * Tests registration reached from the login screen's register link. open follows that link, pick
 * sets a wheel once its list has loaded, and fill types every text field with fixed profile data.
 * The success test checks the backend user record and that no recorded query carries the password.
 * It also checks that the new account logs in, then deletes the record. The failure test checks an
 * empty user name, a weak password and a name already taken.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.NumberPicker;

import com.zenviro.AppTest;
import com.zenviro.R;

import java.util.Map;

import org.junit.Test;

import backend.Backend;

/** Register from the login screen. */
public class RegisterActivityTest extends AppTest {

    private static RegisterActivity open() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.registered);
        return next(login, RegisterActivity.class);
    }

    /** Picks the row of a wheel once its list has come from the server. */
    private static void pick(RegisterActivity reg, int field, int row) {
        // The current dialog is remembered so the wait can tell when a click has opened a new one;
        // the click is repeated inside the wait because the field only opens its picker once the
        // list has arrived.
        Dialog before = dialog();
        waitFor("picker", () -> {
            click(reg, field);
            return dialog() != before;
        });
        ((NumberPicker) dialog().findViewById(R.id.wheel_picker)).setValue(row);
        dialog().findViewById(R.id.wheel_confirm).performClick();
    }

    private static void fill(RegisterActivity reg, String user, String pwd) {
        type(reg, R.id.reg_userNameEt, user);
        type(reg, R.id.reg_passwordEt, pwd);
        type(reg, R.id.reg_passwordConfirmEt, pwd);
        type(reg, R.id.reg_emailEt, "zhaoliu@mail.example");
        type(reg, R.id.reg_nameEt, "赵六");
        type(reg, R.id.reg_idEt, "51010019950505005X");
        type(reg, R.id.reg_phoneEt, "13800000006");
        type(reg, R.id.work_danwei, "内江市财政局");
    }

    @Test
    public void newAccountRegistersAndLogsIn() {
        RegisterActivity reg = open();
        try {
            // Row 1 of the work wheel reads 税务局 and row 2 of the industry wheel reads 商贸服务业; the
            // backend record below should store them as UserGroupID "2" and JobType "3".
            pick(reg, R.id.workTv, 1);
            assertEquals("税务局", text(reg, R.id.workTv));
            pick(reg, R.id.work_industry, 2);
            assertEquals("商贸服务业", text(reg, R.id.work_industry));
            fill(reg, "zhaoliu", "Zl@123456");
            click(reg, R.id.female);
            click(reg, R.id.register_Btn);
            waitToast("注册成功");
            assertTrue(reg.isFinishing());
            Map<String, String> user = Backend.find("user", "UserID", "zhaoliu");
            assertEquals("2", user.get("UserGroupID"));
            assertEquals("3", user.get("JobType"));
            // Choosing female is expected to store UserSex as "0".
            assertEquals("0", user.get("UserSex"));
            assertEquals("赵六", user.get("UserName"));
            // No query logged by Backend may hold the password, either as typed or URL-encoded,
            // where '@' becomes "%40" ("Zl%40123456"); the message lists the queries when this
            // fails.
            assertTrue(Backend.QUERIES.toString(), Backend.QUERIES.stream().noneMatch(q -> q.contains("Zl%40123456") || q.contains("Zl@123456")));
            login("zhaoliu", "Zl@123456");
        } finally {
            // Deleting in finally keeps zhaoliu from staying registered when an assertion fails.
            Backend.table("user").remove(Backend.find("user", "UserID", "zhaoliu"));
        }
    }

    @Test
    public void badInputIsRefused() {
        RegisterActivity reg = open();
        // Both wheels are set first, leaving the text fields as the only varied input.
        pick(reg, R.id.workTv, 0);
        pick(reg, R.id.work_industry, 0);
        fill(reg, "", "Zl@123456");
        click(reg, R.id.register_Btn);
        assertEquals("用户名不能为空", toast());
        // "zl123456" has no special symbol, so the local check refuses it.
        fill(reg, "zhaoliu", "zl123456");
        click(reg, R.id.register_Btn);
        assertEquals("请输入8位以上数字+字母+特殊符号组合密码", toast());
        // zhangsan is an existing account, so the refusal is awaited with waitToast.
        fill(reg, "zhangsan", "Zl@123456");
        click(reg, R.id.register_Btn);
        waitToast("该用户名已注册");
        assertFalse(reg.isFinishing());
    }
}
