/*
 * Renders a home feed as a vertical timeline of cards in a RecyclerView, one card per
 * IndexItemEntry. Each entry's numeric type serves as its view type and picks both the layout in
 * getItemResource and the bind routine in onBindHolder. Most bind routines first run setupCommon,
 * which sets the done checkbox, the timeline connector lines, the title and fold state, the tap
 * callback and extra padding on the last card. Post items are handed to a WeeklyChangeAdpter
 * helper that holds a reference back to this adapter. The owner should call setCardCount so the
 * last card is recognised, and setItemClickCallback before binding for taps to be reported.
 */
package com.evnotra.babytracker.ui.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.Antenatal;
import com.evnotra.babytracker.entity.IndexCardEntry;
import com.evnotra.babytracker.entity.IndexItemEntry;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.record.RecordFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.ui.weeklychange.adapter.WeeklyChangeAdpter;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.bznettools.ErrorObserver;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.view.AdapterLinearLayout;

import java.util.List;

public class BabyTrackerAdapter extends SimpleRecyclerviewAdapter<IndexItemEntry> {

    /**
     * Number of leading timeline cards; isLastCard treats position cardCount - 1 as the last one,
     * so with the default 0 no position counts as last.
     */
    private int cardCount = 0;
    /**
     * Helper adapter that supplies the layout and binding for post items (type 13); it is built
     * with no list of its own and only used through this adapter.
     */
    private final WeeklyChangeAdpter threadPostViewHelper;
    /**
     * Read at bind time only, so setting it after a row is bound has no effect on that row until
     * it is rebound.
     */
    private ItemClickCallback itemClickCallback;

    public BabyTrackerAdapter(Context context, @Nullable List<IndexItemEntry> list) {
        super(context, list);

        this.threadPostViewHelper = new WeeklyChangeAdpter(context, null);
        // Links the helper back to this adapter, so the two share the same host list.
        this.threadPostViewHelper.setBabyAdapter(this);
    }

