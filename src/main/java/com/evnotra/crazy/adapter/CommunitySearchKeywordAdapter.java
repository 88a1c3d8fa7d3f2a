/*
 * Lists search suggestions and colors the first place where each one contains the current keyword.
 * The keyword is set from outside through setKeyword and read on every getView call. A change
 * therefore shows only on rows bound afterwards.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;

import java.util.List;

public class CommunitySearchKeywordAdapter extends AbsListAdapter<String> {
    private String keyword;

    public CommunitySearchKeywordAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeywordViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new KeywordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_search_keyword, parent, false);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (KeywordViewHolder) convertView.getTag();
        }

        String content = listData.get(position);
        // A null or empty keyword shows the plain text. Matching is case-sensitive and only the
        // first occurrence is colored. For example, keyword "ab" in "xabab" colors characters 1 up
        // to 3, with the end excluded.
        if (!TextUtils.isEmpty(keyword)) {
            int index = content.indexOf(keyword);
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(content);
            // When the keyword does not occur, index is -1 and the builder is shown without any
            // span.
            if (index >= 0) {
                spannableBuilder.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.FF668C)),
                        index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.contentView.setText(spannableBuilder);

        }else{
            viewHolder.contentView.setText(content);
        }
        return convertView;
    }

    static class KeywordViewHolder {
        TextView contentView;
    }

    /**
     * This does not redraw anything itself. Rows already on screen keep their coloring until they
     * are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
