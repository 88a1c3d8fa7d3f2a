/*
 * Two-button confirm dialog set up with chained setters before it is shown. onViewCreated reads
 * those fields once to fill the bound title, message and buttons. Each text can be given as a
 * CharSequence or a string resource id, and setTxt prefers the CharSequence, then the resource,
 * then a default. Clicking either button dismisses the dialog and then tells the
 * ButtonClickListener which one was pressed, with true for left. The single-button setters reuse
 * the right button and hide the left one together with its divider line.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;

public class CommonDialogFragment extends StyledDialogFragment {

  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_content) TextView tvContent;
  @BindView(R.id.btn_left) TextView btnLeft;
  @BindView(R.id.btn_right) TextView btnRight;
  @BindView(R.id.v_line) View vLine;

  private int titleRes;
  private CharSequence title;
  private int msgRes;
  private CharSequence msg;
  /**
   * Opaque ARGB colours applied in onViewCreated; setLeftTextColor and setRightTextColor replace
   * them.
   */
  private int leftBtnTxtColor = 0xff444444;
  private int rightBtnTxtColor = 0xffffba2c;

  private int leftBtnTxtRes;
  private CharSequence leftBtnTxt;
  private int rightBtnTxtRes;
  private CharSequence rightBtnTxt;
  private ButtonClickListener onButtonClicked;
  /**
   * Set by setSingleBtnTxt; when true, only the right button is shown.
   */
  private boolean isSignBtn = false;
  private int msgGravity = Gravity.CENTER;

  public static CommonDialogFragment newInstance() {
    return new CommonDialogFragment();
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // A title that is empty or only spaces hides the title row, and the title's default is empty.
    setTxt(tvTitle, title, titleRes, "");
    if (tvTitle.getText().toString().trim().length() == 0) {
      tvTitle.setVisibility(View.GONE);
    }

    setTxt(tvContent, msg, msgRes, "");
    // When neither text nor resource was set, left shows R.string.sure and right shows
    // R.string.not.
    setTxt(btnLeft, leftBtnTxt, leftBtnTxtRes, getString(R.string.sure));
    setTxt(btnRight, rightBtnTxt, rightBtnTxtRes, getString(R.string.not));

    if (isSignBtn) {
      //仅仅一个按钮,用右边
      btnRight.setBackgroundResource(R.drawable.dialog_button_signle);
      btnLeft.setVisibility(View.GONE);
      vLine.setVisibility(View.GONE);
    }

    tvContent.setGravity(msgGravity);

    btnRight.setTextColor(rightBtnTxtColor);
    btnLeft.setTextColor(leftBtnTxtColor);

    // The back key and outside taps cannot close the dialog, so the user must choose a button.
    setCancelable(false);
  }

  /**
   * Example: txt null and txtRes 0 give defTxt; txt "Hi" wins over any txtRes. An empty
   * CharSequence counts as unset, so the resource is used instead.
   */
  private void setTxt(TextView textView, CharSequence txt, int txtRes, String defTxt) {
    CharSequence s = null;
    if (TextUtils.isEmpty(txt)) {
      if (txtRes != 0) {
        s = getString(txtRes);
      } else {
        s = defTxt;
      }
    } else {
      s = txt;
    }
    if (s == null) s = "";
    textView.setText(s);
  }

  public CommonDialogFragment setTitle(CharSequence title) {
    this.title = title;
    return this;
  }

  /**
   * The resource form takes effect only while the CharSequence title is empty, because setTxt
   * checks the text first.
   */
  public CommonDialogFragment setTitle(@StringRes int titleRes) {
    this.titleRes = titleRes;
    return this;
  }

  public CommonDialogFragment setMsg(CharSequence msg) {
    this.msg = msg;
    return this;
  }

  public CommonDialogFragment setMsg(@StringRes int msgRes) {
    this.msgRes = msgRes;
    return this;
  }

  public CommonDialogFragment setLeftTextColor(int color) {
    leftBtnTxtColor = color;
    return this;
  }

  public CommonDialogFragment setRightTextColor(int color) {
    rightBtnTxtColor = color;
    return this;
  }

  public CommonDialogFragment setLeftBtnTxt(CharSequence leftBtnTxt) {
    this.leftBtnTxt = leftBtnTxt;
    return this;
  }

  public CommonDialogFragment setLeftBtnTxt(@StringRes int res) {
    this.leftBtnTxtRes = res;
    return this;
  }

  public CommonDialogFragment setRightBtnTxt(CharSequence rightBtnTxt) {
    this.rightBtnTxt = rightBtnTxt;
    return this;
  }

  public CommonDialogFragment setRightBtnTxt(@StringRes int res) {
    this.rightBtnTxtRes = res;
    return this;
  }

  public CommonDialogFragment setOnButtonClicked(ButtonClickListener l) {
    this.onButtonClicked = l;
    return this;
  }

  public CommonDialogFragment setMsgGravity(int gravity) {
    this.msgGravity = gravity;
    return this;
  }

  /**
   * The text goes to the right button, which becomes the only button shown.
   */
  public CommonDialogFragment setSingleBtnTxt(CharSequence rightBtnTxt) {
    setRightBtnTxt(rightBtnTxt);
    isSignBtn = true;
    return this;
  }

  public CommonDialogFragment setSingleBtnTxt(@StringRes int id) {
    setRightBtnTxt(id);
    isSignBtn = true;
    return this;
  }

  @OnClick(R.id.btn_left)
  public void onBtnLeftClicked() {
    // The dialog is dismissed before the callback runs, so the listener always sees it closing.
    dismiss();
    if (onButtonClicked != null) {
      onButtonClicked.onButtonClicked(this, true);
    }
  }

  @OnClick(R.id.btn_right)
  public void onBtnRightClicked() {
    dismiss();
    if (onButtonClicked != null) {
      onButtonClicked.onButtonClicked(this, false);
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.babytracker_dialog_common;
  }

  /**
   * Shows the dialog in the activity's support fragment manager under the fixed tag "dialog".
   */
  public void show(BaseActivity activity) {
    show(activity.getSupportFragmentManager(), "dialog");
  }

  public interface ButtonClickListener {
    void onButtonClicked(DialogFragment dialog, boolean isLeftBtn);
  }
}
