// Stand-in for the OpenIM SDK's IStateTitleView: a title bar that warns when the network is gone.
package com.alibaba.mobileim.ui.common;

public interface IStateTitleView {

    void showNetWarn();

    void hiderNetWarn();

    void setLeftButtonVisibility(int visibility);

    void setLeftButtonListener(String title, android.view.View.OnClickListener listener);
}
