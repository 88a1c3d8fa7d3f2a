/*
 * Connects LuckFragment's view fields and click handlers to views found in a source view, and
 * takes them apart again. The constructor looks up each required view by id, stores typed
 * references on the target and wires three debounced click listeners that call addPost, floadZz
 * and displayZz. unbind() nulls those fields, detaches the listeners and clears the target, so it
 * can run only once per binding.
 */
package com.evnotra.crazy.communitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.OvulationPullDownView;

import org.apmem.tools.layouts.FlowLayout;

public class LuckFragment_ViewBinding<T extends LuckFragment> implements Unbinder {
  protected T target;

  /**
   * Kept here because btn_fold and ib_choice have no field on the target, yet unbind must still
   * reach them to detach their listeners.
   */
  private View viewIbAdd;

  private View viewBtnFold;

  private View viewIbChoice;

  @UiThread
  public LuckFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flWomenView = Utils.findRequiredViewAsType(source, R.id.fl_women_view, "field 'flWomenView'", FlowLayout.class);
    target.flManView = Utils.findRequiredViewAsType(source, R.id.fl_man_view, "field 'flManView'", FlowLayout.class);
    target.rlPostlist = Utils.findRequiredViewAsType(source, R.id.rl_postlist, "field 'rlPostlist'", RelativeLayout.class);
    target.svZZ = Utils.findRequiredViewAsType(source, R.id.sv_zz, "field 'svZZ'", ScrollView.class);
    target.opdList = Utils.findRequiredViewAsType(source, R.id.opd_list, "field 'opdList'", OvulationPullDownView.class);
    // One lookup serves both the ibAdd field and the addPost click handler.
    view = Utils.findRequiredView(source, R.id.ib_add, "field 'ibAdd' and method 'addPost'");
    target.ibAdd = Utils.castView(view, R.id.ib_add, "field 'ibAdd'", ImageButton.class);
    viewIbAdd = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap triggers addPost only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPost(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fold, "method 'floadZz'");
    viewBtnFold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.floadZz(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_choice, "method 'displayZz'");
    viewIbChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.displayZz(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flWomenView = null;
    target.flManView = null;
    target.rlPostlist = null;
    target.svZZ = null;
    target.opdList = null;
    target.ibAdd = null;

    // Removing the listeners drops their references to the fragment along with the views.
    viewIbAdd.setOnClickListener(null);
    viewIbAdd = null;
    viewBtnFold.setOnClickListener(null);
    viewBtnFold = null;
    viewIbChoice.setOnClickListener(null);
    viewIbChoice = null;

    this.target = null;
  }
}
