/*
 * Binds RecordFragment's views from the inflated layout into its package-visible fields after the
 * base binding has run, and clears them on unbind before the base fields are released. No click
 * listeners are attached here, so unbind only has to null fields. A binding can be released once
 * only: unbind clears target first and throws IllegalStateException on a second call.
 */
package com.evnotra.babytracker.ui.record;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class RecordFragment_ViewBinding extends BaseRecordFragment_ViewBinding {
    private RecordFragment target;

    @UiThread
    public RecordFragment_ViewBinding(RecordFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so the
        // inflated layout must contain all ten views, including those shown in only one mode.
        target.ivBaby = Utils.findRequiredViewAsType(source, R.id.iv_baby, "field 'ivBaby'", ImageView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.tvStoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_story_title, "field 'tvStoryTitle'", TextView.class);
        target.tvStoryContent = Utils.findRequiredViewAsType(source, R.id.tv_story_content, "field 'tvStoryContent'", TextView.class);
        target.tvDeclare = Utils.findRequiredViewAsType(source, R.id.tv_declare, "field 'tvDeclare'", TextView.class);
        target.sTop = Utils.findRequiredViewAsType(source, R.id.s_top, "field 'sTop'", Space.class);
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
        target.tvStory = Utils.findRequiredViewAsType(source, R.id.tv_story, "field 'tvStory'", TextView.class);
        target.tvChangeStory = Utils.findRequiredViewAsType(source, R.id.tv_change_story, "field 'tvChangeStory'", TextView.class);
        target.svStory = Utils.findRequiredViewAsType(source, R.id.sv_story, "field 'svStory'", ScrollView.class);
    }

    @Override
    public void unbind() {
        RecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once this is null, RecordFragment's delayed popup callbacks see a null ivBaby and stop.
        target.ivBaby = null;
        target.rv = null;
        target.tvStoryTitle = null;
        target.tvStoryContent = null;
        target.tvDeclare = null;
        target.sTop = null;
        target.fl = null;
        target.tvStory = null;
        target.tvChangeStory = null;
        target.svStory = null;

        super.unbind();
    }
}
