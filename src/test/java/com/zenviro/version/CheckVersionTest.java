/*
 * Checks the update check the main screen runs after login. With the app row at its fixture
 * version, no prompt appears. After the row is raised to versionCode 2, a prompt titled with the
 * new version name shows the release notes. Confirming it downloads the package behind a progress
 * dialog, which ends closed, and leaves a 64 KiB file. The finally block restores the row's
 * version.
 */
package com.zenviro.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.zenviro.AppTest;
import com.zenviro.activity.MainActivity;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The version check of the main screen. */
public class CheckVersionTest extends AppTest {

    /** The shown update prompt (an AlertDialog, not a ProgressDialog), or null. */
    static AlertDialog prompt() {
        // ShadowDialog lists every dialog shown during the test, so only one still showing counts.
        // ProgressDialog extends AlertDialog, hence the extra exclusion.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void theSameVersionShowsNothingANewerOneDownloadsOnConfirming() {
        login("zhangsan", "Zs@123456");
        // The 1000 ms idle gives the check time to answer before the test asserts that no prompt
        // appeared.
        idle(1000);
        assertNull(prompt());

        Map<String, String> app = Backend.table("app").get(0);
        app.put("versionCode", "2");
        app.put("versionName", "2.0");
        try {
            MainActivity main = login("zhangsan", "Zs@123456");
            waitFor("update prompt", () -> prompt() != null);
            AlertDialog prompt = prompt();
            assertEquals("发现新版本 2.0", shadowOf(prompt).getTitle().toString());
            assertEquals("修复已知问题，提升播放稳定性。", shadowOf(prompt).getMessage().toString());
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitToast("新版本下载完成");
            ProgressDialog progress = null;
            // Keeps the last ProgressDialog in the shown list, which is the download dialog opened
            // after confirming.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog) {
                    progress = (ProgressDialog) d;
                }
            }
            assertEquals("正在下载新版本", shadowOf(progress).getTitle().toString());
            assertFalse(progress.isShowing());
            // The saved package must be exactly 64 * 1024 bytes, in the app's external files
            // directory.
            assertEquals(64 * 1024, new File(main.getExternalFilesDir(null), "zenviro.apk").length());
        } finally {
            app.put("versionCode", "1");
            app.put("versionName", "1.0");
        }
    }
}
