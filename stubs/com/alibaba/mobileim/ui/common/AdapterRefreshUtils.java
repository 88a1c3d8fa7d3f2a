// Stand-in for the OpenIM SDK's AdapterRefreshUtils: fetches the missing profiles of a list's IM users
// from the IM server. That server is not here, so nothing is fetched and the list stays as it is.
package com.alibaba.mobileim.ui.common;

import android.app.Activity;

import java.util.Set;

public class AdapterRefreshUtils {

    public static void refreshAdapterWwUser(Set<String> noHeadSet, Set<String> loadingSet,
            IWwAsyncBaseAdapter adapter, Activity context, int maxVisibleCount) {
    }
}
