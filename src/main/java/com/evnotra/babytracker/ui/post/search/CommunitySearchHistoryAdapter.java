/*
 * Backs an adapter-driven list of search words held in a list of its own. updateItems replaces the
 * whole content. Each row's delete icon reports its word to a DeleteListener, and the listener has
 * to call updateItems itself, because the adapter never removes a word.
 */
package com.evnotra.babytracker.ui.post.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.babytracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The words searched before, newest first as stored; each row has a delete button.
 */
public class CommunitySearchHistoryAdapter extends BaseAdapter {

    /** Told which word the user deleted. */
    public interface DeleteListener {
        void onDelete(String historyString);
    }

    private final Context context;
    private final List<String> items = new ArrayList<>();
    private DeleteListener deleteListener;

    public CommunitySearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /** Shows these words instead, and redraws when notify is set. */
    public void updateItems(List<String> words, boolean notify) {
        // Copies the words into the adapter's own list, so later changes to the caller's list only
        // show after another updateItems; null clears all rows.
        items.clear();
        if (words != null) {
            items.addAll(words);
        }
        // With notify false the caller is left to trigger the redraw.
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_search_history, parent, false);
        final String word = items.get(position);
        ((TextView) view.findViewById(R.id.tv)).setText(word);
        // The listener is set on every bind, so a recycled row reports the word it shows now, not
        // the word it was first made for.
        view.findViewById(R.id.iv_delete).setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onDelete(word);
            }
        });
        return view;
    }
}
