/*
 * Checks the first-launch privacy consent flow under Robolectric. Agreeing stores a flag in shared
 * preferences and moves on to login. Declining finishes the screen without storing the flag. The
 * policy links on the consent dialog and on the login screen open the policy page. consent() reads
 * the flag from the same preference file and key, so the tests see what was stored rather than
 * what the screen shows, and clickLink fires a link the way a tap would.
 */
package com.zenviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zenviro.AppTest;
import com.zenviro.R;

import org.junit.Test;

/** Privacy consent on first launch, reading the privacy policy. */
public class LaunchingActivityTest extends AppTest {

    /**
     * Casts the text to Spanned and calls onClick on the first ClickableSpan found over the whole
     * text; text with no link makes the index throw, and plain unspanned text fails the cast.
     */
    private static void clickLink(TextView text) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
    }

    private static boolean consent() {
        // Mode 0 is MODE_PRIVATE; the false default makes a missing key read as not yet agreed,
        // which is the state before the first tap on agree.
        return context().getSharedPreferences("com.zenviro_preference", 0).getBoolean("readPermissis", false);
    }

    @Test
    public void agreeingStoresConsentOpensLoginAndSkipsTheDialogNextTime() {
        LaunchingActivity launch = start(LaunchingActivity.class);
        Dialog tip = dialog();
        assertTrue(tip.isShowing());
        assertEquals("隐私权政策", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("同意", ((TextView) tip.findViewById(R.id.tv_yes)).getText().toString());
        tip.findViewById(R.id.tv_yes).performClick();
        assertTrue(consent());
        waitNext(launch, LoginActivity.class);

        // The dialog seen last is kept so that, after the second start, getting the identical
        // object back proves no new consent dialog was shown once the flag is stored.
        Dialog before = dialog();
        LaunchingActivity again = start(LaunchingActivity.class);
        assertTrue(dialog() == before);
        waitNext(again, LoginActivity.class);
    }

    @Test
    public void decliningClosesTheApp() {
        LaunchingActivity launch = start(LaunchingActivity.class);
        assertEquals("不同意退出", ((TextView) dialog().findViewById(R.id.tv_no)).getText().toString());
        dialog().findViewById(R.id.tv_no).performClick();
        assertTrue(launch.isFinishing());
        assertFalse(consent());
        // Idling 2.5 s lets any delayed navigation run, so the null below shows the declined app
        // starts nothing at all.
        idle(2500);
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void policyLinksOpenThePolicy() {
        LaunchingActivity launch = start(LaunchingActivity.class);
        clickLink((TextView) dialog().findViewById(R.id.tv_content));
        Intent web = shadowOf(launch).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.edu-portal.example/privacyPolicyApp.html", web.getStringExtra("URL"));
        assertEquals("隐私权政策", web.getStringExtra("Title"));

        // The login screen's own agreement link must load the same policy address into
        // WebActivity's WebView.
        LoginActivity login = start(LoginActivity.class);
        clickLink((TextView) login.findViewById(R.id.user_privacy_agreement));
        WebActivity page = next(login, WebActivity.class);
        assertEquals("隐私权政策", text(page, R.id.webTitleTv));
        assertEquals("https://www.edu-portal.example/privacyPolicyApp.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        click(login, R.id.userPrivacyTv);
        next(login, UserPrivacyActivity.class);
    }
}
