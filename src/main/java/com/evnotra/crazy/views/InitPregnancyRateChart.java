/*
 * Shows a ViewPager of bar charts covering the ovulation window of the newest period in a PoMenses
 * record. initViewPage builds one or two CustermBarView pages from that period, with one bar per
 * day. It then picks the starting page and sets which left and right arrows are visible. The arrow
 * clicks, the page-change listener and setCurrentItem all share currentIndex, so each of them has
 * to keep it in step with the page the pager shows.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.DefaultViewPagerAdapter;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

public class InitPregnancyRateChart extends RelativeLayout implements View.OnClickListener{
	private ViewPager vpChart;
	private ImageButton ibLeft,ibRight;
	/**
	 * Index of the page shown, 0 or 1; the arrow buttons step from it, so every path that changes
	 * the page also updates it.
	 */
	private int currentIndex=1;
	private Context context;

	public InitPregnancyRateChart(Context context) {
		super(context);
		this.init(context);
	}

	public InitPregnancyRateChart(Context context,AttributeSet attr) {
		super(context,attr);
		this.init(context);
	}

	public InitPregnancyRateChart(Context context,
			AttributeSet attr, int defStyle) {
		super(context,attr, defStyle);
		this.init(context);
	}

	private void init(Context context){
		this.context =context;
		LayoutInflater.from(context).inflate(
				R.layout.v_init_pregnancy_rate_chart, this);
		vpChart= (ViewPager) findViewById(R.id.vpChart1);
		ibLeft=(ImageButton)findViewById(R.id.ibLeft);
		ibLeft.setOnClickListener(this);
		ibRight=(ImageButton)findViewById(R.id.ibRight);
		ibRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibLeft:
			// Moves one page from the tracked index; the page-change listener then stores the new
			// position back into currentIndex.
			vpChart.setCurrentItem(currentIndex-1,false);
			break;
		case R.id.ibRight:
			vpChart.setCurrentItem(currentIndex+1,false);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化viewpage值
	 * @param startDate
	 * @param po
	 */
	public void initViewPage(DateTime startDate, PoMenses po) {
		// With no stored period data no adapter is set, so the pager stays empty.
		if(PeriodInfoManager.getInstance().isEmpty()){
			return;
		}
		ArrayList<View> viewList=new ArrayList<View>();
		// Only the last entry of periodInfoList is used, and its ovulation date and period length
		// are refreshed in place before the range is taken from it.
		PeriodInfo priPi = po.periodInfoList.get(po.periodInfoList.size() - 1);
		priPi.ovalute=priPi.optOvlDate(po);
		priPi.periodDays=priPi.optPeriodLength(po);
		DateRange ovrange=PoMensesUtil.getOvulationRange(priPi);//排卵期
		int dayCount = 7;//排卵期多少天
		
		// The first page holds at most 7 days from the start of the range; a 4-day range gives one
		// page of 4 bars.
		if (ovrange.getDayCount(true) < 7) dayCount = ovrange.getDayCount(true);
		CustermBarView bar1=getBarView(ovrange.getStartDate(),dayCount,po,priPi);
		viewList.add(bar1);
		// Ranges longer than 7 days get a second page of the last 7 days, from end minus 6 to end.
		// A 10-day range gives days 1–7 and 4–10, so the pages overlap. Ranges of 7 days or fewer
		// give one page, and both arrows are hidden.
		if(ovrange.getDayCount(true) > 7){
			DateTime startDate2=ovrange.getEndDate().minusDays(6);
			CustermBarView bar2=getBarView(startDate2,7,po,priPi);
			viewList.add(bar2);
		}else{
			ibLeft.setVisibility(View.INVISIBLE);
			ibRight.setVisibility(View.INVISIBLE);
		}
		
	    DefaultViewPagerAdapter vpTestAdapter=new DefaultViewPagerAdapter(viewList);
		vpChart.setAdapter(vpTestAdapter);
		vpChart.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Left is hidden on page 0 and right on page 1, which assumes at most two pages.
				ibLeft.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
				ibRight.setVisibility(position==1?View.INVISIBLE:View.VISIBLE);
				currentIndex=position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// The second page opens first only when it exists and today is on or after the ovulation
		// date; otherwise page 0 opens with the left arrow hidden.
		if(viewList.size()>1 && DateUtil.getToday().gteq(priPi.ovalute)){
			currentIndex=1;
			ibRight.setVisibility(View.INVISIBLE);
		}else{
			currentIndex=0;
			ibLeft.setVisibility(View.INVISIBLE);
		}
		vpChart.setCurrentItem(currentIndex,false);
	}
	
	/**
	 * 获取一个bar对象
	 * @param dtStart
	 * @param days
	 * @param po
	 * @param pi
	 */
	private CustermBarView getBarView(DateTime dtStart,int days,PoMenses po,PeriodInfo pi){
		CustermBarView bar=new CustermBarView(context);
		// A single-day range is padded with three invisible values on each side, so the one bar
		// sits in the middle of seven slots.
		if(days==1){
			bar.addInVisiableValue();
			bar.addInVisiableValue();
			bar.addInVisiableValue();
		}
		for (int i = 0; i < days; i++) {
			DateTime dt = dtStart.plusDays(i);
			double chance=1;boolean isSuggestedOperation=false;
			if(po!=null && pi!=null){
				chance = PoMensesUtil.getChanceForDay(pi.optOvlDate(po), dt,
						pi.firstDate, pi.bloodDays, pi.optPeriodLength(po));
				// The suggested-day check runs only for days at least bloodDays after firstDate;
				// earlier days keep isSuggestedOperation false.
				if (pi.firstDate.numDaysFrom(dt) >= pi.bloodDays) {
					isSuggestedOperation = PoMensesUtil.isSuggestSexDay(pi.optOvlDate(po), po.getPeriod(), dt);
				}
			}
			int bgColor = getBarBgColor(chance);
			int isSuggestedDay = 0;
			if (isSuggestedOperation) {
				isSuggestedDay = 1;
			}
			String topCaption = DateUtil.formatMonthDay(dt);
			String  bottomCaption = "周" + DateUtil.getWeekDay(dt);
			if (DateUtil.getToday().isSameDayAs(dt)) {
				topCaption = "今天";
				bottomCaption = "";
			}
			boolean isOvluDay = false;
			if(pi!=null){
				isOvluDay = dt.isSameDayAs(pi.ovalute);
			}
			// The bar height is the chance truncated to int, and the flag is chance>1; with a null
			// po or pi, chance stays 1, so the flag is false and the colour is light.
			bar.addValues((int)chance,chance>1,bgColor, isSuggestedDay, topCaption, bottomCaption,getLabelInBar(chance,isOvluDay));
		}
		if(days==1){
			bar.addInVisiableValue();
			bar.addInVisiableValue();
			bar.addInVisiableValue();
		}
		return bar;
	}
	private String getLabelInBar(double chance,boolean isOvluDate){
		String label=isOvluDate? "排卵日" : PoMensesUtil.getLevelLabel(chance);
		// The "低" level label is blanked, so low-chance bars carry no text unless the bar is the
		// ovulation day.
		if("低".equals(label)){label="";}
		return label;
	}
	private int getBarBgColor(double chance){
		int bgColor=getResources().getColor(R.color.bar_color_light_woman);
		// Above 35 is deep, above 20 up to 35 is middle, and the rest is light: 36 gives deep, 35
		// gives middle and 20 gives light.
		if(chance>35){
			bgColor=getResources().getColor(R.color.bar_color_deep_woman);
		}else if(chance<=35 && chance>20 ){
			bgColor=getResources().getColor(R.color.bar_color_middle_woman);
		}
		return bgColor;
	}

	public void setCurrentItem(int cur){
		// Values outside 0..1 are ignored, leaving both the pager and currentIndex unchanged.
		if(cur<0 || cur>1){
			return;
		}
		vpChart.setCurrentItem(cur,false);
		currentIndex=cur;
	}
}
