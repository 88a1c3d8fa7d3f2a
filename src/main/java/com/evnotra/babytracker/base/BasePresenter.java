/*
 * Keeps the attached view, and setView calls onAttached right after storing it, so mView is
 * already set there.
 */
package com.evnotra.babytracker.base;

import com.evnotra.babytracker.entity.JsonTag;

public abstract class BasePresenter<V> implements JsonTag {
    protected V mView;

    public void setView(V view) {
        this.mView = view;
        onAttached();
    }

    protected abstract void onAttached();

    protected void onDetached() {
    }
}
