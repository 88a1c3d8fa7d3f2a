/*
 * Binds the six views of a ViewHolderDoing row to the holder's fields and later releases them. The
 * constructor looks each id up inside the row's view and stores the result on the holder. unbind
 * nulls those same fields so the holder no longer holds the views.
 */
package com.evnotra.babytracker.ui.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class DiscoverAdapter$ViewHolderDoing_ViewBinding implements Unbinder {
  private DiscoverAdapter.ViewHolderDoing target;

  @UiThread
  public DiscoverAdapter$ViewHolderDoing_ViewBinding(DiscoverAdapter.ViewHolderDoing target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is of another class; the
    // quoted field name only labels that error.
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverAdapter.ViewHolderDoing target = this.target;
    // A binding can be released once only: target is cleared first, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMore = null;
    target.iv1 = null;
    target.iv2 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.iv3 = null;
  }
}
