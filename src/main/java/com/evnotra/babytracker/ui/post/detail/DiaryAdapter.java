/*
 * Shows six fixed labeled rows for a diary entry, each reading one key from a string map supplied
 * through setDynamicSort. Row 0 shows a mood icon whose drawable is looked up by a name built from
 * the mood value, and rows 1 to 5 show a label followed by the map's value for that row.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;

import java.util.HashMap;
import java.util.List;

public class DiaryAdapter extends SimpleRecyclerviewAdapter {
    /**
     * Starts as an empty map, so binding before setDynamicSort shows the text "null" after each
     * label instead of throwing.
     */
    private HashMap<String, String> dynamicSort = new HashMap<>();

    public DiaryAdapter(Context context, @Nullable List list) {
        super(context, list);
    }

    /**
     * Only swaps the map reference; rows already bound keep their old text until they are bound
     * again.
     */
    public void setDynamicSort(HashMap<String, String> dynamicSort) {
        this.dynamicSort = dynamicSort;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindHolder(CustomViewHolder holder, int i) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        // Hidden first because holders are recycled: only row 0 makes the icon visible again, so
        // without this a holder reused from the mood row would keep its icon on a text row.
        iv.setVisibility(View.GONE);
        switch (i) {
            case 0:
                tv.setText("心情:");
                // mood icon is looked up by name from the mood value
                int moodRes = context.getResources().getIdentifier(
                        String.format("cld_icon_mood0%s_d", dynamicSort.get("mood")), "drawable",
                        context.getPackageName());
                // Example: mood "3" builds the name cld_icon_mood03_d; getIdentifier returns 0
                // when no drawable has that name.
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(moodRes);
                break;
            case 1:
                tv.setText("双顶径(BPD): " + dynamicSort.get("shuangdingjing"));
                break;
            case 2:
                tv.setText("症状记录: " + dynamicSort.get("symptom"));
                break;
            case 3:
                tv.setText("股骨长(FL): " + dynamicSort.get("guguchang"));
                break;
            case 4:
                tv.setText("腹围(AC): " + dynamicSort.get("yaowei"));
                break;
            case 5:
                tv.setText("顶臂长(CRL): " + dynamicSort.get("dingtunchang"));
                break;

        }
    }

    @Override
    public int getItemCount() {
        // Fixed at six, so the list passed to the constructor never sets the row count; the rows
        // match switch cases 0 to 5.
        return 6;
    }

    @Override
    public int getItemResource(int i) {
        return R.layout.adapter_post_detail_diary;
    }
}
