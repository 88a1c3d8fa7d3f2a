/*
 * Opens the scan entry hidden in settings, rotates the screen while the scanner dialog is open,
 * and feeds a scanned address to the dialog the recreated activity holds. The test checks two
 * things. The new activity, not the first one, must start the page with the scanned address in its
 * url extra, and the scanner dialog must be gone afterwards.
 */
package com.evnotra.babytracker.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.setting.view.SettingActivity;
import com.evnotra.qrscandialog.QRScanDialogFragment;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Settings: three quick taps on the title show the scan entry; a scanned web address opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class ScanCodeTest {

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void scannedAddressOpensItsPageAfterTheScreenTurns() throws Exception {
        TrackerUser.logIn("13800000561");
        // The controller is kept so that recreate can be called on it later.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        for (int tap = 0; tap < 3; tap++) {
            // Called before every tap, because the three quick taps would otherwise fall inside
            // ButterKnife's click debounce.
            Screens.butterKnifeTakesClicks();
            settings.findViewById(R.id.tv_title).performClick();
        }
        // tv_photo is the entry the three taps revealed, and idling the main looper then lets the
        // scanner dialog show.
        settings.findViewById(R.id.tv_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate returns a new activity, and the dialog is looked up through that activity's
        // fragment manager by the same tag.
        settings = controller.recreate().get();   // the screen turns while the scanner is open
        QRScanDialogFragment scan = (QRScanDialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("QRScanDialogFragment");
        scan.onQRCodeRead("https://example.org/code", null);
        shadowOf(Looper.getMainLooper()).idle();

        // The started intent is read from the recreated activity, so a result sent only to the
        // destroyed first activity would fail here.
        assertEquals("https://example.org/code", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        // The dialog must be dismissed once the code is handled, leaving no fragment under its
        // tag.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("QRScanDialogFragment"));
    }
}