    @Override
    public int getItemResource(int viewType) {
        // The argument is an entry type, because getItemViewType returns entry.getType(); types 1
        // and 2, 9 to 11, and 18 with any unknown type share layouts.
        switch (viewType) {
            case 1:
            case 2:
                return R.layout.l_item_index_bbt_weight;
            case 3:
                return R.layout.item_index_single_txt;
            case 4:
                return R.layout.item_index_eat;
            case 5:
                return R.layout.item_index_photo;
            case 6:
                return R.layout.item_index_hcg;
            case 7:
                return R.layout.item_index_pregnancy_check;
            case 8:
                return R.layout.item_index_baby_change;
            case 9:
            case 10:
                return R.layout.item_index_normal;
            case 11:
                return R.layout.item_index_normal;
            case 12:
                return R.layout.item_index_shop_list;
            case 13:
                // Post rows reuse the helper's own item layout, so they match what
                // bindThreadHolder passes on to the helper.
                return threadPostViewHelper.getItemResource(0);
            case 14:
                return R.layout.item_index_thread_head;
            case 15:
                return R.layout.item_footer_qd;
            case 16:
                return R.layout.item_index_baby_teach;
            case 17:
                return R.layout.index_index_story;
            case 18:
                return R.layout.item_index_other;
            default:
                return R.layout.item_index_other;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to the base class view type, which then goes through the default
        // branch of getItemResource.
        IndexItemEntry entry = getItem(position);
        if (entry != null) {
            return entry.getType();
        }

        return super.getItemViewType(position);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        IndexItemEntry entry = getItem(position);
        if (entry == null) {
            return;
        }

        // Dispatch must agree with getItemResource, since each bind routine looks up view ids that
        // exist only in its layout; type 4 uses its own layout but only the common binding, and
        // type 14 and unknown types get no binding here.
        switch (entry.getType()) {
            case 1:
            case 2:
                bindBBTWeightHolder(holder, entry, position);
                break;
            case 3:
            case 4:
                bindSingleTxtHolder(holder, entry, position);
                break;
            case 5:
                bindPhotoHolder(holder, entry, position);
                break;
            case 6:
                bindHcgHolder(holder, entry, position);
                break;
            case 7:
                bindPregnancyCheckHolder(holder, entry, position);
                break;
            case 8:
                bindBabyChangeHolder(holder, entry, position);
                break;
            case 9:
            case 10:
                bindNormalHolder(holder, entry, position);
                break;
            case 11:
                bindHappyRecordHolder(holder, entry, position);
                break;
            case 12:
                bindShopHolder(holder, entry, position);
                break;
            case 13:
                bindThreadHolder(holder, entry, position);
                break;
            case 15:
                bindFooterHolder(holder, entry, position);
                break;
            case 16:
                bindBabyTeach(holder, entry, position);
                break;
            case 17:
                bindStory(holder, entry, position);
                break;
            case 18:
                bindOther(holder, entry, position);
                break;
            default:
                break;
        }
    }

    private void bindStory(CustomViewHolder holder, final IndexItemEntry entry, int position) {
        setupCommon(holder, entry, position);
        // The click handler casts context to FragmentActivity to reach its fragment manager, so
        // this adapter must be built with an activity context. The label of the action picked in
        // the dialog selects the sharing platform, and any other label shares nothing.
        holder.getView(R.id.tv_share).setOnClickListener(v -> BBSBottomActionDialogFragment.showActionDialog4(((FragmentActivity) context).getSupportFragmentManager(), (dialog, object, result) -> {
            dialog.dismiss();
            // Share text combines the stored username with the entry message; the link shared is
            // the entry's own URL.
            String shardStr = PreferenceStore.getUsername() + "邀请您聆听《" + entry.getMsg() + "》";
            String url = entry.getUrl();
            switch (result.label) {
                case "微信好友":
                    ShareUtils.shareToPlatform(context, Wechat.NAME, shardStr, url, "http://img.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934.jpg", "示例App出品");
                    break;
                case "朋友圈":
                    ShareUtils.shareToPlatform(context, WechatMoments.NAME, shardStr, url, "http://img.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934.jpg", "示例App出品");
                    break;
                case "新浪微博":
                    // Microblog text is cut to 30 characters plus "...": a 40-character message is
                    // sent as its first 30 characters followed by the dots, 33 characters in all.
                    if (shardStr.length() > 30) {
                        shardStr = shardStr.subSequence(0, 30) + "...";
                    }
                    ShareUtils.shareToPlatform(context, SinaWeibo.NAME, shardStr, url, "http://img.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934.jpg", "示例App出品");
                    break;
                case "QQ好友":
                    ShareUtils.shareToPlatform(context, QQ.NAME, shardStr, url, "http://img.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934.jpg", "示例App出品");
                    break;
                case "QQ空间":
                    ShareUtils.shareToPlatform(context, QZone.NAME, shardStr, url, "http://img.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934.jpg", "示例App出品");
                    break;
            }
        }));
        final String content = entry.getMsg();
        // A non-empty message shows the text block and hides the big image; an empty one shows the
        // image instead, loaded only when a background image URL exists.
        boolean isTxt = !TextUtils.isEmpty(content);
        holder.getView(R.id.rl_detail).setVisibility(isTxt ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_big_img).setVisibility(isTxt ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(content)) {
            ((TextView) holder.getView(R.id.tv_item_title)).setText(content);
        } else if (!TextUtils.isEmpty(entry.getBg_img())) {
            ImageLoader.with(context).load(entry.getBg_img()).into((ImageView) holder.getView(R.id.iv_big_img));
        }
        // The button opens the recording screen again.
        holder.getView(R.id.tv_again).setOnClickListener(v -> RecordFragment.launch(context));
    }

    private void bindOther(CustomViewHolder holder, IndexItemEntry entry, int position) {
        setupCommon(holder, entry, position);

        // Loads the background image without checking whether the URL is empty.
        ImageLoader.with(context).load(entry.getBg_img()).into((ImageView) holder.getView(R.id.iv_big_img));
    }

    private void bindBabyTeach(CustomViewHolder holder, IndexItemEntry entry, int position) {
        setupCommon(holder, entry, position);
        final String content = entry.getMsg();
        // Same text-or-image rule as bindStory, without sharing or the record button.
        boolean isTxt = !TextUtils.isEmpty(content);
        holder.getView(R.id.rl_detail).setVisibility(isTxt ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_big_img).setVisibility(isTxt ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(content)) {
            ((TextView) holder.getView(R.id.tv_item_title)).setText(content);
        } else if (!TextUtils.isEmpty(entry.getBg_img())) {
            ImageLoader.with(context).load(entry.getBg_img()).into((ImageView) holder.getView(R.id.iv_big_img));
        }
    }

    private void bindFooterHolder(CustomViewHolder holder, IndexItemEntry entry, int position) {
        // For footer rows the entry data holds a drawable resource id, and the footer layout's
        // root view is itself an ImageView.
        int imgRes = (int) entry.getData();
        ((ImageView) holder.itemView).setImageResource(imgRes);
    }

    private void bindThreadHolder(CustomViewHolder holder, IndexItemEntry entry, int position) {
        // The entry must be a ThreadItem; only its post detail is passed on, with the same holder
        // and position.
        threadPostViewHelper.onBindHolder(holder, position, ((IndexItemEntry.ThreadItem) entry).getPostdetail());
    }

    private void bindBBTWeightHolder(CustomViewHolder holder, IndexItemEntry entry, int position) {
        setupCommon(holder, entry, position);
        IndexItemEntry.BBTWeightIndexItem bbtWeightIndexItem = (IndexItemEntry.BBTWeightIndexItem) entry;

        // State 0 means nothing recorded yet, so a placeholder image is shown in place of the
        // detail block.
        boolean hasDetail = bbtWeightIndexItem.getState() != 0;
        holder.getView(R.id.rl_detail).setVisibility(hasDetail ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_big_img).setVisibility(hasDetail ? View.GONE : View.VISIBLE);

        // Type 1 is body temperature, shown with a ℃ unit; any other type here, in practice 2, is
        // weight in kg. The value text uses font1 for state 1 and font2 otherwise.
        if (hasDetail) {
            // 设置时间
            CharSequence dateStr = bbtWeightIndexItem.getDate();
            ((TextView) holder.getView(R.id.tv_date)).setText(dateStr);
            // 设置单位 摄氏度 or kg
            CharSequence unit = bbtWeightIndexItem.getType() == 1 ? "℃" : "kg";
            ((TextView) holder.getView(R.id.tv_unit)).setText(unit);
            // 设置具体数值
            CharSequence data = bbtWeightIndexItem.getRecordData();
            ((TextView) holder.getView(R.id.tv_data)).setText(data);
            // 根据状态设置数值颜色
            int colorRestId = bbtWeightIndexItem.getState() == 1 ? R.color.font1 : R.color.font2;
            ((TextView) holder.getView(R.id.tv_data)).setTextColor(ContextCompat.getColor(context, colorRestId));
            // 设置结果
            CharSequence result = bbtWeightIndexItem.getResult();
            ((TextView) holder.getView(R.id.tv_result)).setText(result);
            // 设置背景
            holder.getView(R.id.tv_result).getBackground().setLevel(bbtWeightIndexItem.getState());

            // 设置结果字体颜色
            int color = getResultColor(bbtWeightIndexItem.getState());
            ((TextView) holder.getView(R.id.tv_result)).setTextColor(color);
        } else {

            // Placeholder artwork also depends on the type: temperature for type 1, weight
            // otherwise.
            int resId = bbtWeightIndexItem.getType() == 1 ? R.drawable.mypregnancy_jichutiwen : R.drawable.mypregnancy_tizhongguanli;
            ((ImageView) holder.getView(R.id.iv_big_img)).setImageResource(resId);
        }
    }

    /**
     * Maps a record state to a text colour: 3 gives c15, 2 gives font2, and every other value, 0
     * and 1 included, gives font4.
     */
    private int getResultColor(int state) {
        int resId;
        switch (state) {
            case 3:
                resId = R.color.c15;
                break;
            case 2:
                resId = R.color.font2;
                break;
            default:
                resId = R.color.font4;
                break;
        }
        return ContextCompat.getColor(context, resId);
    }

    private void bindPhotoHolder(CustomViewHolder holder, IndexItemEntry entry, int position) {
        setupCommon(holder, entry, position);
        // Cast is safe only if every type 5 entry is built as a PhotoIndexItem.
        IndexItemEntry.PhotoIndexItem photoIndexItem = (IndexItemEntry.PhotoIndexItem) entry;

        // With no photos the placeholder image shows and none of the detail views are refreshed.
        boolean hasPhoto = photoIndexItem.getPhotoCount() > 0;
        holder.getView(R.id.rl_detail).setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_big_img).setVisibility(hasPhoto ? View.GONE : View.VISIBLE);

        // The checked state and the label both follow whether a photo was recorded this week; the
        // count and the latest photo fill the rest.
        if (hasPhoto) {
            ((CheckedTextView) holder.getView(R.id.tv_this_week)).setChecked(photoIndexItem.isHasRecordThisWeek());
            ((CheckedTextView) holder.getView(R.id.tv_this_week)).setText(photoIndexItem.isHasRecordThisWeek() ? "本周已记录" : "本周未记录");

            ((TextView) holder.getView(R.id.tv_count)).setText(String.valueOf(photoIndexItem.getPhotoCount()));
            ImageLoader.with(context).load(photoIndexItem.getLastPhoto()).into((ImageView) holder.getView(R.id.iv_photo));
        }
    }

