/*
 * An ImageView that, on each measure pass, passes the height from the incoming height spec to a
 * registered listener. Zero heights are skipped. The value is the spec size rather than the
 * measured height, so the listener may be called several times per layout.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class InputMethodImageView extends ImageView {

	private InputMethodUIChangeListener mInputMethodUIChangeListener;
	
	public InputMethodImageView(Context context) {
		super(context);
	}
	
	public InputMethodImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnInputMethodUIChangeListener( InputMethodUIChangeListener l )
	{
		mInputMethodUIChangeListener = l;
	}
	
	public interface InputMethodUIChangeListener
	{
		public void onInputMethodUIChange( int heigth );
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if ( mInputMethodUIChangeListener != null )
		{
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			if ( heightSize != 0 )
				mInputMethodUIChangeListener.onInputMethodUIChange(heightSize);
		}
	}
}
