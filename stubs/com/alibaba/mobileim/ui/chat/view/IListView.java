// Stand-in for the OpenIM SDK's IListView: the message list of the chat screen as its presenter
// drives it.
package com.alibaba.mobileim.ui.chat.view;

public interface IListView {

    void scollListToPosition(int position);

    void setListToPosition(int position);

    void setListAutoScroll(boolean autoScroll);

    void onLoadMsg();

    void onloadMoreMsg();

    void finishLoadMsg();

    void onNoMoreMsg();

    void showCloudView();

    void hideCloudView();
}
