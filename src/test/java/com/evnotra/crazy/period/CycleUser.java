/*
 * Sets up and tears down a logged-in user for the Robolectric tests, and moves between screens.
 * login creates an account on the server, puts its token, uid and the server's config into the
 * program's static SPUtil, and binds the analytics service. logout clears those settings and the
 * database handle, and must follow every login. runStartedSync and next do what Android would, by
 * running the started sync service and by building the next started activity.
 */
package com.evnotra.crazy.period;

import android.app.Activity;
import android.content.Intent;

import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.robolectric.Robolectric;

import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A logged-in user of the stand-in server as the program's login keeps it, and moving between screens. */
public final class CycleUser {

    private CycleUser() {
    }

    static Store.Account login() throws Exception {
        // a new application per test: the database is opened again in it
        java.lang.reflect.Field db = com.evnotra.crazy.db.DbUtils.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        StandInServer server = StandInServer.start();
        Store.Account account;
        String token;
        // The account is filled in and logged in while holding the store's lock, so other code
        // synchronized on the same store sees it only when complete.
        synchronized (server.store) {
            account = server.store.newAccount();
            // The username is built from the uid, so each new account gets a different one.
            account.username = "u" + account.uid;
            account.profile = true;
            token = server.store.login(account);
        }
        android.app.Application app = com.evnotra.crazy.CrazyApplication.getInstance();
        // as a fresh start of the program makes them (each test has a new application): the
        // settings, the config the launcher saved, the analytics service bound
        com.evnotra.crazy.activity.BaseFragmentActivity.spfUtil = new SPUtil(app);
        SPUtil sp = com.evnotra.crazy.activity.BaseFragmentActivity.spfUtil;
        sp.setAccessToken(token);
        sp.setUid(account.uid);
        // The "\\A" delimiter makes the whole response a single token, so next() returns the full
        // config body. An empty body would make next() throw NoSuchElementException.
        try (java.util.Scanner config = new java.util.Scanner(new java.net.URL(server.url() + "/api/config").openStream(), "UTF-8")) {
            sp.setConfig(config.useDelimiter("\\A").next());
        }
        // From here on, Robolectric answers bindService for this component with the binder of a
        // service it set up here.
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.evnotra.bury.server.BzRemoteService.class),
                Robolectric.setupService(com.evnotra.bury.server.BzRemoteService.class).onBind(null));
        return account;
    }

    /**
     * Logs out again: the program keeps its settings in a static SPUtil, which outlives the test's
     * application, so later tests would see this login (and its database).
     */
    static void logout() throws Exception {
        com.evnotra.crazy.activity.BaseFragmentActivity.spfUtil.clearAll();
        java.lang.reflect.Field db = com.evnotra.crazy.db.DbUtils.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    /** Runs the sync service that the screen started, as Android would. */
    public static void runStartedSync() {
        Intent service;
        do {
            // Started services are taken in order and dropped until the sync service comes up. The
            // screen must have started it, or the queue runs out before the loop ends.
            service = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!com.evnotra.crazy.sync.NewSyncService.class.getName().equals(service.getComponent().getClassName()));
        // The intent service is created and its command is run on the test thread, with flags 0
        // and start id 1.
        Robolectric.buildIntentService(com.evnotra.crazy.sync.NewSyncService.class, service).create().startCommand(0, 1);
    }

    /** The screen the activity opened next (waiting for its requests), started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // A one-element array lets the lambda store the intent it polls for, because a lambda can
        // only capture effectively final locals.
        final Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 8000);
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", next[0]);
        // The intent must name the expected class. It is then used to build and set up that
        // screen, so the screen sees the extras its opener put in.
        org.junit.Assert.assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }
}
