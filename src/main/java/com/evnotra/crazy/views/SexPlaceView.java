/*
 * Draws one selectable place tile: a background bitmap from BACK_RES_SELECTED or BACK_RES_NORMAL
 * by item index, plus a check mark in its bottom-right corner when checked. The index and checked
 * state come from the unprefixed whichitem and stateable XML attributes. Only the two-argument
 * constructor reads them; the others leave item 0 unchecked. setChecked updates the state and
 * triggers a redraw.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.evnotra.crazy.R;

/**
 * TODO<各种地点绘图控件>
 */
public class SexPlaceView extends View
{
	
	private static final String TAG = "SexPlaceView";
	
	private int whichitem = 0;
	private boolean isChecked = false;
	
	/**
	 * Parallel to BACK_RES_NORMAL: both arrays have 13 entries, so whichitem must be 0 to 12.
	 */
	public static final int[] BACK_RES_SELECTED =
		{
			R.drawable.itcrc_btn_bedroom_selected, R.drawable.itcrc_btn_livingroom_selected, R.drawable.itcrc_btn_bathroom_selected,
			R.drawable.itcrc_btn_kitchen_selected, R.drawable.itcrc_btn_study_selected, R.drawable.itcrc_btn_car_selected,
			R.drawable.itcrc_btn_ship_selected, R.drawable.itcrc_btn_subway_selected, R.drawable.itcrc_btn_aircraft_selected,
			R.drawable.itcrc_btn_bicycle_selected, R.drawable.itcrc_btn_hotel_selected, R.drawable.itcrc_btn_office_selected,
			R.drawable.itcrc_btn_field_selected
		};
	public static final int[] BACK_RES_NORMAL =
		{
			R.drawable.itcrc_btn_bedroom_normal, R.drawable.itcrc_btn_livingroom_normal, R.drawable.itcrc_btn_bathroom_normal,
			R.drawable.itcrc_btn_kitchen_normal, R.drawable.itcrc_btn_study_normal, R.drawable.itcrc_btn_car_normal,
			R.drawable.itcrc_btn_ship_normal, R.drawable.itcrc_btn_subway_normal, R.drawable.itcrc_btn_aircraft_normal,
			R.drawable.itcrc_btn_bicycle_normal, R.drawable.itcrc_btn_hotel_normal, R.drawable.itcrc_btn_office_normal,
			R.drawable.itcrc_btn_field_normal
		};
	
	public SexPlaceView(Context context)
	{
		super(context);
	}

	public SexPlaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		whichitem = attrs.getAttributeIntValue(null, "whichitem", 0);
		isChecked = attrs.getAttributeBooleanValue(null, "stateable", false);
	}

	public SexPlaceView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
	}

	@Override
	protected void onDraw(Canvas canvas)
	{		
		// The bitmaps are decoded on every draw, and an index out of range throws here.
		int backID = isChecked ?  BACK_RES_SELECTED[whichitem] : BACK_RES_NORMAL[whichitem];	
		Bitmap back = BitmapFactory.decodeResource(getResources(), backID);		
		canvas.drawBitmap(back, 0, 0, null);
		
		if(isChecked)
		{
			int bh = back.getHeight();
			int bw =  back.getWidth();
			Bitmap sj = BitmapFactory.decodeResource(getResources(), R.drawable.home_todolist_icon_done);
			// Aligns the mark's right and bottom edges with those of the background.
			canvas.drawBitmap(sj, bw - sj.getWidth() , bh - sj.getHeight(), null);
		}	
		super.onDraw(canvas);
	}

	public boolean isChecked()
	{
		return isChecked;
	}

	public void setChecked(boolean checked)
	{
		// Skips the invalidate when the state is unchanged, which avoids a needless redraw and
		// bitmap decode.
		if(isChecked != checked)
		{
			this.isChecked = checked;
			invalidate();
		}
		
	}

}
