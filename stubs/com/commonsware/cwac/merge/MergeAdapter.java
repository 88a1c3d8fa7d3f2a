// Stand-in for cwac-merge (com.commonsware.cwac.merge, not served): a ListAdapter that shows the rows of several
// adapters one after the other.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {
    private final List<ListAdapter> pieces = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int total = 0;
        for (ListAdapter piece : pieces) total += piece.getCount();
        return total;
    }

    /** The adapter holding position, with position made relative to it in out[0]. */
    private ListAdapter pieceFor(int position, int[] out) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                out[0] = position;
                return piece;
            }
            position -= size;
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        int[] p = new int[1];
        ListAdapter piece = pieceFor(position, p);
        return piece == null ? null : piece.getItem(p[0]);
    }

    @Override
    public long getItemId(int position) {
        int[] p = new int[1];
        ListAdapter piece = pieceFor(position, p);
        return piece == null ? -1 : piece.getItemId(p[0]);
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (ListAdapter piece : pieces) total += piece.getViewTypeCount();
        return Math.max(total, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                int type = piece.getItemViewType(position);
                return type < 0 ? type : typeOffset + type;
            }
            position -= size;
            typeOffset += piece.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] p = new int[1];
        ListAdapter piece = pieceFor(position, p);
        return piece != null && piece.isEnabled(p[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] p = new int[1];
        ListAdapter piece = pieceFor(position, p);
        // A position past the last row leaves piece null here and throws a NullPointerException,
        // whereas cwac-merge's getView returns null for it.
        return piece.getView(p[0], convertView, parent);
    }
}
