/*
 * Fills the discover screen's list, one row per module, choosing the row kind from the module's
 * alias string. getItemViewType turns the alias into a type number. getItemResource picks the
 * layout for that number, and getViewHolderInstance builds the matching holder, whose constructor
 * binds its views through ButterKnife. onBindHolder then branches on the holder class, and for the
 * plain holder also on the type number. The plain rows fill a nested RecyclerView with another
 * adapter. The PK and "doing" rows set their widgets directly and open a web page on click, after
 * logging an event with EventTracker.
 */
package com.evnotra.babytracker.ui.discover;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleButterKnifeAdapter;
import com.evnotra.babytracker.entity.DiscoverEntity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

/**
 * Each item is one module, and its getList() holds the entries that the row displays.
 */
public class DiscoverAdapter extends SimpleButterKnifeAdapter<DiscoverEntity.ModuleListBean, RecyclerView.ViewHolder> {
    public DiscoverAdapter(Context context, @Nullable List<DiscoverEntity.ModuleListBean> data) {
        super(context, data);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolderInstance(View view, int viewType) {
        // Types 1 and 4 get their own holders; 0, 2, 3 and any other type share the plain holder
        // whose layout holds a title, a "more" link and a nested list.
        if (viewType == 1) {
            return new ViewHolderPk(view);
        }else if (viewType == 4) {
            return new ViewHolderDoing(view);
        }
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.ll_more)
        LinearLayout llMore;
        @BindView(R.id.rv)
        RecyclerView rv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderDoing extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_more)
        LinearLayout llMore;
        @BindView(R.id.iv1)
        ImageView iv1;
        @BindView(R.id.iv2)
        ImageView iv2;
        @BindView(R.id.tv2)
        TextView tv2;
        @BindView(R.id.tv3)
        TextView tv3;
        @BindView(R.id.iv3)
        ImageView iv3;

        public ViewHolderDoing(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int pos, @Nullable DiscoverEntity.ModuleListBean data) {
        // A null module binds nothing, so a recycled row keeps whatever it showed before.
        if (data == null) return;

        if (holder instanceof ViewHolderPk) {
            setPk((ViewHolderPk) holder, data);
        }else if (holder instanceof ViewHolderDoing) {
            setDoing((ViewHolderDoing) holder, data);
        }else {
            // initHead sets the shared header for the plain rows, and the switch below fills the
            // nested list only for types 0, 2 and 3.
            ViewHolder holder1 = initHead((ViewHolder) holder, data);
            switch (getItemViewType(pos)) {
                case 0:
                    setReCommend(data, holder1);
                    break;
                case 2:
                    setChoice(data, holder1);
                    break;
                case 3:
                    setNuanDouTry(data, holder1);
                    break;
            }
        }


    }


    /**
     * Needs a module with at least three entries, since indexes 0 to 2 are read without checks.
     * Entry 0 gets only a cover image, while entries 1 and 2 also get a title.
     */
    private void setDoing(ViewHolderDoing holder, @NonNull DiscoverEntity.ModuleListBean data) {
        // The listeners capture this bind's data, so rebinding a recycled holder replaces them and
        // the clicks follow the new module.
        holder.llMore.setOnClickListener(v -> {
            EventTracker.trackEvent("社区", "社区首页", "大家都在做更多");
            WebViewFragment.launch(context, data.getModule_url());
        });
        holder.iv1.setOnClickListener(v -> {
            EventTracker.trackEvent("社区", "社区首页", "大家都在做入口1");
            WebViewFragment.launch(context, data.getList().get(0).getUrl());
        });
        holder.iv2.setOnClickListener(v -> {
            EventTracker.trackEvent("社区", "社区首页", "大家都在做入口2");
            WebViewFragment.launch(context, data.getList().get(1).getUrl());
        });
        holder.iv3.setOnClickListener(v -> {
            EventTracker.trackEvent("社区", "社区首页", "大家都在做入口3");
            WebViewFragment.launch(context, data.getList().get(2).getUrl());
        });
        holder.tv2.setText(data.getList().get(1).getTitle());
        holder.tv3.setText(data.getList().get(2).getTitle());
        // Covers are cropped to fill each image and their corners are rounded by 4 dp converted to
        // pixels.
        ImageLoader.with(context).load(data.getList().get(0).getCover()).transform(new RoundedCorners(DisplayUtils.dpToPx(4f))).centerCrop().into(holder.iv1);
        ImageLoader.with(context).load(data.getList().get(1).getCover()).transform(new RoundedCorners(DisplayUtils.dpToPx(4f))).centerCrop().into(holder.iv2);
        ImageLoader.with(context).load(data.getList().get(2).getCover()).transform(new RoundedCorners(DisplayUtils.dpToPx(4f))).centerCrop().into(holder.iv3);
    }

