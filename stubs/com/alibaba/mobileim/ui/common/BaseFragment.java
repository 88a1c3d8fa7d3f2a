// Stand-in for the OpenIM SDK's BaseFragment: the base of the IM's fragments, which the host tells of the back key and of
// showing them.
package com.alibaba.mobileim.ui.common;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    /** True when the fragment handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** Called when the fragment comes into view. */
    public void onShow() {
    }
}
