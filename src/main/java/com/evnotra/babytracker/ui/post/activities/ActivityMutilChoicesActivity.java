/*
 * Shows a checkbox list of PoSortChoice options and returns the chosen keys as one comma-joined
 * string. launch passes the choices, the current comma-separated value and a title, and starts the
 * screen for a result with request code 1001. onCreate marks the current keys in a
 * SparseBooleanArray keyed by list position. The checkbox factory shares that array and updates it
 * as boxes change. Going back, by the system back or the back view, builds the result from the
 * array and finishes with RESULT_OK.
 */
package com.evnotra.babytracker.ui.post.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.PoSortChoice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 多选列表
 */
public class ActivityMutilChoicesActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.choosegroup_listview)
    ListView mListView;

    private CommunityJoinActivity.CommonAdapter<PoSortChoice> mAdapter = null;
    private java.util.List<PoSortChoice> mChoices = null;
    /**
     * Maps list position to checked state. It is shared with CheckBoxItemViewFactory, and
     * unchecking stores false rather than removing the entry.
     */
    private SparseBooleanArray selectedItem = null;


    /**
     * Extras go under "data", "data2" and "data3". The choices list must be Serializable at
     * runtime, or the cast throws ClassCastException.
     */
    public static void launch(Activity activity, List<PoSortChoice> choices, String curValue, String title) {
        final Intent intent = new Intent();
        intent.setClass(activity, ActivityMutilChoicesActivity.class);
        final Bundle data = new Bundle();
        data.putSerializable("data", (Serializable) choices);
        data.putString("data2", curValue);
        data.putString("data3", title);
        intent.putExtras(data);
        activity.startActivityForResult(intent, 1001);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String currentValue = "";
        if (getIntent() != null) {
            // mChoices must be read before configWithData, because getIndexByName searches it.
            mChoices = (List<PoSortChoice>) getIntent().getExtras().get("data");
            currentValue = getIntent().getExtras().getString("data2");
            String title = getIntent().getExtras().getString("data3");
            tvTitle.setText(title);
        }

        // The array must exist before configWithData fills it and before the factory receives it.
        selectedItem = new SparseBooleanArray();

        configWithData(currentValue);

        mAdapter = new CommunityJoinActivity.CommonAdapter<>(getLayoutInflater(), new CheckBoxItemViewFactory(selectedItem));
        mListView.setAdapter(mAdapter);
        mAdapter.setItems(mChoices);
        mAdapter.notifyDataSetChanged();
    }


    static class CheckBoxItemViewFactory extends CommunityJoinActivity.NullItemViewFactory<PoSortChoice> {

        private SparseBooleanArray checkedItems = null;

        public CheckBoxItemViewFactory(SparseBooleanArray checkedItems) {
            this.checkedItems = checkedItems;
        }

        @Override
        public View createView(LayoutInflater inflater, int position, PoSortChoice object) {
            // Inflates with no parent; CommonAdapter calls this only when there is no recycled
            // view.
            return inflater.inflate(R.layout.layout_activity_checkbox_item, null);
        }

        /**
         * The previous row's listener is removed before the checked state is restored, so a
         * recycled view does not record it under that row's position. The tag carries the row
         * position for onItemChecked.
         */
        @Override
        public void bindView(View view, int position, PoSortChoice object) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.activity_checkbox_name);

            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checkedItems.get(position));
            checkBox.setText(object.v);
            checkBox.setTag(position);
            checkBox.setOnCheckedChangeListener((b, isChecked) -> onItemChecked(b, isChecked));
        }

        private void onItemChecked(CompoundButton buttonView, boolean isChecked) {
            Integer postion = (Integer) buttonView.getTag();
            if (postion != null) {
                Log.d("test", "postion:" + postion + ",value:" + isChecked);
                checkedItems.put(postion, isChecked);
            }
        }
    }

    /**
     * SparseBooleanArray keeps keys in ascending order, so the result follows list order, not
     * click order. For example, with keys a, b, c where positions 0 and 2 are true and 1 is false,
     * the result is "a,c". Nothing checked gives "".
     */
    private String getResult() {
        ArrayList<String> checkedValues = new ArrayList<>();
        int size = selectedItem.size();
        for (int i = 0; i < size; i++) {
            int key = selectedItem.keyAt(i);
            System.out.println(key + "value:" + selectedItem.get(key));
            boolean check = selectedItem.get(key);
            if (check) {
                checkedValues.add(mChoices.get(key).k);
            }
        }

        return TextUtils.join(",", checkedValues);
    }

    private void saveContent(String content) {
        Intent intent = new Intent();
        intent.putExtra("data", content);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Null or empty input preselects nothing. Otherwise each comma-separated key is trimmed and
     * matched, and unknown keys are skipped; "a, c" marks positions 0 and 2.
     */
    private void configWithData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        String[] values = TextUtils.split(data, ",");
        for (String checkedValue : values) {
            int index = getIndexByName(checkedValue.trim());
            if (index >= 0) {
                selectedItem.put(index, true);
            }
        }
    }

    /**
     * Returns the position of the first choice whose key equals value, or -1 when none matches.
     */
    private int getIndexByName(String value) {
        int size = mChoices.size();
        for (int i = 0; i < size; i++) {
            if (value.equals(mChoices.get(i).k)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Back always saves the current selection as the result, so it confirms rather than cancels.
     * saveContent sets RESULT_OK and finishes before the base back handling runs.
     */
    @Override
    public void onBackPressed() {
        String result = getResult();
        saveContent(result);
        super.onBackPressed();
    }


    /**
     * The binding class wires the tv_back view to this method.
     */
    @OnClick
    public void onViewClicked() {
        onBackPressed();
    }


    @Override
    protected int getLayoutResouce() {
        return R.layout.babytracker_activity_choosegroup;
    }
}
