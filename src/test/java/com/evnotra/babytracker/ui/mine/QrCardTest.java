/*
 * Robolectric tests of the Mine tab and of other mothers' spaces. Accounts, tips and posts are set
 * up in the StandInServer Store or over HTTP before any screen is built. TrackerUser.next follows
 * each tap to the screen it starts. Screens.texts and Screens.idleUntil wait for server data to
 * appear as text. The QR test decodes the card's image with ZXing and checks that it holds her
 * page's address. It also scans a friend's card by calling the scanner's completion method
 * directly. logOut after each test clears the session.
 */
package com.evnotra.babytracker.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.main.view.MineSpaceFragment;
import com.evnotra.testing.Screens;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

/** The Mine tab shows her tools and her QR card, with her numbers and her page's code; scanning a friend's card opens the friend's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class QrCardTest {

    @BeforeClass
    public static void startServer() {
        // Started once before the class, so every test reaches the same Store through
        // StandInServer.start().
        StandInServer.start();
    }

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void qrCardAndScanOfFriendsCard() throws Exception {
        Store.Account user = TrackerUser.logIn("13800000078");
        // she read a tip an editor published, and clocked in on it
        Store store = StandInServer.start().store;
        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("content", "多喝水");
        // The tip is stored under key 50, and the read below names that id.
        store.trackerDailyTips.put(50, tip);
        // The read is sent as a POST with her token, so the server counts one tip done for her.
        HttpURLConnection read = (HttpURLConnection) new URL(StandInServer.start().url()
                + "/trackerapi/yunji/restful/tips/dailytips.json?id=50&access_token=" + store.login(user)).openConnection();
        read.setRequestMethod("POST");
        assertEquals(200, read.getResponseCode());
        // Granted before the card opens, so the scan screen can reach the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The tab extra opens MainActivity straight on the Mine tab.
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", MainActivity.TAB_MINE))
                .setup().get();
        // Her phone number appears only once her profile has loaded, so every check below waits on
        // it.
        assertTrue(Screens.idleUntil(() -> Screens.texts(main).contains("13800000078"), 10000));
        assertEquals(View.GONE, main.findViewById(R.id.ll_follow).getVisibility());   // 关注 is for others' pages
        // her tools: the tips, one read of those published
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains("每日提示"));
        // The denominator is the number of tips in the Store. With only this tip stored, the text
        // reads 已完成1/1.
        assertTrue(Screens.texts(main).contains("已完成1/" + store.trackerDailyTips.size()));
        // her 粉丝 count in the header opens the list of her fans
        Screens.tapRow(main.getWindow().getDecorView(), "粉丝");
        // The tap on the header row opens a web page whose url extra is the fans address.
        assertEquals(ServerUrls.yunjiFansUrl, TrackerUser.next(main).getIntent().getStringExtra("url"));
        main.findViewById(R.id.iv_qr_code).performClick();
        Activity card = TrackerUser.next(main);
        // A new account has no fans, follows, posts or recordings, so every count is 0.
        assertTrue(Screens.texts(card).contains("0粉丝 · 0关注 · 0动态 · 0录音"));
        // the card's code, an image the server made, holds her page's address
        String page = card.getIntent().getStringExtra("shareUrl");
        assertEquals(StandInServer.start().url() + "/m/app/yunji/home?uid=" + user.uid, page);
        BufferedImage code = ImageIO.read(new URL(card.getIntent().getStringExtra("qrCode")));
        // getRGB fills one packed ARGB int per pixel, row by row, with the image width as the scan
        // size.
        int[] pixels = code.getRGB(0, 0, code.getWidth(), code.getHeight(), null, 0, code.getWidth());
        // read as the pure code it is: a search for its finder patterns misreads about one code in 500
        assertEquals(page, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        card.findViewById(R.id.iv_right).performClick();
        Activity scan = TrackerUser.next(card);
        // the camera's scanner (a stand-in) reads the friend's card
        String friend = StandInServer.start().url() + "/m/app/yunji/home?uid=7";
        ((ScanQrCodeActivity) scan).onScannerCompletion(new Result(friend, null, null, BarcodeFormat.QR_CODE), null, null);
        // A scanned page address opens as a web page.
        assertEquals(friend, shadowOf(scan).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void anotherMothersSpaceShowsNoneOfHerOwnActions() throws Exception {
        Store.Account other = StandInServer.start().store.newAccount();
        other.username = "另一位妈妈";
        // She views a space that is not her own.
        TrackerUser.logIn("13800000079");
        MineSpaceFragment.launch(RuntimeEnvironment.getApplication(), other.uid);
        Activity space = TrackerUser.next(RuntimeEnvironment.getApplication());
        assertTrue(Screens.idleUntil(() -> Screens.texts(space).contains("另一位妈妈"), 10000));
        assertFalse(Screens.texts(space).toString(), Screens.texts(space).contains("修改预产期"));
        assertFalse(Screens.texts(space).contains("更多"));
        // The check uses isShown, so it fails if the icon or any parent is visible.
        assertFalse(space.findViewById(R.id.iv_report_good_news).isShown());   // 报喜
        // her own page still shows them
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", MainActivity.TAB_MINE))
                .setup().get();
        assertTrue(Screens.idleUntil(() -> Screens.texts(main).contains("13800000079"), 10000));
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).containsAll(java.util.Arrays.asList("修改预产期", "更多")));
    }

    @Test
    public void anotherMothersSpaceListsHerPostsNotTheViewers() throws Exception {
        Store store = StandInServer.start().store;
        Store.Account other = store.newAccount();
        other.username = "栀子妈妈";
        post(store.login(other), "栀子花开了");
        // The viewer posts too, so a list showing the viewer's posts would fail the check at the
        // end.
        post(store.login(TrackerUser.logIn("13800000780")), "海棠今日开");
        MineSpaceFragment.launch(RuntimeEnvironment.getApplication(), other.uid);
        Activity space = TrackerUser.next(RuntimeEnvironment.getApplication());
        // The header count says one post, so only the other mother's post is counted.
        assertTrue(Screens.idleUntil(() -> Screens.texts(space).contains("TA的动态(1)"), 10000));
        RecyclerView list = space.findViewById(R.id.rl_content);
        // The list may fill after the header, so each try scrolls to the current last item before
        // looking again.
        assertTrue(Screens.idleUntil(() -> {   // down to her posts under the header
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screens.texts(space).contains("栀子花开了");
        }, 10000));
        assertFalse(Screens.texts(space).contains("海棠今日开"));
    }

    private static void post(String token, String message) throws Exception {
        // All fields travel in the query string. Only the message is URL-encoded, and the token
        // decides who posts.
        HttpURLConnection put = (HttpURLConnection) new URL(StandInServer.start().url()
                + "/common/bbs2/thread_add.json?fid=1&subject=s&message=" + java.net.URLEncoder.encode(message, "UTF-8")
                + "&access_token=" + token).openConnection();
        put.setRequestMethod("PUT");
        // A 200 response is taken as the post being stored.
        assertEquals(200, put.getResponseCode());
    }
}
