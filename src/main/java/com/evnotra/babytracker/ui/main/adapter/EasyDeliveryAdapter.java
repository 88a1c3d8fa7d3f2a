/*
 * Binds a list whose position 0 is a header showing totalCount, followed by paper rows that are
 * read from the data one index back. Each row's action button depends on whether quickReplys holds
 * a reply for the paper's tid; that map is loaded at construction from PreferenceStore entries.
 * Tapping an unreplied button fetches the reply options once, caches them in quickReplyList and
 * shows them inline in place of the button. Picking an option either submits that text through
 * ApiFactory or hands the paper to the listener set with setRequestPostDetailResult. A successful
 * submit records the reply in memory and in preferences, then rebinds the whole list.
 */
package com.evnotra.babytracker.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.EasyDeliveryPaperResult;
import com.evnotra.babytracker.entity.EasyDeliveryQuickReply;
import com.evnotra.babytracker.entity.request.PutReply;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EasyDeliveryAdapter extends SimpleRecyclerviewAdapter<EasyDeliveryPaperResult.EasyDeliveryPaper> {

    /**
     * View type codes compared by getItemViewType and getItemResource; only position 0 gets
     * TYPE_HEAD.
     */
    private static int TYPE_HEAD = 1;
    private static int TYPE_NORMAL = 2;

    /**
     * Shown in the header and changed only through setTotalCount, which rebinds.
     */
    private int totalCount = 0;
    /**
     * Maps a paper's tid, as a string, to the reply text already sent for it; a present key makes
     * the row show that text instead of the reply button.
     */
    private ArrayMap<String, String> quickReplys = new ArrayMap<>(); // 快速回复

    /**
     * Reply options shown under a row, filled on the first expansion with the QZF entry followed
     * by the server list, and reused by later expansions while non-empty.
     */
    private ArrayList<EasyDeliveryQuickReply> quickReplyList = new ArrayList<>();
    /**
     * Row position of the option last tapped; -1 means none is pending.
     */
    private int replyPosition = -1; // 刷新的position

    /**
     * Receives a paper when a row or the QZF option is tapped; while it is null those taps do
     * nothing.
     */
    private OnPostDetailResultListener requestPostDetailResult;

    public interface OnPostDetailResultListener {
        void requestPostDetailResult(EasyDeliveryPaperResult.EasyDeliveryPaper paper);
    }

    public void setRequestPostDetailResult(OnPostDetailResultListener requestPostDetailResult) {
        this.requestPostDetailResult = requestPostDetailResult;
    }

    /**
     * Saved replies load before any binding, so rows show replies made in earlier sessions.
     */
    public EasyDeliveryAdapter(Context context, @Nullable List<EasyDeliveryPaperResult.EasyDeliveryPaper> data) {
        super(context, data);
        updateQuickRply();
    }

    /**
     * Each stored entry is tid@reply@timestamp, as written by addEasyDeliveryQuickReplyAndReresh;
     * an entry that splits into other than three parts is skipped, so a reply text containing '@'
     * is not restored. For example "42@Congrats@1500" maps "42" to "Congrats".
     */
    private void updateQuickRply() {
        Set<String> quickReplies = PreferenceStore.getEasyQuickReplies();
        for (String quickRply : quickReplies) {
            String[] split = quickRply.split("@");
            if (split.length == 3) {
                quickReplys.put(split[0], split[1]);
            }
        }
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {

        // Position 0 is the header and data rows start at 1, hence position - 1 when fetching the
        // item.
        if (getItemViewType(position) == TYPE_HEAD) {
            onBindHeadHolder(holder);
        } else {
            onBindNormal(holder, getItem(position - 1), position);
        }

    }

    /**
     * The adapter position, not the data index, is passed on, so replyPosition records the row as
     * it sits in the list.
     */
    private void onBindNormal(CustomViewHolder holder, EasyDeliveryPaperResult.EasyDeliveryPaper item, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(item.subject);

        TextView tv_message = holder.getView(R.id.tv_message);
        tv_message.setText(item.message);

        TextView tv_username = holder.getView(R.id.tv_username);
        tv_username.setText(item.author);

        TextView tv_date = holder.getView(R.id.tv_date);
        tv_date.setText(DateUtils2.formatDate(item.timestamp));
        // 接班 回复
        String replyTxt = getReplyTxt(item);
        // showHuiFu is true when no reply is recorded: the button then shows the reply count in
        // red and opens the options; otherwise it shows the sent text in white and a tap only
        // toasts.
        boolean showHuiFu = TextUtils.isEmpty(replyTxt);
        TextView btn_jiebang = holder.getView(R.id.btn_jiebang);
        btn_jiebang.setText(showHuiFu ?
                item.replies + "人恭喜她" :
                replyTxt);
        btn_jiebang.setBackgroundResource(showHuiFu ?
                R.drawable.bbs_btn_jieshunchan_reply :
                R.drawable.bbs_btn_jieshunchan_replyed);
        btn_jiebang.setTextColor(showHuiFu ?
                Color.parseColor("#E62A10") :
                Color.parseColor("#ffffff"));
        // Views are recycled, so visibility is reset on every bind; a row expanded earlier would
        // otherwise keep its options open and its button hidden.
        btn_jiebang.setVisibility(View.VISIBLE);
        LinearLayout ll_quick_reply = holder.getView(R.id.ll_quick_reply);
        ll_quick_reply.setVisibility(View.GONE);
        // showHuiFu is captured at bind time, so the button's behaviour changes only after the
        // list is rebound.
        btn_jiebang.setOnClickListener(view -> doClickHyb(view, ll_quick_reply, item, showHuiFu, position));

        holder.itemView.setOnClickListener(view -> {
            // 进入详情
            goToPostDetailForResult(item);
        });
        // 头像
        ImageView iv_head = holder.getView(R.id.iv_head);
        ImageLoader.with(context)
                .load(item.avatar)
                .placeholder(R.drawable.icon_default_paper_user)
                .error(R.drawable.icon_default_paper_user)
                .into(iv_head);
    }

    /**
     * 快速回复文本
     */
    private String getReplyTxt(EasyDeliveryPaperResult.EasyDeliveryPaper item) {
        // Returns null when the paper has no recorded reply, which TextUtils.isEmpty treats as
        // empty.
        return quickReplys.get(String.valueOf(item.tid));
    }

    private void onBindHeadHolder(CustomViewHolder holder) {
        TextView tv_jiufuhy_num = holder.getView(R.id.tv_hy_num);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The count is formatted with thousands grouping and sized 20 in dip units, since the
        // span's second argument is true, then followed by fixed text.
        builder.append(TextHelper.createSpannable(CommonUtils.formatThousands(totalCount),
                new AbsoluteSizeSpan(20, true),
                new ForegroundColorSpan(Color.parseColor("#E62A10"))));
        builder.append("姐妹生娃啦");
        tv_jiufuhy_num.setText(builder);
    }

    @Override
    public int getItemResource(int viewType) {
        if (viewType == TYPE_HEAD)
            return R.layout.l_easy_delivery_header;
        else
            return R.layout.l_item_easy_delivery;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_NORMAL;
    }

    /**
     * Rebinds every row so the header shows the new count.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    /**
     * 接班回复 - 展开快速回复
     */
    private void doClickHyb(View view, LinearLayout ll_quick_reply, EasyDeliveryPaperResult.EasyDeliveryPaper item, boolean showHuiFu, int position) {
        if (showHuiFu) { // 回复
            // Options are re-added on each expansion, so the container is cleared first to avoid
            // duplicates in a recycled row.
            ll_quick_reply.removeAllViews();
            // Only an empty cache triggers the request; later expansions build straight from
            // quickReplyList.
            if (quickReplyList.isEmpty()) {
                // 请求快速回复数据
                ApiFactory.getQuickReplies(context).subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object json) {
                        // The response is cast to the option list; the QZF entry goes first, then
                        // the server options are appended to the shared cache.
                        showQuickReplies((List<EasyDeliveryQuickReply>) json);
                    }

                    public void showQuickReplies(List<EasyDeliveryQuickReply> quicRplys) {
                        quickReplyList.add(EasyDeliveryQuickReply.getQZF());
                        quickReplyList.addAll(quicRplys);
                        showQuiceRelyLayout(view, ll_quick_reply, item, position);
                    }
                });
            } else {
                showQuiceRelyLayout(view, ll_quick_reply, item, position);
            }
        } else {
            ToastUtils.showToast("已接顺产");
        }
    }

    /**
     * 展开快速回复
     */
    private void showQuiceRelyLayout(View view, LinearLayout ll_quick_reply, EasyDeliveryPaperResult.EasyDeliveryPaper item, int position) {
        // Each cached option becomes a button, and the tapped action button hides so the options
        // take its place.
        for (EasyDeliveryQuickReply jiufuQuickReply : quickReplyList) {
            ll_quick_reply.addView(quiceReply2View(jiufuQuickReply, ll_quick_reply, item, position));
        }
        view.setVisibility(View.GONE);
        ll_quick_reply.setVisibility(View.VISIBLE);
    }

    /**
     * 回复 item View
     */
    private View quiceReply2View(EasyDeliveryQuickReply jiufuQuickReply, ViewGroup parent, EasyDeliveryPaperResult.EasyDeliveryPaper item, int position) {
        // Inflated with attachToRoot false because the caller adds it to parent itself.
        TextView button = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.l_bbs_jsc_button, parent, false);
        button.setText(jiufuQuickReply.getReply());
        button.setOnClickListener(view -> {
            // The position is recorded before either branch, so the refresh after a reply can
            // clear it.
            replyPosition = position;
            // The QZF option opens the detail through the listener instead of submitting; any
            // other option posts its own text.
            if (jiufuQuickReply.isQZF()) {
                // 跳详情
                goToPostDetailForResult(item);
            } else {
                // 回复 记录到本地 刷新
                doFastReply(item, String.valueOf(jiufuQuickReply.getReply()));
            }
        });
        return button;
    }

    /**
     * 快速回复
     */
    private void doFastReply(EasyDeliveryPaperResult.EasyDeliveryPaper item, String replyContent) {
        // Without a bound phone the bind screen opens, nothing is sent and the options stay
        // expanded.
        if (!PreferenceStore.isPhoneBound()) { // 检测绑定
            BindPhoneActivity.launch(context);
            return;
        }
        PutReply reply = new PutReply(String.valueOf(item.tid), replyContent);
        reply.setIs_need(1);
        ApiFactory.submitReply(context, reply, item.isDt())
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object json) {
                        onReplySuccess((JsonElement) json);
                    }

                    // On success the reply is stored with the paper's tid and timestamp, so the
                    // row switches to its replied state on rebind.
                    public void onReplySuccess(JsonElement json) {
                        ToastUtils.showToast("回复成功!");
                        addEasyDeliveryQuickReplyAndReresh(
                                item.tid,
                                item.timestamp,
                                replyContent);
                    }
                });
    }

    /**
     * 快速回复并 刷新item
     */
    public void addEasyDeliveryQuickReplyAndReresh(int tid, long timestamp, String reply) {
        // A tid already present is ignored, so a second reply for the same paper neither rebinds
        // nor writes another preference entry.
        if (!quickReplys.containsKey(String.valueOf(tid))) {
            quickReplys.put(String.valueOf(tid), reply);
            // Both branches rebind all rows; the second also resets replyPosition to -1.
            if (replyPosition == -1) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
                replyPosition = -1;
            }
            // Written in tid@reply@timestamp form, the format updateQuickRply parses on the next
            // construction.
            PreferenceStore.addEasyQuickReply(tid + "@" + reply + "@" + timestamp);
        }
    }

    /**
     * 进入帖子详情
     */
    private void goToPostDetailForResult(EasyDeliveryPaperResult.EasyDeliveryPaper item) {
        if (requestPostDetailResult != null) {
            requestPostDetailResult.requestPostDetailResult(item);
        }
    }
}
