/*
 * Backs a list of ovulation test papers that mixes two row kinds: date or period title rows and
 * paper rows with the photo, LH value, status icons and a suggested intercourse time. getView
 * picks the binder from each item's item_type. The static ovulationsStatuses map mirrors each
 * paper's stored status by list index; init rebuilds it from the list. Tapping the strongest or
 * weakening buttons goes through changeOvulationStatus, which writes the database, updates the map
 * and invalidates the list. Actions the adapter cannot finish alone are sent as messages to the
 * supplied Handler.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.OvulationMainActivity;
import com.evnotra.crazy.activity.OvulationPreviewActivity;
import com.evnotra.crazy.activity.OvulationTakePicActivity;
import com.evnotra.crazy.db.Ovulation;
import com.evnotra.crazy.entity.OvulationItem;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 排卵试纸适配器
 */
public class OvulationPincipalAdapter extends BaseAdapter {
    private Context context;
    private List<OvulationItem> ovulationItemsList;
    private LayoutInflater mInflater;
    /**
     * Receives MSG_EXPORT_PHOTO, MSG_REFRESH_ALL_DATA and MSG_REFRESH_SCROLL_TO_BUTTOM messages
     * from the row click listeners.
     */
    private Handler handler;
    /**
     * Bundle key under which the tapped row's Ovulation is put as a Serializable extra when the
     * preview screen is started.
     */
    public static final String SER_KEY = "com.evnotra.crazy.intent.pd";// intent传递序列化key
    /**
     * Shared by every instance: when true, paper photos are shown colour-inverted, both from a
     * local file and after the image loader finishes.
     */
    public static boolean isFanSe = false;
    private SPUtil spfUtil;
    /**
     * Static, so each new adapter replaces the options that every instance's displayImage calls
     * use.
     */
    public static DisplayImageOptions options;// 显示图片配置

    /**
     * Rebuilt by init. Title rows have no Ovulation and get no entry, and SparseIntArray.get
     * returns 0 for a missing key, so they read as status 0 (none). 1 means strongest and 2 means
     * weakening.
     */
    public static SparseIntArray ovulationsStatuses;//记录Ovulation的Status使用key，value存储，key为ovulationItemsList索引

    public static ImageLoader imageLoader = ImageLoader.getInstance();
    private com.evnotra.crazy.db.DbUtils mDbUtils;

    /**
     * Copied from preferences in init. When true, the LH number is hidden, the plain lhnone icon
     * replaces every LH icon, and the status tip icon is not shown.
     */
    private boolean isHiddenLHValue = false;

    /**
     * The image loader's own memory cache. Inverted bitmaps are stored in it under the image URI
     * plus the suffix "fs", beside the loader's normal entries.
     */
    private MemoryCache mMemoryCache;


    /**
     * 保存纸图的缓存
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Puts only when the key is absent, so the first bitmap cached under a key is kept and
        // later ones are dropped.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    private static final String TAG = "OvulationPincipalAdapter";


    /**
     * Must run before rows are bound, because getPaperPic reads both isHiddenLHValue and
     * ovulationsStatuses. It runs in the constructor and again in every notifyDataSetInvalidated.
     */
    private void init(List<OvulationItem> ovulationItemsList){
        isHiddenLHValue = spfUtil.isLhValueHidden();//刷新是否隐藏LH的Value

        // A fresh map is built each time, so statuses of rows that have left the list do not
        // survive.
        ovulationsStatuses = new SparseIntArray();
        for(int i = 0 ; i < ovulationItemsList.size() ; i++){
            if(ovulationItemsList.get(i).getOvulation() != null)
                ovulationsStatuses.put(i,ovulationItemsList.get(i).getOvulation().getStatus());
        }
    }



