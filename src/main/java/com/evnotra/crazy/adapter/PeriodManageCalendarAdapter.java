/*
 * Renders one calendar day cell per CalendarDayItem in a grid. getView inflates or reuses a cell
 * and writes the day text. It sets a divider background unless the item is empty, then calls
 * setCellDisPlay, which maps the item's type to text color, background drawable, visibility and
 * text size. The list passed in is held by reference, so later changes to it show up once the grid
 * refreshes. A cell whose date is today shows "今天" in a smaller size instead of its day number.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.views.CalendarDayItem;

import hirondelle.date4j.DateTime;

import java.util.List;

public class PeriodManageCalendarAdapter extends BaseAdapter
{
	/*
	 * 日期格子的显示状态
	 */
	public static final int STATUS_NORMAL = 0; 
	public static final int STATUS_EMPTY = 1;
	public static final int STATUS_DISABLE = 2;
	/**
	 * SELECTED_HEAD, SELECTED_BODY and SELECTED_TAIL share one background and color in
	 * setCellDisPlay. Only the EDITED statuses get distinct head, body and tail drawables.
	 */
	public static final int STATUS_SELECTED_HEAD = 3;
	public static final int STATUS_SELECTED_BODY = 4;
	public static final int STATUS_SELECTED_TAIL = 5;
	public static final int STATUS_SELECTED_BOTH = 6;
	public static final int STATUS_EDITED_HEAD = 7;
	public static final int STATUS_EDITED_BODY = 8;
	public static final int STATUS_EDITED_TAIL = 9;
	public static final int STATUS_EDITED_BOTH = 10;

	/*
	 * 背景图片：【选中】、【已编辑】（头、中间、尾）和【不可选】状态
	 */
	private int bg_selected = R.drawable.period_manager_cal_cyc_bg;
	private int bg_edited_head = R.drawable.period_manager_cal_cyc_head_bg;
	/**
	 * Same drawable as bg_selected and bg_selected_both. Edited head, tail and both each use their
	 * own drawable.
	 */
	private int bg_edited_body = R.drawable.period_manager_cal_cyc_bg;
	private int bg_edited_tail = R.drawable.period_manager_cal_cyc_tail_bg;
	private int bg_selected_both = R.drawable.period_manager_cal_cyc_bg;
	private int bg_edited_both = R.drawable.period_manager_cal_cyc_both_bg;

	private int bg_disable = R.drawable.period_manager_cal_cyc_dis_bg;

	/*
	 * 【选中】或【已编辑】状态的字体颜色（白色），【正常】状态为灰黑色#666666
	 */
	private int text_selected_edited = Color.WHITE; 

	/**
	 * Parsed once per adapter and used for normal cells and for any unknown status.
	 */
	private int real_text_normal = Color.parseColor("#666666");

	/*
	 * 当天显示“今天”，字号较小；其他日期字号较大
	 */
	private int textsize_today = 14;
	/**
	 * Passed to TextView.setTextSize(float), so both sizes are in sp.
	 */
	private int textsize_mormal = 20;

	
	private Context	context;
	private List<CalendarDayItem>	data;

	public PeriodManageCalendarAdapter(Context context, List<CalendarDayItem> data)
	{
		this.context = context;
		this.data = data;
	}
	
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public CalendarDayItem getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflating against the parent with attach false gives the cell the grid's layout
			// params without adding it twice.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cal_cell, parent, false);

		}
		// Looked up on every bind, because the view tag holds the day item rather than a view
		// holder.
		final	TextView	tvDay = (TextView) convertView.findViewById(R.id.tv1);
		CalendarDayItem	day = data.get(position);
		tvDay.setText(day.getDayText());
		// Resource 0 clears the background, so a recycled cell that becomes empty loses its
		// divider.
		convertView.setBackgroundResource(day.getType() == STATUS_EMPTY ? 0 : R.drawable.common_bg_listdivider_menscal);
		DateTime	now = DateUtil.getToday();
		// A null date never counts as today, so dateless items skip the comparison.
		boolean	isToday = day.getDate() != null && now.isSameDayAs(day.getDate()) ? true :false;
		// Runs after setText so that the "今天" text set inside it replaces the day number.
		setCellDisPlay(day.getType(), tvDay, isToday);
		// Lets code holding only the cell view get back its CalendarDayItem.
		convertView.setTag(day);
		return convertView;
	}
	
	private void setCellDisPlay(int status, TextView textview, boolean isToday)
	{
		// A colorid of 0 means the color is left unchanged (see the check at the end). Empty cells
		// rely on this, since they are invisible anyway.
		int colorid = 0;
		int bgid = 0;
		// Reset because a recycled cell may have been made INVISIBLE as an empty cell.
		textview.setVisibility(View.VISIBLE);
		switch (status)
		{
		case STATUS_NORMAL:
		// Unknown status values fall through to the normal rendering.
		default:
			// 按照普通item处理
			bgid = 0;
			colorid = real_text_normal;
			break;
		case STATUS_EMPTY:
			colorid = 0;
			bgid = 0;
			textview.setVisibility(View.INVISIBLE);
			break;
		case STATUS_DISABLE:
			colorid = Color.WHITE;
			bgid = bg_disable;
			break;
		case STATUS_SELECTED_HEAD:
		case STATUS_SELECTED_BODY:
		case STATUS_SELECTED_TAIL:
			colorid = text_selected_edited;
			bgid = bg_selected;
			break;
		case STATUS_SELECTED_BOTH:
			colorid = text_selected_edited;
			bgid = bg_selected_both;
			break;

		case STATUS_EDITED_HEAD:
			colorid = text_selected_edited;
			bgid = bg_edited_head;
			break;
		case STATUS_EDITED_BODY:
			colorid = text_selected_edited;
			bgid = bg_edited_body;
			break;
		case STATUS_EDITED_TAIL:
			colorid = text_selected_edited;
			bgid = bg_edited_tail;
			break;

		case STATUS_EDITED_BOTH:
			colorid = text_selected_edited;
			bgid = bg_edited_both;
			break;
		}
		// bgid 0 removes any background left on a recycled TextView.
		textview.setBackgroundResource(bgid);
		if (isToday)
		{
			textview.setTextSize(textsize_today);
			textview.setText("今天");
		}
		else
		{
			// Always set, so a recycled cell that last showed today returns from 14 to 20.
			textview.setTextSize(textsize_mormal);
		}
		if (colorid != 0)
		{
			textview.setTextColor(colorid);
		}
	}
}
