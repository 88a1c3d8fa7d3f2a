package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

/** The start: the splash routes to login without a login, else to the main screen and its home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class EntranceActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    /** The home tabs the home screen loaded (its package-private mainHomes). */
    @SuppressWarnings("unchecked")
    private static java.util.List<com.evnotra.forum.po.PoMainHome> homeTabs(MainActivity main) throws Exception {
        // The field is looked up by name, so renaming mainHomes in the fragment makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field field = main.homeFragment.getClass().getDeclaredField("mainHomes");
        field.setAccessible(true);
        return (java.util.List<com.evnotra.forum.po.PoMainHome>) field.get(main.homeFragment);
    }

    @Test
    public void withoutLoginGoesToLogin() throws Exception {
        EntranceActivity splash = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        // idleUntil returns whether the condition came true within ten seconds. peek leaves the
        // intent queued, so the next line can still take it.
        assertTrue(Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withLoginGoesToMainWithHomeTab() throws Exception {
        Store.Account account = server.store.newAccount();
        // Adding the uid makes the user name unique among accounts in the shared store.
        account.username = "entrance" + account.uid;
        // The login data has to be saved before the splash is built, since the splash decides its
        // route from it.
        CachePreferences.saveLoginDatas(AppContext.getInstance(), account.uid, server.store.login(account), "", "auth", account.username);

        EntranceActivity splash = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // homeFragment can still be null right after setup. The && makes sure homeTabs is only
        // called once the fragment exists.
        assertTrue(Screens.idleUntil(() -> main.homeFragment != null && !homeTabs(main).isEmpty(), 10000));
        assertEquals("备孕", homeTabs(main).get(0).getHname());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cb_tab_home).getVisibility());
        assertNotNull(CachePreferences.getUserInfo(main));
    }
}