    @NonNull
    private ViewHolder initHead(ViewHolder holder, @Nullable DiscoverEntity.ModuleListBean data) {
        holder.llMore.setOnClickListener(v -> {
            EventTracker.trackEvent("社区", "社区首页", data.getName() + "更多");
            WebViewFragment.launch(context, data.getModule_url());
        });
        holder.tvTitle.setText(data.getName());
        return holder;
    }

    private void setNuanDouTry(@Nullable DiscoverEntity.ModuleListBean data, ViewHolder holder) {
        if (data==null||data.getList().isEmpty()){
            // An empty list collapses the whole row.
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        initRv(holder.rv);
        // A 7 dp left padding only, which offsets the first card of the horizontal row.
        holder.rv.setPadding(DisplayUtils.dpToPx(7f), 0, 0, 0);
        holder.rv.setAdapter(new NuanDouTryAdapter(context, data.getList()));
    }

    private void setChoice(@Nullable DiscoverEntity.ModuleListBean data, ViewHolder holder) {
        if (data==null||data.getList().isEmpty()){
            return;
        }
        // Two columns that lay out downward, with 7 dp padding on every side of the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setAutoMeasureEnabled(true);
        holder.rv.setLayoutManager(gridLayoutManager);
        holder.rv.setPadding(DisplayUtils.dpToPx(7f), DisplayUtils.dpToPx(7f), DisplayUtils.dpToPx(7f), DisplayUtils.dpToPx(7f));
        holder.rv.setAdapter(new ChoiceAdapter(context, data.getList()));
    }

    private void setReCommend(@Nullable DiscoverEntity.ModuleListBean data, ViewHolder holder) {
        if (data==null||data.getList().isEmpty()){
            return;
        }
        // A horizontal strip built by initRv, with no extra padding.
        initRv(holder.rv);
        holder.rv.setAdapter(new RecommendAdapter(context, data.getList()));
    }


    private void setPk(ViewHolderPk holder, @Nullable DiscoverEntity.ModuleListBean data) {
        // Unlike the other row setters, this one also returns when the list is null, and it leaves
        // the row's old content in place in either case.
        if (data.getList()==null||data.getList().isEmpty()){
            return;
        }
        holder.tvCategory.setText(data.getName());

        // Only the first entry is shown, and every click and text below is built from it.
        final DiscoverEntity.ModuleListBean.ListBean pk = data.getList().get(0);
        // The three leading spaces reserve room for the icon: the ImageSpan covers character 0 to
        // 1, so it replaces the first space.
        SpannableString spannableString = new SpannableString("   " + pk.getTitle());
        spannableString.setSpan(new ImageSpan(context, R.drawable.pk, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tvPkTitle.setText(spannableString);
        // The line count is known only after the TextView has been laid out, so the check waits
        // 100 ms. If the title wraps to two or more lines, it is set again with the pk2 icon.
        holder.tvPkTitle.postDelayed(() -> {
            if (holder.tvPkTitle.getLineCount() >= 2) {
                SpannableString spannableString2 = new SpannableString("   " + pk.getTitle());
                spannableString2.setSpan(new ImageSpan(context, R.drawable.pk2, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tvPkTitle.setText(spannableString2);
            }
        }, 100);
        holder.tvDes.setText(pk.getContent());
        // The two sides' labels come from options 0 and 1.
        try {
            DiscoverEntity.ModuleListBean.ListBean.OptionBean left = pk.getOption().get(0);
            DiscoverEntity.ModuleListBean.ListBean.OptionBean right = pk.getOption().get(1);
            holder.tvLeft.setText(left.getPolloption());
            holder.tvRight.setText(right.getPolloption());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zero or a negative count shows the prompt to vote; otherwise the count is prefixed to
        // the voted label, e.g. 12 gives "12人已投票".
        holder.tvVote.setText(pk.getVoters() <= 0 ? "参与投票" : pk.getVoters() + "人已投票");
        ImageLoader.with(context).load(pk.getCover()).into(holder.ivIcon);
        // The image is still requested when the cover is empty, but then the view is hidden.
        holder.ivIcon.setVisibility(TextUtils.isEmpty(pk.getCover()) ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(v -> {
            EventTracker.trackEvent("社区", "社区首页", "观点PK");
            WebViewFragment.launch(context, pk.getUrl());
        });
        holder.llMore.setOnClickListener(v -> {
            EventTracker.trackEvent("社区", "社区首页", "观点PK更多");
            WebViewFragment.launch(context, data.getModule_url());
        });


        // Shows at most four avatars, filling the first children of llHead; avatar slots past the
        // count are hidden so a recycled view drops the earlier row's avatars.
        int min = Math.min(4, pk.getUser_list().size());
        // llHead's first children must be ImageViews, at least as many as min, because each is
        // cast and loaded without a check.
        for (int i = 0; i < min; i++) {
            ImageView imageView= (ImageView) holder.llHead.getChildAt(i);
            ImageLoader.with(context).load(pk.getUser_list().get(i).getAvatar()).circleCrop().into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
        // The upper bound also stops at the real child count, so a layout with fewer than four
        // avatar slots does not index past its children.
        for (int i = min; i < Math.min(4, holder.llHead.getChildCount()); i++) {
            holder.llHead.getChildAt(i).setVisibility(View.GONE);
        }
        // Every bind resets the row to its state before a vote, whatever a recycled holder showed
        // before.
        holder.rlVsBefore.setVisibility(View.VISIBLE);
        holder.llVsAfter.setVisibility(View.GONE);
    }

    private void initRv(RecyclerView rv) {
        // A horizontal list that refuses vertical scrolling, so vertical drags go to the outer
        // list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Auto-measure lets the nested list take its height from its children.
        linearLayoutManager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(linearLayoutManager);
    }


    @Override
    public int getItemViewType(int position) {
        String alias = data.get(position).getAlias();
        // Maps the module alias to a type number used by getItemResource, getViewHolderInstance
        // and onBindHolder. For example "discuss" gives 1, which selects the PK layout and the
        // ViewHolderPk holder.
        switch (alias) {
            case "recommend_activity":
                return 0;
            case "discuss":
                return 1;
            case "choice":
                return 2;
            case "nuandou_try":
                return 3;
            case "everyone_doing":
                return 4;
        }
        // An alias not listed above takes the superclass's type, which is then bound as a plain
        // row with only its header set.
        return super.getItemViewType(position);
    }


    /**
     * Holds the PK row's views, bound by ButterKnife in the constructor. setPk writes only some of
     * them, such as the title, description, side labels, vote text, icon, avatars and the two vs
     * containers.
     */
    static class ViewHolderPk extends RecyclerView.ViewHolder {

        @BindView(R.id.v)
        View v;
        @BindView(R.id.tv_category)
        TextView tvCategory;
        @BindView(R.id.tv_vote)
        TextView tvVote;
        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.tv_right)
        TextView tvRight;
        @BindView(R.id.tv_left_point)
        TextView tvLeftPoint;
        @BindView(R.id.tv_right_point)
        TextView tvRightPoint;
        @BindView(R.id.tv_left_num)
        TextView tvLeftNum;
        @BindView(R.id.tv_right_num)
        TextView tvRightNum;
        @BindView(R.id.ll_more)
        LinearLayout llMore;
        @BindView(R.id.tv_pk_title)
        TextView tvPkTitle;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.vs)
        ImageView vs;
        @BindView(R.id.seekbar)
        SeekBar seekbar;
        @BindView(R.id.ll_head)
        LinearLayout llHead;
        @BindView(R.id.ll_vote)
        LinearLayout llVote;
        @BindView(R.id.ll_vs_after)
        LinearLayout llVsAfter;
        @BindView(R.id.rl_vs_before)
        RelativeLayout rlVsBefore;


        ViewHolderPk(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    @Override
    public int getItemResource(int viewType) {
        switch (viewType) {
            case 0:
            case 2:
            case 3:
                // Types 0, 2 and 3 share one layout, since all three bind through the plain
                // ViewHolder and differ only in how the nested list is filled.
                return R.layout.adapter_discover_recommend_activity;
            case 1:
                return R.layout.adapter_discover_pk;
            case 4:
                return R.layout.adapter_discover_doing;
        }
        // An unknown type gets the same layout as the plain holder, which getViewHolderInstance
        // also returns by default.
        return R.layout.adapter_discover_recommend_activity;
    }
}
