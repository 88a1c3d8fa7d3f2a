/*
 * Base screen whose presenter is built by reflection from the subclass's type argument P, before
 * BaseActivity sets the layout. A presenter that is a BasePresenter gets the screen attached at
 * creation and is detached in onDestroy; any other type is only held.
 */
package com.evnotra.babytracker.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.lang.reflect.ParameterizedType;

/**
 * A screen with a presenter: mPresenter is made from the type argument P of the subclass and, when
 * it is a BasePresenter, given the screen as its view before the subclass's onCreate runs.
 */
public abstract class MvpBaseActivity<P> extends BaseActivity {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // No check is made that the superclass is parameterized. If it is not, the cast throws
            // ClassCastException, which the catch does not cover because it handles only
            // reflective failures.
            Class<P> type = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            mPresenter = type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no presenter for " + getClass().getName(), e);
        }
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).setView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).onDetached();
        }
        super.onDestroy();
    }
}
