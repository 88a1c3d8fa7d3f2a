/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text, and empties itself when a touch is released over that icon. In init it registers
 * itself as its own focus and text listener. The focused flag records the last focus change, so
 * text edits can only reveal the icon while the field is focused.
 */
package com.evnotra.forum.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evnotra.forum.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
	/**
	 * Kept even while the icon is hidden, because hiding it clears the right slot and the drawable
	 * is needed to show it again.
	 */
	private Drawable clearDrawable;
	private boolean focused;
	
	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right drawable in the left, top, right, bottom array, so a drawableRight
		// set in XML takes precedence over the default resource.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.btn_clear_search_normal);
		}
		// setCompoundDrawables uses each drawable's own bounds; without these bounds the icon
		// would draw at zero size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// An outside call to setOnFocusChangeListener later replaces this one, and the icon would
		// then no longer hide on blur.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}@Override
	 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	 
	 }
	 @Override
	 public void onTextChanged(CharSequence s, int start, int before, int count) {
		 super.onTextChanged(s, start, before, count);
		 // Gated on focus, so a programmatic setText on an unfocused field does not bring up the
		 // icon.
		 if (focused) {
			 setClearIconVisible(getText().length() > 0);
		 }
	 }
	 @Override
	 public void afterTextChanged(Editable s) {
	 
	 }@Override
	 public void onFocusChange(View v, boolean hasFocus) {
		 focused = hasFocus;
		 if (hasFocus) {
			 setClearIconVisible(getText().length() > 0);
		 } else {
			 setClearIconVisible(false);
		 }
	 }
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		 if (event.getAction() == MotionEvent.ACTION_UP) {
			 if (getCompoundDrawables()[2] != null) {
				 // The hit zone runs from the start of the right padding area to the inner padding
				 // edge. For example, width 300, paddingRight 10 and totalPaddingRight 50 accept x
				 // between 250 and 290.
				 boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
						 && (event.getX() < ((getWidth() - getPaddingRight())));
				 if (touchable) {
					 this.setText("");
				 }
			 }
		 }
		 // The event still reaches EditText, so cursor placement and focus behave normally after a
		 // clear.
		 return super.onTouchEvent(event);
	 }
	 
	 
	 protected void setClearIconVisible(boolean visible) {
		 Drawable right = visible ? clearDrawable : null;
		 // Passes the left, top and bottom drawables back unchanged, so only the right slot
		 // changes.
		 setCompoundDrawables(getCompoundDrawables()[0],
				 getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	 }

}
