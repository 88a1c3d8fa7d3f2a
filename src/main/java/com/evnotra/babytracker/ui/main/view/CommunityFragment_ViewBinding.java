/*
 * Wires CommunityFragment to its layout. The constructor finds each view by id in the source view,
 * casts it into the fragment's fields, and attaches debounced click listeners that call the post,
 * search and drop-down handlers. unbind reverses this, clearing the fields and the listeners, and
 * may be called only once.
 */
package com.evnotra.babytracker.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  private View ibPostView;

  private View tvSearchView;

  private View ibDropDownView;

  @UiThread
  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so every bound view
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.ib_post, "field 'ibPost' and method 'doGoPost'");
    target.ibPost = Utils.castView(view, R.id.ib_post, "field 'ibPost'", ImageButton.class);
    ibPostView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so doGoPost does not launch twice
    // from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doGoPost();
      }
    });
    target.ibEvent = Utils.findRequiredViewAsType(source, R.id.ib_event, "field 'ibEvent'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onTvSearchClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSearchClicked();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.vp1 = Utils.findRequiredViewAsType(source, R.id.vp_1, "field 'vp1'", ViewPager.class);
    target.clRoot = Utils.findRequiredView(source, R.id.cl, "field 'clRoot'");
    view = Utils.findRequiredView(source, R.id.ib_drop_down, "field 'ibDropDown' and method 'showAllTab'");
    target.ibDropDown = Utils.castView(view, R.id.ib_drop_down, "field 'ibDropDown'", ImageButton.class);
    ibDropDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllTab();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibPost = null;
    target.ibEvent = null;
    target.tvSearch = null;
    target.tabLayout = null;
    target.llBottom = null;
    // Setting vp1 to null is what the null checks in the fragment's delayed tab selection guard
    // against.
    target.vp1 = null;
    target.clRoot = null;
    target.ibDropDown = null;

    // Listeners are cleared through the saved view references, because the fragment's fields were
    // already set to null above.
    ibPostView.setOnClickListener(null);
    ibPostView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ibDropDownView.setOnClickListener(null);
    ibDropDownView = null;
  }
}
