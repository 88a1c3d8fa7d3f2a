/*
 * Renders each keyword string as one TextView row and colors the part that matches the current
 * highlight text. The caller sets the highlight with setHighlight, and each getView call reads it,
 * so rows rebuilt after that call show the new value.
 */
package com.evnotra.babytracker.ui.post.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.AbsListAdapter;

/**
 * 帖子搜索：关键词 adapter
 */

class KeywordAdapter extends AbsListAdapter<String> {

    /**
     * Text to mark inside each keyword; null or empty shows rows plain.
     */
    private String highlight;

    KeywordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The layout root must be a TextView, because the row is cast to one below.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_search_keyword, parent, false);

        String keyword = items.get(position);

        SpannableStringBuilder keywordSpan = new SpannableStringBuilder(keyword);
        if (!TextUtils.isEmpty(highlight)) {
            // The match is case-sensitive and only the first one is colored: for keyword "milk
            // milk" and highlight "milk", only characters 0 to 4 get the span.
            int fIndex = keyword.indexOf(highlight);
            if (fIndex >= 0) {
                keywordSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffba2c")),
                        fIndex, fIndex + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        ((TextView) convertView).setText(keywordSpan);

        return convertView;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }
}
