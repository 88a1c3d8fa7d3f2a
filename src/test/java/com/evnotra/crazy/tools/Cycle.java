package com.evnotra.crazy.tools;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.utils.DateUtil;

import standin.server.StandInServer;
import standin.server.Store;

/** A logged-in user with a cycle, made the way the program keeps them (login token, DbUtils rows). */
final class Cycle {
    static final int DAY = 86400;

    private Cycle() {
    }

    /** Connects the analytics events to their service, as Android does on bindService. */
    static void analytics() {
        android.app.Application app = CrazyApplication.getInstance();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.evnotra.bury.server.BzRemoteService.class),
                org.robolectric.Robolectric.setupService(com.evnotra.bury.server.BzRemoteService.class).onBind(null));
    }

    /** Logs a new account in on the server and keeps its token as the program's login does. */
    static Store.Account login(StandInServer server) {
        Store.Account account;
        String token;
        synchronized (server.store) {
            account = server.store.newAccount();
            account.username = "u" + account.uid;
            account.profile = true;
            token = server.store.login(account);
        }
        analytics();
        try { // a fresh start of the program opens its database anew (each test has a new application)
            java.lang.reflect.Field db = DbUtils.class.getDeclaredField("instance");
            db.setAccessible(true);
            db.set(null, null);
            // nor do the screens of earlier tests, left open, still take its broadcasts
            java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // as a fresh start of the program makes it (each test has a new application)
        BaseFragmentActivity.spfUtil = new com.evnotra.crazy.utils.SPUtil(CrazyApplication.getInstance());
        BaseFragmentActivity.spfUtil.setAccessToken(token);
        BaseFragmentActivity.spfUtil.setUid(account.uid);
        BaseFragmentActivity.spfUtil.setVisitor(false);
        return account;
    }

    /** Regular 28-day cycles with periods started daysAgo days back (and each 28 days before, twice). */
    static int periods(int daysAgo) {
        DbUtils db = DbUtils.getInstance(CrazyApplication.getInstance());
        int start = DateUtil.toTimestamp(DateUtil.getToday()) - daysAgo * DAY;
        db.saveInitPersonal(new InitPersonal(null, start, true, 28, 28, 28, 5, 14, 160, ""));
        for (int i = 2; i >= 0; i--) {
            Calendar c = db.getCalendar(start - i * 28 * DAY);
            c.setStatus(Calendar.STATUS_START);
            db.saveCalendar(c);
        }
        CrazyApplication.getInstance().updatePoMenses();
        return start;
    }
}
