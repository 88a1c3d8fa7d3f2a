// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): a list sorted and grouped by the
// first letter (pinyin for Chinese, through android.icu) with title rows, header sections and a side index bar.
package me.yokeyword.indexablerv;

import java.util.List;

/** A header section whose rows look like the rows of the given adapter. */
public class SimpleHeaderAdapter<T extends IndexableEntity> extends IndexableHeaderAdapter<T> {
    final IndexableAdapter<T> mAdapter;

    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        super(index, indexTitle, datas);
        mAdapter = adapter;
    }
}
