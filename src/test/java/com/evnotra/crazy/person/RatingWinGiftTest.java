/*
 * Checks the rate-to-win flow and the store rows of the rating form against one StandInServer
 * shared by the class. The first test sets the rating stores on the server and refreshes the saved
 * config. It fills the gift address on FillWinGiftDataActivity, which is stored as the profile's
 * contact, and returns that result to RatingWinGiftActivity. It then picks a store and name on
 * FillRatingActivity and checks both the stored review and the line CheckRatingDataActivity lists.
 * The second test adds rows with + 添加应用商店 and checks that each new row takes the next store no row
 * has yet.
 */
package com.evnotra.crazy.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Spinner;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CheckRatingDataActivity;
import com.evnotra.crazy.activity.FillRatingActivity;
import com.evnotra.crazy.activity.FillWinGiftDataActivity;
import com.evnotra.crazy.activity.RatingWinGiftActivity;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

/** A review of the app in a store, filled in from "rate to win a gift", is kept and listed. */
@RunWith(RobolectricTestRunner.class)
public class RatingWinGiftTest {
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    public void reviewIsSubmittedAndShownInTheCheckScreen() throws Exception {
        Store.Account account = server.store.newAccount();
        SPUtil.getDefault().setAccessToken(server.store.login(account));
        server.store.crazyRatingStores.clear();
        server.store.crazyRatingStores.addAll(java.util.Arrays.asList("应用宝", "华为")); // the editor's stores to rate in
        SPUtil.getDefault().setConfig(HttpClient.getInstance(RuntimeEnvironment.getApplication()).doGet(ApiUrls.CONFIG, null)); // as the launcher saves it
        CrazyApplication.getInstance().clearCrazyConfig();

        RatingWinGiftActivity start = Robolectric.buildActivity(RatingWinGiftActivity.class).setup().get();
        start.findViewById(R.id.btn_fill_ratingdata).performClick();
        // first the address the gift goes to, kept as her contact
        Intent address = shadowOf(start).getNextStartedActivityForResult().intent;
        FillWinGiftDataActivity gift = Robolectric.buildActivity(FillWinGiftDataActivity.class, address).setup().get();
        // A never-true condition, so up to 300 ms pass for the screen's first load before typing.
        Screens.idleUntil(() -> false, 300);
        ((EditText) gift.findViewById(R.id.et_name)).setText("王小鱼");
        ((EditText) gift.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) gift.findViewById(R.id.et_postcode)).setText("100000");
        ((EditText) gift.findViewById(R.id.et_address)).setText("幸福路1号");
        assertEquals("请输入邮编", ((EditText) gift.findViewById(R.id.et_postcode)).getHint().toString());
        assertEquals("请选择地区", ((android.widget.TextView) gift.findViewById(R.id.tvArea)).getHint().toString());
        assertTrue(Screens.texts(gift).contains("所在地区")); // the area row says what it is, with or without a place
        gift.findViewById(R.id.tvArea).performClick();
        Screens.idleUntil(() -> false, 100);
        ((DialogFragment) gift.getSupportFragmentManager().findFragmentByTag("City")).getView().findViewById(R.id.tv_config).performClick();
        gift.findViewById(R.id.btn_submit_userdata).performClick();
        // The screen finishes once the address is accepted; the profile then shows the name as
        // contact.realname.
        assertTrue(Screens.idleUntil(gift::isFinishing, 5000));
        assertEquals("王小鱼", ((Map<?, ?>) CrazyPersonEndpoints.profile(server, account.uid).get("contact")).get("realname"));
        // Answers the address request with RESULT_OK, after which the start screen opens
        // FillRatingActivity with a plain start.
        shadowOf(start).receiveResult(address, Activity.RESULT_OK, null);
        Intent fill = shadowOf(start).getNextStartedActivity();
        assertEquals(FillRatingActivity.class.getName(), fill.getComponent().getClassName());
        FillRatingActivity form = Robolectric.buildActivity(FillRatingActivity.class, fill).setup().get();
        ((Spinner) form.findViewById(R.id.spn_datacontent)).setSelection(2);
        ((EditText) form.findViewById(R.id.edt_datacontent)).setText("小鱼妈妈");
        Screens.idleUntil(() -> false, 100);
        // Spinner position 2 is expected to store 华为, the second of the two stores, so position 1
        // is 应用宝 and position 0 holds something other than a store.
        form.findViewById(R.id.btn_submit_rating).performClick();

