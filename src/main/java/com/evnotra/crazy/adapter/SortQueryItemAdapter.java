/*
 * Feeds a ListView with QueryItem rows of two kinds: item_type 0 rows show a date heading, and
 * every other type shows a day entry whose body depends on the item's sort type. getView picks the
 * row builder from getItemViewType, and each builder reuses a recycled row through the view holder
 * kept in the view's tag. Content rows fill in the day of month and the weekday, then one or two
 * body widgets, and finally a period-day badge that getPeriodNum computes from the application's
 * PoMenses period list. Test-kit rows ask DbUtils for every kit stored on the same day and inflate
 * one sub-row per kit, and changeList swaps in new data.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BindMateActivity;
import com.evnotra.crazy.activity.RemarkMainActivity;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.TestKit;
import com.evnotra.crazy.entity.BindInfo;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.entity.QueryItem;
import com.evnotra.crazy.entity.RemarkEntity;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import hirondelle.date4j.DateTime;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 综合查询
 */

public class SortQueryItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Database helper, used only by sort type 8 to load all test kits of one day.
     */
    private DbUtils dbUtils;
    /**
     * Preferences wrapper, read for the weight unit, the user id, the partner binding info and the
     * visitor state.
     */
    private SPUtil spfUtil;
    /**
     * The constructor overwrites this initial list with its argument, keeping the caller's list by
     * reference, so later edits by the caller show up after notifyDataSetChanged.
     */
    private List<QueryItem> mList = new ArrayList<>();
    private Context mContext;

    /**
     * getCount calls size() on the list stored here, so the list given must not be null.
     */
    public SortQueryItemAdapter(Context mContext, List<QueryItem> mList) {
        this.mList = mList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        dbUtils = DbUtils.getInstance(this.mContext);
        spfUtil = new SPUtil(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when changeList reorders or
        // replaces the data.
        return position;
    }

    /**
     * A null list is ignored and the current data stays; otherwise the new list replaces the old
     * one and the ListView redraws.
     */
    public void changeList(List<QueryItem> list) {
        if (list != null) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        // The two layouts are recycled separately: item_type 0 uses item_query_date and the other
        // type uses item_query_list. The ListView contract needs getItemViewType to stay within 0
        // and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With a non-empty list the item's own item_type decides the row kind; with an empty list
        // the base class answers instead.
        if (mList != null && mList.size() != 0)
            return mList.get(position).getItem_type();
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 0 builds the date heading; every other value is drawn as a content row.
        int type = getItemViewType(position);
        if (type == 0) {
            return getDateTitleView(position, convertView, parent);
        } else {
            return getContentView(position, convertView, parent);
        }
    }

    private View getDateTitleView(int position, View convertView, ViewGroup parent) {
        DateTitleViewHolder dateTitleViewHolder;
        // Inflates only when no recycled view is given; the holder stored as the tag saves
        // repeated findViewById calls on reused rows.
        if (convertView == null) {
            dateTitleViewHolder = new DateTitleViewHolder();
            convertView = mInflater.inflate(R.layout.item_query_date, parent, false);
            dateTitleViewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);

            convertView.setTag(dateTitleViewHolder);
        } else {
            dateTitleViewHolder = (DateTitleViewHolder) convertView.getTag();
        }
        QueryItem queryItem = (QueryItem) getItem(position);
        // An empty date leaves the heading text untouched.
        if (queryItem != null && !TextUtils.isEmpty(queryItem.getDate())) {
            dateTitleViewHolder.tvDate.setText(queryItem.getDate());
        }
        return convertView;

    }

    public final class DateTitleViewHolder {
        public TextView tvDate = null;
    }

    /**
     * Builds a content row: sets up or reuses the holder, binds by sort type, then sets the
     * period-day badge.
     */
    private View getContentView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder;
        if (convertView == null) {
            holder = new ContentViewHolder();
            convertView = mInflater.inflate(R.layout.item_query_list, parent, false);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvWeekday = (TextView) convertView.findViewById(R.id.tv_weekday);
            holder.tvContentType1 = (TextView) convertView.findViewById(R.id.tv_content_type1);
            holder.ivRightType2 = (ImageView) convertView.findViewById(R.id.iv_right_type2);
            holder.tvContentType3 = (TextView) convertView.findViewById(R.id.tv_content_type3);
            holder.tvContentType4 = (TextView) convertView.findViewById(R.id.tv_content_type4);
            holder.llBelow = (LinearLayout) convertView.findViewById(R.id.ll_below);
            holder.llZzy = (LinearLayout) convertView.findViewById(R.id.ll_zzy);
            /**奇叶算头像item*/
            holder.llAvatar = (LinearLayout) convertView.findViewById(R.id.ll_avatar);
            holder.ivHsbAvatar = (ImageView) convertView.findViewById(R.id.iv_hsb_avatar);
            holder.ivWifeAvatar = (ImageView) convertView.findViewById(R.id.iv_wife_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }
        // Stays 0 unless a branch computes it, and 0 hides the period-day badge at the end.
        int periodNum = 0;

        QueryItem queryItem = (QueryItem) getItem(position);
        Calendar mCalendar = queryItem.getCalendar();
        // Each branch sets the visibility of all six optional views (tvContentType1, ivRightType2,
        // tvContentType3, tvContentType4, llBelow, llAvatar), because a recycled row may come from
        // a different sort type with other widgets showing.
        switch (queryItem.getSortType()) {
            case 0:
                // Branches based on a Calendar return the row unbound when the item has none, and
                // that also skips the badge update at the end.
                if (mCalendar != null) {
                    holder.tvContentType1.setVisibility(View.VISIBLE);
                    holder.ivRightType2.setVisibility(View.GONE);
                    holder.tvContentType3.setVisibility(View.GONE);
                    holder.tvContentType4.setVisibility(View.GONE);
                    holder.llBelow.setVisibility(View.GONE);
                    holder.llAvatar.setVisibility(View.GONE);
                    // Day of month comes from the calendar date formatted as "dd"; the weekday
                    // text is 周 followed by DateUtil's weekday name for the same date.
                    holder.tvDay.setText(DateUtil.format("dd", mCalendar.getDate()));
                    holder.tvWeekday.setText("周" + DateUtil.getWeekDay(DateUtil.toDateTime(mCalendar.getDate())));
                    periodNum = getPeriodNum(DateUtil.toDateTime(mCalendar.getDate()));
                    String dysmenorrhea = "";
                    // Values 1, 2 and 3 map to the three severity labels; any other value gives an
                    // empty text.
                    switch (mCalendar.getDysmenorrhea()) {
                        case 1:
                            dysmenorrhea = "轻微";
                            break;
                        case 2:
                            dysmenorrhea = "中等";
                            break;
                        case 3:
                            dysmenorrhea = "严重";
                            break;
                    }
                    holder.tvContentType1.setText(dysmenorrhea);
                } else {
                    return convertView;
                }
                break;
            case 1:
                if (mCalendar != null) {
                    holder.tvContentType1.setVisibility(View.VISIBLE);
                    holder.ivRightType2.setVisibility(View.GONE);
                    holder.tvContentType3.setVisibility(View.GONE);
                    holder.tvContentType4.setVisibility(View.GONE);
                    holder.llBelow.setVisibility(View.GONE);
                    holder.llAvatar.setVisibility(View.GONE);
                    holder.tvDay.setText(DateUtil.format("dd", mCalendar.getDate()));
                    holder.tvWeekday.setText("周" + DateUtil.getWeekDay(DateUtil.toDateTime(mCalendar.getDate())));
                    periodNum = getPeriodNum(DateUtil.toDateTime(mCalendar.getDate()));
                    String bloodvolume = "";
                    // Values 1, 2 and 3 map to the three amount labels; any other value gives an
                    // empty text.
                    switch (mCalendar.getBloodvolume()) {
                        case 1:
                            bloodvolume = "正常";
                            break;
                        case 2:
                            bloodvolume = "量少";
                            break;
                        case 3:
                            bloodvolume = "量多";
                            break;
                    }
                    holder.tvContentType1.setText(bloodvolume);
                } else {
                    return convertView;
                }
                break;
            // Sort type 2 reads the item's own DateTime rather than a Calendar, and its label
            // depends on whether the ovulation day was forecast or set by hand.
            case 2:
                holder.tvContentType1.setVisibility(View.VISIBLE);
                holder.ivRightType2.setVisibility(View.GONE);
                holder.tvContentType3.setVisibility(View.GONE);
                holder.tvContentType4.setVisibility(View.GONE);
                holder.llBelow.setVisibility(View.GONE);
                holder.llAvatar.setVisibility(View.GONE);

                holder.tvDay.setText(DateUtil.format("dd", DateUtil.toTimestamp(queryItem.getDateTime())));
                holder.tvWeekday.setText("周" + DateUtil.getWeekDay(queryItem.getDateTime()));
                periodNum = getPeriodNum(queryItem.getDateTime());
                String bbtStr = queryItem.isForecastOvulateDay() ? "系统推算" : "手动设定";
                holder.tvContentType1.setText(bbtStr);
                break;
            case 3:
                if (mCalendar != null) {
                    holder.tvContentType1.setVisibility(View.VISIBLE);
                    holder.ivRightType2.setVisibility(View.GONE);
                    holder.tvContentType3.setVisibility(View.GONE);
                    holder.tvContentType4.setVisibility(View.GONE);
                    holder.llBelow.setVisibility(View.GONE);
                    holder.llAvatar.setVisibility(View.GONE);
                    holder.tvDay.setText(DateUtil.format("dd", mCalendar.getDate()));
                    holder.tvWeekday.setText("周" + DateUtil.getWeekDay(DateUtil.toDateTime(mCalendar.getDate())));
                    double weight;
                    // The stored weight is passed through ListUtils.kgToLb unless the preferences
                    // choose the kg unit.
                    if (spfUtil.isKgUnit()) {
                        weight = mCalendar.getWeight();
                    } else {
                        weight = ListUtils.kgToLb(mCalendar.getWeight());
                    }
                    // Rounds half-up to two decimals before display, so 52.3456 shows as 52.35; a
                    // whole value such as 60 prints as 60.0, because the double is concatenated
                    // straight into the text ahead of the unit string.
                    BigDecimal bigDecimal = new BigDecimal(weight);//用户体重
                    //标记后2位小数的四舍五入的双精度
                    double weightUserDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    holder.tvContentType1.setText(weightUserDouble + ListUtils.getWeightUnit());
                    periodNum = getPeriodNum(DateUtil.toDateTime(mCalendar.getDate()));
                } else {
                    return convertView;
                }
                break;
            case 4:
                // Sort type 4 shows the cld_icon_folicacid image together with the pair of
                // avatars.
                if (mCalendar != null) {
                    holder.tvContentType1.setVisibility(View.GONE);
                    holder.ivRightType2.setVisibility(View.VISIBLE);
                    holder.tvContentType3.setVisibility(View.GONE);
                    holder.tvContentType4.setVisibility(View.GONE);
                    holder.llBelow.setVisibility(View.GONE);
                    holder.llAvatar.setVisibility(View.VISIBLE);
                    holder.tvDay.setText(DateUtil.format("dd", mCalendar.getDate()));
                    holder.tvWeekday.setText("周" + DateUtil.getWeekDay(DateUtil.toDateTime(mCalendar.getDate())));
                    holder.ivRightType2.setImageResource(R.drawable.cld_icon_folicacid);
                    periodNum = getPeriodNum(DateUtil.toDateTime(mCalendar.getDate()));

                    //奇叶算头像
                    setChiYeSuanAvatar(mContext, holder, mCalendar);
                } else {
                    return convertView;
                }
                break;
            case 5:
                if (mCalendar != null) {
                    holder.tvContentType1.setVisibility(View.VISIBLE);
                    holder.ivRightType2.setVisibility(View.GONE);
                    holder.tvContentType3.setVisibility(View.GONE);
                    holder.tvContentType4.setVisibility(View.GONE);
                    holder.llBelow.setVisibility(View.GONE);
                    holder.llAvatar.setVisibility(View.GONE);
                    holder.tvDay.setText(DateUtil.format("dd", mCalendar.getDate()));
                    holder.tvWeekday.setText("周" + DateUtil.getWeekDay(DateUtil.toDateTime(mCalendar.getDate())));
                    periodNum = getPeriodNum(DateUtil.toDateTime(mCalendar.getDate()));
                    String str = "";
                    // Text appears only when getIsbaidai is 1: getBaidai 1 picks the longer label
                    // and any other value the short one; otherwise the text is empty.
                    if (mCalendar.getIsbaidai() == 1) {
                        if (mCalendar.getBaidai() == 1) {
                            str = "白带拉丝";
                        } else {
                            str = "白带";
                        }
                    }
                    holder.tvContentType1.setText(str);
                } else {
                    return convertView;
                }
                break;
            case 6:
                if (mCalendar != null) {
                    holder.tvContentType1.setVisibility(View.GONE);
                    holder.ivRightType2.setVisibility(View.VISIBLE);
                    holder.tvContentType3.setVisibility(View.GONE);
                    holder.tvContentType4.setVisibility(View.GONE);
                    holder.llBelow.setVisibility(View.GONE);
                    holder.llAvatar.setVisibility(View.GONE);
                    holder.tvDay.setText(DateUtil.format("dd", mCalendar.getDate()));
                    holder.tvWeekday.setText("周" + DateUtil.getWeekDay(DateUtil.toDateTime(mCalendar.getDate())));
                    periodNum = getPeriodNum(DateUtil.toDateTime(mCalendar.getDate()));
                    // Mood values 1 to 5 pick one of five icons; any other value sets no image on
                    // the view.
                    switch (mCalendar.getMood()) {
                        case 1:
                            holder.ivRightType2.setImageResource(R.drawable.cld_icon_mood01_d);
                            break;
                        case 2:
                            holder.ivRightType2.setImageResource(R.drawable.cld_icon_mood02_d);
                            break;
                        case 3:
                            holder.ivRightType2.setImageResource(R.drawable.cld_icon_mood03_d);
                            break;
                        case 4:
                            holder.ivRightType2.setImageResource(R.drawable.cld_icon_mood04_d);
                            break;
                        case 5:
                            holder.ivRightType2.setImageResource(R.drawable.cld_icon_mood05_d);
                            break;
                    }
                } else {
                    return convertView;
                }
                break;
            case 7:
                if (mCalendar != null) {
                    holder.tvContentType1.setVisibility(View.GONE);
                    holder.ivRightType2.setVisibility(View.GONE);
                    holder.tvContentType3.setVisibility(View.VISIBLE);
                    holder.tvContentType4.setVisibility(View.GONE);
                    holder.llBelow.setVisibility(View.GONE);
                    holder.llAvatar.setVisibility(View.GONE);
                    holder.tvDay.setText(DateUtil.format("dd", mCalendar.getDate()));
                    holder.tvWeekday.setText("周" + DateUtil.getWeekDay(DateUtil.toDateTime(mCalendar.getDate())));
                    String remarks = mCalendar.getRemarks();
                    String jsonString = "";
                    // Remarks are either JSON with a quoted "content" key or plain text. Text
                    // containing that key is parsed into a RemarkEntity, with the raw string used
                    // as content if Gson throws JsonSyntaxException; any other text becomes the
                    // content directly.
                    if (!TextUtils.isEmpty(remarks)) {
                        Gson gson = new Gson();
                        RemarkEntity entity = new RemarkEntity();
                        if (!TextUtils.isEmpty(remarks)) {
                            if (remarks.contains("\"content\"")) {
                                jsonString = remarks;
                                jsonString = MoneyUtil.nullToEmpty(jsonString);
                                try {
                                    entity = gson.fromJson(jsonString, RemarkEntity.class);
                                } catch (JsonSyntaxException e) {
                                    entity.setContent(jsonString);
                                }
                            } else {
                                jsonString = remarks;
                                entity.setContent(jsonString);
                            }
                        }
                        // The text is set only when a non-empty content was found.
                        if (entity != null && !TextUtils.isEmpty(entity.getContent()))
                            holder.tvContentType3.setText(entity.getContent());
                    }
                    // A final local is needed for the anonymous listener to capture it; the click
                    // opens RemarkMainActivity with the day-start timestamp of this calendar date.
                    final Calendar finalLog = mCalendar;
                    holder.tvContentType3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, RemarkMainActivity.class);
                            intent.putExtra("timeStamp", DateUtil.dayStart(finalLog.getDate()));
                            mContext.startActivity(intent);
                        }
                    });
                    periodNum = getPeriodNum(DateUtil.toDateTime(mCalendar.getDate()));
                } else {
                    return convertView;
                }
                break;
            case 8:
                // Test-kit rows take their date from the TestKit rather than from the Calendar.
                TestKit mTestKit = queryItem.getTestKit();
                if (mTestKit != null) {
                    holder.tvContentType1.setVisibility(View.GONE);
                    holder.ivRightType2.setVisibility(View.GONE);
                    holder.tvContentType3.setVisibility(View.GONE);
                    holder.tvContentType4.setVisibility(View.GONE);
                    holder.llBelow.setVisibility(View.VISIBLE);
                    holder.llAvatar.setVisibility(View.GONE);
                    holder.tvDay.setText(DateUtil.format("dd", mTestKit.getDate()));
                    holder.tvWeekday.setText("周" + DateUtil.getWeekDay(DateUtil.toDateTime(mTestKit.getDate())));
                    // Cleared first because a recycled row still holds the kit views from its last
                    // binding; then one sub-row is added for each kit stored on the same day,
                    // looked up by that day's start timestamp.
                    holder.llZzy.removeAllViews();
                    List<TestKit> testKitList = dbUtils.getTestKitsByDate(DateUtil.dayStart(mTestKit.getDate()));
                    for (TestKit testKit : testKitList) {
                        holder.llZzy.addView(testKitToView(testKit));
                    }
                    periodNum = getPeriodNum(DateUtil.toDateTime(mTestKit.getDate()));

                } else {
                    return convertView;
                }
                break;
            case 9:
                if (mCalendar != null) {
                    holder.tvContentType1.setVisibility(View.GONE);
                    holder.ivRightType2.setVisibility(View.VISIBLE);
                    holder.tvContentType3.setVisibility(View.GONE);
                    holder.tvContentType4.setVisibility(View.GONE);
                    holder.llBelow.setVisibility(View.GONE);
                    holder.llAvatar.setVisibility(View.GONE);
                    holder.tvDay.setText(DateUtil.format("dd", mCalendar.getDate()));
                    holder.tvWeekday.setText("周" + DateUtil.getWeekDay(DateUtil.toDateTime(mCalendar.getDate())));
                    holder.ivRightType2.setImageResource(R.drawable.cld_icon_preg);
                    periodNum = getPeriodNum(DateUtil.toDateTime(mCalendar.getDate()));
                } else {
                    return convertView;
                }
                break;


            case 10:
                if (mCalendar != null) {
                    holder.tvContentType1.setVisibility(View.GONE);
                    holder.ivRightType2.setVisibility(View.GONE);
                    holder.tvContentType3.setVisibility(View.GONE);
                    holder.tvContentType4.setVisibility(View.VISIBLE);
                    holder.llBelow.setVisibility(View.GONE);
                    holder.llAvatar.setVisibility(View.GONE);
                    holder.tvDay.setText(DateUtil.format("dd", mCalendar.getDate()));
                    holder.tvWeekday.setText("周" + DateUtil.getWeekDay(DateUtil.toDateTime(mCalendar.getDate())));
                    // Shows the symptom name, while the log line prints the raw getZhengzhuang
                    // value.
                    holder.tvContentType4.setText(mCalendar.getZhengZhuangName());//中文名称显示在搜索列表
                    LogUtil.log("mCalendar.getZhengzhuang():"+mCalendar.getZhengzhuang());
                    periodNum = getPeriodNum(DateUtil.toDateTime(mCalendar.getDate()));
                } else {
                    return convertView;
                }
                break;
            default:
                // Unknown sort types hide every optional view; periodNum stays 0, so the badge is
                // hidden as well.
                holder.tvContentType1.setVisibility(View.GONE);
                holder.ivRightType2.setVisibility(View.GONE);
                holder.tvContentType3.setVisibility(View.GONE);
                holder.tvContentType4.setVisibility(View.GONE);
                holder.llBelow.setVisibility(View.GONE);
                holder.llAvatar.setVisibility(View.GONE);

        }
        // The badge text embeds the day index, so the third day of a period reads 第3天.
        if (periodNum == 0) {
            holder.tvNum.setVisibility(View.GONE);

        } else {
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvNum.setText("第" + periodNum + "天");
        }

        return convertView;
    }

    /**
     * 奇叶算头像相关
     */
    private void setChiYeSuanAvatar(Context context, ContentViewHolder holder, Calendar calendar) {
        // Returns early on null input. The first avatar loads the user's avatar URL built from the
        // stored uid when getFolate is 1 and shows a fixed image otherwise; load failures fall
        // back to the default woman image.
        if (calendar == null || holder == null) return;
        if (calendar.getFolate() == 1) {
            String wifeAvatarStr = AvatarUtil.getAvatarUrl(spfUtil.getUid());
            ImageLoader.getInstance().load(wifeAvatarStr).placeholder(R.drawable.head_default_woman).fallback(R.drawable.head_default_woman).error(R.drawable.head_default_woman).into(holder.ivWifeAvatar);
        } else
            holder.ivWifeAvatar.setImageResource(R.drawable.cld_img_silian_wife);

        // With a bound partner, the second avatar loads the partner's image URL when
        // getMate_folate is 1. Without one it shows a fixed image and gets a click listener that
        // sends visitors to login and other users to BindMateActivity.
        BindInfo partnerInfo = spfUtil.getBindInfo();
        boolean isHeShuoBaSilian = partnerInfo != null && partnerInfo.hasBinded();
        if (isHeShuoBaSilian) {
            //如果伴侣资料存在
            if (calendar.getMate_folate() == 1) {
                String wifeImgUrlStr = partnerInfo.getMitao_head_img_url();
                ImageLoader.getInstance().load(wifeImgUrlStr).placeholder(R.drawable.head_default_man).fallback(R.drawable.head_default_man).error(R.drawable.head_default_man).into(holder.ivHsbAvatar);
            } else
                holder.ivHsbAvatar.setImageResource(R.drawable.cld_img_silian_hsb);
        } else {
            holder.ivHsbAvatar.setImageResource(R.drawable.cld_img_silian_hsb);
            holder.ivHsbAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spfUtil.isVisitor()) {
                        LoginUtil.startLogin(mContext, true);
                    } else {
                        //跳转到绑定伴侣页面
                        Intent intent = new Intent(mContext, BindMateActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    //获取经期第几天
    private int getPeriodNum(DateTime date) {
        // Returns 0 for a null date, a missing PoMenses or a date outside every period. Periods
        // are checked in list order and the first one whose firstDate to endDate range contains
        // the date wins, with both ends included by timestamp. Example: firstDate on the 10th and
        // date on the 12th gives numDaysFrom 2, plus 1, so day 3.
        if (date == null) return 0;
        PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
        if (poMenses == null) return 0;
        ArrayList<PeriodInfo> periodInfoList = poMenses.periodInfoList;
        PeriodInfo periodInfo = null;
        if (periodInfoList != null && periodInfoList.size() > 0) {
            for (PeriodInfo info : periodInfoList) {
                if (DateUtil.toTimestamp(date) >= DateUtil.toTimestamp(info.firstDate) && DateUtil.toTimestamp(date) <= DateUtil.toTimestamp(info.endDate)) {
                    periodInfo = info;
                    break;
                }
            }
        }
        return periodInfo != null ? periodInfo.firstDate.numDaysFrom(date) + 1 : 0;
    }

    private View testKitToView(TestKit testKit) {
        // Inflated with no parent, so the layout params are set by hand before returning: full
        // width and 50dp high.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.l_simple_ovalute_item, null, false);
        //1.设置时间
        TextView tv_ov_time = (TextView) ViewUtil.findView(mView, R.id.tv_ov_time);
        tv_ov_time.setText(DateUtil.formatTime(DateUtil.toDateTime(testKit.getDate())));
        //2.设置图片
        final ImageView photo = (ImageView) ViewUtil.findView(mView, R.id.iv_ov_img);
        // Without a remote image URL, the photo is loaded from the local file path in getLocation.
        if (TextUtils.isEmpty(testKit.getImage()))
            ImageLoader.getInstance().loadFile(new File(testKit.getLocation())).fallback(R.drawable.ov_default_photo).placeholder(R.drawable.ov_default_photo).into(photo);
        else {
            ImageLoader.getInstance().load(testKit.getImage()).fallback(R.drawable.ov_default_photo).placeholder(R.drawable.ov_default_photo).error(R.drawable.ov_default_photo).into(photo);
        }
        //3.设置反色
        final Button btn_fanse = (Button) ViewUtil.findView(mView, R.id.btn_fanse);
        btn_fanse.setVisibility(View.VISIBLE);
        btn_fanse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inverts whichever bitmap is currently shown, so a second click inverts it back;
                // the button's selected state toggles to match.
                BitmapDrawable b = (BitmapDrawable) photo.getDrawable();
                Bitmap bitmap = b.getBitmap();
                Bitmap bitmap1 = BitmapUtil.invert(bitmap);
                photo.setImageBitmap(bitmap1);
                btn_fanse.setSelected(!btn_fanse.isSelected());
            }
        });
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 50f)));
        return mView;
    }

    /**
     * Holds the views of one content row, created the first time that row is inflated and reused
     * through the tag.
     */
    public final class ContentViewHolder {
        public TextView tvDay, tvNum;
        public TextView tvWeekday, tvContentType1;
        public ImageView ivRightType2;
        public TextView tvContentType3, tvContentType4;
        public LinearLayout llBelow;
        public LinearLayout llZzy;
        /**奇叶算头像item*/
        public LinearLayout llAvatar;
        public ImageView ivWifeAvatar, ivHsbAvatar;
    }

}
