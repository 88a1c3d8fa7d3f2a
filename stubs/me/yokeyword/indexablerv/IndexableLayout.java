// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): a list sorted and grouped by the
// first letter (pinyin for Chinese, through android.icu) with title rows, header sections and a side index bar.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class IndexableLayout extends FrameLayout {
    private static final int TYPE_TITLE = 1, TYPE_CONTENT = 2;

    private final RecyclerView mRecy;
    private final LinearLayout mIndexBar;
    private LinearLayoutManager mLayoutManager;
    private IndexableAdapter mAdapter;
    private final List<IndexableHeaderAdapter> mHeaders = new ArrayList<>();
    /** Rows: a String is a title row, a Row a content row. */
    private final List<Object> mRows = new ArrayList<>();
    private final List<String> mIndexes = new ArrayList<>();
    private final List<Integer> mIndexPositions = new ArrayList<>();
    private android.icu.text.Transliterator mPinyin;

    private static final class Row {
        final IndexableEntity entity;
        final int originalPosition;

        Row(IndexableEntity entity, int originalPosition) {
            this.entity = entity;
            this.originalPosition = originalPosition;
        }
    }

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecy = new RecyclerView(context);
        addView(mRecy, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndexBar = new LinearLayout(context);
        mIndexBar.setOrientation(LinearLayout.VERTICAL);
        mIndexBar.setGravity(Gravity.CENTER);
        addView(mIndexBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        // Touching jumps straight to the section's first row and shows no overlay letter, unlike
        // the library, which pops up the touched index.
        mIndexBar.setOnTouchListener((v, event) -> {
            if (mIndexes.isEmpty() || v.getHeight() == 0) return false;
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                int i = (int) (event.getY() / v.getHeight() * mIndexes.size());
                i = Math.max(0, Math.min(mIndexes.size() - 1, i));
                if (mLayoutManager != null) mLayoutManager.scrollToPositionWithOffset(mIndexPositions.get(i), 0);
            }
            return true;
        });
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mRecy.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return mRecy;
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.attach(this);
        if (mLayoutManager == null) setLayoutManager(new LinearLayoutManager(getContext()));
        mRecy.setAdapter(new RowAdapter());
        rebuild();
    }

    public <T extends IndexableEntity> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        mHeaders.add(headerAdapter);
        rebuild();
    }

    /** The upper-case first letter of the text's pinyin, or "#". */
    private String letterOf(String text) {
        String latin = pinyin(text);
        char c = latin.isEmpty() ? '#' : Character.toUpperCase(latin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private String pinyin(String text) {
        if (text == null) return "";
        try {
            if (mPinyin == null) mPinyin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
            return mPinyin.transliterate(text).trim().toLowerCase(Locale.ROOT);
        } catch (RuntimeException e) {
            return text.trim().toLowerCase(Locale.ROOT);
        }
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        mRows.clear();
        mIndexes.clear();
        mIndexPositions.clear();
        for (IndexableHeaderAdapter header : mHeaders) {
            mIndexes.add(header.getIndex());
            mIndexPositions.add(mRows.size());
            mRows.add(header.getIndexTitle());
            List<IndexableEntity> items = header.getDatas();
            for (int i = 0; i < items.size(); i++) mRows.add(new Row(items.get(i), i));
        }
        if (mAdapter != null) {
            List<IndexableEntity> items = mAdapter.getItems();
            List<Object[]> sorted = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                String key = pinyin(items.get(i).getFieldIndexBy());
                sorted.add(new Object[] { letterOf(items.get(i).getFieldIndexBy()), key, new Row(items.get(i), i) });
            }
            Collections.sort(sorted, (a, b) -> {
                String la = (String) a[0], lb = (String) b[0];
                if (!la.equals(lb)) return la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
                return ((String) a[1]).compareTo((String) b[1]);
            });
            String current = null;
            for (Object[] s : sorted) {
                if (!s[0].equals(current)) {
                    current = (String) s[0];
                    mIndexes.add(current);
                    mIndexPositions.add(mRows.size());
                    // Title rows scroll away with the list; the library also pins the current
                    // section's title at the top.
                    mRows.add(current);
                }
                mRows.add(s[2]);
            }
        }
        mIndexBar.removeAllViews();
        for (String index : mIndexes) {
            TextView tv = new TextView(getContext());
            tv.setText(index);
            tv.setTextSize(11);
            tv.setTextColor(Color.GRAY);
            tv.setGravity(Gravity.CENTER);
            int pad = (int) (4 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, 0, pad, 0);
            mIndexBar.addView(tv);
        }
        if (mRecy.getAdapter() != null) mRecy.getAdapter().notifyDataSetChanged();
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position) instanceof String ? TYPE_TITLE : TYPE_CONTENT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) return mAdapter.onCreateTitleViewHolder(parent);
            final RecyclerView.ViewHolder holder = mAdapter.onCreateContentViewHolder(parent);
            // Header items are content rows too, so their clicks also reach this listener, with
            // the item's place in its header list as originalPosition; the library gives header
            // adapters their own click listener.
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (p == RecyclerView.NO_POSITION || !(mRows.get(p) instanceof Row)) return;
                Row row = (Row) mRows.get(p);
                IndexableAdapter.OnItemContentClickListener l = mAdapter.getOnItemContentClickListener();
                if (l != null) l.onItemClick(v, row.originalPosition, p, row.entity);
            });
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = mRows.get(position);
            if (row instanceof String) {
                mAdapter.onBindTitleViewHolder(holder, (String) row);
            } else {
                mAdapter.onBindContentViewHolder(holder, ((Row) row).entity);
            }
        }
    }
}
