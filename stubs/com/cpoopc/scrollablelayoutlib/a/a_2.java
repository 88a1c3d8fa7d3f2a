// Stand-in for ScrollableLayout (com.cpoopc.scrollablelayoutlib, not served): a vertical layout whose first child
// (the header) scrolls away before the current inner scrollable view scrolls.
// a.a_2 is the callers' name for ScrollableHelper.ScrollableContainer.
package com.cpoopc.scrollablelayoutlib.a;

import android.view.View;

public interface a_2 {
    View getScrollableView();
}
