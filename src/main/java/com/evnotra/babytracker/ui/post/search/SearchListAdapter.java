/*
 * Shows thread search results in a list: each row's title has the search words colored, while
 * content and author are plain text. Rows are recycled through a ViewHolder stored as the view's
 * tag, so views are looked up only when a row is first inflated.
 */
package com.evnotra.babytracker.ui.post.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.AbsListAdapter;
import com.evnotra.babytracker.entity.SearchThreadResult;
import com.evnotra.lib.utilandview.helper.TextHelper;

import java.util.List;

public class SearchListAdapter extends AbsListAdapter<SearchThreadResult.SearchThread> {

    /**
     * Parsed once per adapter rather than on every getView call.
     */
    private final int highlightColor = Color.parseColor("#ffba2c");

    SearchListAdapter(Context context, List<SearchThreadResult.SearchThread> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.community_search_item, parent, false);
            holder = new ViewHolder(convertView);
            // The tag is what lets a recycled convertView reach its holder in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchThreadResult.SearchThread searchThread = items.get(position);
        // Only the subject is highlighted, using the words list that comes with each result.
        holder.tvTitle.setText(TextHelper.highlightKeywords(searchThread.subject, searchThread.words, highlightColor));
        holder.tvContent.setText(searchThread.content);
        holder.tvEditor.setText(searchThread.author);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_editor)
        TextView tvEditor;

        ViewHolder(View view) {
            // Fills the three annotated fields from the row view; each id must exist in the row
            // layout.
            ButterKnife.bind(this, view);
        }
    }
}
