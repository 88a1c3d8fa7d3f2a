/*
 * Shows a dialog with a wheel picker listing the antenatal check point labels from
 * AntenatalSchedule. Confirming passes the selected label to OnPlaceSetListener and dismisses the
 * dialog, while cancelling only dismisses it. The view returned by super.onCreateView must contain
 * np_antenatal, tv_cancel and tv_config for initUI to wire. show builds the fragment, attaches the
 * listener and displays it.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.entity.AntenatalEntity;
import com.evnotra.babytracker.ui.antenatal.AntenatalSchedule;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.views.picker.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class AntenatalPickerFragment extends StyledDialogFragment {

    private OnPlaceSetListener onSetListener;

    private ArrayList<String> antenatalContents = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initUI(view);
        return view;
    }


    private void initUI(View alertView) {
        final NumberPicker picker = (NumberPicker) alertView.findViewById(R.id.np_antenatal);
        picker.init();

        List<AntenatalEntity> list = AntenatalSchedule.loadEntities();
        // Labels keep the schedule's order, so picker index i maps to antenatalContents entry i.
        for(AntenatalEntity aE : list){
            this.antenatalContents.add(aE.getPoint());
        }
        // The wheel always opens on the first label.
        setPicker(picker, antenatalContents, 0);

        TextView btnCancel = (TextView) alertView.findViewById(R.id.tv_cancel);
        TextView btnConfig = (TextView) alertView.findViewById(R.id.tv_config);


        btnCancel.setOnClickListener(v -> dismiss());

        btnConfig.setOnClickListener(v -> {
            // The picker value is used directly as the list index; with min 0, a value of 2
            // selects the third label. The dialog closes even when no listener is set.
            if (onSetListener != null) onSetListener.onPlaceSeted(antenatalContents.get(picker.getValue()));
            dismiss();
        });
    }

    public void setOnSetListener(OnPlaceSetListener onSetListener){
        this.onSetListener = onSetListener;
    }


    private void setPicker(NumberPicker picker, List<String> displayValues, int value) {
        picker.setMinValue(0);
        // The range 0 to size-1 matches the list indices; three labels give 0 to 2.
        picker.setMaxValue(displayValues.size() - 1);
        // The displayed strings replace the numbers, so the wheel shows labels while getValue
        // still returns the index.
        picker.setDisplayedValues(displayValues.toArray(new String[0]));
        picker.setValue(value);
    }

    public interface OnPlaceSetListener {
        void onPlaceSeted(String ate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d_antenatal_picker;
    }
    
    /**
     * Each call creates a new fragment and shows it through CommonUtils, with the class name
     * passed as its identifier.
     */
    public static void show(FragmentActivity context, OnPlaceSetListener listener) {
        AntenatalPickerFragment fragment = new AntenatalPickerFragment();
        fragment.setOnSetListener(listener);
        CommonUtils.showDialogFragment(context, fragment, AntenatalPickerFragment.class.getName());
    }
}
