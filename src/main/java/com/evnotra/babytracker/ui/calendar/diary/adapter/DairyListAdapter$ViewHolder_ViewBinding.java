/*
 * Binds the nine views of a DairyListAdapter row to the fields of its ViewHolder by resource id,
 * and clears those fields again on unbind.
 */
package com.evnotra.babytracker.ui.calendar.diary.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class DairyListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DairyListAdapter.ViewHolder target;

    /**
     * findRequiredViewAsType throws if the id is missing from source or the view has another type;
     * the quoted string names the field in that error.
     */
    @UiThread
    public DairyListAdapter$ViewHolder_ViewBinding(DairyListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        // vBottom is declared as a plain View, so it is found without a type check.
        target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
    }

    /**
     * Can succeed only once, because target is nulled here and a second call throws. Nulling every
     * field lets the views be released even though the holder object lives on.
     */
    @Override
    @CallSuper
    public void unbind() {
        DairyListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvYear = null;
        target.tvDes = null;
        target.ivCamera = null;
        target.ll = null;
        target.rv = null;
        target.ivEmpty = null;
        target.ivBg = null;
        target.vBottom = null;
    }
}
