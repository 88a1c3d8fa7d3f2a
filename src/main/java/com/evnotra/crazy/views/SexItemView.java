/*
 * Draws one selectable posture tile from bitmaps: a background chosen by item index and checked
 * state, a check mark in its bottom-right corner when checked, and a horizontally centered icon
 * taken from SRC_RES. The index and the initial checked state come from the whichitem and
 * stateable XML attributes; setChecked changes the state and redraws. Each onDraw call decodes the
 * bitmaps from resources again.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evnotra.crazy.R;

/**
 * TODO<各种姿势绘图控件>
 */
public class SexItemView extends View
{
	private static final String TAG = "SexItemView";

	private int whichitem = 0;
	private boolean isChecked = false;

	private Paint backPaint;
	private Paint srcPaint;

	/**
	 * Icons are indexed by whichitem, so the index must lie from 0 to 11 or onDraw throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] SRC_RES =
		{
			R.drawable.itcrc_icon_m01, R.drawable.itcrc_icon_m02, R.drawable.itcrc_icon_m03,
			R.drawable.itcrc_icon_m04, R.drawable.itcrc_icon_m05, R.drawable.itcrc_icon_m06,
			R.drawable.itcrc_icon_m07, R.drawable.itcrc_icon_m08, R.drawable.itcrc_icon_m09,
			R.drawable.itcrc_icon_m10, R.drawable.itcrc_icon_m11, R.drawable.itcrc_icon_m12
		};

	public SexItemView(Context context)
	{
		super(context);
		init(null);
	}

	public SexItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public SexItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(attrs);
	}

	protected void init(AttributeSet attrs)
	{
		if (attrs != null)
		{
			// These are read with a null namespace, so the attributes must be written without a
			// prefix in the layout.
			whichitem = attrs.getAttributeIntValue(null, "whichitem", 0);
			isChecked = attrs.getAttributeBooleanValue(null, "stateable", false);
		}
		backPaint = new Paint();
		srcPaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		int backId = getBackGround(whichitem, isChecked);
		Bitmap back = BitmapFactory.decodeResource(getResources(), backId);
		canvas.drawBitmap(back, 0, 0, backPaint);
		int bh = back.getHeight();
		int bw = back.getWidth();

		if (isChecked)
		{
			Bitmap sj = BitmapFactory.decodeResource(getResources(), R.drawable.home_todolist_icon_done);
			canvas.drawBitmap(sj, bw - sj.getWidth(), bh - sj.getHeight(), backPaint);
			srcPaint.setAlpha(255);
		}
		else
		{
			// Unchecked icons are drawn faded at alpha 80 of 255, and checked ones fully opaque.
			srcPaint.setAlpha(80);
		}

		int resId = getSrcRes(whichitem);
		Bitmap zp = BitmapFactory.decodeResource(getResources(), resId);
		canvas.drawBitmap(zp, (bw - zp.getWidth()) / 2, bh / 10, srcPaint);

		super.onDraw(canvas);
	}


	private int getBackGround(int whichitem, boolean isChecked)
	{
		// Items 0 and 1 use the rcmposture backgrounds and every other item uses the recordposture
		// ones, each in a selected or normal variant.
		int back = R.drawable.itcrc_bg_rcmposture_slted;
		if (isChecked)
		{
			switch (whichitem)
			{
				case 0:
				case 1:				
					break;
	
				default:
					back = R.drawable.itcrc_bg_recordposture_slted;
					break;
			}
		}
		else
		{
			switch (whichitem)
			{
				case 0:
					back = R.drawable.itcrc_bg_rcmposture_nor;
					break;
				case 1:
					back = R.drawable.itcrc_bg_rcmposture_nor;
	
					break;
	
				default:
					back = R.drawable.itcrc_bg_recordposture_nor;
					break;
			}
		}
		return back;
	}

	private int getSrcRes(int whichitem)
	{
		return SRC_RES[whichitem];
	}


	public boolean isChecked()
	{
		return isChecked;
	}

	public void setChecked(boolean checked)
	{
		// Redraws only when the state actually changes.
		if (isChecked != checked)
		{
			this.isChecked = checked;
			invalidate();
		}
	}

}
