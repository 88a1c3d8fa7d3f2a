/*
 * Binds one field of an activity sign-up form to a reused sort-item row: onCreateView only
 * inflates the layout, and onUpdateView casts the data to ActivityField and fills the title and
 * value texts.
 */
package com.evnotra.crazy.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.AbsItemBuilder;
import com.evnotra.crazy.entity.ActivityField;
import com.evnotra.crazy.utils.ViewUtil;

/**
 * 活动报名表单的一行: the field's title and its value (or a prompt to fill it in).
 */
public class ActivityFieldItemFactory extends AbsItemBuilder {

    @Override
    public View onCreateView(LayoutInflater inflater, int position, Object data) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied
        // here.
        return inflater.inflate(R.layout.community_layout_sort_item, null);
    }

    @Override
    public void onUpdateView(View view, int position, Object data) {
        ActivityField field = (ActivityField) data;
        TextView tvName = ViewUtil.findView(view, R.id.sort_name_txt);
        TextView tvValue = ViewUtil.findView(view, R.id.sort_name_value);
        tvName.setText(field.title);
        // An empty or null value shows the prompt instead, so the value column is never blank.
        tvValue.setText(TextUtils.isEmpty(field.myvalue) ? "请输入 " : field.myvalue);
    }
}
