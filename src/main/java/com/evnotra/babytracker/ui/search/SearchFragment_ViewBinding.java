/*
 * Extends the base tab-page binding to attach SearchFragment's own views. The superclass
 * constructor binds the inherited fields first. This class then fills six fields and routes clicks
 * from the search field and cancel button to onViewClicked, and from the history clear row to
 * doClearHistory. unbind clears this class's fields and listeners before handing off to the base
 * binding.
 */
package com.evnotra.babytracker.ui.search;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.TabPageFragment_ViewBinding;

public class SearchFragment_ViewBinding extends TabPageFragment_ViewBinding {
  private SearchFragment target;

  /**
   * These views have click listeners and are kept only so unbind can remove those listeners.
   */
  private View searchView;
  private View cancelView;
  private View clearHistoryView;

  @UiThread public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    super(target, source);

    this.target = target;

    // The search field fills etSearch and also forwards its clicks to onViewClicked, which does
    // nothing for this id.
    View view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lvSearchHistory = Utils.findRequiredViewAsType(source, R.id.community_search_history_list, "field 'lvSearchHistory'", ListView.class);
    target.llSearchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.community_search_history_layout, "field 'llSearchHistoryLayout'", LinearLayout.class);
    target.ibClean = Utils.findRequiredViewAsType(source, R.id.ib_clean, "field 'ibClean'", ImageButton.class);

    // The clear row has no field. A click on it calls doClearHistory, which wipes the saved
    // history and refreshes the list.
    view = Utils.findRequiredView(source, R.id.community_search_history_clear, "method 'doClearHistory'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.doClearHistory();
      }
    });
  }

  @Override public void unbind() {
    SearchFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.etSearch = null;
    target.tabLayout = null;
    target.tvCancel = null;
    target.lvSearchHistory = null;
    target.llSearchHistoryLayout = null;
    target.ibClean = null;

    searchView.setOnClickListener(null);
    searchView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;

    // The base binding is unbound last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
