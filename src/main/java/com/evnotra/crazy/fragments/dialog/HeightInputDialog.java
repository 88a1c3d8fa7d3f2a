/*
 * Shows a height picker made of four digit wheels and reports the chosen value as a float with one
 * decimal place. Height is held as an int in tenths: setInitHeight scales the caller's value by
 * ten, initView splits it into hundreds, tens, ones and tenths digits, and the confirm button
 * rebuilds the int from the wheels and divides by ten for the listener. setInitHeight must be
 * called before the view is created to affect the wheels, while the listener is only read when
 * confirm is tapped.
 */
package com.evnotra.crazy.fragments.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.picker.NumberPicker;

public class HeightInputDialog extends StyledDialogFragment {

  /**
   * 160.0 expressed in tenths, used when no positive initial height was set.
   */
  private static int DEFAULT_HEIGHT = 160 * 10;
  private OnHeightSetedListener onHeightSetedListener;
  private int initHeight;

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.d_height_input, container, false);
    initView(rootView);

    return rootView;
  }

  private void initView(View rootView) {
    //百位
    final NumberPicker npHundred = ViewUtil.findView(rootView, R.id.np_100);
    // A hundreds digit of 0 to 2 caps the selectable height at 299.9.
    npHundred.setMaxValue(2);
    npHundred.setMinValue(0);

    //十位
    final NumberPicker npTen = ViewUtil.findView(rootView, R.id.np_10);
    npTen.setMaxValue(9);
    npTen.setMinValue(0);

    //个位
    final NumberPicker npOne = ViewUtil.findView(rootView, R.id.np_1);
    npOne.setMaxValue(9);
    npOne.setMinValue(0);

    //小数点后一位
    final NumberPicker npAfterPoint = ViewUtil.findView(rootView, R.id.np_after_point);
    npAfterPoint.setMaxValue(9);
    npAfterPoint.setMinValue(0);

    // Zero or negative, including never set, falls back to the default.
    if (initHeight <= 0) {
      initHeight = DEFAULT_HEIGHT;
    }

    //初始化value
    npHundred.setValue(initHeight / 1000);
    // Digit split, e.g. 1725: 1725/1000 = 1, 1725%1000/100 = 7, 1725%100/10 = 2, 1725%10 = 5.
    npTen.setValue(initHeight % 1000 / 100);
    npOne.setValue(initHeight % 100 / 10);
    npAfterPoint.setValue(initHeight % 10);

    ViewUtil.findView(rootView, R.id.tv_cancel, new View.OnClickListener() {
      @Override public void onClick(View view) {
        HeightInputDialog.this.dismiss();
      }
    });
    ViewUtil.findView(rootView, R.id.tv_config, new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The dialog closes before the listener runs; with no listener, confirm only closes it.
        HeightInputDialog.this.dismiss();
        if (onHeightSetedListener != null) {
          int height = npHundred.getValue() * 1000
              + npTen.getValue() * 100
              + npOne.getValue() * 10
              + npAfterPoint.getValue();
          // Dividing by 10f restores the decimal: wheels 1, 7, 2, 5 give 1725, reported as 172.5.
          onHeightSetedListener.onHeightSeted(height / 10f);
        }
      }
    });
  }

  public void setInitHeight(float initHeight) {
    // The int cast truncates, so 172.56 becomes 1725 and only one decimal survives.
    this.initHeight = (int) (initHeight * 10);
  }

  public void setOnHeightSetListener(OnHeightSetedListener onHeightSetedListener) {
    this.onHeightSetedListener = onHeightSetedListener;
  }

  public interface OnHeightSetedListener {
    void onHeightSeted(float height);
  }
}
