/*
 * Payment picker with a WeChat row and an Alipay row, each holding a radio button. payType holds 0
 * (nothing chosen), 1 for WeChat or 2 for Alipay. Clicking a row checks its radio and sets
 * payType; clicking a radio sets payType directly. setNeedShowPayTypes reads a two-character flag
 * string, hides the rows marked '0' and preselects one that is still shown.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.evnotra.babytracker.R;

public class PaymentOptionView extends LinearLayout {

	private RelativeLayout wechatPayLayout;
	private RelativeLayout alipayLayout;
	private RadioButton wechatRadio;
	private RadioButton alipayRadio;
	/**
	 * Position payType - 1 gives the radio for that type.
	 */
	private int[] radioIds = {R.id.rb_choose_wechat, R.id.rb_choose_alipay};
	
	private View contentView = null;
	private int payType = 0;
	
	public PaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Needs at least two characters, or charAt(1) throws. "10" hides Alipay and checks WeChat;
	 * "01" and "11" check Alipay; "00" hides both rows and selects nothing.
	 */
	public void setNeedShowPayTypes(String payTypes) {
		if (TextUtils.isEmpty(payTypes))
			return;
		
		int type = 0;	
		if (payTypes.charAt(0) == '0') {
			wechatPayLayout.setVisibility(View.GONE);
		}
		if (payTypes.charAt(1) == '0') {
			alipayLayout.setVisibility(View.GONE);
			type = 1;
		}
		if (payTypes.equals("00"))
			return;
		if (type == 0) 
			type = 2;

		setPayType(type);
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
		// Zero or a negative value still checks the WeChat radio, while payType keeps the given
		// value; values above 2 fall outside radioIds and throw.
		int index = payType < 1 ? 1 : payType;
		int rbId = radioIds[index-1];

		if (contentView != null)
			((RadioButton)contentView.findViewById(rbId)).setChecked(true);
	}

	private void initView(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		// Inflating with this as root attaches the layout here and returns this view, so the
		// lookups below search it.
		contentView = LayoutInflater.from(context).inflate(R.layout.l_payment_option, this);
		
		wechatPayLayout = (RelativeLayout) contentView.findViewById(R.id.rl_wechat_pay);
		alipayLayout = (RelativeLayout) contentView.findViewById(R.id.rl_alipay);
		wechatRadio = (RadioButton) contentView.findViewById(R.id.rb_choose_wechat);
		alipayRadio = (RadioButton) contentView.findViewById(R.id.rb_choose_alipay);
		
		wechatPayLayout.setOnClickListener((v) -> {
			onWechatPayClick(v);
		});
		wechatRadio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 1;
			}
		});
		alipayRadio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 2;
			}
		});
		alipayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				alipayRadio.setChecked(true);
				payType = 2;
			}
		});
	}

	private void onWechatPayClick(View v) {
		wechatRadio.setChecked(true);
		payType = 1;
	}

}
