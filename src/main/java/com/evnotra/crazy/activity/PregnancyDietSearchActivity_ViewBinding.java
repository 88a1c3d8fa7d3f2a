/*
 * Butter Knife binder for the diet search screen. Its constructor looks up ten views in the given
 * root view and stores them in the activity's fields. unbind later clears those same fields and
 * drops the activity reference, so the constructor must run first and unbind at most once.
 */
package com.evnotra.crazy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

/**
 * The type parameter T lets the same binder fill any subclass of the search activity, since only
 * that activity's fields are touched.
 */
public class PregnancyDietSearchActivity_ViewBinding<T extends PregnancyDietSearchActivity> implements Unbinder {
    /**
     * Kept so unbind can clear the fields. It becomes null once unbound, which is how a second
     * unbind is detected.
     */
    protected T target;

    @UiThread
    public PregnancyDietSearchActivity_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup throws if the id is missing from the layout or the view has another type.
        // The quoted text names the field in that error.
        t.etSearch = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'etSearch'", EditText.class);
        t.ibClear = Utils.findRequiredViewAsType(view, R.id.btn_delete, "field 'ibClear'", ImageButton.class);
        t.btnTitleRight = Utils.findRequiredViewAsType(view, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
        t.gvPopularSearch = Utils.findRequiredViewAsType(view, R.id.gv_popular_search, "field 'gvPopularSearch'", GridView.class);
        t.llPopularSearch = Utils.findRequiredViewAsType(view, R.id.ll_popular_search, "field 'llPopularSearch'", LinearLayout.class);
        t.tvClearHistory = Utils.findRequiredViewAsType(view, R.id.tv_clear_history, "field 'tvClearHistory'", TextView.class);
        t.lvHistory = Utils.findRequiredViewAsType(view, R.id.lv_history, "field 'lvHistory'", ListView.class);
        t.llHistory = Utils.findRequiredViewAsType(view, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
        t.llPreSearch = Utils.findRequiredViewAsType(view, R.id.ll_pre_search, "field 'llPreSearch'", LinearLayout.class);
        t.lvDiet = Utils.findRequiredViewAsType(view, R.id.lv_diet, "field 'lvDiet'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second call fails here instead of quietly doing nothing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.etSearch = null;
        t.ibClear = null;
        t.btnTitleRight = null;
        t.gvPopularSearch = null;
        t.llPopularSearch = null;
        t.tvClearHistory = null;
        t.lvHistory = null;
        t.llHistory = null;
        t.llPreSearch = null;
        t.lvDiet = null;
        this.target = null;
    }
}
