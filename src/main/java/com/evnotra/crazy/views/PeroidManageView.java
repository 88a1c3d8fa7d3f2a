/*
 * Shows twelve months of days in a seven-column GridView and lets the user add period ranges or
 * drag the ends of one range to edit it. Each day cell is typed by setRangeData from the shared
 * rangeList, and the adapter draws those types. Taps go to onItemClick, which after a confirm
 * dialog puts a range into edit mode and sets minDate/maxDate from its neighbours. Drags go to
 * onTouch, which moves the edited range's first or last day within those bounds. setStartDate
 * rebuilds the grid and empties rangeList, so setRangeList must come after it, and
 * setFragmentManage must come before any dialog can show.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SimpleArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.evnotra.crazy.adapter.PeriodManageCalendarAdapter;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.fragments.dialog.CommonDialogStyle2Fragment;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.DialogUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class PeroidManageView extends GridView implements View.OnTouchListener,AdapterView.OnItemClickListener{

	//最小移动距离
	private static final int MIN_MOVE_DIS = 10;
	/**
	 * startDate defaults to the first day of the month this many months before today, so the
	 * twelve months shown end with the current month.
	 */
	private static final int Monthlen = 11;
	private static final int EXTARL_DISABLE_DAYS = 1; //经期月历禁用日,为0,则不能修改当天生理期

	/**
	 * Cells in grid order; padding cells have a null date and type 1.
	 */
	private List<CalendarDayItem> gridDataList;
	private PeriodManageCalendarAdapter calendarAdapter;
	/**
	 * False while an end of editedRange is being dragged; onTouch returns its negation so the grid
	 * does not scroll during the drag.
	 */
	private boolean canScroll = true;
	/**
	 * Set once the finger travels more than MIN_MOVE_DIS pixels after ACTION_DOWN, and kept until
	 * the next ACTION_DOWN, so the click that ends a drag is ignored.
	 */
	private boolean hasMoved = false;
	private Point oldPoint;
	
	/**
	 * Whether ACTION_DOWN landed on the first or last day of editedRange; both are true for a
	 * one-day range.
	 */
	private boolean isInTheHead = false;
	private boolean isInTheTail = false;
	
	private int bg_month_text_size = 60;
	private int bg_month_text_color = Color.parseColor("#E6E6E6");
	
	private Paint backgroundTxtPaint;
    /**
     * drawMonthbg assumes every grid row has exactly this pixel height when placing month labels.
     */
    private int rowHeight = 0;
    private onCellClickListener mListener;
    private FragmentManager fm;
    /**
     * Bounds from setMaxMinValue: drags and new ranges must start on or after minDate and have
     * their last day before maxDate.
     */
    private DateTime maxDate;
    private DateTime minDate;
    private boolean tooLongDialogHasShow = false; //警告弹框是否已经显示
    private boolean isEditMode = false;
    private DateTime startDate;
    private int bloodDays = 0;
    private boolean isReadOnly = false;
    /**
     * Always the same object held in rangeList (found there or added there), so drags change the
     * listed range in place.
     */
    private DateRange editedRange = null; //正在编辑的range 或 新的range(显示为有编辑过的样式)
    private List<DateRange> rangeList;
    /**
     * Copy of the range as it was before editing, returned by getOldRange.
     */
    private DateRange oldRange;
    private static final int DEFAULT_CELL_HEIGHT = 48; //dp;
    
    public PeroidManageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PeroidManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PeroidManageView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Called by every constructor and again by setStartDate, so each call replaces rangeList with
     * an empty list and installs a new adapter over freshly built cells.
     */
    private void initView(Context context) {
    	
    	backgroundTxtPaint= new Paint();
    	backgroundTxtPaint.setTextAlign(Paint.Align.CENTER);
    	backgroundTxtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    	int textSize = DensityUtil.sp2px(context, bg_month_text_size);
    	backgroundTxtPaint.setTextSize(textSize);
    	backgroundTxtPaint.setColor(bg_month_text_color);
    	
    	rowHeight = DensityUtil.dip2px(context, DEFAULT_CELL_HEIGHT);
    	rangeList = new ArrayList<DateRange>();
    	gridDataList = getCalDate();
        calendarAdapter = new PeriodManageCalendarAdapter(context, gridDataList);
		setAdapter(calendarAdapter);
		setOnTouchListener(this);
		setOnItemClickListener(this);
    }
	
	/**
	 * Returning false hands the event to GridView for scrolling and item clicks; true is returned
	 * only while an endpoint drag is active.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(isReadOnly) return false;
		
		// Looks up the visible child under the finger; null on gaps and borders, and padding cells
		// give a null date.
		CalendarDayItem item = getViewCalDayItem( event.getX(), event.getY());
		DateTime dime = item == null ? null : item.getDate();
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			
			oldPoint = new Point((int)event.getX(),(int)event.getY());
			hasMoved = false;
			canScroll = true;
			
			//若点击的是start或者end，则拦截Move事件
			if(editedRange != null && dime != null) {
				isInTheHead = dime.isSameDayAs(editedRange.getStart());
				// The last day is start + days - 1, e.g. start on the 3rd with 5 days gives the
				// 7th.
				isInTheTail = dime.isSameDayAs(editedRange.getStart().plusDays(editedRange.getDays() - 1));
				if(isInTheHead || isInTheTail) {
					canScroll = false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// hasMoved is not cleared here, so onItemClick, which fires after the up event, can
			// still see it.
			canScroll = true;
			isInTheHead = false;
			isInTheTail = false;
			break;
		case MotionEvent.ACTION_MOVE:
			Point newPoit = new Point((int)event.getX(),(int)event.getY());
			if(isRealMove(oldPoint,newPoit)){
				hasMoved = true;
			}
			
			if(!canScroll) {
				// A one-day range: the first move past either side decides the direction, and
				// clearing the other flag keeps later moves on that end only.
				if(dime != null && isInTheHead && isInTheTail) {
					if(dime.gt(editedRange.getEnd())) {
						if(dime.lt(maxDate)){
							editedRange.setEnd(dime.plusDays(1));
							setRangeData();
							calendarAdapter.notifyDataSetChanged();
							isInTheHead = false;
						}						
					} else if(dime.lt(editedRange.getStart())) {
						if(dime.gt(minDate)) {
							editedRange.setStart(dime);
							setRangeData();
							calendarAdapter.notifyDataSetChanged();
							isInTheTail = false;
						}
					}
					
				} else if(isInTheHead) {
					// days counts from the dragged day to the end: with end on the 20th, the 6th
					// gives 14 and is accepted, while the 5th gives 15 and only shows the warning.
					if(dime != null && dime.lt(editedRange.getEnd())) {
						int days = dime.numDaysFrom(editedRange.getEnd());
						if(dime.gteq(minDate) && days <= 14) {						
							editedRange.setStart(dime);
							setRangeData();
							calendarAdapter.notifyDataSetChanged();
						}
						
						// tooLongDialogHasShow stays true until the dialog is dismissed, so one
						// drag shows at most one warning.
						if(days > 14 && !tooLongDialogHasShow) {
							showBloodDaysTooLongDialog();
						}
					}
				} else if(isInTheTail) {
					if(dime != null && dime.gteq(editedRange.getStart())) {
						// Counts from the start to the day after the dragged day: start on the
						// 1st, dragged to the 14th gives 14 and is allowed, the 15th gives 15.
						int days = editedRange.getStart().numDaysFrom(dime.plusDays(1));
						if(dime.lt(maxDate) && days <= 14) {
							editedRange.setEnd(dime.plusDays(1));
							setRangeData();
							calendarAdapter.notifyDataSetChanged();
						}
						
						if(days > 14 && !tooLongDialogHasShow) {
							showBloodDaysTooLongDialog();
						}
					}
				}
			}
			break;
		}
		return !canScroll;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The statistics event is sent before the read-only and network checks, so every tap is
		// counted.
		StatisticsUtil.onEvent("经期管理", "经期日历", "点击操作");
		if(isReadOnly) return;
		
		if(!NetworkUtil.isNetworkAvailable(getContext())) {	
			DialogUtils.showMessageDialog(fm, "信息提示", "修改月经周期需要连接网络，请检查您的网络连接后重试");
			return;
		}

		if(hasMoved) return;  //若此时用户正在滑动表格同时点击了cell,则不响应点击事件
		
		// Types: 0 plain day, 1 padding, 2 locked during edit mode, 3–6 range days not being
		// edited, 7–10 days of the edited range.
		final CalendarDayItem item = calendarAdapter.getItem(position);
		final DateTime time = item.getDate();
		if(item.getType() == 0) {
			//空白日期
			if(time == null) return;
			if(isEditMode) { // 编辑模式下，点击整个月历不能新建经期
				Toast.makeText(getContext(), "请先保存再添加新经期!", Toast.LENGTH_SHORT).show();
			} else {
				// Bounds are computed around the tapped day before the 14-day check and the range
				// check below use them.
				setMaxMinValue(time);		
				// Rejects the tap if any listed range starts within 14 days on either side.
				if(!isCanInsertNewPeriod(time)) {
					showDateErrorDialog();
					return;
				}
				
				LogUtil.log("test", "minDate:" + minDate.toString());
				if(time.lt(minDate) || time.gteq(maxDate)) return;
				
				//点击白色空格，可以添加新的经期
				final DateRange range = new DateRange(time, bloodDays);
				//若经期结束日超出可选范围，则截断至maxDate
				if(range.getEnd().gteq(maxDate)) {
					range.setEnd(maxDate);
				}

				CommonDialogFragment dialog = new CommonDialogFragment();
				dialog.setTitle("添加新经期")
					.setMessage("确定要添加(" + DateUtil.formatDate(time) + ")为新的经期吗?")
					.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
						
						@Override
						public void onButtonClick(CommonDialogFragment dialog,boolean isLeftButton) {
							// The right button confirms; the listener is told before the range is
							// added to the list.
							if(!isLeftButton) {
								if(mListener != null) {
									mListener.onInsert(item);
								}
								
								isEditMode = true;
								editedRange = range; // 将新加的的经期设定为编辑状态;
								
								rangeList.add(range);
								setRangeData();
								notifyDataSetChanged();
								
							}			
						}
					});
				
				if(fm != null) {
					dialog.show(fm,"InsertDialog");
				}
			} 
		} else if(item.getType() >= 3 && item.getType() <= 6) {
			//点击的是已有经期
			if(isEditMode) {
				Toast.makeText(getContext(), "请先保存再编辑其他经期!", Toast.LENGTH_SHORT).show();
			} else {
				//若选择了colorRange,则弹框监听ok动作
				CommonDialogFragment dialog = new CommonDialogFragment();
				
				dialog.setTitle("编辑经期")
					.setMessage("确定要编辑经期吗?")
					.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
						
						@Override
						public void onButtonClick(CommonDialogFragment dialog,boolean isLeftButton) {
							if(!isLeftButton) {
								
								if(mListener != null) {
									mListener.onEdit(item);
								}
								
								isEditMode = true;
								// Finds the listed range under the tap; setMaxMinValue then limits
								// drags to the gap between its neighbours, because the range
								// containing the tapped day matches neither test there.
								editedRange = getRangeHasTheDate(time,rangeList);
								// Only the first snapshot is kept, until setEditRange(null) clears
								// it.
								if(oldRange == null) {
									oldRange = new DateRange(editedRange);
								}
								setMaxMinValue(time);
								setRangeData();
								notifyDataSetChanged();
							}
						}
					});
				
				if(fm != null) {
					dialog.show(fm,"EditDialog");
				}
			}
		} 
	}
	
	/**
	 * 判断指定日期前后14天内，是否已有别的range的开始日(14天禁用期)
	 * @param dateTime
	 * @return
	 */
	private boolean isCanInsertNewPeriod(DateTime dateTime) {
		boolean result = true;
		for(DateRange range : rangeList) {
			if(range.getStart() != null) {
				if(Math.abs(dateTime.numDaysFrom(range.getStart())) <= 14) {
					result = false;
					break;
				}
			}
		}
		return result;
	}
	
	private void showBloodDaysTooLongDialog() {
		
		CommonDialogStyle2Fragment dialog = new CommonDialogStyle2Fragment();
		
		dialog.setMessage("经期时间这么长是不是记错了?")
			.setRightButtonText("确定")
			.setLeftButtonText("")
			.setOnDismissListener(new DialogInterface.OnDismissListener() {	
					@Override
					public void onDismiss(DialogInterface dialog) {
						tooLongDialogHasShow = false;
					}
				});
		
		tooLongDialogHasShow = true;  //对于点击拉动时，只显示一次弹框，避免弹框太多
		ListUtils.showDialogFragment(fm, dialog, "toolong");
	}
	
	private void showDateErrorDialog() {
		CommonDialogStyle2Fragment dialog = new CommonDialogStyle2Fragment();
		
		dialog.setMessage("14天内多次经期记录不符合正\n常生理规律,请您确认")
				.setRightButtonText("确定")
				.setLeftButtonText("");
		ListUtils.showDialogFragment(fm, dialog, "dateError");
	}
	
	/**
	 * maxDate starts at tomorrow and shrinks to the day before the nearest later start; minDate
	 * starts at startDate and grows to the day after the latest earlier end. With ranges ending on
	 * the 6th and starting on the 28th, tapping the 15th gives min 7th, max 27th.
	 */
	private void setMaxMinValue(DateTime dateTime) {
		
		maxDate = DateUtil.getToday().plusDays(EXTARL_DISABLE_DAYS);
		minDate = startDate;
		
		for(DateRange range : rangeList) {
			DateTime start = range.getStart();
			DateTime end = range.getEnd();
			if(start != null && start.gt(dateTime)) {
				maxDate = maxDate.gt(start.minusDays(1)) ? start.minusDays(1) : maxDate;
			}
			if(end != null && end.lteq(dateTime)) {
				minDate = minDate.lt(end.plusDays(1)) ? end.plusDays(1) : minDate;
			}
		}
		
		LogUtil.log("test", "min:" + minDate.toString() + ",max:" + maxDate.toString());
	}
		
	/**
	 * Straight-line distance in raw pixels, not dp, compared against 10.
	 */
	private boolean isRealMove(Point old,Point newo){
		int disX = Math.abs(old.x - newo.x);
		int disY = Math.abs(old.y - newo.y);
		double dis = Math.sqrt(disX * disX + disY * disY);
		return dis > MIN_MOVE_DIS;
	}
	
	public void setFragmentManage(FragmentManager fm) {
		this.fm = fm;
	}
	
	/**
	 * 设定添加新经期时默认的血天数,默认为0
	 * @param days
	 */
	public void setDefaultBloodDaysLen(int days) {
		this.bloodDays = days;
	}
	
	/**
	 * 获取包含指定日期的经期
	 * @param dateTime
	 * @param rangeList
	 * @return
	 */
	private DateRange getRangeHasTheDate(DateTime dateTime, List<DateRange> rangeList) {
		for(DateRange range : rangeList) {
			if(range.contains(dateTime)) {
				return range;
			}
		}
		return null;
	}
	
	/**
	 * 设置编辑经期或取消编辑;
	 * null为取消编辑,非null为编辑经期时
	 * @param range
	 */
	public void setEditRange(DateRange range) {
		isEditMode = range != null;
		if(range != null) {
			oldRange = new DateRange(range);
			setMaxMinValue(range.getStart());
		} else {
			oldRange = null;
			maxDate = null;
			minDate = null;
		}
		editedRange = getListsRange(rangeList,range);
		
		LogUtil.log("test", "editRange:" + (editedRange == null ? "is null" : editedRange.toString()));
		
		setRangeData();
		notifyDataSetChanged();
	}
	
	/**
	 * Maps a caller's range to the equal instance held in rangeList, so later edits touch the
	 * listed object.
	 */
	private DateRange getListsRange(List<DateRange> rangeList,DateRange r1) {
		LogUtil.log("test", "r1:" + (r1 != null ? r1.toString() : "is null"));
		if(r1 == null || rangeList == null)return null;
		for(DateRange range : rangeList) {
			if(range.equals(r1)) {
				return range;				
			}			
		}
		return null;
	}
	
	public DateRange getOldRange() {
		return oldRange;
	}
	
	public DateRange getEditedRange() {
		return editedRange;
	}
	
	/**
	 * 根据点击的坐标点，获取该坐标所在的view当中的tag item
	 * @param touchX
	 * @param touchY
	 * @return
	 */
	private CalendarDayItem getViewCalDayItem(float touchX,float touchY) {
		int count = getChildCount();
		View v;
		for(int i = 0;i < count;i ++) {
			v = getChildAt(i);
			if(v != null) {
				if(isPointOnTheView(touchX,touchY,v))
					return (CalendarDayItem)v.getTag();
			}
		}
		return null;
	}
	
	private boolean isPointOnTheView(float x, float y,View v){
		return ((y > v.getY() && y < v.getY() + v.getHeight()) && (x > v.getX() && x < v.getX() + v.getWidth()));
	}
	
	/**
	 * 设置经期列表,拖动编辑时直接修改该列表中的经期
	 * @param rangeList
	 */
	public void setRangeList(List<DateRange> rangeList) {
		this.rangeList.clear();
		this.rangeList.addAll(rangeList);
		modifyUnCompletePeriod(ListUtils.get(this.rangeList, this.rangeList.size() - 1)); //最后一次经期的结束日不超过明天
		setRangeData(); //经期范围和显示数据的对应关系
		if (calendarAdapter != null) {
			calendarAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * If the end is more than one day after today it is pulled back to tomorrow, e.g. today the
	 * 10th and end the 15th gives end the 11th.
	 */
	private void modifyUnCompletePeriod(DateRange range) {
		
		if(range == null) return;
		
		boolean isChanged = DateUtil.getToday().numDaysFrom(range.getEnd()) > 1;
		if(isChanged) {
			range.setEnd(DateUtil.getToday().plusDays(1));
		}
	}
	
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}
	
	public boolean isReadOnly() {
		return isReadOnly;
	}

	/**
	 * 将日期范围设置进显示数据
	 */
	private void setRangeData() {
		
		//置空所有日期状态，重置状态
		SimpleArrayMap<String,CalendarDayItem> timeDateMap = new SimpleArrayMap<String,CalendarDayItem>();
		for(CalendarDayItem item : gridDataList) {
			if(item.getDate() == null) continue;
			item.setType(0);
			// Keyed by formatted date so range days find their cell whatever their time fields
			// hold.
			timeDateMap.put(getKey(item.getDate()), item);
		}
		
		boolean isEditRange;
		int days;
		//若处于编辑模式，则只有正在编辑的range可编辑，其余设为不可编辑(类型2)
		for(DateRange range : rangeList) {
			// Ranges with no start or zero days are skipped, and days outside the twelve months
			// have no map entry.
			if(range.getStart() != null && range.getDays() != 0) {	
				isEditRange = range.equals(editedRange);
				days = range.getDays();
				for(int i = 0;i < days;i ++) {
					DateTime date = range.getStart().plusDays(i);
					CalendarDayItem curItem = timeDateMap.get(getKey(date));
					// Once a cell is locked as type 2, later ranges do not overwrite it.
					if(curItem == null || curItem.getType() == 2) continue;
					
					int type = 2;
					// 首日: 7/3, 末日: 9/5, 中间: 8/4 (编辑中/未编辑)
					if(i == 0) {
						type = isEditRange ? 7 : 3;
					} else if(i == range.getDays() - 1){
						type = isEditRange ? 9 : 5;
					} else {
						type = isEditRange ? 8 : 4;
					}
					
					//范围只覆盖一天
					if(range.getDays() == 1) {
						type = isEditRange ? 10 : 6;
					}
					
					if(!isEditRange && isEditMode) {
						type = 2;
					}
					curItem.setType(type);
				}
			}
		}
	}
	
    /**
     * 设置该视图显示的最小日期
     * @param dateTime
     */
	public void setStartDate(DateTime dateTime) {
		// initView then rebuilds the grid from this date and empties rangeList.
		this.startDate = DateUtil.startOfDay(dateTime);
		initView(getContext());
	}
	
	/**
	 * 获取从startDate起12个月的所有日期项(含补齐的空格)
	 * @return
	 */
	private ArrayList<CalendarDayItem> getCalDate() {
        
		ArrayList<CalendarDayItem> dateList = new ArrayList<CalendarDayItem>();
		
		// isInEditMode is the layout-editor flag, where the default time zone is used instead of
		// DateUtil.
		DateTime today = isInEditMode() ? DateTime.today(TimeZone.getDefault()) : DateUtil.getToday();
		
		if(startDate == null) {
			//设置显示的最小月份(设置日期为当月的第一天)
			startDate = today.getStartOfMonth().minus(0, Monthlen, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay);
			startDate = DateUtil.startOfDay(startDate);
		}
		
		DateTime date;
		
		//添加12个月份的日历,日期为该月的第一天
		for(int i = 0;i < 12;i ++){
			date = startDate.plus(0, i, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay);
			addMonthItem(dateList,DateUtil.startOfDay(date));
		}
		return dateList;
	}
	
	/**
	 * 添加月份日历进当前显示视图
	 * @param dateList
	 * @param date
	 */
	private void addMonthItem(ArrayList<CalendarDayItem> dateList,DateTime date){
        // date4j numbers weekdays 1 for Sunday to 7 for Saturday; a month starting on Wednesday
        // (4) gets 3 leading blanks.
        addEmptyItem(dateList, date.getWeekDay()); //根据该月的第一天的星期获取该月第一周前的空格数
		int days = date.getNumDaysInMonth();
		DateTime curDate;
        for(int i = 0; i < days; i++){
            //获取该月的每一天的日期
        	curDate = date.plusDays(i);
        	CalendarDayItem innerItem = new CalendarDayItem(curDate);
            dateList.add(innerItem);
        }
        //补齐最后一周（7天）的空格
        addEmptyItem(dateList, 8 - date.getEndOfMonth().getWeekDay());
    }
    
    private void addEmptyItem(ArrayList<CalendarDayItem> dateList,int realLength){
        // Starts at 1, so realLength - 1 blanks are added.
        for(int i = 1; i < realLength; i++){
        	CalendarDayItem item = new CalendarDayItem(null);
        	item.setType(1); // 空格
            dateList.add(item);
        }
    }
    
	private void notifyDataSetChanged() {
		if (calendarAdapter != null) {
			calendarAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 使得该view滚到底部
	 */
	public void scrollToEnd() {
		//使得该view滚到底部
		smoothScrollToPosition(calendarAdapter.getCount());
	}
	
	
	/**
	 * 滑到指定日期的月份
	 * @param date
	 */
	public void scrollTo(DateTime date) {
		if(startDate == null || date.lt(startDate)) return;
		DateTime curDate;
		int rows = 0;
		// Adds up rows month by month, up to and including the month of the date.
		for (int i = 0; ; i++) {
			curDate = startDate.plus(0, i, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay);
			rows += getMonthRows(curDate);
			if(curDate.getYear().intValue() == date.getYear().intValue() &&
			   curDate.getMonth().intValue() == date.getMonth().intValue())break;
		}
		// This is the week row of the date within its month. It is added to the row count of the
		// months before it to get the date's row; the 14-cell offset below then scrolls two rows past it
		// in the direction of travel.
		int week = (int)Math.ceil((date.getStartOfMonth().getWeekDay() - 1 + date.getDay()) / 7.0);
		// Subtracting the date's own month rows gives the rows before it; adding week - 1 gives
		// its zero-based row, and multiplying by 7 turns that into the row's first cell.
		int position = rows - getMonthRows(date) + week - 1;
		position = position * 7;
		
		if(this.getFirstVisiblePosition() > position) {
			position -= 14;
		} else {
			position += 14;
		}
		
		//使得该view滚到指定月份
		smoothScrollToPosition(position);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The labels are drawn first so the day cells paint over them.
		drawMonthbg(canvas);
		super.dispatchDraw(canvas);
	}

	private void drawMonthbg(Canvas canvas){
		int viewTopDistanceWindowTop = getChildCount() > 0? getChildAt(0).getTop() : 0;
		int visibleTopPosition = getFirstVisiblePosition();
		
		int rowHeight = this.rowHeight;
		
		// Works back from the first visible child to where the first month would start: position
		// 21 is 3 rows down, so a child top of -10 with 144-pixel rows gives -442.
		int top = viewTopDistanceWindowTop - (visibleTopPosition / 7) * rowHeight;
		int bottom = getHeight();
		float center = getWidth() / 2.0F;
		DateTime date = startDate.getStartOfMonth();
		do{
			int months = getMonthRows(date);
			int monthChildHeight = months * rowHeight;
            float centerY = top + monthChildHeight / 2F;
            float textSize = backgroundTxtPaint.getTextSize();
            // Skips labels whose centre is more than one text height above the view.
            if(centerY >= 0 - textSize){
            	canvas.drawText(String.valueOf(date.getYear()), center, centerY - textSize/5, backgroundTxtPaint);
            	canvas.drawText(date.getMonth() + "月", center, centerY + textSize, backgroundTxtPaint);
            }
            top = top + monthChildHeight;
            date = date.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay);
        }while(top < bottom + backgroundTxtPaint.getTextSize());
	}
	
	private int getMonthRows(DateTime dateTime){
        // Example: a 31-day month starting on Friday (6) spans 31 + 5 = 36 cells, which is 6 rows.
        int realLengthOfMonth = dateTime.getNumDaysInMonth() + dateTime.getStartOfMonth().getWeekDay() - 1;
        return (int) Math.ceil(realLengthOfMonth / 7.0);
    }
	
    private static String getKey(DateTime dateTime){
    	 return DateUtil.formatDate(dateTime);
    }
    
    public void setOnCellClickListener(onCellClickListener l) {
    	this.mListener = l;
    }

    
    public interface onCellClickListener {
    	void onInsert(CalendarDayItem date);
    	void onDel(DateRange date);
    	void onEdit(CalendarDayItem date);
    }

}
