/*
 * Dialog that lets the user pick one string from a list with a NumberPicker whose values are
 * indexes into that list. setData supplies the list and the starting index before the dialog is
 * shown. onCreateView takes its root view from the parent class, and initUI then sets the picker's
 * range, labels and buttons. Confirm reports the chosen string and its index to the SelectListener
 * and closes the dialog; cancel just closes it; every dismissal is passed on to the
 * DismissListener.
 */
package com.evnotra.babytracker.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.picker.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的NumberPicker弹窗
 */
public class CommonPickerFragment extends StyledDialogFragment {

  private NumberPicker picker;

  private List<String> data = new ArrayList<>();
  private int position = 0;
  private DismissListener onDismissListener;
  private SelectListener onSelectListener;
  private String txtConfirm;

  public static CommonPickerFragment newInstance() {
    return new CommonPickerFragment();
  }

  @Override @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The root from the parent must contain the picker and both buttons, because initUI looks them
    // up without null checks.
    View root = super.onCreateView(inflater, container, savedInstanceState);
    initUI(root);
    return root;
  }

  private void initUI(View view) {
    picker = ((NumberPicker) view.findViewById(R.id.np_antenatal));
    picker.init();

    ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(v -> dismiss());
    TextView tvConfig = (TextView) view.findViewById(R.id.tv_config);
    tvConfig.setOnClickListener(v -> {
      if (onSelectListener != null && !data.isEmpty()) {
        // The picker value is an index into data. The listener is called before the dialog is
        // dismissed, and not at all when data is empty.
        onSelectListener.onSelect(data.get(picker.getValue()), picker.getValue());
      }
      dismiss();
    });

    // Uses the listener from setOnValueChangeListener, which must be called before the view is
    // created to take effect.
    picker.setOnValueChangedListener(onValueChangeListener);

    if (!TextUtils.isEmpty(txtConfirm)) {
      tvConfig.setText(txtConfirm);
    }

    picker.setMinValue(0);
    // Example: 5 items give a range of 0..4; an empty or one-item list gives a maximum of 0 rather
    // than -1.
    int maxIndex = data.size() - 1 <= 0 ? 0 : data.size() - 1;
    picker.setMaxValue(maxIndex);//最大值不小于0
    // The labels are the list entries in order, so picker value i shows data.get(i).
    String[] displayedValues = data.toArray(new String[0]);
    picker.setDisplayedValues(displayedValues);
    // position is the index passed to setData and should lie within 0..maxIndex.
    picker.setValue(position);
  }

  @Override protected int getLayoutId() {
    return R.layout.d_antenatal_picker;
  }

  public CommonPickerFragment setRightTxt(String str) {
    txtConfirm = str;
    return this;
  }

  public interface SelectListener {

    void onSelect(String data, int position);
  }

  NumberPicker.OnValueChangeListener onValueChangeListener;
  NumberPicker.OnScrollListener onScrollListener;




  public interface DismissListener {

    void onDismiss(DialogInterface dialog);
  }

  public CommonPickerFragment setOnSelectListener(SelectListener onSelectListener) {
    this.onSelectListener = onSelectListener;
    return this;
  }

  public CommonPickerFragment setOnValueChangeListener(NumberPicker.OnValueChangeListener onValueChangeListener) {
    this.onValueChangeListener = onValueChangeListener;
    return this;
  }

  public CommonPickerFragment setOnScrollListener(NumberPicker.OnScrollListener onScrollListener) {
    this.onScrollListener = onScrollListener;
    return this;
  }

  public CommonPickerFragment setOnDismissListener(DismissListener onDismissListener) {
    this.onDismissListener = onDismissListener;
    return this;
  }

  /**
   * The list reference is kept, not copied, so later changes to it also change what confirm
   * reports.
   */
  public CommonPickerFragment setData(List<String> list, int dft) {
    data = list;
    position = dft;
    return this;
  }

  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (onDismissListener != null) {
      onDismissListener.onDismiss(dialog);
    }
  }
}
