/*
 * Edits the contact details from the profile and checks what reaches the StandInServer's profile
 * for the account. The test opens MyDataActivity on a small screen and checks that the contact row
 * is visible. It taps that row and replays the started intent into ContactInformationActivity,
 * then enters edit mode. A real touch on the "地区" word must open the "Province_City" picker. A
 * 7-digit phone is refused with a toast, and an 11-digit one is saved together with the address.
 */
package com.evnotra.crazy.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.ContactInformationActivity;
import com.evnotra.crazy.activity.MyDataActivity;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

/** The contact address edited from the profile is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactInformationTest {
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void contactEditedFromProfileIsSavedAndBadPhoneRefused() throws Exception {
        Store.Account account = server.store.newAccount();
        account.username = "mama";
        SPUtil.getDefault().setAccessToken(server.store.login(account));
        MyDataActivity profile = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        // The condition is never true, so this waits the full 1500 ms for the profile to load.
        Screens.idleUntil(() -> false, 1500);
        // the contact row, with its word, on a small screen too
        org.junit.Assert.assertTrue(Screens.find(profile.getWindow().getDecorView(), "联系方式").getGlobalVisibleRect(new android.graphics.Rect()));
        profile.findViewById(R.id.tvContact).performClick();
        // The intent the profile started is replayed into a new activity, so the contact screen
        // gets the same extras.
        Intent open = shadowOf(profile).getNextStartedActivity();
        ContactInformationActivity contact = Robolectric.buildActivity(ContactInformationActivity.class, open).setup().get();

        // Tapping "编辑" puts the screen into edit mode before any field is filled.
        Screens.tapRow(contact.getWindow().getDecorView(), "编辑");
        // her finger on the word 地区 opens the area picker
        int[] at = new int[2];
        Screens.find(contact.getWindow().getDecorView(), "地区").getLocationInWindow(at);
        // The down and up events hit 8 px inside the word's top-left corner and are 50 ms apart.
        // Sending them through the decor view lets whatever view lies under that point handle the
        // touch, instead of calling performClick on the text.
        long now = android.os.SystemClock.uptimeMillis();
        contact.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + 8, at[1] + 8, 0));
        contact.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, at[0] + 8, at[1] + 8, 0));
        org.junit.Assert.assertTrue(Screens.idleUntil(() -> contact.getSupportFragmentManager().findFragmentByTag("Province_City") != null, 2000));
        ((EditText) contact.findViewById(R.id.etName)).setText("王芳");
        ((EditText) contact.findViewById(R.id.etPhone)).setText("1380013");
        ((EditText) contact.findViewById(R.id.etPostCode)).setText("200001");
        ((EditText) contact.findViewById(R.id.etAddress)).setText("人民路1号");
        contact.findViewById(R.id.tvEdit).performClick();
        // The toast is read right after the click without idling, so the 7-digit number is refused
        // before any request is made.
        assertEquals("您输入的手机号不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) contact.findViewById(R.id.etPhone)).setText("13800138000");
        contact.findViewById(R.id.tvEdit).performClick();
        // The map is captured once, and the wait checks both it and a freshly read profile, so the
        // wait ends whether the server updates the old contact map or replaces it.
        Map<?, ?> kept = (Map<?, ?>) CrazyPersonEndpoints.profile(server, account.uid).get("contact");
        Screens.idleUntil(() -> "13800138000".equals(kept.get("mobile")) || "13800138000".equals(
                ((Map<?, ?>) CrazyPersonEndpoints.profile(server, account.uid).get("contact")).get("mobile")), 5000);
        Map<?, ?> saved = (Map<?, ?>) CrazyPersonEndpoints.profile(server, account.uid).get("contact");
        assertEquals("13800138000", saved.get("mobile"));
        assertEquals("人民路1号", saved.get("address"));
    }
}
