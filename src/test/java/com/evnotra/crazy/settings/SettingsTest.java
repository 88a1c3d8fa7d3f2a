/*
 * Runs the settings screen under Robolectric: setting and checking the privacy PIN on
 * LockActivity, sharing an invite whose text comes from the server's share content, and offering
 * an update and starting its download. It also covers clearing the image cache and the QR
 * scanner's handling of codes that are no links. The server is started once for the class and
 * shared, so tests that change its share content or app version clear it again in a finally block.
 * lockFrom and type are the PIN tests' steps: check where an intent points and build that screen,
 * then type a PIN into the lock's field.
 */
package com.evnotra.crazy.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.LockActivity;
import com.evnotra.crazy.activity.SettingActivity;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.widget.SimplePasswordEditText;
import com.evnotra.lib.updateservice.UpdateService;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;

/** The privacy lock set from the settings, and the update check of the settings; inviting friends shares the editors' texts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    /**
     * Started once in startServer and shared by every test of the class.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    private static LockActivity lockFrom(Intent intent) {
        // Fails unless the intent targets LockActivity, then builds that screen from it.
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    /**
     * The whole PIN is set at once on the lock's inner field; the lock reacts to the text without
     * any submit button.
     */
    private static void type(LockActivity lock, String pin) {
        ((SimplePasswordEditText) lock.findViewById(R.id.spet_passw)).getEditText().setText(pin);
    }

    @Test
    public void lockSwitchSetsPinThenOpeningAsksForItAndWrongPinIsRefused() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.cbLock)).setChecked(true);
        // Checking the lock switch starts LockActivity to set a PIN.
        LockActivity setup = lockFrom(shadowOf(settings).getNextStartedActivity());
        type(setup, "1357");
        // The PIN is typed twice, as entry then confirmation. The 600 ms of idling between lets
        // the screen take the first before the second arrives.
        Screens.idleUntil(() -> false, 600);
        type(setup, "1357");
        assertTrue(setup.isFinishing());
        // After confirmation the setup screen finishes and a lock value is stored in preferences.
        assertFalse(SPUtil.getDefault().getLock().isEmpty());

        // Opens the lock with false as its flag; the screen it starts asks for the stored PIN.
        LockActivity.launch(settings, false);
        LockActivity validate = lockFrom(shadowOf(settings).getNextStartedActivity());
        type(validate, "2468");
        // A wrong PIN leaves the screen open. The idle before the retry lets it settle before the
        // right PIN finishes it.
        assertFalse(validate.isFinishing());
        Screens.idleUntil(() -> false, 600);
        type(validate, "1357");
        assertTrue(validate.isFinishing());
    }

    @Test
    public void inviteFriendsSharesTheEditorsTexts() throws Exception {
        // Weibo gives the message text and Weixin the link; the shared text must start with the
        // two joined.
        server.store.crazyShareContent.put("weibo", java.util.Collections.singletonMap("message", "一起来备孕吧 "));
        server.store.crazyShareContent.put("weixin", java.util.Collections.singletonMap("webpage", "https://m.app.example/invite"));
        try {
            // the config as the launcher saves it
            SPUtil.getDefault().setConfig(HttpClient.getInstance(RuntimeEnvironment.getApplication()).doGet(ApiUrls.CONFIG, null));
            // Drops the config the app holds in memory, so the settings screen reads the one just
            // saved.
            CrazyApplication.getInstance().clearCrazyConfig();
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.tvFriend).performClick();
            // Picks the first item of the platform list; the next dialog holds an editable text
            // with the invite.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the first platform
            EditText text = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            assertTrue(text.getText().toString(), text.getText().toString().startsWith("一起来备孕吧 https://m.app.example/invite"));
        } finally {
            // The store is shared with other tests, so the share content is emptied whatever the
            // outcome.
            server.store.crazyShareContent.clear();
        }
    }

    @Test
    public void upgradeCheckOffersNewerVersionAndStartsItsDownload() throws Exception {
        // A version code of 99999 must count as newer than the app's for the check to offer it.
        server.store.appVersion.put("versionCode", 99999);
        server.store.appVersion.put("log", "1. 新功能");
        server.store.appVersion.put("download_url", server.url() + "/files/0");
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.tvUpgrade).performClick();
            // Waits for the dialog under the tag Upgrate, the spelling the screen uses.
            Screens.idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("Upgrate") != null, 5000);
            CommonDialogFragment dialog = (CommonDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("Upgrate");
            assertNotNull("no new version offered", dialog);
            // The right-hand button accepts and starts UpdateService with the download URL in its
            // downloadUrl extra.
            dialog.getView().findViewById(R.id.tv_right).performClick();
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
            assertEquals(server.url() + "/files/0", download.getStringExtra("downloadUrl"));
        } finally {
            // appVersion is emptied afterwards, so other tests see no newer version.
            server.store.appVersion.clear();
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void cacheIsClearedFromItsRow() throws Exception {
        // Puts 2048 bytes into the image loader's disk cache, so the shown size is not 0B.
        java.io.File cached = new java.io.File(com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().getDirectory(), "picture");
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        android.widget.TextView size = settings.findViewById(R.id.tv_cache_size);
        assertFalse("0B".equals(size.getText().toString()));
        // The row is the parent of its label. It must be visible even on the small screen the
        // qualifier sets.
        android.view.View row = (android.view.View) Screens.find(settings.getWindow().getDecorView(), "清除缓存").getParent();
        assertTrue(row.getGlobalVisibleRect(new android.graphics.Rect()));   // on a small screen too
        Screens.butterKnifeTakesClicks();
        row.performClick();
        assertTrue(Screens.idleUntil(() -> "0B".equals(size.getText().toString()), 5000));   // cleared, as the row then says
        // Clearing also deletes the file written above.
        assertFalse(cached.exists());
    }

    /** A scanned code that is no web link is skipped and the scanner stays open for the next one. */
    @Test
    public void scannerStaysOpenAfterACodeThatIsNoLink() throws Exception {
        com.evnotra.crazy.activity.QRreadActivity scanner = Robolectric.buildActivity(com.evnotra.crazy.activity.QRreadActivity.class).setup().get();
        // A Wi-Fi payload is no web link; it is passed with an empty array of points.
        scanner.onQRCodeRead("WIFI:S:home;;", new android.graphics.PointF[0]);
        assertFalse(scanner.isFinishing());
    }
}
