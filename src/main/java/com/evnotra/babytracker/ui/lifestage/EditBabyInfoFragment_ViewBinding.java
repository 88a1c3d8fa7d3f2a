/*
 * Connects EditBabyInfoFragment to its layout. The constructor assigns the fragment's view fields
 * and attaches debounced click listeners for delete, avatar, birthday, gender and save, each
 * forwarding to the matching fragment method. The clickable views are also kept in this object's
 * own fields, so unbind can detach their listeners and release them while setting the fragment's
 * view fields to null. Each lookup throws if its id is missing or its view has the wrong type.
 */
package com.evnotra.babytracker.ui.lifestage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class EditBabyInfoFragment_ViewBinding implements Unbinder {
  private EditBabyInfoFragment target;

  private View tvDelete;
  private View llAvatar;
  private View llBirthday;
  private View llGender;
  private View tvRight;

  @UiThread
  public EditBabyInfoFragment_ViewBinding(final EditBabyInfoFragment target, View source) {
    this.target = target;

    target.tvSelectAvatar = Utils.findRequiredViewAsType(source, R.id.tv_select_avatar, "field 'tvSelectAvatar'", TextView.class);
    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    View view;
    // tv_delete is both a field and a click target. It is found once as a plain View, cast to
    // TextView for the fragment, and kept uncast for unbind.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onTvDeleteClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDelete = view;
    // Debouncing ignores repeated taps that arrive together, so one burst of taps opens a single
    // confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvDeleteClicked();
      }
    });
    // The avatar, birthday and gender rows are bound only for clicks, so the fragment gets no
    // field for them.
    view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onLlAvatarClicked'");
    llAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlAvatarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'onLlBirthdayClicked'");
    llBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlBirthdayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gender, "method 'onLlGenderClicked'");
    llGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlGenderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onTvRightClicked'");
    tvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvRightClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBabyInfoFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectAvatar = null;
    target.rivAvatar = null;
    target.etName = null;
    target.tvBirthday = null;
    target.tvGender = null;
    target.tvDelete = null;

    // Removing each listener drops that listener's reference to the fragment, so the views no
    // longer reach it after unbinding.
    tvDelete.setOnClickListener(null);
    tvDelete = null;
    llAvatar.setOnClickListener(null);
    llAvatar = null;
    llBirthday.setOnClickListener(null);
    llBirthday = null;
    llGender.setOnClickListener(null);
    llGender = null;
    tvRight.setOnClickListener(null);
    tvRight = null;
  }
}
