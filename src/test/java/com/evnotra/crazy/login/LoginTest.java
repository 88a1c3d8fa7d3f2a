/*
 * Exercises the login paths that start on the guide screen: account and password, the list of
 * names logged in before, the QQ web page, switching away from a husband's account, and exit then
 * login again. post() calls the server directly, account() pairs a visitor with a profile, and
 * dialog() waits for a dialog fragment by tag on the guide's platform FragmentManager. Each flow
 * clicks through activities built by Robolectric and then reads the saved login from SPUtil or
 * from the activities the guide started. mainAfterExitAndLoginOf() chains exit, login, first sync
 * and main screen, and returns the main screen's texts.
 */
package com.evnotra.crazy.login;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.activity.GuideActivity;
import com.evnotra.crazy.activity.HusbandActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.PersonActivity;
import com.evnotra.crazy.activity.SyncInitDateActivity;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.ISyncData;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.testing.Screens;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import standin.server.Store;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in from the guide with an account and password of the server, or through the QQ web page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    @BeforeClass
    public static void server() {
        // Starts the server once for the class; the returned instance is not kept, and tests reach
        // the server through ApiUrls.
        StandInServer.start();
    }

    /**
     * Sends form as the request body and returns the "data" object of the JSON reply. Because
     * optJSONObject is used, the result is null when the reply has no such object.
     */
    private static JSONObject post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST carrying the written body.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The delimiter \\A matches only at the start of input, so next() returns the whole
            // body as one token.
            return new JSONObject(in.useDelimiter("\\A").next()).optJSONObject("data");
        }
    }

    /** An account with its user profile, made on the server the program calls. */
    private static JSONObject account() throws Exception {
        // The visitor reply carries the uid, username, key and access_token the tests use. A
        // profile with gender 0 is then created for that token, and the visitor data is returned
        // as the account.
        JSONObject visitor = post(ApiUrls.VISITOR, "qudao=test");
        // The token is appended directly after ApiUrls.CREATE_ACCOUNT, so that constant must
        // already end where a query parameter can follow.
        post(ApiUrls.CREATE_ACCOUNT + "access_token=" + visitor.getString("access_token"), "gender=0&channel=test");
        return visitor;
    }

    private static DialogFragment dialog(GuideActivity guide, String tag) throws Exception {
        // A one-element array lets the lambda store the fragment it found, since a lambda can
        // capture only effectively final locals.
        final DialogFragment[] found = new DialogFragment[1];
        // Uses the platform getFragmentManager(), not the support one, so only android.app dialogs
        // are found. The tag must match exactly, including the leading space in "
        // LoginEvnotraDialog".
        Screens.idleUntil(() -> (found[0] = (DialogFragment) guide.getFragmentManager().findFragmentByTag(tag)) != null, 3000);
        // idleUntil's result is ignored here; this assert names the tag when the wait ran out.
        assertNotNull(tag + " not shown", found[0]);
        return found[0];
    }

    @Test
    public void accountAndPasswordLogInAndGoToSync() throws Exception {
        JSONObject account = account();
        // Puts the username into the history of logged-in names, which the login dialog lists when
        // button_login_1 is tapped.
        new SPUtil(org.robolectric.RuntimeEnvironment.getApplication()).updateHistoryUserNames(account.getString("username"), true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The guide's entry opens the dialog tagged LoginMainDialog, whose login_button_3 leads to
        // account login.
        guide.findViewById(R.id.crazy_scroll_enter).performClick();
        dialog(guide, "LoginMainDialog").getDialog().findViewById(R.id.login_button_3).performClick();
        android.app.Dialog login = dialog(guide, " LoginEvnotraDialog").getDialog();
        login.findViewById(R.id.button_login_1).performClick();   // her name from the names logged in before
        android.widget.ListView names = login.findViewById(R.id.login_list);
        Screens.idleUntil(() -> names.getChildCount() > 0, 1000);
        // The first row must show the stored username before it is chosen.
        assertNotNull(Screens.find(names.getChildAt(0), account.getString("username")));
        names.performItemClick(names.getChildAt(0), 0, 0);
        ((EditText) login.findViewById(R.id.editText_login_2)).setText(account.getString("key"));
        login.findViewById(R.id.login_login).performClick();

        final Intent[] next = new Intent[1];
        // getNextStartedActivity also takes the intent out of Robolectric's record, so the loop
        // ends on the first started screen.
        Screens.idleUntil(() -> (next[0] = shadowOf(guide).getNextStartedActivity()) != null, 5000);
        assertNotNull("login opened no screen", next[0]);
        assertEquals(SyncInitDateActivity.class.getName(), next[0].getComponent().getClassName());
        SPUtil sp = new SPUtil(guide);
        assertEquals(account.getInt("uid"), sp.getUid());
        // Login saves a token of its own, so the saved token must differ from the visitor's.
        assertNotEquals(account.getString("access_token"), sp.getAccessToken());
    }

    @Test
    public void deletingAMailSuggestionKeepsTheNamesLoggedInBefore() throws Exception {
        SPUtil sp = new SPUtil(RuntimeEnvironment.getApplication());
        // History names are kept as one comma-terminated string, and the same exact string is
        // compared at the end.
        sp.updateHistoryUserNames("lina2024,mama2024,", true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.crazy_scroll_enter).performClick();
        dialog(guide, "LoginMainDialog").getDialog().findViewById(R.id.login_button_3).performClick();
        android.app.Dialog login = dialog(guide, " LoginEvnotraDialog").getDialog();
        ((EditText) login.findViewById(R.id.editText_login_1)).setText("lina@"); // the mail endings are offered
        android.widget.ListView names = login.findViewById(R.id.login_list);
        // Row 0 is a mail-ending suggestion made from "lina@", not a saved name. Its view is built
        // from the adapter to reach its delete button.
        names.getAdapter().getView(0, null, names).findViewById(R.id.login_deleteButton).performClick();
        // The confirm dialog lives on the support FragmentManager, unlike the login dialogs.
        Screens.idleUntil(() -> guide.getSupportFragmentManager().findFragmentByTag("deleteRecord") != null, 2000);
        ((android.support.v4.app.DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("deleteRecord"))
                .getView().findViewById(R.id.tv_right).performClick(); // 确定
        // Deleting a suggestion must leave the saved list unchanged, character for character.
        assertEquals("lina2024,mama2024,", sp.getHistoryUserNames());
    }

    @Test
    public void qqWebPageLogsInWhereItEndsOnWelcome() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.crazy_scroll_enter).performClick();
        dialog(guide, "LoginMainDialog").getDialog().findViewById(R.id.login_button_2).performClick();
        // QQ login starts CommonActivity for a result. The intent is taken from Robolectric's
        // record, and the page is built from it by hand.
        Intent qq = shadowOf(guide).getNextStartedActivityForResult().intent;
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, qq).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // playWebPage loads the "url" extra into the WebView and returns the JSON body the flow
        // ends on. That body's data.access_token is what must end up saved.
        String body = Screens.playWebPage(web, qq.getStringExtra("url"));
        assertTrue("the QQ page gave no login", page.isFinishing());
        // Delivers the page's result code and intent back to the guide as its result for the QQ
        // request.
        shadowOf(guide).receiveResult(qq, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        SPUtil sp = new SPUtil(guide);
        // The QQ path saves login channel 2; the wait ends when it appears, or after 5000.
        Screens.idleUntil(() -> sp.getLoginChannel() == 2, 5000);
        assertEquals(2, sp.getLoginChannel());
        assertEquals(new JSONObject(body).getJSONObject("data").getString("access_token"), sp.getAccessToken());
    }

    /** Her husband is logged in, on his notice screen; he taps 切换帐号 and she taps QQ登录, whose web page answers the guide. */
    private static GuideActivity qqLoginAfterSwitchingFromHusband(SPUtil sp) throws Exception {
        // The husband is a separate account created with gender 1. His token, uid and sex go into
        // SPUtil so HusbandActivity opens as his logged-in screen.
        JSONObject husband = post(ApiUrls.VISITOR, "qudao=test");
        post(ApiUrls.CREATE_ACCOUNT + "access_token=" + husband.getString("access_token"), "gender=1&channel=test");
        sp.setAccessToken(husband.getString("access_token"));
        sp.setUid(husband.getInt("uid"));
        sp.setSex(SPUtil.DEFAULT_VALUE_ONE);
        HusbandActivity notice = Robolectric.buildActivity(HusbandActivity.class).setup().get();
        notice.findViewById(R.id.btn_title_right).performClick();   // 切换帐号
        // The guide is built from the intent HusbandActivity started on 切换帐号, so it runs as that
        // switch opened it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(notice).getNextStartedActivity()).setup().get();
        dialog(guide, "LoginMainDialog").getDialog().findViewById(R.id.login_button_2).performClick();
        Intent qq = shadowOf(guide).getNextStartedActivityForResult().intent;
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, qq).setup().get();
        Screens.playWebPage(page.findViewById(R.id.webview), qq.getStringExtra("url"));
        shadowOf(guide).receiveResult(qq, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Returns the guide with the QQ result already delivered; callers wait for what it does
        // next.
        return guide;
    }

    @Test
    public void qqWebPageAfterSwitchingAccountLogsInAsTheQqUser() throws Exception {
        // her QQ account has its user on the server, made when she signed in with QQ before
        JSONObject qqUser = post(ApiUrls.BASE_URL + "auth/welcome", "");
        post(ApiUrls.CREATE_ACCOUNT + "access_token=" + qqUser.getString("access_token"), "gender=0&channel=test");
        SPUtil sp = new SPUtil(org.robolectric.RuntimeEnvironment.getApplication());
        GuideActivity guide = qqLoginAfterSwitchingFromHusband(sp);

        Screens.idleUntil(() -> sp.getUid() == qqUser.getInt("uid"), 5000);
        assertEquals(qqUser.getInt("uid"), sp.getUid());
        // A QQ login saves "qq" plus the uid as the username; for uid 15 that is "qq15".
        assertEquals("qq" + qqUser.getInt("uid"), sp.getUsername());
        // The two reads take the started screens one at a time: first the sync screen, then the QQ
        // page. This leaves no MainActivity among them.
        assertEquals(SyncInitDateActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CommonActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());   // no main screen under it
        assertEquals(2, sp.getLoginChannel());
    }

    @Test
    public void qqWebPageAfterSwitchingAccountAsksANewQqUserHerStageOnTheGuide() throws Exception {
        // her QQ account has no crazy user yet
        Store.Account before = StandInServer.start().store.byThirdParty("qq:web");
        if (before != null) {
            before.thirdParty.remove("qq:web");
        }
        GuideActivity guide = qqLoginAfterSwitchingFromHusband(new SPUtil(org.robolectric.RuntimeEnvironment.getApplication()));

        android.app.Dialog stage = dialog(guide, "LoginChoosePregnancyDialogFragment").getDialog();
        // The stage dialog must sit on a guide that is still running.
        assertFalse("the stage question is on a guide she no longer sees", guide.isFinishing());
        stage.findViewById(R.id.cb_login_prepare_pre).performClick();   // 我在备孕
        stage.findViewById(R.id.login_pregnant_commit).performClick();  // 提交
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // getIntExtra falls back to 0 without a "Tab" extra, so this needs the extra set to
        // MainActivity.TAB_HOME.
        assertEquals(MainActivity.TAB_HOME, main.getIntExtra("Tab", 0));
        // After submitting the stage, the guide starts MainActivity and finishes.
        assertTrue(guide.isFinishing());
    }

    /**
     * She (a) is logged in with her periods (day 10 of her cycle), logs out from the personal
     * centre (退出), who logs in with account and password: the texts of the main screen after the
     * first sync.
     */
    private static String mainAfterExitAndLoginOf(JSONObject a, JSONObject who) throws Exception {
        // Robolectric is told that binding this service action fails, so screens that bind it
        // carry on without the service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.evnotra.bury.server.BzAIDLService");
        SPUtil sp = SPUtil.getDefault();
        sp.setAccessToken(a.getString("access_token"));
        sp.setUid(a.getInt("uid"));
        // The config is fetched from ApiUrls.CONFIG through HttpClient and saved in SPUtil before
        // any screen opens.
        sp.setConfig(HttpClient.getInstance(RuntimeEnvironment.getApplication()).doGet(ApiUrls.CONFIG, null)); // as the launcher saves it
        DbUtils db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
        // A period begun 9 days ago makes today day 10 of the cycle, counting its first day as day
        // 1. For example, today the 20th gives a start on the 11th.
        int start = DateUtil.toTimestamp(DateUtil.getToday().minusDays(9));
        db.saveInitPersonal(new InitPersonal(null, start, true, 28, 28, 28, 5, 14, 160, ""));
        Calendar period = db.getCalendar(start);
        period.setStatus(Calendar.STATUS_START);
        period.setSync_status(ISyncData.SYNC_STATUS_UPLOADED);   // synced, so 退出 goes straight to the guide
        db.saveSynced(period);
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.btnExit).performClick();
        // Exit starts the guide, and building the guide from that intent continues the same flow.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(person).getNextStartedActivity()).setup().get();
        dialog(guide, "LoginMainDialog").getDialog().findViewById(R.id.login_button_3).performClick();
        android.app.Dialog login = dialog(guide, " LoginEvnotraDialog").getDialog();
        ((EditText) login.findViewById(R.id.editText_login_1)).setText(who.getString("username"));
        ((EditText) login.findViewById(R.id.editText_login_2)).setText(who.getString("key"));
        login.findViewById(R.id.login_login).performClick();

        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // with getNextStartedActivity.
        Screens.idleUntil(() -> shadowOf(guide).peekNextStartedActivity() != null, 5000);
        SyncInitDateActivity sync = Robolectric.buildActivity(SyncInitDateActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        // CycleUser.runStartedSync() runs once the sync screen exists; the finish button is then
        // awaited for up to 15000.
        com.evnotra.crazy.period.CycleUser.runStartedSync();
        View finish = sync.findViewById(R.id.btn_sync_finish);
        Screens.idleUntil(() -> finish.getVisibility() == View.VISIBLE, 15000);
        finish.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(sync).getNextStartedActivity()).setup().get();
        // Returns all texts of the main screen, joined by toString, for the callers' contains
        // checks.
        return Screens.texts(main).toString();
    }

    @Test
    public void anotherAccountAfterExitStartsWithoutHerPeriods() throws Exception {
        String main = mainAfterExitAndLoginOf(account(), account());
        // Another account gets no cycle day, shown as "周期第X天   未知" with that spacing.
        assertTrue(main, main.contains("周期第X天   未知"));
    }

    @Test
    public void sameAccountBackAfterExitKeepsHerPeriods() throws Exception {
        JSONObject a = account();
        String main = mainAfterExitAndLoginOf(a, a);
        // The same account gets her period back through the sync, so today is again day 10.
        assertTrue(main, main.contains("周期第10天"));
    }
}
