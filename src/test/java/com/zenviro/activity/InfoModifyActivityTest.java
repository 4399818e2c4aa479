/*
 * Tests the profile form reached from the Mine tab: it shows the stored profile, saves changes
 * from the picker wheels, the date dialog and the text fields, refuses a malformed email or mobile
 * number, and stores nothing while the server's register switch is closed. keep() holds on to the
 * backend's own user map and copies it, and restore() writes the copy back into that same map, so
 * the change reaches everything that already refers to it.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.zenviro.AppTest;
import com.zenviro.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import backend.Backend;

/** Mine → 个人信息 → InfoModifyActivity. */
public class InfoModifyActivityTest extends AppTest {

    private Map<String, String> user;
    private Map<String, String> before;

    @Before
    public void keep() {
        user = Backend.find("user", "UserID", "zhangsan");
        before = new HashMap<>(user);
    }

    @After
    public void restore() {
        // Clearing and refilling keeps the backend's own map instance, rather than swapping in a
        // new one.
        user.clear();
        user.putAll(before);
        Backend.find("allow", "type", "register").putAll(Map.of("IsAllow", "true", "IsAllowMessage", ""));
    }

    private static InfoModifyActivity open(MainActivity main) {
        // Tab 3 is the Mine tab.
        tab(main, 3);
        click(main, R.id.mine_info);
        InfoModifyActivity form = waitNext(main, InfoModifyActivity.class);
        // An empty name field means the profile has not loaded yet.
        waitFor("the profile", () -> !text(form, R.id.useID).isEmpty());
        return form;
    }

    /** Opens a picker once its list has come, checks what it offers, turns the wheel to the index and confirms. */
    private static void pick(InfoModifyActivity form, int field, String offered, int index) {
        waitFor("the list of " + field, () -> {
            // A picker opened before its list has arrived has no values. It is dismissed, so the
            // next poll opens a fresh one.
            click(form, field);
            NumberPicker wheel = dialog().findViewById(R.id.wheel_picker);
            if (wheel != null && wheel.getDisplayedValues() != null) {
                return true;
            }
            dialog().dismiss();
            return false;
        });
        NumberPicker wheel = dialog().findViewById(R.id.wheel_picker);
        assertEquals(offered, String.join(",", Arrays.asList(wheel.getDisplayedValues())));
        // The index is into the offered list: 1 on departments chooses 税务局, which the reopened
        // form shows.
        wheel.setValue(index);
        dialog().findViewById(R.id.wheel_confirm).performClick();
    }

    @Test
    public void theFormShowsTheProfileAndAChangeIsThereNextTime() {
        MainActivity main = login("zhangsan", "Zs@123456");
        InfoModifyActivity form = open(main);
        assertEquals("张三", text(form, R.id.useID));
        assertEquals("部门:财政局", text(form, R.id.department));
        assertEquals("中级会计师", text(form, R.id.grades));
        assertEquals("本科", text(form, R.id.Education));
        assertEquals("13800000001 zhangsan@mail.example 510100199001010011 成都市财政局 028-80000001 出生年月日:1990-01-01",
                text(form, R.id.phoneNum) + " " + text(form, R.id.Email) + " " + text(form, R.id.idcard) + " "
                        + text(form, R.id.WorkPlace) + " " + text(form, R.id.workphone) + " " + text(form, R.id.Birth));
        assertTrue(((RadioButton) form.findViewById(R.id.male)).isChecked());

        pick(form, R.id.department, "财政局,税务局,会计师事务所,企业单位", 1);
        pick(form, R.id.grades, "初级会计师,中级会计师,高级会计师", 2);
        pick(form, R.id.Education, "博士,硕士,本科,大专,中专", 1);
        type(form, R.id.phoneNum, "13900000009");
        click(form, R.id.Birth);
        ((DatePickerDialog) dialog()).getDatePicker().updateDate(1991, 4, 6);
        press(android.R.id.button1);
        assertEquals("1991-05-06", text(form, R.id.Birth));
        click(form, R.id.submit_bt);
        waitToast("信息修改成功");
        assertTrue(form.isFinishing());
        // The server stores the birth date under this key.
        assertEquals("1991-05-06", user.get("UserBrith"));

        InfoModifyActivity again = open(main);
        assertEquals("部门:税务局", text(again, R.id.department));
        assertEquals("高级会计师", text(again, R.id.grades));
        assertEquals("硕士", text(again, R.id.Education));
        assertEquals("13900000009", text(again, R.id.phoneNum));
    }

    @Test
    public void aBadEmailOrMobileIsRefused() {
        InfoModifyActivity form = open(login("zhangsan", "Zs@123456"));
        type(form, R.id.Email, "zhangsan#mail.example");
        click(form, R.id.submit_bt);
        assertEquals("邮箱格式有误", toast());
        type(form, R.id.Email, "zhangsan@mail.example");
        // Ten digits, one short, is refused.
        type(form, R.id.phoneNum, "1380000000");
        click(form, R.id.submit_bt);
        assertEquals("手机号格式有误", toast());
        idle(300);
        assertFalse(form.isFinishing());
        // Neither refusal reached the server.
        assertEquals("13800000001", user.get("UserMobile"));
    }

    @Test
    public void aClosedSwitchShowsTheServerMessageAndStoresNothing() {
        Backend.find("allow", "type", "register").putAll(Map.of("IsAllow", "false", "IsAllowMessage", "信息修改暂未开放"));
        InfoModifyActivity form = open(login("zhangsan", "Zs@123456"));
        // The form loads the switch asynchronously, so it is waited for before submitting.
        waitFor("register switch", () -> field(form, "isAllow") != null);
        type(form, R.id.phoneNum, "13900000009");
        click(form, R.id.submit_bt);
        waitToast("信息修改暂未开放");
        idle(300);
        assertFalse(form.isFinishing());
        assertEquals("13800000001", user.get("UserMobile"));
    }
}
