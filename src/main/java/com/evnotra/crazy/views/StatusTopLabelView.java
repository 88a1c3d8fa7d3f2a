/*
 * Compound view that shows an image, a text and an optional top label, restyled by a three-way
 * status. init inflates v_status_timer into this layout, looks up the child views and applies the
 * styled attributes. setStatus swaps the image, the text colour and the finish mark; setTopLabel
 * shows the label only when it is non-empty and the status is not disabled. Both setters share the
 * status and topLabel fields, so each of them re-applies the label's visibility. performClick lets
 * clicks through only in the normal status, unless setCanClickWithAnyStatus(true) was called.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;

public class StatusTopLabelView extends RelativeLayout {
    private static final int DEFAULT_DISABLE_COLOR = Color.parseColor("#D2D2D2");
    private static final int DEFAULT_COLOR = Color.parseColor("#FF6086");
    public static final int STATUS_DISABLE = -1;
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_FINISH = 1;
    private boolean isCanClickWithAnyStatus = false;
    private ImageView ivMain,ivFinish;
    private TextView tvText,tvTopLabel;
    private int status = STATUS_NORMAL;
    private CharSequence topLabel = "";
    private int normalSrc = 0,disableSrc = 0;
    public StatusTopLabelView(Context context) {
        super(context);
        init(context, null);
    }

    public StatusTopLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StatusTopLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.v_status_timer,this);
        ivMain = (ImageView) findViewById(R.id.iv_main);
        ivFinish = (ImageView) findViewById(R.id.iv_finish);
        tvTopLabel = (TextView) findViewById(R.id.tv_label);
        tvText = (TextView) findViewById(R.id.tv_text);
        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusTopLabelView);
            if(typedArray != null){
            	// The image resources must be read before setStatus, because it applies one of
            	// them to ivMain at once.
            	normalSrc = typedArray.getResourceId(2,0);
                disableSrc = typedArray.getResourceId(3,0);
                int currentStatus = typedArray.getInt(5,0);
                setStatus(currentStatus);
                    // The label may be a string resource or literal text; a resource id of 0 means
                    // the literal text is used.
                    int topLabelRes = typedArray.getResourceId(0,0);
                    CharSequence topLabel;
                    if(topLabelRes == 0){
                        topLabel = typedArray.getText(0);
                    }else {
                        topLabel = getResources().getText(topLabelRes);
                    }
                    setTopLabel(topLabel);
                // The size is in pixels, 20 when unset, and is applied with COMPLEX_UNIT_PX so it
                // is not scaled a second time.
                float textSize = typedArray.getDimensionPixelSize(4,20);
                tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                int textRes = typedArray.getResourceId(1,0);
                CharSequence text;
                if (textRes == 0) {
                	text = typedArray.getText(1);
                }else {
					text = getResources().getText(textRes);
				}
                // Empty text leaves whatever text the inflated layout gave tvText.
                if(!TextUtils.isEmpty(text)){
                    tvText.setText(text);
                }
                typedArray.recycle();
            }
        }
    }

    public void setStatus(int status) {
        this.status = status;
        if(status == STATUS_DISABLE){
            tvText.setTextColor(DEFAULT_DISABLE_COLOR);
            ivMain.setImageResource(disableSrc);
            ivFinish.setVisibility(INVISIBLE);
        }else if (status == STATUS_NORMAL) {
            tvText.setTextColor(DEFAULT_COLOR);
            ivMain.setImageResource(normalSrc);
            ivFinish.setVisibility(INVISIBLE);
        }else {
            // Any status other than -1 or 0, not only STATUS_FINISH, shows the finish mark.
            tvText.setTextColor(DEFAULT_COLOR);
            ivMain.setImageResource(normalSrc);
            ivFinish.setVisibility(VISIBLE);
        }
        // Re-applies the label's visibility, since it depends on the new status.
        setTopLabel(topLabel);

    }

    @Override
    public boolean performClick() {
        if(!isCanClickWithAnyStatus){
            // Returning false skips the click listener while the view is disabled or finished.
            if(status != STATUS_NORMAL){
                return false;
            }
        }
        return super.performClick();
    }

    public void setCanClickWithAnyStatus(boolean canClickWithAnyStatus) {
        isCanClickWithAnyStatus = canClickWithAnyStatus;
    }

    public int getStatus() {
        return status;
    }

    public CharSequence getTopLabel() {
        return topLabel;
    }

    public void setTopLabel(CharSequence topLabel) {
        this.topLabel = topLabel;
        this.tvTopLabel.setText(topLabel);

        if(TextUtils.isEmpty(topLabel) || status == STATUS_DISABLE){
            // INVISIBLE keeps the label's space in the layout, so the other children do not shift.
            tvTopLabel.setVisibility(INVISIBLE);
        }else {
            tvTopLabel.setVisibility(VISIBLE);
        }
    }
}
