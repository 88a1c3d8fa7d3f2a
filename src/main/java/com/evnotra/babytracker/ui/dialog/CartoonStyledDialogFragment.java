/*
 * Base dialog fragment with a fixed 280 dp width and wrap-content height that keeps a drawable id,
 * cartoonRes, for subclasses to show. setCartoonPic maps the LOADING or WARNING code to one of two
 * drawables.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

/**
 * 可设置卡通图片的弹窗
 */
public class CartoonStyledDialogFragment extends DialogFragment {
  public static final int LOADING = 0;
  public static final int WARNING = 1;
  protected int cartoonRes = R.drawable.dialog_cartoon_1;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyleCartoon);
  }

  @Override public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    if (window != null) {
      // Width is given in dp and converted to pixels, so it has the same physical size at each
      // screen density.
      window.setLayout(DisplayUtils.dpToPx(280.0F), WindowManager.LayoutParams.WRAP_CONTENT);
    }
  }

  protected CartoonStyledDialogFragment setCartoonPic(int style) {
    switch (style) {
      case LOADING:
        cartoonRes = R.drawable.dialog_cartoon_1;
        break;
      case WARNING:
        cartoonRes = R.drawable.dialog_cartoon_2;
        break;
      // Unknown style codes fall back to the loading picture, the same as the field's initial
      // value.
      default:
        cartoonRes = R.drawable.dialog_cartoon_1;
    }
    return this;
  }
}
