/*
 * Base for the app's FragmentActivity screens. onCreate inflates the subclass's layout and binds
 * its ButterKnife views. onActivityResult forwards each result to every registered listener, in
 * the order the listeners were added.
 */
package com.evnotra.babytracker.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * The base of the app's screens: shows the layout of {@link #getLayoutResouce()} with its views
 * bound, and hands every activity result to the listeners added by the parts of the screen.
 */
public abstract class BaseActivity extends FragmentActivity {

    /** Receives the activity results of a screen. */
    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private final List<OnActivityResultListener> onActivityResultListeners = new ArrayList<>();

    /**
     * Read once in onCreate, before any view is bound, so it must return a valid layout id.
     */
    protected abstract int getLayoutResouce();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because binding looks up views in the
        // current content view.
        setContentView(getLayoutResouce());
        ButterKnife.bind(this);
    }

    /** Adds a listener of the results; it is given every result, requestCode is the one it waits for. */
    public void addOnActivityResultListenerList(int requestCode, OnActivityResultListener listener) {
        // requestCode is not stored, and nothing in this class removes a listener, so each
        // listener stays for the life of the activity and has to check the request code itself.
        onActivityResultListeners.add(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Iterating over a copy lets a listener add another listener during the callback without a
        // ConcurrentModificationException; a listener added that way first hears the next result.
        for (OnActivityResultListener listener : new ArrayList<>(onActivityResultListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
