package com.evnotra.babytracker.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.testing.Screens;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** Job 78: the Mine tab's QR card shows her numbers; scanning a friend's card opens the friend's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class QrCardTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void qrCardAndScanOfFriendsCard() throws Exception {
        TrackerUser.logIn("13800000078");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", MainActivity.TAB_MINE))
                .setup().get();
        assertTrue(Screens.idleUntil(() -> Screens.texts(main).contains("13800000078"), 10000));
        main.findViewById(R.id.iv_qr_code).performClick();
        Activity card = TrackerUser.next(main);
        assertTrue(Screens.texts(card).contains("0粉丝 · 0关注 · 0动态 · 0录音"));

        card.findViewById(R.id.iv_right).performClick();
        Activity scan = TrackerUser.next(card);
        // the camera's scanner (a stand-in) reads the friend's card
        String friend = StandInServer.start().url() + "/m/app/yunji/home?uid=7";
        ((ScanQrCodeActivity) scan).onScannerCompletion(new Result(friend, null, null, BarcodeFormat.QR_CODE), null, null);
        assertEquals(friend, shadowOf(scan).getNextStartedActivity().getStringExtra("url"));
    }
}
