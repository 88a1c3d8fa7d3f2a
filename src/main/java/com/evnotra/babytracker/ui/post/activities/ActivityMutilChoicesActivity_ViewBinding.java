/*
 * Butter Knife binding for ActivityMutilChoicesActivity. The constructor finds the title TextView
 * and the ListView by id and assigns them to the activity's fields. It also routes clicks on
 * tv_back through a debouncing listener to onViewClicked. unbind clears those fields and the
 * listener, and a second call throws IllegalStateException.
 */
package com.evnotra.babytracker.ui.post.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class ActivityMutilChoicesActivity_ViewBinding implements Unbinder {
    private ActivityMutilChoicesActivity target;

    private View backView;

    @UiThread
    public ActivityMutilChoicesActivity_ViewBinding(final ActivityMutilChoicesActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent or the view has a different type;
        // the quoted text names the field in that message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.choosegroup_listview, "field 'mListView'", ListView.class);
        backView = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ActivityMutilChoicesActivity target = this.target;
        // Clearing target first makes any later unbind fail fast instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mListView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
