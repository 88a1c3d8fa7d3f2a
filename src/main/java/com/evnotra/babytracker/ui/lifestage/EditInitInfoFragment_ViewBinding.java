/*
 * Connects an EditInitInfoFragment to its layout. The constructor looks up each required view in
 * the source hierarchy by resource id and stores it in the fragment's fields. It also attaches
 * debounced click listeners that forward taps to the fragment's handler methods. Each clickable
 * view is kept in a private field of this binder so that unbind can later detach its listener.
 * unbind clears the fragment's view fields, removes every listener and drops all references; a
 * second call throws IllegalStateException.
 */
package com.evnotra.babytracker.ui.lifestage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class EditInitInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind, which sets it to null; that null is how a
   * repeated unbind is detected.
   */
  private EditInitInfoFragment target;

  /**
   * The clickable views are kept here apart from the fragment's typed fields because unbind nulls
   * those fields before removing listeners, and btn_commit has no fragment field at all.
   */
  private View viewTvBabyBirth;

  private View viewTvBabyGender;

  private View viewTvBloodDate;

  private View viewTvBloodDays;

  private View viewTvCycleDays;

  private View viewTvInputHeight;

  private View viewTvInputWeight;

  private View viewTvTimePicker;

  private View viewTvInputHospital;

  private View viewTvDateOfChildbirth;

  private View viewBtnCommit;

  /**
   * A missing id makes the Utils lookups throw, with the description string naming the field and
   * method. A layout that drops one of these ids therefore fails at binding time rather than
   * leaving a null field.
   */
  @UiThread
  public EditInitInfoFragment_ViewBinding(final EditInitInfoFragment target, View source) {
    this.target = target;

    // Reused for each clickable widget: it is looked up once as a plain View, cast to TextView for
    // the fragment field, remembered in a binder field, and then given its listener.
    View view;
    target.llPregnancy = Utils.findRequiredViewAsType(source, R.id.ll_pregnancy, "field 'llPregnancy'", LinearLayout.class);
    target.etBabyName = Utils.findRequiredViewAsType(source, R.id.et_baby_name, "field 'etBabyName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_baby_birth, "field 'tvBabyBirth' and method 'onTvBabyBirthClicked'");
    target.tvBabyBirth = Utils.castView(view, R.id.tv_baby_birth, "field 'tvBabyBirth'", TextView.class);
    viewTvBabyBirth = view;
    // DebouncingOnClickListener sets a flag shared by all such listeners and re-enables it through
    // a post to the view. A second tap on any bound view before that post runs is dropped, so a
    // quick double tap calls onTvBabyBirthClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvBabyBirthClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_baby_gender, "field 'tvBabyGender' and method 'onTvBabyGenderClicked'");
    target.tvBabyGender = Utils.castView(view, R.id.tv_baby_gender, "field 'tvBabyGender'", TextView.class);
    viewTvBabyGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvBabyGenderClicked();
      }
    });
    // Layout containers such as llBabyInfo get no listener and so no binder field.
    // findRequiredViewAsType finds the view and checks its type in one call.
    target.llBabyInfo = Utils.findRequiredViewAsType(source, R.id.ll_baby_info, "field 'llBabyInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_blood_date, "field 'tvBloodDate' and method 'onTvBloodDateClicked'");
    target.tvBloodDate = Utils.castView(view, R.id.tv_blood_date, "field 'tvBloodDate'", TextView.class);
    viewTvBloodDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvBloodDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_blood_days, "field 'tvBloodDays' and method 'onTvBloodDaysClicked'");
    target.tvBloodDays = Utils.castView(view, R.id.tv_blood_days, "field 'tvBloodDays'", TextView.class);
    viewTvBloodDays = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvBloodDaysClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cycle_days, "field 'tvCycleDays' and method 'onTvCycleDaysClicked'");
    target.tvCycleDays = Utils.castView(view, R.id.tv_cycle_days, "field 'tvCycleDays'", TextView.class);
    viewTvCycleDays = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvCycleDaysClicked();
      }
    });
    target.llBeginningPregnancy = Utils.findRequiredViewAsType(source, R.id.ll_beginning_pregnancy, "field 'llBeginningPregnancy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_input_height, "field 'mTvInputHeight' and method 'onTvInputHeightClicked'");
    target.mTvInputHeight = Utils.castView(view, R.id.tv_input_height, "field 'mTvInputHeight'", TextView.class);
    viewTvInputHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvInputHeightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_weight, "field 'mTvInputWeight' and method 'onTvInputWeightClicked'");
    target.mTvInputWeight = Utils.castView(view, R.id.tv_input_weight, "field 'mTvInputWeight'", TextView.class);
    viewTvInputWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvInputWeightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_picker, "field 'mTvTimePicker' and method 'onTvTimePickerClicked'");
    target.mTvTimePicker = Utils.castView(view, R.id.tv_time_picker, "field 'mTvTimePicker'", TextView.class);
    viewTvTimePicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvTimePickerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_hospital, "field 'tvInputHospital' and method 'onTvInputHospitalClicked'");
    target.tvInputHospital = Utils.castView(view, R.id.tv_input_hospital, "field 'tvInputHospital'", TextView.class);
    viewTvInputHospital = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvInputHospitalClicked();
      }
    });
    // mTvLeft is bound only as a field, with no click handler, so unbind just nulls it.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_date_of_childbirth, "field 'mTvDateOfChildbirth' and method 'onTvDateOfChildbirthClicked'");
    target.mTvDateOfChildbirth = Utils.castView(view, R.id.tv_date_of_childbirth, "field 'mTvDateOfChildbirth'", TextView.class);
    viewTvDateOfChildbirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvDateOfChildbirthClicked();
      }
    });
    // btn_commit is bound for its click only; the fragment keeps no field for it, so viewBtnCommit
    // is the only reference through which its listener is later removed.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onBtnCommitClicked'");
    viewBtnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCommitClicked();
      }
    });
  }

  /**
   * CallSuper requires any subclass overriding unbind to still call this method, so that these
   * fields and listeners are always cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditInitInfoFragment target = this.target;
    // Fails fast on a second unbind instead of throwing NullPointerException on the already nulled
    // View fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the fragment no longer references any of the bound views, so the views can
    // be released while the fragment object still exists.
    target.llPregnancy = null;
    target.etBabyName = null;
    target.tvBabyBirth = null;
    target.tvBabyGender = null;
    target.llBabyInfo = null;
    target.tvBloodDate = null;
    target.tvBloodDays = null;
    target.tvCycleDays = null;
    target.llBeginningPregnancy = null;
    target.mTvInputHeight = null;
    target.mTvInputWeight = null;
    target.mTvTimePicker = null;
    target.tvInputHospital = null;
    target.mTvLeft = null;
    target.mTvDateOfChildbirth = null;

    // Each listener is an anonymous class that captures target. Setting the listener to null
    // removes the path from the view back to the fragment, and then the binder drops its own
    // reference to the view.
    viewTvBabyBirth.setOnClickListener(null);
    viewTvBabyBirth = null;
    viewTvBabyGender.setOnClickListener(null);
    viewTvBabyGender = null;
    viewTvBloodDate.setOnClickListener(null);
    viewTvBloodDate = null;
    viewTvBloodDays.setOnClickListener(null);
    viewTvBloodDays = null;
    viewTvCycleDays.setOnClickListener(null);
    viewTvCycleDays = null;
    viewTvInputHeight.setOnClickListener(null);
    viewTvInputHeight = null;
    viewTvInputWeight.setOnClickListener(null);
    viewTvInputWeight = null;
    viewTvTimePicker.setOnClickListener(null);
    viewTvTimePicker = null;
    viewTvInputHospital.setOnClickListener(null);
    viewTvInputHospital = null;
    viewTvDateOfChildbirth.setOnClickListener(null);
    viewTvDateOfChildbirth = null;
    // The commit button is cleared last in the same way; with this every binder field is null and
    // the binder holds nothing from the layout.
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
  }
}
