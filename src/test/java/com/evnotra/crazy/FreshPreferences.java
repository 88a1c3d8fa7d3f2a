/*
 * As an ExternalResource, before runs ahead of each test's @Before methods, and after runs even
 * when the test fails.
 */
package com.evnotra.crazy;

import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.SPUtil;

import org.junit.rules.ExternalResource;

/**
 * The screens read the preferences through the static BaseFragmentActivity.spfUtil, made once per
 * class loader, so under Robolectric it would keep the first test's application: a test points it
 * at its own application and empties it afterwards, so the next test starts as a fresh install.
 * The static DbUtils and PeriodInfoManager would keep an earlier test's database and periods (a
 * pregnancy, say) the same way: they are made anew in the test's application.
 */
public class FreshPreferences extends ExternalResource {
    @Override
    protected void before() throws ReflectiveOperationException {
        // Assigned anew for every test, so spfUtil never points at an earlier test's application.
        BaseFragmentActivity.spfUtil = SPUtil.getDefault();
        for (Class<?> kept : new Class<?>[] {DbUtils.class, PeriodInfoManager.class}) {
            // Each class must keep a static field named exactly instance. If it is renamed,
            // getDeclaredField throws NoSuchFieldException, a ReflectiveOperationException.
            java.lang.reflect.Field instance = kept.getDeclaredField("instance");
            instance.setAccessible(true);
            // The target is null because the field is static. Clearing it leaves the class to
            // build a new instance when it is next used.
            instance.set(null, null);
        }
    }

    @Override
    protected void after() {
        // Clears through the spfUtil assigned in before, which is this test's own preferences.
        BaseFragmentActivity.spfUtil.clearAll();
    }
}
