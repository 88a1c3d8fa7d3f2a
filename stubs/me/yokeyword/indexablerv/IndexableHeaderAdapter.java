// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): a list sorted and grouped by the
// first letter (pinyin for Chinese, through android.icu) with title rows, header sections and a side index bar.
package me.yokeyword.indexablerv;

import java.util.ArrayList;
import java.util.List;

/** A section above the indexed list: its index letter, its title and its items. */
public abstract class IndexableHeaderAdapter<T extends IndexableEntity> {
    /**
     * Its items have no views of their own: IndexableLayout draws them with the main
     * IndexableAdapter's content rows, unlike the library, where a header adapter makes its own.
     */
    private final String mIndex;
    private final String mIndexTitle;
    private final List<T> mDatas;

    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        mIndex = index;
        mIndexTitle = indexTitle;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public String getIndex() { return mIndex; }
    public String getIndexTitle() { return mIndexTitle; }
    public List<T> getDatas() { return mDatas; }
}
