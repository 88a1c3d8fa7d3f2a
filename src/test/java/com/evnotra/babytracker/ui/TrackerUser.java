/*
 * Helpers that set up a logged-in user and the screens the program starts, shared by the tests.
 * logIn prepares the content provider and the analytics binding, creates an account on the
 * StandInServer and writes the login and the bound account through PreferenceStore the same way a
 * real login does. logOut and freshStart undo state that outlives one test in the same JVM. next
 * turns the intent that a screen started into a live Activity, so tests can follow the screens one
 * after another.
 */
package com.evnotra.babytracker.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.LoginInfo2;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.bury.server.BzRemoteService;
import com.evnotra.lib.utilandview.ContextProvider;
import com.evnotra.testing.Screens;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import standin.server.Store;

/** A babytracker user logged in on the stand-in server, and the screens the program opens for her. */
public final class TrackerUser {

    /**
     * Private constructor, because the class holds only static helpers.
     */
    private TrackerUser() {
    }

    /** A user of that name (a name of digits is her bound phone), kept as the login screen keeps her; the analytics service bound. */
    public static Store.Account logIn(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        // Registers ContextProvider under its authority, so code that reaches the application
        // through the provider works in Robolectric.
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        // Makes a bindService call for BzRemoteService receive a binder from a service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BzRemoteService.class),
                Robolectric.setupService(BzRemoteService.class).onBind(null));
        Store store = StandInServer.start().store;
        Store.Account account = store.newAccount();
        account.username = phone;
        // The phone is set only when the name is all digits, so a name such as "mum" leaves the
        // phone empty.
        account.phone = phone.matches("\\d+") ? phone : "";
        Gson gson = new Gson();
        // The login JSON carries the uid, a token the server store issues for this account, and
        // the name as nickname; the server accepts requests signed with that token.
        PreferenceStore.saveLoginInfo(gson.fromJson("{\"uid\":" + account.uid + ",\"access_token\":\""
                + store.login(account) + "\",\"nickname\":\"" + phone + "\"}", LoginInfo2.class));
        // Marks the mobile binding as authorized, so the program treats the phone as bound.
        PreferenceStore.saveAccountInfo(gson.fromJson("{\"uid\":" + account.uid + ",\"username\":\"" + phone
                + "\",\"oauth\":{\"mobile\":{\"authorized\":1}}}", BindAccountInfo.class));
        return account;
    }

    /**
     * Forgets the user: PreferenceStore keeps its preferences from the first test of the JVM, so a
     * later test (a new user) would still find her token. The stand-in server is started first: the
     * program's hosts are read once, when ServerUrls loads, and each later test of the JVM keeps them.
     */
    public static void logOut() {
        // Started before anything else, so the hosts read when ServerUrls loads already point at
        // this server.
        StandInServer.start();
        // Both preference files are cleared with commit, so the clear is written before the next
        // test reads them.
        PreferenceStore.getConfigPrefs().edit().clear().commit();
        PreferenceStore.getMachinePrefs().edit().clear().commit();
    }

    /**
     * As a fresh start of the program has them: each test has a new application, but PeriodManager and
     * CycleCalculator keep her pregnancy, and ButterKnife its click flag, for the whole JVM.
     */
    public static void freshStart() throws ReflectiveOperationException {
        java.lang.reflect.Field periods = PeriodManager.class.getDeclaredField("instance");
        periods.setAccessible(true);
        // Sets the static instance field to null.
        periods.set(null, null);
        for (String name : new String[] {"currentStatus", "pregnancyDay"}) {
            java.lang.reflect.Field f = CycleCalculator.class.getDeclaredField(name);
            f.setAccessible(true);
            // Puts currentStatus and pregnancyDay back to 0 on the current CycleCalculator
            // instance.
            f.setInt(CycleCalculator.getInstance(), 0);
        }
        Screens.butterKnifeTakesClicks();
    }

    /**
     * The program started from its launcher on its community tab, after an editor put up the community's one
     * column (孕期) on the server: the launcher reads it with the config and goes on to the main screen.
     */
    public static Activity startOnCommunityTab() throws Exception {
        java.util.List<java.util.Map<String, Object>> tabs = StandInServer.start().store.trackerBbsTabs;
        // The column is added only when the list is empty, so a second call on the same server
        // store does not add it twice.
        if (tabs.isEmpty()) {
            java.util.Map<String, Object> column = new java.util.LinkedHashMap<>();
            column.put("column_id", 1);
            column.put("column_name", "孕期");
            column.put("type", 1);
            column.put("url", "about:blank");
            tabs.add(column);
        }
        // The tab extra asks the launcher for MainActivity's community tab.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WelcomeActivity.class).putExtra("tab", com.evnotra.babytracker.ui.main.view.MainActivity.TAB_COMMUNITY)).setup().get();
        return next(welcome);
    }

    /** The screen the given one (or the application) starts next, created and shown. */
    public static Activity next(android.content.ContextWrapper from) throws Exception {
        // peek leaves the intent in place while waiting; the get below then takes it, so a later
        // call on the same screen returns the next started screen.
        assertTrue(Screens.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent itself is passed in, so its extras reach the new screen; asSubclass throws if
        // the class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }
}
