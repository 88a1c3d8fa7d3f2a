package com.evnotra.crazy.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CheckRatingDataActivity;
import com.evnotra.crazy.activity.FillRatingActivity;
import com.evnotra.crazy.activity.RatingWinGiftActivity;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

/** Job 55: a review of the app in a store, filled in from "rate to win a gift", is kept and listed. */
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
        SPUtil.getDefault().setConfig("{\"error_code\":0,\"data\":{\"options\":{\"store\":[\"应用宝\",\"华为\"]}}}");
        CrazyApplication.getInstance().clearCrazyConfig();
        SPUtil.getDefault().setUserDataSubmitted(true);

        RatingWinGiftActivity start = Robolectric.buildActivity(RatingWinGiftActivity.class).setup().get();
        start.findViewById(R.id.btn_fill_ratingdata).performClick();
        Intent fill = shadowOf(start).getNextStartedActivity();
        assertEquals(FillRatingActivity.class.getName(), fill.getComponent().getClassName());
        FillRatingActivity form = Robolectric.buildActivity(FillRatingActivity.class, fill).setup().get();
        ((Spinner) form.findViewById(R.id.spn_datacontent)).setSelection(2);
        ((EditText) form.findViewById(R.id.edt_datacontent)).setText("小鱼妈妈");
        Screens.idleUntil(() -> false, 100);
        form.findViewById(R.id.btn_submit_rating).performClick();

        final Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null, 5000);
        List<Map<String, Object>> reviews = CrazyPersonEndpoints.reviews(server);
        assertEquals("华为", reviews.get(reviews.size() - 1).get("store"));
        assertEquals("小鱼妈妈", reviews.get(reviews.size() - 1).get("username"));

        CheckRatingDataActivity check = Robolectric.buildActivity(CheckRatingDataActivity.class, next[0]).setup().get();
        Screens.idleUntil(() -> Screens.texts(check).contains("1. 华为——小鱼妈妈"), 5000);
        assertTrue(Screens.texts(check).contains("1. 华为——小鱼妈妈"));
    }
}
