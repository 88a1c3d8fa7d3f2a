/*
 * Fills the six view fields of a DietItemAdapter ViewHolder from a row view and clears them again
 * on unbind. The constructor throws if any id is missing from the source or holds a view of
 * another type. Unbinding works once per binding; a second call throws.
 */
package com.evnotra.crazy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.lib.utilandview.view.CircleImageView;

public class DietItemAdapter$ViewHolder_ViewBinding<T extends DietItemAdapter.ViewHolder> implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a repeated unbind is detected.
   */
  protected T holder;

  @UiThread
  public DietItemAdapter$ViewHolder_ViewBinding(T holder, View source) {
    this.holder = holder;
    // The quoted text names the field in the exception thrown when this lookup fails.
    holder.civImg = Utils.findRequiredViewAsType(source, R.id.civ_img, "field 'civImg'", CircleImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    holder.nodeStatusOne = Utils.findRequiredViewAsType(source, R.id.node_status_one, "field 'nodeStatusOne'", TextView.class);
    holder.nodeStatusTwo = Utils.findRequiredViewAsType(source, R.id.node_status_two, "field 'nodeStatusTwo'", TextView.class);
    holder.nodeStatusThree = Utils.findRequiredViewAsType(source, R.id.node_status_three, "field 'nodeStatusThree'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T holder = this.holder;
    // Raised when unbind is called again after the bindings were cleared.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the holder's references to the row's views.
    holder.civImg = null;
    holder.tvTitle = null;
    holder.tvSubtitle = null;
    holder.nodeStatusOne = null;
    holder.nodeStatusTwo = null;
    holder.nodeStatusThree = null;

    // Cleared last so the check above rejects any later call.
    this.holder = null;
  }
}
