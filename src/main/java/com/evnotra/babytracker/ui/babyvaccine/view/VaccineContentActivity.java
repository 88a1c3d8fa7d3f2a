/*
 * Shows the content entries of one vaccine kind under that kind's name. launch packs the list and
 * the name into Intent extras under VACCINE_CONTENTS and VACCINE_NAME. initView reads them back on
 * create to set the title and fill a vertical list through VaccineContentAdapter. Its presenter is
 * attached but does no work, and the only click handled is back.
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
import com.evnotra.babytracker.ui.babyvaccine.adapter.VaccineContentAdapter;
import com.evnotra.babytracker.ui.babyvaccine.contract.VaccineContentContract;
import com.evnotra.babytracker.ui.babyvaccine.prestener.VaccineContentPrestener;

import java.io.Serializable;
import java.util.List;

public class VaccineContentActivity extends MvpBaseActivity<VaccineContentPrestener> implements VaccineContentContract.VaccineContentView {
    /**
     * Extra keys shared by launch and initView; both sides must use the same constant.
     */
    public static final String VACCINE_CONTENTS = "vaccineContents";
    public static final String VACCINE_NAME = "vaccineName";
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public static void launch(Context context, List<Vaccine.VaccineContent> vaccineContents, String vaccineName) {
        Intent intent = new Intent(context, VaccineContentActivity.class);
        Bundle bundle = new Bundle();
        // The list is cast to Serializable, so the caller must pass a serializable List such as
        // ArrayList; otherwise the cast throws ClassCastException. Its elements must also be
        // serializable for the extras to be delivered.
        bundle.putSerializable(VACCINE_CONTENTS, (Serializable) vaccineContents);
        bundle.putString(VACCINE_NAME, vaccineName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // If the activity was started without this extra, the result is null and the adapter
        // receives a null list.
        List<Vaccine.VaccineContent> vaccineContents = (List<Vaccine.VaccineContent>) getIntent().getSerializableExtra(VACCINE_CONTENTS);
        String vaccineName = getIntent().getStringExtra(VACCINE_NAME);
        tvTitle.setText(vaccineName);
        rvContent.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        VaccineContentAdapter contentAdapter = new VaccineContentAdapter(getApplicationContext(), vaccineContents);
        rvContent.setAdapter(contentAdapter);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_vaccine_content;
    }
}
