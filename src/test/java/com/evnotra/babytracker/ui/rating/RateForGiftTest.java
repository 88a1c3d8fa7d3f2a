package com.evnotra.babytracker.ui.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;

/** An H5 page's link (goToReviews) opens rate-for-gift; the user leaves her contact for the gift. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class RateForGiftTest {

    @BeforeClass
    public static void startServer() {
        // Started once before any test, so the app's requests during the flow have a server to
        // reach.
        StandInServer.start();
    }

    @After
    public void logOut() {
        // Logging out after each test keeps this account from carrying into the next test run in
        // the same process.
        TrackerUser.logOut();
    }

    @Test
    public void reviewsLinkLeadsToGiftContactKeptOnServer() throws Exception {
        TrackerUser.logIn("13800000082");
        // about:blank gives the web view fragment a page that needs no network; the test later
        // passes the link straight to the fragment's WebViewClient instead of clicking it in page
        // content.
        WebViewFragment.launch(RuntimeEnvironment.getApplication(), "about:blank");
        // Each call to next follows the launch or click that started the screen it returns.
        Activity page = TrackerUser.next(RuntimeEnvironment.getApplication());
        WebView web = page.findViewById(R.id.webview);
        // its refresh layout has the screen under the title bar (Robolectric's web view itself measures nothing)
        assertTrue(Screens.idleUntil(() -> page.findViewById(R.id.refresh).getHeight() > 300, 1000));
        // A true result means the app's client handled the custom-scheme link itself rather than
        // letting the web view load it. The JSON with type goToReviews is URL-encoded into the
        // link, and handling it starts the gift activity that next returns.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "bzinner://" + Uri.encode("{\"type\":\"goToReviews\"}")));

        Activity gift = TrackerUser.next(page);
        assertEquals(RatingWinGiftActivity.class, gift.getClass());
        assertFalse(Screens.texts(gift).contains("返回")); // no back button that does nothing here
        gift.findViewById(R.id.btn_fill_ratingdata).performClick();   // no contact yet: the contact form first
        // The gift screen started the form for a result, so the form is built from that captured
        // intent and keeps the same extras and request.
        ShadowActivity.IntentForResult form = shadowOf(gift).getNextStartedActivityForResult();
        Activity contact = Robolectric.buildActivity(FillWinGiftDataActivity.class, form.intent).setup().get();
        ((EditText) contact.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) contact.findViewById(R.id.et_phone)).setText("13800000082");
        ((EditText) contact.findViewById(R.id.et_postcode)).setText("100000");
        ((EditText) contact.findViewById(R.id.et_address)).setText("长安街1号");
        // tvArea opens the city picker; confirming it sets the area that the final check reads
        // back.
        contact.findViewById(R.id.tvArea).performClick();
        // With a condition that never holds, idleUntil just runs the looper for 300 ms, which lets
        // the City dialog fragment attach before it is looked up; the false result is not
        // asserted.
        Screens.idleUntil(() -> false, 300);
        DialogFragment picker = (DialogFragment) ((FragmentActivity) contact).getSupportFragmentManager().findFragmentByTag("City");
        Screens.find(picker.getDialog().getWindow().getDecorView(), "确定").performClick();
        contact.findViewById(R.id.btn_submit_userdata).performClick();
        // Up to 10 s is allowed for the form to finish after submitting.
        assertTrue(Screens.idleUntil(contact::isFinishing, 10000));

        // back on the gift page the review form opens; the server keeps the contact for the next visit
        shadowOf(gift).receiveResult(form.intent, shadowOf(contact).getResultCode(), null);
        assertEquals(FillRatingActivity.class.getName(), shadowOf(gift).getNextStartedActivity().getComponent().getClassName());
        // This new contact form is built with no extras, so it has to load the stored contact by
        // itself. The name appearing within 10 s shows the server kept it.
        Activity again = Robolectric.buildActivity(FillWinGiftDataActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> "王芳".equals(((TextView) again.findViewById(R.id.et_name)).getText().toString()), 10000));
        // A length above 1 rules out an empty area, so the picked area also came back.
        assertTrue(((TextView) again.findViewById(R.id.tvArea)).getText().length() > 1);
    }
}
