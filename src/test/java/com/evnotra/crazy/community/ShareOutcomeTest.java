package com.evnotra.crazy.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.activity.ShareHandlerActivity;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;
import java.util.Collections;

import cn.sharesdk.framework.ShareSDK;
import standin.server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Partial SDKs: a page's share link shares through OnekeyShare, and its outcome comes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ShareOutcomeTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    @After
    public void noOutcome() {
        // Clearing the outcome keeps one test's result from leaking into the next through the
        // class-wide setting.
        ShareSDK.setTestOutcome(null);
    }

    @Test
    public void sharedPostReportsCompletion() throws Exception {
        StandInServer.start();
        ShareSDK.setTestOutcome(Collections.singletonMap("userId", "wx-1"));
        String link = "{\"type\":\"webShare\",\"title\":\"好孕帖\",\"content\":\"一起备孕\",\"url\":\"https://m.app.example/t/1\"}";
        ShareHandlerActivity handler = Robolectric.buildActivity(ShareHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("fkzr://" + URLEncoder.encode(link, "UTF-8")))).setup().get();
        // clickOnItem on the shadow stands in for the user's pick, and the latest dialog after it
        // is the edit dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the first platform
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // Before confirming, the handler must still be open, so finishing is tied to the share and
        // not to the pick.
        assertFalse(handler.isFinishing());
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.idleUntil(handler::isFinishing, 3000));
    }

    @Test
    public void longLinkSharesToWeibo() throws Exception {
        StandInServer.start();
        ShareSDK.setTestOutcome(Collections.singletonMap("userId", "wb-1"));
        StringBuilder url = new StringBuilder("https://m.app.example/t/1?from=share");
        // The URL starts at 36 characters and grows by 8 per pass, so it stops at 148, past the
        // 140 the loop checks.
        while (url.length() <= 140) {
            url.append("&utm=app");
        }
        String link = "{\"type\":\"webShare\",\"title\":\"好孕帖\",\"content\":\"一起备孕\",\"url\":\"" + url + "\"}";
        ShareHandlerActivity handler = Robolectric.buildActivity(ShareHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("fkzr://" + URLEncoder.encode(link, "UTF-8")))).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Weibo, the first platform
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This allows up to 3000 ms for the outcome to come back and the handler to finish.
        assertTrue(Screens.idleUntil(handler::isFinishing, 3000));
    }
}
