/*
 * Shows a two-item wheel for choosing sex, where index 0 is the female label and index 1 the male
 * label. setInitValue turns a boolean into that index before the view is built. Confirm reports
 * selection == 0 as isFemale; for example, an index of 1 gives false.
 */
package com.evnotra.crazy.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.picker.NumberPicker;

public class DialogSexPickerFragment extends StyledDialogFragment {
    
    private OnSexSetListener sexSetListener;
    /**
     * A value of -1 means no initial choice, so the wheel keeps its own starting value.
     */
    private int initValue = -1;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's root layout params are not applied.
        View view = inflater.inflate(R.layout.dialog_sex, null);
        
        initUI(view);
        
        return view;
    }
    
    private void initUI(View view) {
        final NumberPicker sexPicker = (NumberPicker) view.findViewById(R.id.sexWheel);
        
        // The order of this array sets the index mapping used by setInitValue and the confirm
        // handler.
        final String[] mSexs = new String[] {"女", "男"};
        sexPicker.setMinValue(0);
        sexPicker.setMaxValue(mSexs.length - 1);
        sexPicker.setDisplayedValues(mSexs);
        
        if (initValue >= 0) {
            sexPicker.setValue(initValue);
        }
        
        final TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        final TextView tvConform = (TextView) view.findViewById(R.id.tv_config);
        tvConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selection = sexPicker.getValue();
                
                // Without a listener, confirm neither reports nor dismisses, so only cancel closes
                // the dialog.
                if (sexSetListener != null) {
                    sexSetListener.onSexSet(DialogSexPickerFragment.this, selection == 0);
                    dismiss();
                }
            }
        });
    }
    
    public void setInitValue(boolean isFemale) {
        this.initValue = isFemale ? 0 : 1;
    }
    
    public void setOnSexSetListener(OnSexSetListener listener) {
        this.sexSetListener = listener;
    }
    
    public interface OnSexSetListener {
        void onSexSet(DialogFragment fragment, boolean isFemale);
    }
    
}
