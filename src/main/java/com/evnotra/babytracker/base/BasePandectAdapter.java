/*
 * Base RecyclerView adapter for plan overview screens. It wraps a subclass's data list between a
 * fixed header row and a footer row, and can add a summary row at position 1. getItemCount,
 * getItemViewType and onBindHolder share one position layout, and subclasses bind only the middle
 * rows through bindNormalViewHolder, using positions that already exclude the header and summary
 * rows. The header draws on customData, the string resource ids, mPandectType and mSummaryPage,
 * and the footer lists the summary page's challenge images. Those images open other overview
 * screens, and the header's remove action reaches the host through JoinListener.cancelJoin.
 */
package com.evnotra.babytracker.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.entity.CustomCard;
import com.evnotra.babytracker.entity.SummaryPage;
import com.evnotra.babytracker.ui.antenatal.AntenatalPandectActivity;
import com.evnotra.babytracker.ui.bbt.BBTPandectActivity;
import com.evnotra.babytracker.ui.customcard.view.CustomCardPandectActivity;
import com.evnotra.babytracker.ui.dailytips.view.DailyTipsPandectActivity;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorPandectActivity;
import com.evnotra.babytracker.ui.pregnancypicture.PregnancyPicPandectActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.ui.weeklychange.view.WeeklyChangePandectActivity;
import com.evnotra.babytracker.ui.weight.WeightPandectActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.bumptech.glide.Glide;

import hirondelle.date4j.DateTime;

import java.util.List;

public abstract class BasePandectAdapter<T> extends SimpleRecyclerviewAdapter<T> {

    public void setCustomData(CustomCard customData) {
        this.customData = customData;
    }

    /**
     * When set, the header takes its title and text from this card instead of the string resource
     * ids. With pandect type 8 it also loads the header image from the card's picture URL. Setting
     * it does not refresh the list, so set it before the header is bound.
     */
    protected CustomCard customData;

    private static final int CARD_TYPE_ORIG = 1;
    private static final int CARD_TYPE_WEB = 2;

    /**
     * Row view types. onBindHolder switches on the literals 1 to 4 rather than on these names, so
     * renumbering them means changing both places.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_SUMMARY = 2;
    private static final int TYPE_NORMAL = 3;
    private static final int TYPE_END = 4;

    /**
     * Selects the header background in getHeadBgRes and hides the remove button for 0 and 1. The
     * value 8 makes the header load its image from customData.
     */
    private int mPandectType;
    /**
     * String resource ids for the header title and text. 0 means unset, and the layout's own text
     * is kept.
     */
    private int mTvHead;
    private int mTvContent;
    private BackClickListener mBackClickListener;

    public interface BackClickListener {
        void onBackClick();
    }

    public void setTvHead(int tvHead) {
        mTvHead = tvHead;
    }

    public void setTvContent(int tvContent) {
        mTvContent = tvContent;
    }

    protected SummaryPage mSummaryPage;
    protected JoinListener mListener;

    public BasePandectAdapter(Context context, List<T> data, int pandectType) {
        super(context, data);
        this.mPandectType = pandectType;
    }

    public int getTvHead() {
        return mTvHead;
    }

    public int getTvContent() {
        return mTvContent;
    }

    /**
     * Refreshes every row because the header's join count, video button and remove button and the
     * footer's challenge list all read this page.
     */
    public void setSummaryPage(SummaryPage newSummaryPage) {
        this.mSummaryPage = newSummaryPage;
        notifyDataSetChanged();
    }

