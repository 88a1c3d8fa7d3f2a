/*
 * Lets the user pick one of two payment types, shown as two rows from an inflated layout, and
 * exposes the choice as an int. Tapping a row checks its radio button and sets the type. Tapping a
 * radio button directly only sets the type, leaving the checked state to the button itself.
 * setNeedShowPayTypes hides rows from a two-character flag string and preselects a default through
 * setPayType.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.ViewUtil;

public class PaymentOptionView extends LinearLayout {

    public static final int TYPE_WECHAT_PAY = 1;
    public static final int TYPE_ALIPAY = 2;
    private RelativeLayout rl_wechat_pay, rl_alipay;
    private RadioButton rb_choose_wechat, rb_choose_alipay;
    /**
     * Indexed by type - 1, so type 1 maps to the first radio button and type 2 to the second.
     */
    private int[] ids = new int[]{R.id.rb_choose_wechat, R.id.rb_choose_alipay};
    private View mView = null;
    /**
     * 0 means nothing selected yet; it is set to 1 or 2 by clicks or setPayType.
     */
    private int mPayType = 0;

    public PaymentOptionView(Context context) {
        super(context);
        initUI(context);
    }

    public PaymentOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    /**
     * Each character flags one row, and '0' hides it. The default becomes type 2 unless the second
     * flag is '0'. "10" picks 1, while "01" and "11" pick 2. "00" hides both rows and leaves the
     * selection untouched.
     */
    public void setNeedShowPayTypes(String paytypes){
        if (TextUtils.isEmpty(paytypes)) return;
        int defaultType = 1;
        char a = paytypes.charAt(0);
        if (a == '0') rl_wechat_pay.setVisibility(GONE);
        if (paytypes.charAt(1) == '0') rl_alipay.setVisibility(GONE);
        else defaultType = TYPE_ALIPAY;
        if (paytypes.equals("00")) return;
        setPayType(defaultType);
    }

    public int getPayType(){
        return mPayType;
    }

    public void setPayType(int type){
        // The raw value is stored before clamping, so a type of 0 is kept in mPayType yet still
        // checks the first radio button.
        mPayType = type;
        if (type < 1) type = 1;
        int id = ids[type - 1];
        if (mView != null) ((RadioButton) ViewUtil.findView(mView, id)).setChecked(true);
    }

    private void initUI(Context context){
        setOrientation(VERTICAL);
        // Passing this as the root attaches the layout to this view and returns this view, so the
        // lookups below search inside it.
        mView = LayoutInflater.from(context).inflate(R.layout.l_payment_option, this);
        rl_wechat_pay = (RelativeLayout) ViewUtil.findView(mView, R.id.rl_wechat_pay);
        rl_alipay = (RelativeLayout) ViewUtil.findView(mView, R.id.rl_alipay);

        rb_choose_wechat = (RadioButton) ViewUtil.findView(mView, R.id.rb_choose_wechat);
        rb_choose_alipay = (RadioButton) ViewUtil.findView(mView, R.id.rb_choose_alipay);

        rl_wechat_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_choose_wechat.setChecked(true);
                mPayType = TYPE_WECHAT_PAY;
            }
        });

        rb_choose_wechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPayType = TYPE_WECHAT_PAY;
            }
        });

        rb_choose_alipay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPayType = TYPE_ALIPAY;
            }
        });
        rl_alipay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_choose_alipay.setChecked(true);
                mPayType = TYPE_ALIPAY;
            }
        });
    }
}
