// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): a list sorted and grouped by the
// first letter (pinyin for Chinese, through android.icu) with title rows, header sections and a side index bar.
package me.yokeyword.indexablerv;

/** An item of an indexed list. */
public interface IndexableEntity {
    /** The text the item is sorted and indexed by (e.g. a name). */
    String getFieldIndexBy();
}