    private void bindSingleTxtHolder(CustomViewHolder holder, @NonNull IndexItemEntry entry, int position) {
        setupCommon(holder, entry, position);
    }

    private void bindHcgHolder(CustomViewHolder holder, @NonNull IndexItemEntry entry, int position) {
        setupCommon(holder, entry, position);

        IndexItemEntry.HCGIndexItem hcgIndexItem = (IndexItemEntry.HCGIndexItem) entry;
        // The detail block is shown when the HCG state is non-zero, even though the progesterone
        // values below have a state of their own.
        boolean hasDetail = hcgIndexItem.getHcgState() != 0;
        holder.getView(R.id.rl_detail).setVisibility(hasDetail ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_big_img).setVisibility(hasDetail ? View.GONE : View.VISIBLE);

        if (hasDetail) {
            // 孕酮
            CharSequence ytDate = hcgIndexItem.getProgUnit();
            ((TextView) holder.getView(R.id.tv_yt)).setText(context.getString(R.string.yun_tong, ytDate));
            CharSequence progValue = hcgIndexItem.getProgValue();
            ((TextView) holder.getView(R.id.tv_p_value)).setText(progValue);
            // Value colour: state 1 uses font1, any other state font2, the same rule as the weight
            // and temperature card.
            int hcgColorResId = hcgIndexItem.getProgState() == 1 ? R.color.font1 : R.color.font2;
            ((TextView) holder.getView(R.id.tv_p_value)).setTextColor(ContextCompat.getColor(context, hcgColorResId));
            CharSequence progResult = hcgIndexItem.getProgResult();
            ((TextView) holder.getView(R.id.tv_p_result)).setText(progResult);
            // The background level is set here from the HCG state and set again below from the
            // progesterone state; the later call decides the level drawn.
            holder.getView(R.id.tv_p_result).getBackground().setLevel(hcgIndexItem.getHcgState());

            // 设置结果字体颜色
            int colorProgRes = getResultColor(hcgIndexItem.getProgState());
            ((TextView) holder.getView(R.id.tv_p_result)).setTextColor(colorProgRes);
            // Result background level follows the progesterone state, so the background drawable
            // can vary with it.
            holder.getView(R.id.tv_p_result).getBackground().setLevel(hcgIndexItem.getProgState());

            // hcg
            CharSequence hcgPrecent = hcgIndexItem.getHcgPrecent();
            ((TextView) holder.getView(R.id.tv_hcg_value)).setText(hcgPrecent);
            // HCG value and result follow the same colour and level rules, keyed on the HCG state.
            int hcgProgColorResId = hcgIndexItem.getHcgState() == 1 ? R.color.font1 : R.color.font2;
            ((TextView) holder.getView(R.id.tv_hcg_value)).setTextColor(ContextCompat.getColor(context, hcgProgColorResId));
            CharSequence hcgResult = hcgIndexItem.getHcgResult();
            ((TextView) holder.getView(R.id.tv_hcg_result)).setText(hcgResult);
            holder.getView(R.id.tv_hcg_result).getBackground().setLevel(hcgIndexItem.getHcgState());

            // 设置结果字体颜色
            int colorHcgRes = getResultColor(hcgIndexItem.getHcgState());
            ((TextView) holder.getView(R.id.tv_hcg_result)).setTextColor(colorHcgRes);
            holder.getView(R.id.tv_hcg_result).getBackground().setLevel(hcgIndexItem.getHcgState());
        } else {
            ((ImageView) holder.getView(R.id.iv_big_img)).setImageResource(R.drawable.mypregnancy_hcgjiankong);
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindPregnancyCheckHolder(CustomViewHolder holder, @NonNull IndexItemEntry entry, int position) {
        setupCommon(holder, entry, position);
        // Entry data holds an Antenatal record; with null data the labels are left untouched.
        Antenatal data = (Antenatal) entry.getData();
        if (data != null) {
            ((TextView) holder.getView(R.id.tv_check_name)).setText("第" + data.getCheck_order() + "次");
            ((TextView) holder.getView(R.id.tv_week)).setText("孕" + CommonUtils.getPregnancyWeeksFromTime(data.getDefaultDate()) + "周");
            ((TextView) holder.getView(R.id.tv_point)).setText("重点: " + data.getAntenatalEntity().getPoint());
        }
    }

    private void bindBabyChangeHolder(CustomViewHolder holder, @NonNull IndexItemEntry entry, int position) {
        setupCommon(holder, entry, position);
    }

    private void bindNormalHolder(CustomViewHolder holder, @NonNull IndexItemEntry entry, int position) {
        setupCommon(holder, entry, position);
        ((TextView) holder.getView(R.id.tv_msg)).setText(entry.getMsg());
    }

    private void bindHappyRecordHolder(CustomViewHolder holder, @NonNull IndexItemEntry entry, int position) {
        setupCommon(holder, entry, position);
        // When the entry has images, a space and then an icon span are appended after the message
        // so the icon sits on the text baseline.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(entry.getMsg());
        if (CommonUtils.isNotEmpty(entry.getImgs())) {
            ImageSpan sp2 = new ImageSpan(context, R.drawable.home_icon_yt, ImageSpan.ALIGN_BASELINE);
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(TextHelper.createSpannable(" ", sp2));
        }
        ((TextView) holder.getView(R.id.tv_msg)).setText(spannableStringBuilder);
    }

    private void bindShopHolder(CustomViewHolder holder, IndexItemEntry entry, int position) {
        setupCommon(holder, entry, position);
        // Entry data must be a list of shop items for type 12.
        setupShopList((AdapterLinearLayout) holder.getView(R.id.all_list), (List<IndexCardEntry.ShopItem>) entry.getData(), position);
    }

    private void setupShopList(AdapterLinearLayout lv, List<IndexCardEntry.ShopItem> data, int pos) {
        // A new item adapter is built on every bind and installed into the inline list.
        ShopItemAdapter adapter = new ShopItemAdapter(context, data);
        // A tap logs an event and opens the item URL in the web view, then checks the stored click
        // flag; the ranking call is made only when no earlier click is recorded, and the item is
        // marked as clicked in both cases.
        adapter.setOnShopItemClickListener((item, shopItem) -> {
            EventTracker.trackEvent("首页", "怀孕首页", "待办好物推荐");
            WebViewFragment.launch(context, shopItem.getUrl());
            // 只在首次点击时上报
            CommonUtils.observeShopItemClicked(shopItem.getType(), shopItem.getRecommend_id()).subscribe(reported -> {
                if (!reported) {
                    // ErrorObserver consumes the result and its errors, so a failed report does
                    // not reach this screen.
                    ApiFactory.getUserRanking(TrackerApplication.getInstance(), shopItem.getType(), shopItem.getRecommend_id()).subscribe(new ErrorObserver<>());
                }
                CommonUtils.markShopItemClicked(shopItem.getType(), shopItem.getRecommend_id());
            });
        });
        lv.setAdapter(adapter);
    }

    private void setupCommon(CustomViewHolder holder, @NonNull IndexItemEntry entry, int position) {
        ((CheckBox) holder.getView(R.id.cb_box)).setChecked(entry.isHasFinished());
        setLeftStepLine(holder, position);
        setTitleAndFold(holder, entry, position);
        addCallback(holder, entry, position);

        // With cardCount 5, position 4 gets 20dp of extra bottom padding, matching the 20dp added
        // to the folded height in setTitleAndFold.
        if (isLastCard(position)) {
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), DisplayUtils.dpToPx(20.0F));
        }
    }

