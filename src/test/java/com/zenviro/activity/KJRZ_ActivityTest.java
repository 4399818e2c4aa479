/*
 * Tests the accounting certification form: each save made with one field still empty shows that
 * field's message, in field order, and once all four are filled the values are stored on the
 * server. restore() deletes the test user's declaration rows.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;

import com.zenviro.AppTest;
import com.zenviro.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;

import backend.Backend;

/** StudyTimeApplyActivity → 会计认证 → KJRZ_Activity. */
public class KJRZ_ActivityTest extends AppTest {

    @After
    public void restore() {
        Backend.table("declare").removeIf(d -> "zhangsan".equals(d.get("UserID")));
    }

    @Test
    public void eachEmptyFieldHasItsMessageAndTheFourValuesAreStored() {
        MainActivity main = login("zhangsan", "Zs@123456");
        StudyTimeApplyActivity list = StudyTimeApplyActivityTest.open(main);
        click(list, R.id.studyTimeApply_KuaiJiRenZheng);
        KJRZ_Activity form = next(list, KJRZ_Activity.class);
        int[] fields = {R.id.kjrzActivity_name, R.id.kjrzActivity_idCard, R.id.kjrzActivity_practitionerID, R.id.kjrzActivity_area};
        String[] values = {"张三", "510100199001010011", "KJ-2024-0001", "成都市锦江区"};
        String[] messages = {"请输入姓名", "请输入身份证号码", "请输入证书编号", "请输入行政区域"};
        // Each pass saves with field i still empty, expects its message, then fills it, so the
        // four messages come in order.
        for (int i = 0; i < fields.length; i++) {
            click(form, R.id.kjrzActivity_saveButton);
            assertEquals(messages[i], toast());
            type(form, fields[i], values[i]);
        }
        click(form, R.id.kjrzActivity_saveButton);
        waitToast("提交成功");
        Map<String, String> stored = Backend.find("declare", "UserID", "zhangsan");
        assertEquals("张三 510100199001010011 KJ-2024-0001 成都市锦江区",
                stored.get("UserName") + " " + stored.get("IDCard") + " " + stored.get("PractitionerID") + " " + stored.get("Area"));
    }
}