    /**
     * The list is held by reference, not copied. Changes made through it by changeOvulationStatus
     * also reach the caller's list.
     */
    public OvulationPincipalAdapter(Context context, List<OvulationItem> ovulations, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.ovulationItemsList = ovulations;
        mInflater = LayoutInflater.from(context);
        spfUtil = new SPUtil(context);
        mDbUtils = com.evnotra.crazy.db.DbUtils.getInstance(context);

        init(ovulationItemsList);
        // Every loading, empty-URI and failure case shows ov_default_photo. Bitmaps decode as
        // RGB_565 and are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ov_default_photo)
                .showImageForEmptyUri(R.drawable.ov_default_photo)
                .showImageOnFail(R.drawable.ov_default_photo)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)//图片的配置
                .showImageForEmptyUri(R.drawable.ov_default_photo).build();

        // Read after the options are built. Must be set before any row binds, since
        // onLoadingComplete uses it when isFanSe is on.
        mMemoryCache = imageLoader.getMemoryCache();

    }

    @Override
    public int getItemViewType(int position) {
        // The item_type must be 0 (title) or 1 (paper), because getViewTypeCount reports 2 types
        // and getView handles only those values. An empty list falls back to the base
        // implementation.
        return ovulationItemsList.size() != 0 ? ovulationItemsList.get(position)
                .getItem_type() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return ovulationItemsList.size();
    }

    @Override
    public OvulationItem getItem(int position) {
        // Returns null only for an empty list. Any other out-of-range position still throws from
        // List.get.
        return ovulationItemsList.size() != 0 ? ovulationItemsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 得到当前项的类型
        int type = getItemViewType(position);
        // A type other than 0 or 1 returns convertView unchanged, which may be null.
        switch (type) {
            case 0:
                convertView = getDateTitleView(position, convertView, parent);
                break;
            case 1:
                convertView = getPaperPic(position, convertView, parent);
                break;
        }

        return convertView;
    }

    /**
     * 得到日期 标题。
     */
    private View getDateTitleView(final int position, View convertView, ViewGroup parent) {
        final ViewHolderTitle holder;
        if (convertView == null) {
            holder = new ViewHolderTitle();
            convertView = mInflater.inflate(R.layout.ovulation_layout_period_title, parent, false);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_ov_peroid_title_date);
            holder.depictView = (TextView) convertView.findViewById(R.id.tv_ov_peroid_title_depict);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderTitle) convertView.getTag();
        }
        holder.dateView.setText(ovulationItemsList.get(position).getTitle());
        // The grey colour is reset on every bind before the "保存" check. Without it, a recycled
        // title view would keep the save colour on a plain description.
        holder.depictView.setTextColor(Color.parseColor("#666666"));
        holder.depictView.setText(ovulationItemsList.get(position).getTitle_adjective());
        //描述包含“保存”时，改变颜色并可点击
        if(ovulationItemsList.get(position).getTitle_adjective().contains("保存")){
            holder.depictView.setTextColor(context.getResources().getColor(R.color.ov_save));
            holder.depictView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MSG_EXPORT_PHOTO carries the item's period index in arg1. The listener is attached
                    // only when the description contains "保存". It is cleared otherwise, so a
                    // recycled view keeps no stale click action.
                    LogUtil.log(TAG,"onClick.depict : " + position);
                    Message msg = handler.obtainMessage(OvulationMainActivity.MSG_EXPORT_PHOTO);
                    msg.arg1 = ovulationItemsList.get(position).getWhichPeriod();
                    msg.sendToTarget();
                }
            });
        }else{
            holder.depictView.setOnClickListener(null);
        }
        return convertView;
    }

    private void changeOvulationStatus(int position ,int status){
        // Toggle rule: tapping the status a paper already has clears it to 0. Otherwise the new
        // status is made unique within the paper's period. For example, if index 3 holds 1 and the
        // user marks index 7 in the same period as strongest, index 3 drops to 0 and index 7
        // becomes 1.
        int oldStatus = ovulationsStatuses.get(position);
        //如果当前被点击的位置已是该状态，则取消
        if(oldStatus == status){
            // The reset goes to the Ovulation object, the database and the map.
            // notifyDataSetInvalidated then rebuilds the map from the list anyway, so the object
            // and the map agree.
            ovulationItemsList.get(position).getOvulation().setStatus(0);
            mDbUtils.updateOvulation(ovulationItemsList.get(position).getOvulation());
            ovulationsStatuses.put(position, 0);
            notifyDataSetInvalidated();
        }else{
            DateTime start, end;
            // The period is found from the tapped paper's date. Its first date starts the search
            // range.
            PeriodInfo ps = PeriodInfoManager.getInstance().getPeriodInfo(ovulationItemsList.get(position).getOvulation().getDate());
            start = ps.firstDate;
            // A period with no end date is still running, so the range is closed at the current
            // time.
            if(ps.endDate != null){
                end = ps.endDate;
            }else{
                end = DateUtil.now();
            }
            // First pass: clears the same status from every stored record dated inside the period,
            // whether or not it is shown as a row.
            List<Ovulation> ovulationList = mDbUtils.queryOvulationsBetween(DateUtil.toTimestamp(start), DateUtil.toTimestamp(end));
            Ovulation ovulation;
            for(int i = 0; i < ovulationList.size(); i++){
                ovulation = ovulationList.get(i);
                //找出本周期内已有相同状态的Ovulation,并取消标识
                if(ovulation.getStatus() == status){
                    ovulation.setStatus(0);
                    mDbUtils.updateOvulation(ovulation);
                }
            }
            //找出本周期内相同状态的ovulationsStatuses,并取消状态
            for(int i = 0; i < ovulationsStatuses.size(); i++){
                int ovIndex = ovulationsStatuses.keyAt(i);
                if(ovulationsStatuses.get(ovIndex) == status
                        && ovulationItemsList.get(ovIndex).getOvulation().getDate() >= DateUtil.toTimestamp(start)
                        && ovulationItemsList.get(ovIndex).getOvulation().getDate() <= DateUtil.toTimestamp(end)){

                    LogUtil.log(TAG,"这是旧的弱阳：" + ovIndex);
                    ovulationItemsList.get(ovIndex).getOvulation().setStatus(0);
                    mDbUtils.updateOvulation(ovulationItemsList.get(ovIndex).getOvulation());
                    ovulationsStatuses.put(ovIndex, 0);
                }
            }

            //点击的条目 更新为所选状态
            ovulationItemsList.get(position).getOvulation().setStatus(status);
            mDbUtils.updateOvulation(ovulationItemsList.get(position).getOvulation());
            ovulationsStatuses.put(position,status);
            notifyDataSetInvalidated();
            // The same analytics event is recorded whether the new status is 1 or 2.
            MobclickAgent.onEvent(context,"排卵试纸—最强");

        }

    }

    /**
     * 纸图的布局
     */
    private View getPaperPic(final int position, View convertView, ViewGroup parent) {
        // Paper rows use a holder that keeps both inflated ViewStub layouts, so each stub is
        // inflated once per row view rather than once per bind.
        final ViewHolderPic holder;
        if (convertView == null) {
            holder = new ViewHolderPic();
            convertView = mInflater.inflate(R.layout.ovulation_layout_period_content, parent, false);
            holder.dayView = (TextView) convertView.findViewById(R.id.tv_day);
            holder.monthView = (TextView) convertView.findViewById(R.id.tv_month);
            holder.numsView = (TextView) convertView.findViewById(R.id.tv_nums);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.lhDataView = (TextView) convertView.findViewById(R.id.tv_lh_data);
            holder.lhView = (ImageView) convertView.findViewById(R.id.rl_lh);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_ov_img);
            holder.vbBtnStub = (ViewStub) convertView.findViewById(R.id.ov_item_vb_btn);
            holder.suggestStub = (ViewStub) convertView.findViewById(R.id.ov_item_vb_suggest);
            holder.lineView = convertView.findViewById(R.id.v_line);
            holder.tipsView = (ImageView) convertView.findViewById(R.id.iv_tips);
            // A new holder starts with inflatePending true, so both stubs are inflated here as the
            // row view is built, and both panels start hidden.
            if (holder.inflatePending) {
                holder.hiddenLayout = (LinearLayout) holder.vbBtnStub.inflate();
                holder.inflatePending = false;
                holder.suggestLayout = (LinearLayout) holder.suggestStub.inflate();
                holder.hiddenLayout.setVisibility(View.GONE);
                holder.suggestLayout.setVisibility(View.GONE);
            } else {
                holder.hiddenLayout.setVisibility(View.GONE);
                holder.suggestLayout.setVisibility(View.GONE);
            }
            holder.hiddenText = (TextView) holder.hiddenLayout.findViewById(R.id.ov_item_hidden);
            holder.editDelText = (TextView) holder.hiddenLayout.findViewById(R.id.ov_item_edit_del);
            holder.strongText = (TextView) holder.hiddenLayout.findViewById(R.id.ov_item_strong);
            holder.weekText = (TextView) holder.hiddenLayout.findViewById(R.id.ov_item_week);
            holder.vbText = (TextView) holder.suggestLayout.findViewById(R.id.ov_vb_layout_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderPic) convertView.getTag();
            // A recycled row may still show the action panel or suggestion opened for a previous
            // position, so both are hidden before rebinding.
            holder.hiddenLayout.setVisibility(View.GONE);
            holder.suggestLayout.setVisibility(View.GONE);
        }

        final ViewHolderPic holderCopy = holder;

        // Title rows have no Ovulation. This binder expects position to be a paper row with a
        // non-null Ovulation, which the hide listener and the image code below dereference.
        final Ovulation ovulation = ovulationItemsList.get(position).getOvulation();

        holder.hiddenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding stores the paper id in preferences and sends MSG_REFRESH_ALL_DATA so that the
                // handler can reload the list without it.
                spfUtil.addHiddenOvulationPaperId(String.valueOf(ovulation.getId()));
                handler.sendEmptyMessage(OvulationMainActivity.MSG_REFRESH_ALL_DATA);
            }
        });

        holder.editDelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OvulationPreviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle ovulationBundle = new Bundle();
                // The object is read from the list at tap time, not from the ovulation captured at
                // bind time.
                ovulationBundle.putSerializable(SER_KEY,
                        ovulationItemsList.get(position).getOvulation());
                intent.putExtras(ovulationBundle);
                intent.putExtra("flag", Constant.INTENT_FLAG_TIME);
                context.startActivity(intent);

            }
        });
        holder.strongText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 is strongest. The same call with status 1 again cancels it.
                changeOvulationStatus(position, 1);
            }
        });

        holder.weekText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 is weakening and toggles the same way as status 1.
                changeOvulationStatus(position,2);
            }
        });

        //是否显示最强或转弱的提示图标
        boolean isShowStatusIcon = (ovulationItemsList.get(position).getStatus() == 1 ||
                ovulationItemsList.get(position).getStatus() == 2);
        // The tip icon follows the item's own status, which can differ from the user-set status in
        // ovulationsStatuses. It shows the maybe-strongest or maybe-weakening image only while LH
        // values are visible.
        if (isShowStatusIcon && !isHiddenLHValue) {
            holder.tipsView.setVisibility(View.VISIBLE);
            holder.tipsView.setImageResource(ovulationItemsList.get(position).getStatus() == 1 ? R.drawable.ovulation_img_maybemost :
                    R.drawable.ovulation_img_maybetoweak);
        } else {
            holder.tipsView.setVisibility(View.INVISIBLE);
        }

        //已记录过的试纸，隐藏提示
        if (spfUtil.hasPaperId("" + ovulationItemsList.get(position).getOvulation().getId()))
            holder.tipsView.setVisibility(View.INVISIBLE);

        //显示特别设定的弱阳或最强
        if (ovulationsStatuses.get(position) == 1) {
            holder.strongText.setText("取消最强");
            holder.weekText.setText("设为转弱");
            holder.lhView.setImageResource(R.drawable.ovulation_btn_lhmost);
            holder.tipsView.setVisibility(View.INVISIBLE);
        }  else if (ovulationsStatuses.get(position) == 2) {
            holder.weekText.setText("取消转弱");
            holder.strongText.setText("设为最强");
            holder.lhView.setImageResource(R.drawable.ovulation_btn_lhtoweak);
            holder.tipsView.setVisibility(View.INVISIBLE);
        } else {
            holder.strongText.setText("设为最强");
            holder.weekText.setText("设为转弱");
            //普通试纸，无特别标识。显示普通的LH
            if(TextUtils.isEmpty(ovulationItemsList.get(position).getLh()) || ovulationItemsList.get(position).getLh().equals("0")){
                holder.lhView.setImageResource(R.drawable.ovulation_btn_lhnone);
            }else{
                if(ovulationItemsList.get(position).getOvulation().getIs_smart() == 1){
                    holder.lhView.setImageResource(R.drawable.ovulation_btn_lhsmart);
                }else{
                    holder.lhView.setImageResource(R.drawable.ovulation_btn_lh);
                }
            }
        }
        // 如果是隐藏LH的话
        if(isHiddenLHValue){
            holder.lhView.setImageResource(R.drawable.ovulation_btn_lhnone);
        }

        //显示建议同房的时间
        if (ovulationsStatuses.get(position) != 0 && ovulationItemsList.get(position).getOvulation() != null) {
            DateTime cd;
            DateTime dt = DateUtil.toDateTime(ovulationItemsList.get(position).getOvulation().getDate());
            if (ovulationsStatuses.get(position) == 1) {
                // Status 1 adds 12 hours, or 13 when the minute is past 30, so the shown whole
                // hour rounds to the nearer hour. For example, 08:20 becomes 20:20 and shows as
                // 20:00, while 08:45 becomes 21:45 and shows as 21:00. Status 2 uses 5 or 6 hours
                // the same way.
                if (dt.getMinute() <= 30) {
                    cd = dt.plus(0, 0, 0, 12, 0, 0, 0, DateTime.DayOverflow.FirstDay);
                } else {
                    cd = dt.plus(0, 0, 0, 13, 0, 0, 0, DateTime.DayOverflow.FirstDay);
                }
            } else {
                if (dt.getMinute() <= 30) {
                    cd = dt.plus(0, 0, 0, 5, 0, 0, 0, DateTime.DayOverflow.FirstDay);
                } else {
                    cd = dt.plus(0, 0, 0, 6, 0, 0, 0, DateTime.DayOverflow.FirstDay);
                }
            }
            String vbDesc = "";

            int nowDay = DateUtil.now().getDay();
            int vbDay = cd.getDay();
            // Only the day-of-month numbers are compared. The same number gives 今天 plus the hour,
            // a number one higher gives 明天 plus the hour, and anything else gives month, day and
            // hour. For example, a strongest paper at 14:40 today gives 03:40 and reads 明天3:00.
            String day = nowDay - vbDay == 0 || vbDay - nowDay == 1 ? ((vbDay == nowDay ? "今天" : "明天") +
                    cd.getHour()) : cd.getMonth() + "月" + cd.getDay() + "日" + cd.getHour();
            vbDesc = "建议" + day + ":00左右安排同房，怀孕率高！";
            holder.vbText.setText(vbDesc);
            holder.suggestLayout.setVisibility(View.VISIBLE);

        }

        // The divider shows only on rows with a day label, and missing texts are shown as empty
        // strings.
        holder.lineView.setVisibility(TextUtils.isEmpty(ovulationItemsList.get(position)
                .getDay()) ? View.GONE : View.VISIBLE);
        holder.dayView.setText(TextUtils.isEmpty(ovulationItemsList.get(position).getDay()) ? ""
                : ovulationItemsList.get(position).getDay());
        holder.monthView.setText(TextUtils.isEmpty(ovulationItemsList.get(position).getMonth()) ? ""
                : ovulationItemsList.get(position).getMonth());
        holder.numsView.setText(TextUtils.isEmpty(ovulationItemsList.get(position).getNums()) ? ""
                : ovulationItemsList.get(position).getNums());
        holder.timeView.setText(TextUtils.isEmpty(ovulationItemsList.get(position).getTime()) ? ""
                : ovulationItemsList.get(position).getTime());
        try {
            String lhData = ovulationItemsList.get(position).getLh();
            // Used only for the exception. A null or non-numeric LH string throws, and the catch
            // leaves the LH number blank.
            Integer.parseInt(lhData);
            int lh = ListUtils.getLhValue(ovulationItemsList.get(position)
                    .getOvulation());
            // The displayed number comes from ListUtils.getLhValue, not from the string. Zero or a
            // negative value is shown as blank.
            if (TextUtils.isEmpty(lhData) || ListUtils.getLhValue(ovulationItemsList.get(position).getOvulation()) <= 0) {
                holder.lhDataView.setText("");
            } else {
                holder.lhDataView.setText(String.valueOf(lh));
            }
        } catch (Exception e) {
            holder.lhDataView.setText("");
        }

        holder.lhDataView.setVisibility(isHiddenLHValue ? View.GONE : View.VISIBLE);
        holder.lhView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the LH icon on a suggested paper records its id, which keeps the tip
                // icon hidden from then on.
                if (ovulationItemsList.get(position).getStatus() == 1
                        || ovulationItemsList.get(position).getStatus() == 2) {
                    spfUtil.addPaperId(""+ ovulationItemsList.get(position).getOvulation().getId());
                    holderCopy.tipsView.setVisibility(View.INVISIBLE);
                }
                // Each tap toggles the action panel. Opening it on the last row also asks the
                // handler to scroll.
                if (holderCopy.hiddenLayout.getVisibility() == View.GONE) {
                    holderCopy.hiddenLayout.setVisibility(View.VISIBLE);
                    // MSG_REFRESH_SCROLL_TO_BUTTOM is sent only when the panel opens on the last row, letting the
                    // handler react to the list growing at its end.
                    if (ovulationItemsList.size() != 0
                            && position == ovulationItemsList.size() - 1) {
                        handler.sendEmptyMessage(OvulationMainActivity.MSG_REFRESH_SCROLL_TO_BUTTOM);
                    }
                } else {
                    holderCopy.hiddenLayout.setVisibility(View.GONE);
                }
            }
        });
        // 设置纸图
        if (!TextUtils.isEmpty(ovulationItemsList.get(position).getOvulation().getImage())) {
            holder.picView.setTag(ovulationItemsList.get(position).getOvulation().getImage());

            imageLoader.displayImage(ovulationItemsList.get(position).getOvulation().getImage(), holder.picView, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    //加载前先显示数据库记录中的本地图片
                    Ovulation ovulationOfImageUri = mDbUtils.getOvulationByImage(imageUri);
                    if (ovulationOfImageUri != null) {
                        setImageViewInDifferentCondition((ImageView) view, ovulationOfImageUri.getLocation());
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    //加载失败时显示数据库记录中的本地图片
                    Ovulation ovulationOfImageUri = mDbUtils.getOvulationByImage(imageUri);
                    if (ovulationOfImageUri != null) {
                        setImageViewInDifferentCondition((ImageView) view, ovulationOfImageUri.getLocation());
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    //反色显示时，缓存并显示反色后的图片
                    if (isFanSe) {
                        if (getBitmapFromMemCache(imageUri + "fs") == null) {
                            Bitmap b = BitmapUtil.invert(loadedImage);
                            addBitmapToMemoryCache(imageUri + "fs", b);
                        }
                        ((ImageView) view).setImageBitmap(getBitmapFromMemCache(imageUri + "fs"));
                    }

                    //网络图片加载成功后，清除记录中的本地路径
                    Ovulation o = mDbUtils.getOvulationByImage(imageUri);
                    if (o != null && !TextUtils.isEmpty(o.getLocation()) && BitmapUtil.fileExists(o.getLocation())
                            && !TextUtils.isEmpty(o.getImage())) {
                        o.setLocation("");
                        mDbUtils.updateOvulation(o);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else if (!TextUtils.isEmpty(ovulationItemsList.get(position).getOvulation().getLocation())) {
            FileInputStream fis = null;
            try {
                // With no image URI, the photo is decoded straight from the stored local path on
                // the UI thread.
                fis = new FileInputStream(ovulationItemsList
                        .get(position).getOvulation().getLocation());
                if (isFanSe) {

                    holder.picView.setTag(ovulationItemsList.get(position)
                            .getOvulation().getLocation());
                    ((ImageView) convertView
                            .findViewWithTag(ovulationItemsList.get(position)
                                    .getOvulation().getLocation()))
                            .setImageBitmap(BitmapUtil
                                    .invert(BitmapFactory
                                            .decodeStream(fis)));
                } else {
                    holder.picView.setTag(ovulationItemsList.get(position)
                            .getOvulation().getLocation());
                    ((ImageView) convertView
                            .findViewWithTag(ovulationItemsList.get(position)
                                    .getOvulation().getLocation()))
                            .setImageBitmap(BitmapFactory.decodeStream(fis));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LogUtil.log(TAG, "FileNotFoundException" + e.toString() + "   path:" + OvulationTakePicActivity.SAVPATH);
                // Both branches fall back to the default photo. The list is not refreshed here: a
                // refresh would bind this row again, which would fail again.
                if(!OvulationTakePicActivity.SAVPATH.equals("/storage/emulated/0/Crazy/")){//非默认路径，使用默认的图片
                    holder.picView.setImageResource(R.drawable.ov_default_photo);
                }else{//默认路径，使用默认图片
                    holder.picView.setImageResource(R.drawable.ov_default_photo);
                    LogUtil.log(TAG,"mcomponent.photo.FileNotFoundException-notifyDataSetChanged");
                }
            } finally {
                // The stream is closed in every case. A failed close is only logged.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A paper with neither an image URI nor a local path shows the default photo.
            holder.picView.setImageResource(R.drawable.ov_default_photo);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetInvalidated() {
        //每次更新数据后都重新初始化一些信息
        init(ovulationItemsList);
        super.notifyDataSetInvalidated();
    }

    /**
     * An empty path shows the default photo. Otherwise the file is decoded through
     * BitmapUtil.decodeFile.
     */
    private void setImageViewInDifferentCondition(ImageView iv, String path){
        if(!TextUtils.isEmpty(path)){
            iv.setImageBitmap(BitmapUtil.decodeFile(path));
        }else{
            iv.setImageResource(R.drawable.ov_default_photo);
        }
    }

    /**
     * 头部
     */
    public final class ViewHolderTitle {
        public TextView dateView = null;
        public TextView depictView = null;
    }

    /**
     * 纸图部分。
     */
    public final class ViewHolderPic {
        /**
         * True until the two ViewStubs are inflated. Each holder is created beside a freshly
         * inflated row, so the flag is cleared during that first build.
         */
        public boolean inflatePending = true;
        public ImageView tipsView = null;
        public TextView dayView = null;
        public TextView monthView = null;
        public TextView numsView = null;
        public TextView timeView = null;
        public TextView lhDataView = null;
        public ViewStub vbBtnStub = null;
        public ViewStub suggestStub = null;
        public LinearLayout hiddenLayout;
        private LinearLayout suggestLayout;
        public ImageView lhView = null;
        public ImageView picView;
        public View lineView;
        public TextView hiddenText = null;
        public TextView editDelText = null;
        public TextView strongText = null;
        public TextView weekText = null;
        public TextView vbText = null;
    }
}
