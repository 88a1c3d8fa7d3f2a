/*
 * Sets the layout id that subclasses return from getLayoutResouce, then binds ButterKnife
 * annotations against the inflated views.
 */
package com.evnotra.crazy.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * butterknife的BaseActivity
 */

public abstract class SimpleBaseActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResouce());
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutResouce();
}