    private void setLeftStepLine(CustomViewHolder holder, int position) {
        // The top connector is hidden on the first row and the bottom connector on the last card,
        // so the timeline line starts and ends at the cards.
        holder.getView(R.id.v_up).setVisibility(isFirstCard(position) ? View.INVISIBLE : View.VISIBLE);
        holder.getView(R.id.v_down).setVisibility(isLastCard(position) ? View.INVISIBLE : View.VISIBLE);
    }

    private void setTitleAndFold(CustomViewHolder holder, @NonNull IndexItemEntry entry, int position) {
        ((TextView) holder.getView(R.id.tv_title)).setText(entry.getTitle());

        // Only layouts with a fold checkbox can collapse; others keep their own height.
        if (holder.getView(R.id.cb_fold) != null) {
            ((CheckBox) holder.getView(R.id.cb_fold)).setOnCheckedChangeListener(null);
            ((CheckBox) holder.getView(R.id.cb_fold)).setChecked(entry.isFold());

            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // A folded card is 64dp tall, or 84dp when it is the last card, to keep its bottom
            // padding; unfolded cards wrap their content.
            int bottomDp = isLastCard(position) ? 20 : 0;
            lp.height = entry.isFold() ? DisplayUtils.dpToPx(64 + bottomDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(lp);

            ((CheckBox) holder.getView(R.id.cb_fold)).setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The fold state is stored on the entry so it survives rebinding, and the row is
                // redrawn through the base class's deferred notify.
                entry.setFold(isChecked);

                notifyItemChangedAsync(position);
            });
        }
    }


    private void addCallback(CustomViewHolder holder, IndexItemEntry entry, int position) {
        if (itemClickCallback != null) {
            // The tap reports the entry and the position captured at bind time.
            holder.itemView.setOnClickListener(v -> {
                BabyTrackerAdapter.this.itemClickCallback.onItemClick(entry, position);
            });
        }
    }

    private boolean isLastCard(int position) {
        // Example: cardCount 3 makes position 2 the last card; positions past the cards, such as
        // post rows, never match.
        return position == (cardCount - 1);
    }

    private boolean isFirstCard(int position) {
        return position == 0;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public void addAll(int position, List<IndexItemEntry> data) {
        // Inserts into the shared list at the given index, then refreshes the whole list through
        // the base class's deferred notify.
        this.data.addAll(position, data);
        notifyDataSetChangedAsync();
    }

    public interface ItemClickCallback {
        void onItemClick(IndexItemEntry item, int position);
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }
}
