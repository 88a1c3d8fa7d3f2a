/*
 * Single-choice picker: it receives a list of choices and an optional title through intent extras,
 * shows them in a list, and returns the tapped choice's k value to the caller. The click handler
 * indexes the same list the adapter was filled with, so row positions and list entries line up.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.entity.PoSortChoice;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * <p>描述：单选弹出列表
 * <p>
 */

public class SortRadioActivity extends BaseFragmentActivity {

    private ListView mListView = null;
    private CommonAdapter<PoSortChoice> mAdapter = null;
    private List<PoSortChoice> mChoices = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choosegroup);

        setTopBar();
        if (getIntent() != null) {
            // The choice list comes from the extra_data extra and the title from extra_data_3; an
            // empty title leaves the top bar title unchanged.
            mChoices = (List<PoSortChoice>) getIntent().getExtras().get("extra_data");
            String title = getIntent().getExtras().getString("extra_data_3");
            if (!TextUtils.isEmpty(title)) {
                setTopBarTitle(title);
            }
        }

        mListView = (ListView) ViewUtil.findView(this, R.id.choosegroup_listview);
        mAdapter = new CommonAdapter<>(getLayoutInflater(), new SortChoiceBuilder());
        mListView.setAdapter(mAdapter);

        // 填充UI
        mAdapter.updateData(mChoices);
        mAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                saveContent(mChoices.get(position).k);
            }
        });
    }

    /**
     * Returns the value under extra_data with RESULT_OK and closes. Leaving through the back
     * button finishes without setting a result, which the caller receives as RESULT_CANCELED.
     */
    private void saveContent(String data) {
        Intent intent = new Intent();
        intent.putExtra("extra_data", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void initUI() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the analytics session together with the activity's lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
