/*
 * Connects EditInfoFragment to its inflated layout. Each annotated field is looked up by view id
 * and cast to its declared type. Six views get click listeners that forward to the fragment's
 * handler methods. unbind undoes all of this, and it may run only once.
 */
package com.evnotra.babytracker.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.CircleImageView;

public class EditInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private EditInfoFragment target;

  /**
   * Every view that gets a listener is kept here only so unbind can detach it.
   */
  private View civAvatarView;
  private View tvUserNameView;
  private View llIntroductionView;
  private View llGenderView;
  private View llBirthdayView;
  private View llAddressView;

  @UiThread
  public EditInfoFragment_ViewBinding(final EditInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and its message names the
    // field and method involved.
    view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar' and method 'onCivAvatarClicked'");
    target.civAvatar = Utils.castView(view, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    civAvatarView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open the
    // picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCivAvatarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onTvUserNameClicked'");
    target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    tvUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvUserNameClicked();
      }
    });
    // These four labels are display-only, so they are bound without listeners.
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // The ll_ rows serve only as click targets and are not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.ll_introduction, "method 'onLlIntroductionClicked'");
    llIntroductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlIntroductionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gender, "method 'onLlGenderClicked'");
    llGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlGenderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'onLlBirthdayClicked'");
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlBirthdayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'onLlAddressClicked'");
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlAddressClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields and the listeners drops references to a view tree that
    // is being destroyed.
    target.civAvatar = null;
    target.tvUserName = null;
    target.tvIntroduction = null;
    target.tvGender = null;
    target.tvBirthday = null;
    target.tvAddress = null;

    civAvatarView.setOnClickListener(null);
    civAvatarView = null;
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    llIntroductionView.setOnClickListener(null);
    llIntroductionView = null;
    llGenderView.setOnClickListener(null);
    llGenderView = null;
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
  }
}
