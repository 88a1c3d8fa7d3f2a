/*
 * Base for plan overview screens that show a paged list. onCreate builds the presenter from the
 * first type argument of the subclass and lets BaseActivity set and bind the layout. It then wraps
 * the subclass's adapter in an LRecyclerViewAdapter, with pull-to-refresh off and load-more asking
 * requestData for the next page. Nothing here requests page 1, so a subclass starts that load and
 * reports every page through refreshComplete. The presenter is detached in onDestroy.
 */
package com.evnotra.babytracker.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The overview page ("计划总览") of a plan (BBT, weight, HCG, antenatal...): its card's list from
 * the adapter of {@link #getAdapter()}, loaded a page at a time by {@link #requestData(int)}, and a
 * floating button at the bottom. A subclass that names its presenter type P gets it in mPresenter.
 */
public abstract class BasePandectActivity<P extends BasePresenter, A extends BasePandectAdapter> extends BaseActivity {

    /**
     * Items per page; a page shorter than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;

    protected P mPresenter;
    protected A mAdapter;
    protected LRecyclerView mRlContent;
    /** The page being loaded, from 1. */
    protected int mCurPage = 1;

    private LRecyclerViewAdapter wrapAdapter;
    private TextView tvBottomFloatBtn;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_tracker_pandect;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only the type arguments of the direct superclass are read, so a subclass that extends
        // this class without naming them leaves mPresenter null.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            try {
                // P needs an accessible no-argument constructor; any reflection failure stops the
                // screen with IllegalStateException.
                mPresenter = ((Class<P>) ((ParameterizedType) type).getActualTypeArguments()[0]).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no presenter for " + getClass().getName(), e);
            }
            // The presenter gets its view before super.onCreate, so the layout is not yet set or
            // bound when setView runs.
            mPresenter.setView(this);
        }
        super.onCreate(savedInstanceState);
        mAdapter = (A) getAdapter();
        // The head and content resource ids are handed to the adapter before it is wrapped and
        // shown.
        mAdapter.setTvHead(getTvHead());
        mAdapter.setTvContent(getTvContent());
        mRlContent = findViewById(R.id.rl_content);
        mRlContent.setLayoutManager(new LinearLayoutManager(this));
        wrapAdapter = new LRecyclerViewAdapter(mAdapter);
        mRlContent.setAdapter(wrapAdapter);
        mRlContent.setPullRefreshEnabled(false);
        // The pre-increment means the first load-more asks for page 2, and mCurPage always holds
        // the last page asked for.
        mRlContent.setOnLoadMoreListener(() -> requestData(++mCurPage));
        tvBottomFloatBtn = findViewById(R.id.tv_bottom_float_btn);
        tvBottomFloatBtn.setOnClickListener(v -> onBottomFloatBtnClick());
    }

    @Override
    protected void onDestroy() {
        // Null when the subclass named no presenter type.
        if (mPresenter != null) {
            mPresenter.onDetached();
        }
        super.onDestroy();
    }

    /** The list does not load more pages. */
    protected void hiddenFooter() {
        mRlContent.setLoadMoreEnabled(false);
    }

    /** A page of count items has come; fewer than a page means there are no more. */
    protected void refreshComplete(int count) {
        // LRecyclerView is always given PAGE_SIZE here. With count 7 the list is also marked as
        // having no more pages; with count 10 loading stays on.
        mRlContent.refreshComplete(PAGE_SIZE);
        if (count < PAGE_SIZE) {
            mRlContent.setNoMore(true);
        }
    }

    protected void notifyDataSetChanged() {
        // Notifies the wrapper rather than mAdapter, so the positions the wrapper adds stay in
        // step with the data.
        wrapAdapter.notifyDataSetChanged();
    }

    protected void setBottomFloatBtnText(int resId) {
        tvBottomFloatBtn.setText(resId);
    }

    protected void setBottomFloatBtnText(CharSequence text) {
        tvBottomFloatBtn.setText(text);
    }

    protected void setBottomFloatBtnVisible(int visibility) {
        tvBottomFloatBtn.setVisibility(visibility);
    }

    /** The id of the plan's card; 0: the card named by getAlias(). */
    protected int getCardId() {
        // Reads the cardId extra of the starting intent, and gives 0 when the extra is missing.
        return getIntent().getIntExtra("cardId", 0);
    }

    public abstract BasePandectAdapter getAdapter();

    /** The card's alias on the server ("bbt", "weight"...). */
    protected String getAlias() {
        return "";
    }

    protected abstract void requestData(int page);

    protected abstract int getTvHead();

    protected abstract int getTvContent();

    /** The bottom button was tapped. */
    protected void onBottomFloatBtnClick() {
    }
}
