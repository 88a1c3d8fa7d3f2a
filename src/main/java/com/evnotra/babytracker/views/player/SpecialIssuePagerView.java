/*
 * A vertical page for PlayListDialog that lists categories. initViews inflates the layout, binds
 * lrv1 through ButterKnife and wraps a SpecialIssueAdapter in an LRecyclerViewAdapter, with
 * pull-refresh and load-more turned off. loadCategories reads the current category and audio from
 * MusicServiceManager and requests the category info. It then marks the matching category as
 * current, hands it to the dialog and replaces the adapter contents. Tapping a row sends its
 * position and category back to the dialog through selectPlayListPager.
 */
package com.evnotra.babytracker.views.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.AudioListInfo;
import com.evnotra.babytracker.entity.Category;
import com.evnotra.babytracker.entity.CategoryInfo;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.Collections;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SpecialIssuePagerView extends LinearLayout {
    @BindView(R.id.lrv_1)
    LRecyclerView lrv1;
    private SpecialIssueAdapter adapter;
    private LRecyclerViewAdapter recyclerAdapter;
    private PlayListDialog dialog;

    /**
     * The view takes its context from the dialog and keeps the dialog for row-click and
     * current-category callbacks.
     */
    public SpecialIssuePagerView(PlayListDialog dialog) {
        super(dialog.getContext());
        this.dialog = dialog;
        initViews(dialog.getContext());
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.l_play_list_pager, this);
        setOrientation(LinearLayout.VERTICAL);
        // Binding must follow the inflate, because lrv1 is looked up among the inflated children
        // and the lookup throws if it is absent.
        ButterKnife.bind(this);
        lrv1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        this.adapter = new SpecialIssueAdapter(context);
        // The list holds the wrapper, so change notifications go to recyclerAdapter rather than to
        // the inner adapter.
        this.recyclerAdapter = new LRecyclerViewAdapter(adapter);
        lrv1.setAdapter(recyclerAdapter);
        lrv1.setPullRefreshEnabled(false);
        lrv1.setLoadMoreEnabled(false);
    }

    /**
     * A missing category or audio sends 0 for that id. selectedId copies the category id so the
     * callback can use it.
     */
    public void loadCategories() {
        final Category category = MusicServiceManager.getInstance().getCategory();
        final AudioListInfo.ListBean currentAudio = MusicServiceManager.getInstance().getCurrentAudio();
        int category_id = category != null ? category.getCategory_id() : 0;
        int tape_id = currentAudio != null ? currentAudio.getTape_id() : 0;
        final int selectedId = category_id;
        ApiFactory.getCategoryInfo(category_id, tape_id)
                .subscribe(new ToastErrorListener<CategoryInfo>() {
                    @Override
                    public void onNext(CategoryInfo categoryInfo) {
                        super.onNext(categoryInfo);
                        List<Category> list = categoryInfo.getList();
                        // For example, with selectedId 5 and returned ids 3, 5 and 8, only 5 gets
                        // now=1 and is passed to setCurrrentCategory, while 3 and 8 are reset to
                        // 0. If several ids match, each call reaches the dialog and the last one
                        // wins.
                        for (int i = 0, length = list.size(); i < length; i++) {
                            Category category = list.get(i);
                            if (category.getCategory_id() == selectedId) {
                                category.setNow(1);
                                dialog.setCurrrentCategory(category);
                            } else {
                                category.setNow(0);
                            }
                        }
                        // Clearing before adding replaces the rows instead of appending, so
                        // repeated loads don't duplicate them.
                        adapter.removeAll();
                        adapter.addAll(list);
                        recyclerAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The adapter starts empty and is filled only by loadCategories.
     */
    class SpecialIssueAdapter extends SimpleRecyclerviewAdapter<Category> {

        SpecialIssueAdapter(Context context) {
            super(context, Collections.<Category>emptyList());
        }

        @Override
        public int getItemResource(int viewType) {
            return R.layout.item_special_issue;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onBindHolder(CustomViewHolder holder, final int position) {
            final Category category = getItem(position);
            TextView tvName = holder.getView(R.id.tv_name);
            // The label reads as the title followed by the count in full-width parentheses.
            tvName.setText(category.getTitle() + "（" + category.getCount() + "）");
            // The current category is drawn in the highlight colour and all others in black.
            tvName.setTextColor(Color.parseColor(category.isNow()?"#F9B907":"#000000"));
            // The position is captured at bind time and sent with the category to the dialog.
            holder.itemView.setOnClickListener(v -> getParentView().dialog.selectPlayListPager(position, category));
        }

        private SpecialIssuePagerView getParentView() {
            return SpecialIssuePagerView.this;
        }
    }
}
