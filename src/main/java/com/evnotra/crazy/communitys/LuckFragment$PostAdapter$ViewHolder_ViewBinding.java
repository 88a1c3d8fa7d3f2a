/*
 * Fills the seven view fields of a post-row holder with the child views found by id in the row
 * view, and clears them again. The constructor must run first. unbind then sets every field and
 * the stored target to null, so calling unbind a second time throws.
 */
package com.evnotra.crazy.communitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.lib.utilandview.view.CircleImageView;

public class LuckFragment$PostAdapter$ViewHolder_ViewBinding<T extends LuckFragment.PostAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is null after unbind, and that is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public LuckFragment$PostAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. Butter Knife's findRequiredViewAsType throws if the id is absent
    // from the source or if the view is not of the given class, and the quoted field name goes
    // into that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.btnJieBang = Utils.findRequiredViewAsType(source, R.id.btn_jiebang, "field 'btnJieBang'", Button.class);
    target.llQuickReply = Utils.findRequiredViewAsType(source, R.id.ll_quick_reply, "field 'llQuickReply'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the holder stop referencing the row's views once the row is
    // released.
    target.tvTitle = null;
    target.tvMessage = null;
    target.ivHead = null;
    target.tvUserName = null;
    target.tvDate = null;
    target.btnJieBang = null;
    target.llQuickReply = null;

    this.target = null;
  }
}
