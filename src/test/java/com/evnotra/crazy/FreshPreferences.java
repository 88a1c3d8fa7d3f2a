package com.evnotra.crazy;

import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.utils.SPUtil;

import org.junit.rules.ExternalResource;

/**
 * The screens read the preferences through the static BaseFragmentActivity.spfUtil, made once per
 * class loader, so under Robolectric it would keep the first test's application: a test points it
 * at its own application and empties it afterwards, so the next test starts as a fresh install.
 */
public class FreshPreferences extends ExternalResource {
    @Override
    protected void before() {
        BaseFragmentActivity.spfUtil = SPUtil.getDefault();
    }

    @Override
    protected void after() {
        BaseFragmentActivity.spfUtil.clearAll();
    }
}
