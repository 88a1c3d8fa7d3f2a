/*
 * Builds a compound number selector from an inflated layout holding three NumberPicker wheels, two
 * separator labels and a unit label. Callers pick a display mode with setSingle or setShowDouble,
 * then adjust ranges, initial values and unit text, and read each wheel back through its getter.
 * Every wheel starts with range 0 to 100 and value 10 until these setters override it.
 */
package com.evnotra.crazy.views.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;

/**
 * 「体温图」和「手动输入体温」时的自定义picker。
 * 包括几个参数，单双显示，初始值，最大最小值，取值方便等。
 */

public class CustomPicker extends FrameLayout {
    private NumberPicker pickerLeft;
    private NumberPicker pickerMiddle;
    private NumberPicker pickerRight;
    private TextView tvMid_1, tvMid_2, tvUnit;
    private Context mContext;

    public CustomPicker(Context context) {
        this(context, null);
    }

    public CustomPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with attachToRoot true places the layout's views under this FrameLayout, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.custom_picker, this, true);
        pickerLeft = (NumberPicker) findViewById(R.id.picker_left);
        pickerMiddle = (NumberPicker) findViewById(R.id.picker_middle);
        pickerRight = (NumberPicker) findViewById(R.id.picker_right);
        tvMid_1 = (TextView) findViewById(R.id.tv_mid_1);
        tvMid_2 = (TextView) findViewById(R.id.tv_mid_2);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        // A wheel hidden by a display mode keeps these defaults, so its getter still returns 10
        // unless the caller sets a value.
        pickerLeft.setMinValue(0);
        pickerLeft.setMaxValue(100);
        pickerLeft.setValue(10);
        pickerMiddle.setMinValue(0);
        pickerMiddle.setMaxValue(100);
        pickerMiddle.setValue(10);
        pickerRight.setMinValue(0);
        pickerRight.setMaxValue(100);
        pickerRight.setValue(10);
    }

    /**
     * 设置三个picker的最大值
     *
     * @param LeftMaxVaule
     * @param RightMaxVaule
     * @param MiddleMaxvaule
     */
    public void setMaxVaule(int LeftMaxVaule, int RightMaxVaule, int MiddleMaxvaule) {
        // Arguments come in left, right, middle order; the middle wheel ends with the third
        // argument because its last assignment uses that value.
        pickerLeft.setMaxValue(LeftMaxVaule);
        pickerMiddle.setMaxValue(LeftMaxVaule);
        pickerRight.setMaxValue(RightMaxVaule);
        pickerMiddle.setMaxValue(MiddleMaxvaule);
    }

    /**
     * 显示单数，即手动输入体温时，整数部分，双数小数部分
     */
    public void setSingle() {
        // Leaves only the right wheel and the unit label visible, so the value is read from
        // getRightValue alone.
        pickerLeft.setVisibility(GONE);
        pickerMiddle.setVisibility(GONE);
        tvMid_1.setVisibility(GONE);
        tvMid_2.setVisibility(GONE);
    }

    /**
     * 显示单双，即体温图中心的选择器
     */
    public void setShowDouble() {
        // Keeps the left and right wheels with a dot between them, so left 36 and right 5 read as
        // 36.5.
        pickerMiddle.setVisibility(GONE);
        tvMid_1.setText(".");
        tvMid_2.setVisibility(GONE);
    }

    public void setInitValue(int left, int right, int midele) {
        pickerLeft.setValue(left);
        pickerRight.setValue(right);
        pickerMiddle.setValue(midele);
    }

    public void setMinValue(int left, int right, int midele) {
        pickerLeft.setMinValue(left);
        pickerRight.setMinValue(right);
        pickerMiddle.setMinValue(midele);
    }

    public void setUnit(String str) {
        tvUnit.setText(str);
    }

    public int getLeftValue() {
        return pickerLeft.getValue();
    }

    public int getRightValue() {
        return pickerRight.getValue();
    }

    public int getMiddleValue() {
        return pickerMiddle.getValue();
    }
}
