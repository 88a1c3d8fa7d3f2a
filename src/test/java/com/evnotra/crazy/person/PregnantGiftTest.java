/*
 * Drives the gift-pack claim with a StandInServer started in each test. The first test switches
 * the personal centre to pregnant and returns from the due-date screen by hand to get the gift
 * offer. It then fills the claim form with name, phone, address, area, due date and a gallery
 * report picture, and checks the claim the server stored. The second test loads an existing claim,
 * edits only the phone and checks that the saved due date is unchanged. The gift switch reaches
 * the app through a config fetched from ApiUrls.CONFIG and saved in preferences.
 */
package com.evnotra.crazy.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.ExpectedBirthDateActivity;
import com.evnotra.crazy.activity.PersonActivity;
import com.evnotra.crazy.activity.PregnantGiftDataActivity;
import com.evnotra.crazy.activity.PregnantGiftSuccessActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.fragments.PersonFragment;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import hirondelle.date4j.DateTime;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.server.CrazyExtraEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pregnant user claims the free gift pack from the personal centre (after 我已怀孕 asked for her due date); the claim is kept. */
@RunWith(RobolectricTestRunner.class)
public class PregnantGiftTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    @Test
    public void giftPackIsClaimedWithReportAndAddress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.evnotra.bury.server.BzAIDLService");
        StandInServer server = StandInServer.start();
        Store.Account account = server.store.newAccount();
        SPUtil.getDefault().setAccessToken(server.store.login(account));
        server.store.crazyConfig.put("haoyunlibao", java.util.Collections.singletonMap("show", 1)); // the editor offers the gift pack
        SPUtil.getDefault().setConfig(HttpClient.getInstance(RuntimeEnvironment.getApplication()).doGet(ApiUrls.CONFIG, null)); // as the launcher saves it
        // Drops the application's cached config, so the one just saved, with haoyunlibao shown, is
        // what the screens read.
        CrazyApplication.getInstance().clearCrazyConfig();

        // 我已怀孕 with her settings and no period records asks for the due date
        DbUtils.getInstance(RuntimeEnvironment.getApplication()).saveInitPersonal(
                new InitPersonal(null, DateUtil.toTimestamp(DateUtil.getToday().minusDays(40)), true, 28, 30, 26, 5, 14, 0, "1990-01-01"));
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.rl_pre_status_switch).performClick();
        // The condition never holds, so this only lets up to 100 ms pass while the click's dialog
        // fragment is added.
        Screens.idleUntil(() -> false, 100);
        // The status dialog is a platform android.app.DialogFragment, found through
        // getFragmentManager, unlike the support fragments used later.
        android.app.Dialog status = ((android.app.DialogFragment) person.getFragmentManager().findFragmentByTag("LoginChoosePregnancyDialogFragment")).getDialog();
        Screens.tapRow(status.getWindow().getDecorView(), "我已怀孕");
        status.findViewById(R.id.login_pregnant_commit).performClick();
        // Only the start intent is checked: ExpectedBirthDateActivity is never run, and its result
        // is delivered by hand below.
        assertEquals(ExpectedBirthDateActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());

        // back from the due date screen: the personal centre offers the gift pack
        PersonFragment centre = (PersonFragment) person.getSupportFragmentManager().findFragmentById(R.id.fragment_person);
        // Calls the fragment's result handler directly with PACKAGE_REQUEST_CODE, RESULT_OK and
        // null data, as if the due-date screen had returned.
        centre.onActivityResult(PersonFragment.PACKAGE_REQUEST_CODE, Activity.RESULT_OK, null);
        Screens.idleUntil(() -> false, 100);
        // The offer is a support DialogFragment found by its tag after the short wait lets it be
        // committed.
        DialogFragment offer = (DialogFragment) person.getSupportFragmentManager().findFragmentByTag("PregnantBigGiftDialog");
        offer.getView().findViewById(R.id.btn_getgift).performClick();
        Intent next = shadowOf(person).getNextStartedActivity();
        assertEquals(PregnantGiftDataActivity.class.getName(), next.getComponent().getClassName());

        // Built from the exact intent the offer started, so any extras it carries reach the form.
        PregnantGiftDataActivity form = Robolectric.buildActivity(PregnantGiftDataActivity.class, next).setup().get();
        Screens.idleUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000); // her claim (none) loaded
        ((EditText) form.findViewById(R.id.et_name)).setText("王小花");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) form.findViewById(R.id.et_address)).setText("幸福路1号");
        // The area field is empty at first, showing its hint.
        assertEquals("请选择地区", ((android.widget.TextView) form.findViewById(R.id.tv_area)).getHint().toString());
        form.findViewById(R.id.tv_area).performClick();
        Screens.idleUntil(() -> false, 100);
        DialogFragment area = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("City");
        // Confirms the City picker with whatever it preselects; the area value itself is not
        // checked afterwards.
        area.getView().findViewById(R.id.tv_config).performClick();
        DateTime due = DateUtil.getToday().plusDays(100);
        // Calls the date callback directly with a date 100 days ahead, passing year, month and day
        // as date4j gives them; the claim's time must later equal DateUtil.formatDate of this same
        // DateTime.
        form.onDateSet(null, due.getYear(), due.getMonth(), due.getDay());

        assertNotNull(((android.widget.ImageView) form.findViewById(R.id.iv_report_img)).getDrawable()); // the picture she taps to add the report
        form.findViewById(R.id.iv_report_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        // The picker is started for result, so it is taken from the for-result starts and answered
        // with receiveResult below.
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        // A 20×20 PNG written to the cache dir gives the form a real file URI to upload.
        File report = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(report)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the gallery request with the file's URI, as a picker would.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));

        // Here btn_title_right submits the claim.
        form.findViewById(R.id.btn_title_right).performClick();
        // A one-slot array lets the lambda keep the intent it polled, because a local captured by
        // a lambda must be effectively final.
        Intent[] done = new Intent[1];
        // Polls until a started intent with a component appears; if it never does, the latest
        // toast text becomes the failure message.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), Screens.idleUntil(() -> (done[0] = shadowOf(form).getNextStartedActivity()) != null && done[0].getComponent() != null, 5000));
        assertEquals(PregnantGiftSuccessActivity.class.getName(), done[0].getComponent().getClassName());
        Map<String, Object> claim = CrazyExtraEndpoints.giftClaims(server).get(account.uid);
        assertEquals("王小花", claim.get("name"));
        assertEquals(DateUtil.formatDate(due), claim.get("time"));
        // The picture was uploaded: its stored URL begins with this server's URL.
        assertTrue(String.valueOf(claim.get("picture")).startsWith(server.url()));
    }

    /**
     * A saved claim is put straight into the server's map before the form opens, so the form loads
     * it instead of a blank one.
     */
    @Test
    public void editedClaimKeepsItsSavedDueDate() throws Exception {
        StandInServer server = StandInServer.start();
        Store.Account account = server.store.newAccount();
        SPUtil.getDefault().setAccessToken(server.store.login(account));
        Map<String, Object> saved = new java.util.LinkedHashMap<>();
        saved.put("name", "李小梅");
        saved.put("phone", "13900139000");
        saved.put("address", "平安路2号");
        saved.put("province", "广东");
        saved.put("city", "广州");
        // A fixed due date that the edit must leave alone, since only the phone is changed.
        saved.put("time", "2027-04-18");
        saved.put("picture", server.url() + "/report.png");
        CrazyExtraEndpoints.giftClaims(server).put(account.uid, saved);

        PregnantGiftDataActivity form = Robolectric.buildActivity(PregnantGiftDataActivity.class).setup().get();
        // The title button reads 编辑 only once the existing claim has loaded, so the text is polled
        // rather than clicked at once.
        assertTrue(Screens.idleUntil(() -> "编辑".equals(((android.widget.Button) form.findViewById(R.id.btn_title_right)).getText().toString()), 5000));
        form.findViewById(R.id.btn_title_right).performClick(); // 编辑
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900139001");
        form.findViewById(R.id.btn_title_right).performClick(); // 提交
        // Finishing marks the edit as accepted; if it never finishes, the latest toast is the
        // failure message.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), Screens.idleUntil(form::isFinishing, 5000));
        Map<String, Object> claim = CrazyExtraEndpoints.giftClaims(server).get(account.uid);
        assertEquals("13900139001", claim.get("phone"));
        assertEquals("2027-04-18", claim.get("time"));
    }
}
