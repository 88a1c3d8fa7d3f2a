/*
 * Binds SelectEnvironmentFragment's title view. Clicks on the office, online and product views go
 * to onViewClicked with the clicked view, so the handler picks an environment by id. unbind clears
 * the title field and detaches all three listeners, and it throws if the bindings are already
 * cleared.
 */
package com.evnotra.babytracker.ui.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class SelectEnvironmentFragment_ViewBinding implements Unbinder {
  private SelectEnvironmentFragment target;

  /**
   * The three option views are kept only so unbind can remove their listeners; the fragment holds
   * no field for them.
   */
  private View viewOffice;

  private View viewOnline;

  private View viewProduct;

  @UiThread
  public SelectEnvironmentFragment_ViewBinding(final SelectEnvironmentFragment target,
      View source) {
    this.target = target;

    // Throws at bind time if the layout lacks tv_title, which the fragment writes to in
    // onViewCreated.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_office, "method 'onViewClicked'");
    viewOffice = view;
    // The listener is debounced, so a repeated quick tap does not start a second restart sequence.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_online, "method 'onViewClicked'");
    viewOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_product, "method 'onViewClicked'");
    viewProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectEnvironmentFragment target = this.target;
    // target also serves as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    viewOffice.setOnClickListener(null);
    viewOffice = null;
    viewOnline.setOnClickListener(null);
    viewOnline = null;
    viewProduct.setOnClickListener(null);
    viewProduct = null;
  }
}
