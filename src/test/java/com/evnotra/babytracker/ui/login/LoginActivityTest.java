/*
 * Robolectric tests of sign-in against the server started once for the class. The app requests SMS
 * codes, logs in, binds a third-party account or resets a password there, and each test reads the
 * codes and accounts from StandInServer.start().store to type them in or check them. Login state
 * lives in PreferenceStore, so most tests call TrackerUser.logOut first and register
 * ContextProvider before building a screen. ShareSDK.setTestOutcome supplies the result of a
 * third-party login. Screens are driven with performClick and Screens.idleUntil, which runs the
 * looper until a condition holds or the time runs out.
 */
package com.evnotra.babytracker.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.WelcomeActivity;
import com.evnotra.babytracker.ui.lifestage.initialdata.view.UploadHeadIconActivity;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.testing.Screens;

import com.evnotra.lib.utilandview.ContextProvider;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * SMS-code login of a new phone; the new user goes on to set up the profile. A third-party login binds
 * a phone the same way; a registered phone's forgotten password opens the reset page, where an SMS code sets a new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class LoginActivityTest {

    /**
     * A phone with no account yet: the first code login creates the account, and the second must
     * return the same one.
     */
    private static final String PHONE = "13800000000";

    @BeforeClass
    public static void startServer() {
        // Started once for the class; the tests call start() again only to reach its store, which
        // has to be the one the app talks to for the codes read there to work.
        StandInServer.start();
    }

    @Test
    public void smsCodeLoginOfNewPhone() throws Exception {
        TrackerUser.logOut();   // a new user: no login kept from an earlier test of this JVM
        // Android creates the manifest's providers before the Application; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isLogin", true)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.btn_get_code).performClick();
        // The code the server sent is read from its smsCodes map by phone number, not from a
        // message.
        assertTrue(Screens.idleUntil(() -> StandInServer.start().store.smsCodes.containsKey(PHONE), 10000));

        ((EditText) login.findViewById(R.id.et_code)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        // A condition that never holds makes idleUntil simply run the looper for 1000 ms, time for
        // the rejected login's answer to arrive before the negative check.
        Screens.idleUntil(() -> false, 1000);
        assertFalse(PreferenceStore.hasAccessToken());   // a wrong code logs nobody in

        ((EditText) login.findViewById(R.id.et_code)).setText(StandInServer.start().store.smsCodes.get(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.idleUntil(login::isFinishing, 10000));
        assertTrue(PreferenceStore.hasAccessToken());
        Intent next = shadowOf(login).getNextStartedActivity();
        // A new phone's login leads on to UploadHeadIconActivity to set up the profile.
        assertEquals(UploadHeadIconActivity.class.getName(), next.getComponent().getClassName());

        // she names herself as the next screen does; the phone stays hers: a new code login finds her account
        String uid = PreferenceStore.getUid();
        // accounts is keyed by the numeric uid, while PreferenceStore keeps it as a string, hence
        // parseInt.
        Store.Account account = StandInServer.start().store.accounts.get(Integer.parseInt(uid));
        // Both callbacks are empty; success is judged by the server's account record, whose
        // username must become the name sent.
        ApiFactory.getSubscriptions(login, "小雨妈妈").subscribe(names -> { }, error -> { });
        assertTrue(Screens.idleUntil(() -> "小雨妈妈".equals(account.username), 10000));
        TrackerUser.logOut();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isLogin", true)).setup().get();
        ((EditText) again.findViewById(R.id.et_phone)).setText(PHONE);
        again.findViewById(R.id.btn_get_code).performClick();
        assertTrue(Screens.idleUntil(() -> StandInServer.start().store.smsCodes.containsKey(PHONE), 10000));
        ((EditText) again.findViewById(R.id.et_code)).setText(StandInServer.start().store.smsCodes.get(PHONE));
        again.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.idleUntil(again::isFinishing, 10000));
        // Logging in again with a fresh code for the same phone must yield the uid the first login
        // stored.
        assertEquals(uid, PreferenceStore.getUid());
    }

    @Test
    public void wechatLoginBindsAPhone() throws Exception {
        TrackerUser.logOut();
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        Store store = StandInServer.start().store;
        Map<String, String> wechat = new HashMap<>();
        wechat.put("userId", "WX-61");
        wechat.put("token", "wx-token");
        wechat.put("userName", "小雨");
        // The outcome map plays the third-party login's answer with a user id, token and name; the
        // finally clears it so later tests do not receive it.
        ShareSDK.setTestOutcome(wechat);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    new Intent().putExtra("isLogin", true)).setup().get();
            login.findViewById(R.id.ib_wechat).performClick();
            // the new wechat account has no phone: the program asks for one
            Activity bind = TrackerUser.next(login);
            // The wechat account has no phone on the server, so the screen that follows is
            // BindPhoneActivity.
            assertEquals(BindPhoneActivity.class, bind.getClass());
            ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000061");
            bind.findViewById(R.id.btn_get_code).performClick();
            assertTrue(Screens.idleUntil(() -> store.smsCodes.containsKey("13800000061"), 10000));
            ((EditText) bind.findViewById(R.id.et_code)).setText(store.smsCodes.get("13800000061"));
            bind.findViewById(R.id.btn_login).performClick();

            assertTrue(Screens.idleUntil(bind::isFinishing, 10000));
            assertTrue(PreferenceStore.hasAccessToken());
            // byThirdParty looks accounts up by platform and user id, here wechat:WX-61; the bound
            // phone must be the one just verified.
            assertEquals("13800000061", store.byThirdParty("wechat:WX-61").phone);
            assertEquals(UploadHeadIconActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ShareSDK.setTestOutcome(null);
        }
    }

    @Test
    public void areaCodePickerOpenWhenTheScreenTurnsCloses() throws Exception {
        TrackerUser.logOut();
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        // The controller, not just the activity, is kept so the screen can be recreated as on a
        // rotation.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isLogin", true)).setup();
        Screens.butterKnifeTakesClicks();
        controller.get().findViewById(R.id.tv_area_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("AreaCodeSelectorFragment"));

        // the rebuilt picker would no longer write the picked code into the rebuilt screen
        LoginActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate the rebuilt screen must not hold the picker: the dialog is gone rather
        // than outliving the screen it was opened for.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("AreaCodeSelectorFragment"));
    }

    @Test
    public void bindPhoneCodeButtonStaysOpenUntilANumberIsTyped() throws Exception {
        TrackerUser.logIn("13800006016");
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        bind.findViewById(R.id.btn_get_code).performClick();   // no number yet: nothing is sent
        Screens.idleUntil(() -> false, 100);   // one tap at a time
        // An empty number leaves the button enabled, which is what lets the second tap send once a
        // number is typed.
        assertTrue(bind.findViewById(R.id.btn_get_code).isEnabled());

        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800006017");
        bind.findViewById(R.id.btn_get_code).performClick();
        assertTrue(Screens.idleUntil(() -> StandInServer.start().store.smsCodes.containsKey("13800006017"), 10000));
        // This test logs in, so it logs out itself as well.
        TrackerUser.logOut();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void eachSocialLoginShowsItsOwnPictureAndWord() throws Exception {
        TrackerUser.logOut();   // a new user: none of the four used yet
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        // With nobody logged in, WelcomeActivity goes on to the login screen, which
        // TrackerUser.next builds.
        Activity login = TrackerUser.next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        java.util.Set<Object> pictures = new java.util.HashSet<>();
        for (int id : new int[] {R.id.ib_wechat, R.id.ib_qq, R.id.ib_sina, R.id.ib_facebook}) {
            // Drawables from the same resource share a ConstantState, so four distinct states mean
            // four distinct pictures; two buttons sharing one would shrink the set to 3.
            pictures.add(((ImageButton) login.findViewById(id)).getDrawable().getConstantState());
        }
        assertEquals(4, pictures.size());
        assertTrue(Screens.texts(login).containsAll(java.util.Arrays.asList("微信", "QQ", "微博", "Facebook")));
    }

    @Test
    public void forgottenPasswordOfRegisteredPhoneOpensTheResetPage() throws Exception {
        TrackerUser.logOut();
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        // The account is written straight into the store with a phone and a password, so the phone
        // counts as registered.
        Store.Account account = StandInServer.start().store.newAccount();
        account.phone = "13800000062";
        account.password = "old123";
        Activity forget = Robolectric.buildActivity(ForgetPassWordActivity.class,
                new Intent().putExtra("PhoneOrname", "13800000062")).setup().get();
        forget.findViewById(R.id.btn_confirm).performClick();
        // peek leaves the intent on the queue for the get that reads its url.
        assertTrue(Screens.idleUntil(() -> shadowOf(forget).peekNextStartedActivity() != null, 10000));
        String url = shadowOf(forget).getNextStartedActivity().getStringExtra("url");
        // The url doubles as the failure message; it must be the reset page with the phone as its
        // last query parameter.
        assertTrue(url, url.contains("register/findpwd") && url.endsWith("phone=13800000062"));

        // on the page (as its web view sends its form): an SMS code, then the code with a new password
        assertTrue(page(url, null).contains("value='13800000062'"));
        // The form posts to the page's address without its query string.
        String form = url.substring(0, url.indexOf('?'));
        assertTrue(page(form, "phone=13800000062&send=1").contains("验证码已发送"));
        // send=1 asks for a code, which is then read from the store; the reset fails with the
        // wrong code and succeeds with the one sent.
        String code = StandInServer.start().store.smsCodes.get("13800000062");
        assertTrue(page(form, "phone=13800000062&mobilecaptcha=000000&password=new456&reset=1").contains("验证码错误"));
        assertTrue(page(form, "phone=13800000062&mobilecaptcha=" + code + "&password=new456&reset=1").contains("密码已重置"));

        // the new password logs her in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isLogin", true)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000062");
        login.findViewById(R.id.btn_forget_password).performClick();   // the password form
        ((EditText) login.findViewById(R.id.et_password)).setText("new456");
        Screens.idleUntil(() -> false, 100);   // one tap at a time
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.idleUntil(PreferenceStore::hasAccessToken, 10000));
        // The uid the app keeps must be the account's cuid(), so the new password logged in that
        // same account.
        assertEquals(account.cuid(), PreferenceStore.getUid());
    }

    /** The page at url, as a web view gets it: GET, or POST of the form's fields. */
    private static String page(String url, String form) throws Exception {
        // With no form the connection makes a plain GET; setDoOutput turns the HttpURLConnection
        // into a POST, and the fields go out URL-encoded as the content type says.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(form.getBytes("UTF-8"));
        }
        // The \A delimiter matches only the start of input, so next() returns the whole body as
        // one token; an empty body would throw NoSuchElementException.
        return new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
