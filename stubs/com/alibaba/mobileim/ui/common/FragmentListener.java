// Stand-in for the OpenIM SDK's FragmentListener: the host activity of the IM's image fragments.
package com.alibaba.mobileim.ui.common;

import android.content.Intent;

public interface FragmentListener {

    void onFragmentResult(int requestCode, int resultCode, Intent data);

    void removeImageFragment();

    void removeMultiImageFragment();
}
