/*
 * Shows the vaccine groups in a vertical list and opens the detail screen for a tapped vaccine
 * kind. On create, the activity sets its title and list layout, then asks BabyVaccinePrestener for
 * the data. The presenter calls back showBabyVaccine, which builds the adapter and registers this
 * activity as its item listener. Item taps and the vaccine-status row each record a page event
 * through BzAgent before navigating, and leaving the screen records one in onDestroy.
 */
package com.evnotra.babytracker.ui.babyvaccine.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.entity.Vaccine;
import com.evnotra.babytracker.ui.babyvaccine.adapter.VaccineListAdapter;
import com.evnotra.babytracker.ui.babyvaccine.contract.BabyVaccineContract;
import com.evnotra.babytracker.ui.babyvaccine.prestener.BabyVaccinePrestener;
import com.evnotra.babytracker.ui.other.DynamicListFragment;
import com.evnotra.babytracker.utils.BabyVaccineDecoration;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

import java.util.List;

public class BabyVaccineActivity extends MvpBaseActivity<BabyVaccinePrestener> implements VaccineListAdapter.OnItemClickListener, BabyVaccineContract.BabyVaccineView {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    VaccineListAdapter mAdapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BabyVaccineActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called only after super.onCreate, since initView relies on the bound views and on
        // mPresenter.
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.title_baby_vaccine);
        rvContent.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Spacing between items is 8dp, converted to pixels for the device density.
        rvContent.addItemDecoration(new BabyVaccineDecoration(DisplayUtils.dpToPx(8.0F)));
        mPresenter.getVaccineInfo(this);
    }

    @Override
    public void showBabyVaccine(List<List<Vaccine>> lists) {
        // A fresh adapter is built on each callback, replacing any earlier one instead of updating
        // it.
        mAdapter = new VaccineListAdapter(this, lists);
        mAdapter.setOnItemClickListener(this);
        rvContent.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(List<Vaccine.VaccineContent> vaccines, String title) {
        //疫苗接种页-根据疫苗种类查看
        BzAgent.enterPageWithExt(getBaseContext(), "疫苗接种", "查看内容");
        // Forwards only the tapped kind's content list and its title; the detail screen receives
        // them through Intent extras.
        VaccineContentActivity.launch(this, vaccines, title);
    }

    @Override
    protected void onDestroy() {
        //疫苗接种页-返回
        BzAgent.enterPageWithExt(getBaseContext(), "疫苗接种", "返回");
        super.onDestroy();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.rl_vaccine:
                //疫苗接种页-接种情况动态列表
                BzAgent.enterPageWithExt(getBaseContext(), "疫苗接种", "动态列表");
                DynamicListFragment.launch(BabyVaccineActivity.this, 11, "疫苗接种");
                break;
        }
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_baby_vaccine;
    }
}