    public void setToJoinListener(JoinListener listener) {
        this.mListener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the four that getItemViewType returns.
        CustomViewHolder holder = null;
        if (viewType == TYPE_HEAD) {
            holder = new CustomViewHolder(LayoutInflater.from(context).inflate(getHeadResource(), parent, false));
        } else if (viewType == TYPE_SUMMARY) {
            holder = new CustomViewHolder(LayoutInflater.from(context).inflate(getSummaryItemResource(), parent, false));
        } else if (viewType == TYPE_NORMAL) {
            holder = new CustomViewHolder(LayoutInflater.from(context).inflate(getItemResource(viewType), parent, false));
        } else if (viewType == TYPE_END) {
            holder = new CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
        return holder;
    }

    public int getHeadResource() {
        return R.layout.item_pandect_head;
    }

    @Override
    protected void onBindHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                bindHeadViewHolder(holder);
                break;
            case 2:
                bindSummaryViewHolder(holder);
                break;
            case 3:
                int realPos;
                // Converts the adapter position to a data index by removing the header row and, if
                // present, the summary row. For example, with a summary row, position 2 becomes
                // data index 0; without one, position 1 becomes index 0.
                if (getSummaryItemResource() > 0) {
                    realPos = position - 2;
                } else {
                    realPos = position - 1;
                }
                bindNormalViewHolder(holder, realPos);
                break;
            case 4:
                bindEndViewHolder(holder);
                break;
        }
    }

    protected void bindSummaryViewHolder(final SimpleRecyclerviewAdapter.CustomViewHolder holder) {

    }

    private void bindEndViewHolder(final SimpleRecyclerviewAdapter.CustomViewHolder holder) {
        RelativeLayout llBottomContent = (RelativeLayout) holder.getView(R.id.rl_bottom_content);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        LinearLayout llContent = (LinearLayout) holder.getView(R.id.ll_content);
        // The footer is hidden when there is no summary page or no challenge list. An empty list
        // also hides it, but the title is still filled in.
        if (mSummaryPage != null && mSummaryPage.more_challenge != null) {
            if (mSummaryPage.more_challenge.size() == 0) {
                llBottomContent.setVisibility(View.GONE);
            } else {
                llBottomContent.setVisibility(View.VISIBLE);
            }
            String time = "";
            // Statuses 1 to 4 each pick a phase label for the title prefix. Any other value leaves
            // the prefix empty.
            int i = CycleCalculator.getInstance().getCurrentStatus();
            switch (i) {
                case 1:
                    time = "孕早期";
                    break;
                case 2:
                    time = "孕中期";
                    break;
                case 3:
                    time = "孕晚期";
                    break;
                case 4:
                    time = "育儿期";
                    break;
            }
            tvTitle.setText(time + "更多挑战");
            final List<SummaryPage.MoreChallenge> datas = mSummaryPage.more_challenge;
            // A recycled footer holder still holds the images from its last bind. Without this
            // clear, each rebind would append a second copy of them.
            llContent.removeAllViews();
            for (int idx = 0; idx < datas.size(); idx++) {
                final SummaryPage.MoreChallenge data = datas.get(idx);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(135.0F));
                // Only the images before the last one get a bottom margin, so there is spacing
                // between images but none after the last.
                if (idx != datas.size() - 1)
                    layoutParams.setMargins(0, 0, 0,  DisplayUtils.dpToPx(10.0F));
                Glide.with(context).load(data.pic).into(imageView);
                imageView.setOnClickListener(view -> {
                    // Type 2 opens a custom card by its id, and type 1 routes by alias. Any other
                    // type makes the tap do nothing.
                    if (data.type == 2) {
                        CustomCardPandectActivity.launch(context, data.id);
                    } else if (data.type == 1) {
                        redirectPandectPage(data.alias);
                    }
                });
                imageView.setLayoutParams(layoutParams);
                llContent.addView(imageView);
            }
        } else {
            llBottomContent.setVisibility(View.GONE);
        }
    }

    /**
     * An alias not listed here does nothing. A null alias makes the string switch throw
     * NullPointerException.
     */
    private void redirectPandectPage(String alias) {
        switch (alias) {
            case "weight":
                WeightPandectActivity.launch(context);
                break;
            case "bbt":
                BBTPandectActivity.launch(context);
                break;
            case "album":
                PregnancyPicPandectActivity.launch(context);
                break;
            case "hcg":
                HCGMonitorPandectActivity.launch(context);
                break;
            case "antenatal":
                // This screen's launcher takes a BaseActivity, so the adapter's context must be
                // one here or the cast throws.
                AntenatalPandectActivity.launch((BaseActivity)context);
                break;
            case "weekly_change":
                WeeklyChangePandectActivity.launch(context);
                break;
            case "daily_tips":
                DailyTipsPandectActivity.launch(context);
                break;
        }
    }

    private void bindHeadViewHolder(final SimpleRecyclerviewAdapter.CustomViewHolder holder) {
        AppCompatImageView tvBack = (AppCompatImageView) holder.getView(R.id.tv_back);
        TextView tvHead = (TextView) holder.getView(R.id.tv_head);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        TextView tvCompany = (TextView) holder.getView(R.id.tv_company);
        ImageView ivBg = (ImageView) holder.getView(R.id.iv_head_bg);
        LinearLayout llNoData = (LinearLayout) holder.getView(R.id.ll_no_data);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        ImageView ivVideo = (ImageView) holder.getView(R.id.iv_video);
        ImageView ivRemovePlan = (ImageView) holder.getView(R.id.iv_remove_plan);

        // Back taps go only to the registered listener. With none set, the tap is ignored.
        tvBack.setOnClickListener(v -> {
            if (mBackClickListener != null) {
                mBackClickListener.onBackClick();
            }
        });
        // customData takes precedence. The resource ids are used only when no custom card is set.
        if (customData != null) {
            tvHead.setText(customData.getName());
            tvContent.setText(customData.getCard_doc());
        } else {
            if (getTvHead() != 0) {
                tvHead.setText(context.getString(getTvHead()));
            }
            if (getTvContent() != 0) {
                tvContent.setText(context.getString(getTvContent()));
            }
        }
        if (customData != null && mPandectType == 8) {
            Glide.with(context).load(customData.getPic()).into(ivBg);
        } else {
            ivBg.setImageResource(getHeadBgRes());
        }
        // card_info is read without a null check, so any summary page passed in must carry it.
        if (mSummaryPage != null) {
            String str = "" + mSummaryPage.card_info.headcount;
            tvCompany.setText(context.getString(R.string.join_person, str));
            String feedId = mSummaryPage.card_info.video;
            // A null or empty video id hides the video button. Otherwise a tap opens that id in
            // the web view.
            if (TextUtils.isEmpty(feedId)) {
                ivVideo.setVisibility(View.GONE);
            } else {
                ivVideo.setVisibility(View.VISIBLE);
                ivVideo.setOnClickListener(view -> WebViewFragment.launch(context, mSummaryPage.card_info.video));
            }
        }
        // The remove button shows for pandect types other than 0 and 1, and only while no summary
        // is loaded or the summary's is_join is non-zero. A loaded page with is_join 0 hides it.
        if (mPandectType != 1
                && mPandectType != 0
                && (mSummaryPage == null || mSummaryPage.card_info.is_join != 0)) {
            ivRemovePlan.setOnClickListener(view -> BBSBottomActionDialogFragment.showActionDialog3(((BaseActivity) context).getSupportFragmentManager(),
                    (dialogFragment, view1, actionInfo) -> {
                        // Only the remove-plan action opens the confirmation. The action sheet is
                        // dismissed after every action, matched or not.
                        switch (actionInfo.label) {
                            case "移除待办":
                                removePlanDialogShow();
                                break;
                            default:
                                break;
                        }
                        dialogFragment.dismiss();
                    }));
            ivRemovePlan.setVisibility(View.VISIBLE);
        } else {
            ivRemovePlan.setVisibility(View.GONE);
        }
    }

    /**
     * Only the right button, and only with a JoinListener set, records the tracking event and
     * calls cancelJoin. The context must be a FragmentActivity to host the dialog.
     */
    protected void removePlanDialogShow() {
        CommonDialogFragment.newInstance()
                .setTitle("移除待办")
                .setMsg("日程正在进行，确定退出？")
                .setOnButtonClicked((dialogFragment, isRightBtn) -> {
                    if (isRightBtn && mListener != null) {
                        EventTracker.trackEvent("计划总览2", "操作", "移除待办");
                        mListener.cancelJoin();
                    }
                })
                .show(((FragmentActivity)context).getSupportFragmentManager(), "removePlan");
    }

    /**
     * 获取HeadBackground
     */
    protected int getHeadBgRes() {
        // Pandect types 0 to 7 each map to a fixed drawable. Any other type yields 0.
        int res;
        switch (mPandectType) {
            case 2:
                res = R.drawable.overview_chanjianjihua;
                break;
            case 0:
                res = R.drawable.overview_meirixiaotieshi;
                break;
            case 7:
                res = R.drawable.overview_shenmebunengchi;
                break;
            case 4:
                res = R.drawable.overview_huidongdeyunduzhao;
                break;
            case 5:
                res = R.drawable.overview_jichutiwen;
                break;
            case 3:
                res = R.drawable.overview_hcgjiance;
                break;
            case 1:
                res = R.drawable.overview_yunzhoumabaobianhua;
                break;
            case 6:
                res = R.drawable.overview_tizhongguanli;
                break;
            default:
                res = 0;
                break;
        }
        return res;
    }

    protected String getNoDataTitle() {
        return "";
    }

    /**
     * position is an index into the data list, with the header and summary offsets already removed
     * by onBindHolder.
     */
    protected abstract void bindNormalViewHolder(final SimpleRecyclerviewAdapter.CustomViewHolder holder, final int position);

    //获取上方SummaryItem的layout资源ID
    protected @LayoutRes
    int getSummaryItemResource() {
        // Returning a positive layout id inserts a summary row at position 1. That shifts every
        // data row down by one and raises getItemCount by one.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The summary check comes before the footer check. So with no data and a summary row,
        // position 1 is summary and position 2 is footer, while with no data and no summary row,
        // position 1 is the footer.
        int viewType;
        if (position == 0) {
            viewType = TYPE_HEAD;
        } else if (position == 1 && getSummaryItemResource() > 0) {
            viewType = TYPE_SUMMARY;
        } else if (position == getItemCount() - 1) {
            viewType = TYPE_END;
        } else {
            viewType = TYPE_NORMAL;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Adds one each for the header and footer rows. Example: 5 data items plus a summary row
        // gives 8 rows, namely header 0, summary 1, data 2 to 6 and footer 7.
        int itemCount = super.getItemCount() + 2;

        if ( getSummaryItemResource() > 0 ) {
            itemCount += 1;
        }
        return itemCount;
    }

    public void setOnBackClickListener(BackClickListener listener) {
        this.mBackClickListener = listener;
    }

    public interface JoinListener {
        void toJoin();

        void cancelJoin();
    }

    /**
     * Keeps the number at the view's own text size and appends "unit", a newline and "extra" at
     * 14dp in the font4 colour. The true argument makes the size density-independent.
     */
    protected static CharSequence getDataPanelTxt(Context context, final String number, final String unit, final String extra) {
        SpannableStringBuilder txt = new SpannableStringBuilder(number);
        txt.append(TextHelper.createSpannable(unit + '\n' + extra,
                new AbsoluteSizeSpan(14, true),
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font4))
        ));
        return txt;
    }

    /**
     * targetDay is converted with fromSeconds, so it is in seconds. The result joins the
     * days-between text and the target's Chinese month-day, separated by a space.
     */
    protected String getDateStr(long startDay, long targetDay) {
        DateTime dayChecked = DateUtils2.fromSeconds(targetDay);
        return CommonUtils.formatDaysBetween(startDay, targetDay) + " " + DateUtils2.formatChineseMonthDay(dayChecked);
    }
}
