/*
 * Robolectric tests of onboarding steps, each run against the server that StandInServer.start()
 * returns. Each test seeds or reads that server's store, logs in through PreferenceStore or
 * TrackerUser, drives the screens, then checks both the store and the local RecordRepository. Each
 * screen is built from the intent the step before it started, so the steps must run in order and
 * consume their intents. The dialog helpers idle the main looper before searching fragments, so a
 * dialog just shown is attached, and again after the click, so the work it posts has run. The
 * @After method logs out so no test inherits another's login.
 */
package com.evnotra.babytracker.ui.lifestage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.request.RequestInitData;
import com.evnotra.babytracker.ui.lifestage.initialdata.view.SysCrazyUserInfoActivity;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.testing.Screens;

import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.WelcomeActivity;
import com.evnotra.babytracker.views.picker.NumberPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;
import standin.server.Store;
import standin.server.TrackerEditorialEndpoints;

/** A new user picks the childcare stage, enters the baby and goes on to the main screen; a crazy user's records come along. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class LifeStageOnboardingTest {

    /** Clicks a view of the dialog the screen shows last. */
    private static void clickInDialog(FragmentActivity screen, int id) {
        // Idling first commits a pending dialog transaction; the loop then keeps the view from the
        // last DialogFragment that has a view, so with two dialogs open the later one in the
        // fragment list wins.
        shadowOf(Looper.getMainLooper()).idle();
        View view = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                view = f.getView().findViewById(id);
            }
        }
        // The second idle runs the work the click posts to the main looper before the caller goes
        // on.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the word she sees in the open dialog, which must lie inside the dialog's window. */
    private static void tapWordInDialog(FragmentActivity screen, String word) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                View window = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                View view = Screens.find(window, word);
                int[] at = new int[2];
                view.getLocationInWindow(at);
                // performClick would succeed even on a view pushed out of sight, so the word must
                // have height and end inside the window: with a window 470 tall and the word at
                // 440 with height 40, 440 + 40 = 480 exceeds 470 and the assertion fails.
                assertTrue(view.getHeight() > 0 && at[1] + view.getHeight() <= window.getHeight());
                view.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void logOut() {
        // Clears the login each test sets up, so the next test starts with nobody logged in.
        TrackerUser.logOut();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void childcareStageSavesTheBaby() throws Exception {
        // The token that login(account) returns and the account's uid go into PreferenceStore as a
        // finished login would leave them; the same store is read again at the end to see what the
        // app sent.
        Store store = StandInServer.start().store;
        Store.Account account = store.newAccount();
        account.username = "13800000001";
        PreferenceStore.setAccessToken(store.login(account));
        PreferenceStore.setUid(String.valueOf(account.uid));
        TrackerApplication app = TrackerApplication.getInstance();
        RecordRepository.getInstance(app);   // the user's own database

        PeriodSelectFragment.launch(app, true);   // as the new user's profile screen does
        // PeriodSelectFragment.launch starts CommonActivity from the application; building the
        // activity from that started intent hands it the extras that pick the fragment, and takes
        // the intent off the queue.
        CommonActivity select = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("育儿", ((TextView) select.findViewById(R.id.tv_childcare)).getText().toString());
        Screens.show(select, "babytracker-life-stage");
        select.findViewById(R.id.tv_childcare).performClick();
        // Choosing childcare opens a confirming dialog; its tv_right starts the screen for the
        // baby's details, whose intent is read next.
        clickInDialog(select, R.id.tv_right);

        Intent edit = shadowOf(select).getNextStartedActivity();
        CommonActivity info = Robolectric.buildActivity(CommonActivity.class, edit).setup().get();
        // the baby's rows show, the pregnancy's stay hidden
        assertTrue(info.findViewById(R.id.et_baby_name).isShown());
        // isShown also checks every parent, so a hidden pregnancy section makes its height row
        // report false even if the row itself is visible.
        assertFalse(info.findViewById(R.id.tv_input_height).isShown());
        Screens.show(info, "babytracker-life-stage-baby");
        ((EditText) info.findViewById(R.id.et_baby_name)).setText("豆豆");
        info.findViewById(R.id.tv_baby_birth).performClick();
        // The birth and gender dialogs are confirmed without touching their pickers, so the baby
        // gets whatever they start on; only the name is typed by the test.
        tapWordInDialog(info, "确定");
        info.findViewById(R.id.tv_baby_gender).performClick();
        clickInDialog(info, R.id.tv_save);
        info.findViewById(R.id.btn_commit).performClick();

        // Commit goes through the server, so the test waits up to 10000 ms for the screen to
        // finish before looking for MainActivity.
        assertTrue(Screens.idleUntil(info::isFinishing, 10000));
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // trackerProfiles is keyed by uid and holds the fields the app posted; the baby's name is
        // checked there and again in the local database, where phase 1 is what the childcare
        // choice stores.
        Map<String, Object> kept = store.trackerProfiles.get(account.uid);
        assertEquals("豆豆", kept.get("baby_name"));
        assertEquals(1, RecordRepository.getOrCreateUser().getPhase());
        assertEquals("豆豆", RecordRepository.getBabies().get(0).getName());
    }

    /** A province with its cities (name, code pairs) as an editor puts it in. */
    private static Map<String, Object> province(String name, String... cities) {
        // Cities come as name, code pairs: province("上海", "黄浦区", "310101") gives one child with a
        // name and a code; LinkedHashMap keeps the keys in the order they were put.
        Map<String, Object> province = new LinkedHashMap<>();
        province.put("name", name);
        java.util.List<Map<String, Object>> children = new java.util.ArrayList<>();
        for (int i = 0; i < cities.length; i += 2) {
            Map<String, Object> city = new LinkedHashMap<>();
            city.put("name", cities[i]);
            city.put("code", cities[i + 1]);
            children.add(city);
        }
        province.put("children", children);
        return province;
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void hospitalRowPicksACityOfTheServersRegions() throws Exception {
        TrackerUser.logIn("13800000003");
        StandInServer server = StandInServer.start();
        // The store is changed under its own lock, the monitor the test also holds when it seeds
        // records for the crazy user.
        synchronized (server.store) {
            server.store.trackerDistricts.add(province("北京", "东城区", "110101", "西城区", "110102"));
            server.store.trackerDistricts.add(province("上海", "黄浦区", "310101"));
            // Hospitals are keyed by city code; only 110102, the second of the first province's
            // two cities, has one, so picking that city is what fills the row.
            TrackerEditorialEndpoints.of(server).hospitals.put("110102", Arrays.asList("西城妇幼保健院"));
        }
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();   // the program's start keeps the regions
        // Starting WelcomeActivity fetches the regions; the wait holds until it finishes and
        // PreferenceStore lists both seeded provinces.
        assertTrue(Screens.idleUntil(() -> welcome.isFinishing() && PreferenceStore.getDistricts().size() == 2, 10000));
        // Taking this intent off the shared queue of started activities makes the next read from
        // the application return the info screen's intent.
        shadowOf(welcome).getNextStartedActivity();   // the main screen

        TrackerApplication app = TrackerApplication.getInstance();
        EditInitInfoFragment.launch(app, 0, 1, 0);   // as the stage picker does for a first pregnancy
        CommonActivity info = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.tv_input_hospital).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NumberPicker city = null;
        // The city picker is found in the dialog the hospital row opened; its values are the
        // cities of the first province, in the order seeded.
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                city = f.getView().findViewById(R.id.cityPicker);
            }
        }
        assertEquals(Arrays.asList("东城区", "西城区"), Arrays.asList(city.getDisplayedValues()));
        // Index 1 is the second city, code 110102, the one whose hospital list is seeded.
        city.setValue(1);
        tapWordInDialog(info, "下一步");
        // the hospitals of the city she picked
        assertTrue(Screens.idleUntil(() -> info.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof DialogFragment && f.getView() != null && Screens.find(f.getView(), "确定") != null), 10000));
        tapWordInDialog(info, "确定");
        // The list has a single hospital, and confirming it writes that name into the row.
        assertEquals("西城妇幼保健院", ((TextView) info.findViewById(R.id.tv_input_hospital)).getText().toString());
    }

    @Test
    public void crazyUsersRecordsComeAlong() throws Exception {
        Store.Account account = TrackerUser.logIn("13800000002");
        StandInServer server = StandInServer.start();
        synchronized (server.store) {   // a B-scan the crazy program synced for her
            Map<String, Object> scan = new java.util.HashMap<>();
            scan.put("date", 20261201);
            // records(server, uid) gives the crazy program's records for her by kind; the scan
            // goes under bchao in a mutable list.
            CrazyPersonEndpoints.records(server, account.uid).put("bchao", new java.util.ArrayList<>(java.util.Arrays.asList(scan)));
        }
        FragmentActivity ask = Robolectric.buildActivity(SysCrazyUserInfoActivity.class).setup().get();
        ask.findViewById(R.id.btn_next_step).performClick();
        // The next step copies the crazy records into the tracker's and then finishes; the started
        // intent names PeriodSelectFragment through its CommonActivity extra.
        assertTrue(Screens.idleUntil(ask::isFinishing, 10000));
        assertEquals(PeriodSelectFragment.class, shadowOf(ask).getNextStartedActivity().getSerializableExtra("CommonActivity"));
        // The scan's date, given as a number, comes back as the string key of the copied record
        // under the same kind.
        assertTrue(server.store.trackerRecords.get(account.uid).get("bchao").containsKey("20261201"));
    }

    /** The program's requests carry its version code: here the profile the server keeps as sent. */
    @Test
    public void savedProfileCarriesTheVersionCode() throws Exception {
        Store.Account account = TrackerUser.logIn("13800000005");
        TrackerApplication app = TrackerApplication.getInstance();
        List<BindAccountInfo> saved = new ArrayList<>();
        // Each BindAccountInfo the call emits is added to saved; the wait ends once one has
        // arrived, by which time the server has kept the profile.
        ApiFactory.initData(app, new RequestInitData()).subscribe(saved::add);
        assertTrue(Screens.idleUntil(() -> !saved.isEmpty(), 10000));
        // The stored version_code must equal the package's own versionCode as a string, read from
        // PackageManager.
        assertEquals(String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode),
                StandInServer.start().store.trackerProfiles.get(account.uid).get("version_code"));
    }
}
