/*
 * Overview page for the pregnancy diet plan, built on BasePandectActivity. It asks the presenter
 * for pages of 10 entries. The presenter answers through initPandect, which appends the entries to
 * the adapter and tells the base class how many arrived. The bottom button opens the diet list in
 * its "what not to eat" mode.
 */
package com.evnotra.babytracker.ui.pregnancydiet.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePandectActivity;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.entity.PregnancyDietPandect;
import com.evnotra.babytracker.ui.pregnancydiet.adapter.PregnancyDietPandectAdapter;
import com.evnotra.babytracker.ui.pregnancydiet.contract.PregnancyDietPandectContract;
import com.evnotra.babytracker.ui.pregnancydiet.prestener.PregnancyDietPandectPrestener;
import com.evnotra.bury.BzAgent;

import java.util.ArrayList;

public class PregnancyDietPandectActivity
        extends BasePandectActivity<PregnancyDietPandectPrestener, PregnancyDietPandectAdapter>
        implements PregnancyDietPandectContract.PregnancyDietPandectView {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PregnancyDietPandectActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBottomFloatBtnText(getString(R.string.pregnancy_diet));
        // The first request uses the base class's current page.
        requestData(mCurPage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAgent.enterPage(this, "什么不能吃计划总览");
    }


    @Override
    protected void requestData(int mCurPage) {
        // Page size is fixed at 10.
        mPresenter.getPregnancyDiets(mCurPage, 10);
    }

    @Override
    public void initPandect(PregnancyDietPandect pandect) {
        // An empty or missing first page hides the footer.
        if (mCurPage == 1 && (pandect.getQuery_list() == null || pandect.getQuery_list().size() == 0)) {
            hiddenFooter();
        }
        if (pandect.getQuery_list() != null) {
            mAdapter.addAll(pandect.getQuery_list());
        }
        // The adapter also gets the whole response object, not just its list.
        mAdapter.setPregnancyDietPandect(pandect);
        notifyDataSetChanged();
        // The size of this page goes to the base class. A null getQuery_list() counts as an empty page.
        refreshComplete(pandect.getQuery_list() == null ? 0 : pandect.getQuery_list().size());
    }

    @Override
    public BasePandectAdapter getAdapter() {
        // Called for a fresh adapter over a new empty list; entries are added later through
        // addAll.
        return new PregnancyDietPandectAdapter(this, new ArrayList<>(), 7);
    }

    @Override
    protected int getTvContent() {
        return R.string.pregnancy_diet_pandect_content;
    }

    @Override
    protected int getTvHead() {
        return R.string.title_pregnancy_diet;
    }

    @Override
    protected void onBottomFloatBtnClick() {
        // false opens the list's "what not to eat" variant, not the no-do one.
        PregnancyDietListActivity.launch(this, false);
    }

    @Override
    public FragmentActivity getActivity() {
        // The activity itself serves as the FragmentActivity the view contract asks for.
        return this;
    }

}
