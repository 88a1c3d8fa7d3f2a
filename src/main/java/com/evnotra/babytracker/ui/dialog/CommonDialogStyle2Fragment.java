/*
 * Cartoon-styled confirm dialog whose title, message, optional picture, optional head image and
 * two buttons are set with chained setters and applied once, when onCreateView inflates the
 * layout. Each text has a string form and a resource-id form, and each setter resets the other
 * form, so getText shows whichever was set last. An empty left text hides the left button and
 * gives the right one a centred background. Either button dismisses the dialog and then tells the
 * ButtonClickListener which one was pressed; every dismissal is also passed on to the optional
 * OnDismissListener.
 */
package com.evnotra.babytracker.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CommonDialogStyle2Fragment extends CartoonStyledDialogFragment {


  private String title = "";
  /**
   * These defaults are non-empty, so both buttons show unless a setter clears the left text.
   */
  private String leftButtonText = "取消";
  private String rightButtonText = "确定";
  private String headImgUrl;
  private String dialogImgRes = "";
  private CharSequence message = "";


  private int titleRes = 0;
  private int messageRes = 0;
  private int leftButtonTextRes = 0;
  private int rightButtonTextRes = 0;
  private int margin = 0;

  /**
   * A colour of 0 means unset and keeps the layout's colour, so a fully transparent black is
   * ignored as well.
   */
  private int rightButtonTextColor;
  private int leftButtonTextColor;
  private int defaultHeadImageResId;
  /**
   * Set only by setHeadImgUrl; without it the head view keeps whatever the layout defines.
   */
  private boolean hasHeadImgSeted = false;

  private boolean isShowExitBtn = false;
  private boolean isShowPic = false;
  private int picResId = 0;

  private ButtonClickListener clickListener;
  private DialogInterface.OnDismissListener onDismissListener;


  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutResource(), container, false);
    initUI(inflater.getContext(), view);
    return view;
  }

  public CommonDialogStyle2Fragment setTitle(String title) {
    this.title = title;
    this.titleRes = 0;
    return this;
  }

  /**
   * Clearing title to "" makes the resource win; the title row is hidden if both end up empty.
   */
  public CommonDialogStyle2Fragment setTitle(int resId) {
    this.titleRes = resId;
    this.title = "";
    return this;
  }

  public CommonDialogStyle2Fragment setMessage(CharSequence message) {
    this.messageRes = 0;
    this.message = message;
    return this;
  }

  public CommonDialogStyle2Fragment setMessage(int resId) {
    this.messageRes = resId;
    this.message = "";
    return this;
  }

  public CommonDialogStyle2Fragment setLeftButtonText(String leftButtonText) {
    this.leftButtonTextRes = 0;
    this.leftButtonText = leftButtonText;
    return this;
  }

  public CommonDialogStyle2Fragment setLeftButtonText(int resId) {
    this.leftButtonTextRes = resId;
    this.leftButtonText = "";
    return this;
  }

  public CommonDialogStyle2Fragment setHeadImgUrl(String imageUrl, int defaultResId) {
    this.headImgUrl = imageUrl;
    this.defaultHeadImageResId = defaultResId;
    this.hasHeadImgSeted = true;
    return this;
  }

  public CommonDialogStyle2Fragment setLeftButtonTextColor(int leftButtonTextRes) {
    this.leftButtonTextColor = leftButtonTextRes;
    return this;
  }

  public CommonDialogStyle2Fragment setRightButtonText(String message) {
    this.rightButtonTextRes = 0;
    this.rightButtonText = message;
    return this;
  }

  public CommonDialogStyle2Fragment setRightButtonText(int resId) {
    this.rightButtonTextRes = resId;
    this.rightButtonText = "";
    return this;
  }

  public CommonDialogStyle2Fragment setRightButtonTextColor(int rightButtonTextRes) {
    this.rightButtonTextColor = rightButtonTextRes;
    return this;
  }

  public CommonDialogStyle2Fragment setShowExitBtn(boolean showExitBtn) {
    isShowExitBtn = showExitBtn;
    return this;
  }

  public interface ButtonClickListener {

    void onButtonClick(CommonDialogStyle2Fragment dialog, boolean isLeftButton);
  }

  /**
   * A non-zero resource id always wins; for example, resId 0 with text "Hi" returns "Hi".
   */
  private CharSequence getText(Context context, CharSequence text, int resId) {
    return resId != 0 ? context.getString(resId) : text;
  }

  /**
   * The fields are read only here, so setters called after the view exists have no visible effect
   * until the view is rebuilt.
   */
  private void initUI(Context context, View view) {

    View ibExit = view.findViewById(R.id.ib_exit);
    // The exit button may be absent from the layout, which is why it is checked for null.
    if (ibExit != null) {
      if (isShowExitBtn) {
        ibExit.setVisibility(View.VISIBLE);
        ibExit.setOnClickListener(v -> dismiss());
      } else {
        ibExit.setVisibility(View.GONE);
      }
    }
    final TextView titleView = (TextView) view.findViewById(R.id.tv_title);
    titleView.setText(getText(context, title, titleRes));
    if (titleView.getText().length() == 0) {
      titleView.setVisibility(View.GONE);
    }
    RoundedImageView iv_dialog_pic = (RoundedImageView) view.findViewById(R.id.dialog_pic);
    // The picture shows only when enabled; setShowPicRes both enables it and sets the drawable.
    if (isShowPic) {
      iv_dialog_pic.setVisibility(View.VISIBLE);
      iv_dialog_pic.setImageResource(picResId);
    } else {
      iv_dialog_pic.setVisibility(View.GONE);
    }
    ImageView headView = (ImageView) view.findViewById(R.id.civ_head);
    if (hasHeadImgSeted) {
      // The default drawable is shown at once and also serves as the loader's placeholder while
      // the URL loads.
      headView.setImageResource(defaultHeadImageResId);
      headView.setVisibility(View.VISIBLE);
      ImageLoader.with(getActivity())
          .load(headImgUrl)
          .placeholder(defaultHeadImageResId)
          .into(headView);
    }


    TextView messageView = (TextView) view.findViewById(R.id.tv_content);
    if (messageView != null) {
      messageView.setText(getText(context, message, messageRes));
    }


    final TextView rightButton = (TextView) view.findViewById(R.id.tv_right);
    if (rightButtonTextColor != 0) {
      rightButton.setTextColor(rightButtonTextColor);
    }
    rightButton.setText(getText(context, rightButtonText, rightButtonTextRes));
    rightButton.setOnClickListener(v -> {
              // Dismisses first, then reports false for the right button.
              dismiss();
              if (clickListener != null) {
                clickListener.onButtonClick(CommonDialogStyle2Fragment.this, false);
              }
            }
    );


    final TextView leftButton = (TextView) view.findViewById(R.id.tv_left);
    if (leftButtonTextColor != 0) {
      leftButton.setTextColor(leftButtonTextColor);
    }
    CharSequence leftButtonStr = getText(context, leftButtonText, leftButtonTextRes);
    // Example: setLeftButtonText("") hides the left button, and the right button takes the middle
    // background as the only button.
    if (TextUtils.isEmpty(leftButtonStr)) {
      leftButton.setVisibility(View.GONE);
      rightButton.setBackgroundResource(R.drawable.confirm_button_middle);
    } else {
      leftButton.setVisibility(View.VISIBLE);
      rightButton.setBackgroundResource(R.drawable.confirm_button_right);
    }
    leftButton.setText(leftButtonStr);
    leftButton.setOnClickListener(v -> {
      dismiss();
      if (clickListener != null) {
        clickListener.onButtonClick(CommonDialogStyle2Fragment.this, true);
      }

    });
  }


  public CommonDialogStyle2Fragment setOnDialogButtonClickListener(ButtonClickListener clickListener) {
    this.clickListener = clickListener;
    return this;
  }

  public CommonDialogStyle2Fragment setShowPicRes(int res) {
    isShowPic = true;
    this.picResId = res;
    return this;
  }

  public CommonDialogStyle2Fragment isShowPic(boolean isShowPic) {
    this.isShowPic = isShowPic;
    return this;
  }


  /**
   * Runs for every dismissal, including the buttons and the exit button, and then calls the extra
   * listener.
   */
  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);

    if (onDismissListener != null) {
      onDismissListener.onDismiss(dialog);
    }
  }

  public void setOnDismissListener(DialogInterface.OnDismissListener l) {
    this.onDismissListener = l;
  }

  public int getLayoutResource() {
    return R.layout.dialog_common_style2;
  }
}