        // the address screen's start is still among the started ones (taken above as "for result"):
        // wait for the screen the sent review opens, not for any start
        final Intent[] next = new Intent[1];
        assertTrue(Screens.idleUntil(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null
                && CheckRatingDataActivity.class.getName().equals(next[0].getComponent().getClassName()), 5000));
        // The review just sent is the last in the server's list.
        List<Map<String, Object>> reviews = CrazyPersonEndpoints.reviews(server);
        assertEquals("华为", reviews.get(reviews.size() - 1).get("store"));
        assertEquals("小鱼妈妈", reviews.get(reviews.size() - 1).get("username"));

        CheckRatingDataActivity check = Robolectric.buildActivity(CheckRatingDataActivity.class, next[0]).setup().get();
        // The listed line numbers the review and joins store and name with ——; this wait is not
        // asserted, the next line is.
        Screens.idleUntil(() -> Screens.texts(check).contains("1. 华为——小鱼妈妈"), 5000);
        assertTrue(Screens.texts(check).contains("1. 华为——小鱼妈妈"));
    }

    /**
     * No access token is set here; only the saved config and the form's rows are used.
     */
    @Test
    public void addedStoreRowsComeUnderTheFilledOneEachWithItsOwnStore() throws Exception {
        server.store.crazyRatingStores.clear();
        server.store.crazyRatingStores.addAll(java.util.Arrays.asList("应用宝", "华为", "小米"));
        SPUtil.getDefault().setConfig(HttpClient.getInstance(RuntimeEnvironment.getApplication()).doGet(ApiUrls.CONFIG, null));
        CrazyApplication.getInstance().clearCrazyConfig();
        FillRatingActivity form = Robolectric.buildActivity(FillRatingActivity.class).setup().get();
        android.view.ViewGroup rows = (android.view.ViewGroup) form.findViewById(R.id.ll_container);
        // The first name goes into the row the form starts with; each later name first adds a row.
        for (String name : new String[]{"小鱼妈妈", "小鱼爸爸", "小鱼外婆"}) {
            if (!name.equals("小鱼妈妈")) {
                Screens.tapRow(form.getWindow().getDecorView(), "+ 添加应用商店");
            }
            for (int i = 0; i < rows.getChildCount(); i++) {   // the row she has not filled yet
                EditText text = (EditText) rows.getChildAt(i).findViewById(R.id.edt_datacontent);
                if (text != null && text.getText().length() == 0) {
                    Spinner store = (Spinner) rows.getChildAt(i).findViewById(R.id.spn_datacontent);
                    // Sends a touch-down at (1,1) to the spinner before selecting, as a press
                    // would.
                    store.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
                    store.setSelection(1);   // the first store no other row has
                    text.setText(name);
                    Screens.idleUntil(() -> false, 100);
                }
            }
        }
        // Expected: each store in the order 应用宝, 华为, 小米, followed by the name typed in its row,
        // then the add row; the sublist skips any texts before the rows.
        List<String> texts = Screens.texts(form);
        assertEquals(java.util.Arrays.asList("应用宝", "小鱼妈妈", "华为", "小鱼爸爸", "小米", "小鱼外婆", "+ 添加应用商店"),
                texts.subList(texts.indexOf("应用宝"), texts.indexOf("+ 添加应用商店") + 1));
    }
}
