/*
 * Shows a picker dialog with up to three integer columns (left, right, middle) backed by a
 * CustomPicker. Setters store the title, unit, initial values, maximum and minimum and the
 * single/double flags, and initUI forwards them to the picker when the view is built. It applies
 * the unit first, then the initial, maximum and minimum values that were set, then the single and
 * double modes. Confirm reads all three values, reports them to the listener if there is one and
 * always dismisses; cancel only dismisses.
 */
package com.evnotra.crazy.fragments.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.picker.CustomPicker;

public class DialogSelectValueFragment extends StyledDialogFragment {

    private TextView         tvConfig;
    private TextView         tvCancel;
    private onValuesSetListener valueSetListener;
    private CustomPicker       mySelectPicker;
    /**
     * An empty title leaves the layout's own title text, because initUI skips setText when the
     * title is empty.
     */
    private String           title  ="";
    private int              maxLeft;
    private int              maxRight;
    private int              maxMiddle;
    private int              initLeftValue;
    private int              initRightValue;
    private int              initMiddleValue;
    /**
     * These three flags let initUI forward only the ranges the caller actually supplied, leaving
     * the picker's defaults otherwise.
     */
    private boolean          isMaxValueSeted   = false;
    private boolean          isInitValueSeted  = false;
    private String           unit              = "";
    private int              minLeft;
    private int              minRight;
    private int              minMiddle;
    private boolean          isMiniValueSeted  = false;

    /**
     * Both modes are one-way: the setters only turn them on, and initUI passes them to the picker
     * only when true.
     */
    boolean isSingle=false;
    boolean isShowDouble =false;

    /**
     * An activity that implements onValuesSetListener becomes the listener on attach. This
     * replaces a listener set earlier, while a later call to setOnValuesSetListener replaces it in
     * turn.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof onValuesSetListener) this.valueSetListener = (onValuesSetListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select, parent, false);

        initUI(view);
        return view;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	Bundle args = getArguments();
    	if (args != null) {
    		this.title = args.getString("title");
    	}
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }
    public void setSingle(){
    	isSingle=true;
    }
    public void setShowDouble(){
        isShowDouble=true;
    }

    /**
     * Arguments come in left, right, middle order, the same order onValueSet reports them.
     */
    public void setMaxVaule(int maxLeft, int maxRight, int maxMiddle) {
        this.maxLeft = maxLeft;
        this.maxRight = maxRight;
        this.maxMiddle = maxMiddle;
        isMaxValueSeted = true;
    }

    public void setInitValue(int initLeftValue, int initRightValue, int initMiddleValue) {
        this.initLeftValue = initLeftValue;
        this.initRightValue = initRightValue;
        this.initMiddleValue = initMiddleValue;
        isInitValueSeted = true;
    }
    
    public void setMinValue(int minLeft, int minRight, int minMiddle) {
        this.minLeft = minLeft;
        this.minRight = minRight;
        this.minMiddle = minMiddle;
        isMiniValueSeted = true;
    }

    /**
     * Everything passed to the picker is read from fields at this point, so setters must run
     * before the view is created.
     */
    private void initUI(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        tvConfig = (TextView) view.findViewById(R.id.tv_config);
        mySelectPicker = (CustomPicker) view.findViewById(R.id.my_selectpicker);
        mySelectPicker.setUnit(unit);
        
        if (isInitValueSeted) {
        	mySelectPicker.setInitValue(initLeftValue, initRightValue, initMiddleValue);
        }
        if (isMaxValueSeted) {
        	mySelectPicker.setMaxVaule(maxLeft, maxRight, maxMiddle);
        }
        if (isMiniValueSeted) {
            mySelectPicker.setMinValue(minLeft, minRight, minMiddle);
        }
        if(isSingle){
            mySelectPicker.setSingle();
        }
        if(isShowDouble){
        	mySelectPicker.setShowDouble();
        }
        
        tvConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	mySelectPicker.clearFocus();
            	
            	final int leftV = mySelectPicker.getLeftValue();
            	final int rightV = mySelectPicker.getRightValue();
            	final int middleV = mySelectPicker.getMiddleValue();
            	
            	// The listener is optional; the dialog is dismissed either way.
            	if (valueSetListener != null) {
            		valueSetListener.onValueSet(DialogSelectValueFragment.this, leftV, rightV, middleV);
            	}

                dismiss();
            }
        });

        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    public void setOnValuesSetListener(onValuesSetListener valueSetListener) {
        this.valueSetListener = valueSetListener;
    }

    public interface onValuesSetListener {
        void onValueSet(DialogSelectValueFragment dialogFragment, int leftValue, int rightValue, int middleValue);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
