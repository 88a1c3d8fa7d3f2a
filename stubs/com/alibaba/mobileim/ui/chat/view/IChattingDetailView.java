// Stand-in for the OpenIM SDK's IChattingDetailView: the chat screen as its presenter sees it.
package com.alibaba.mobileim.ui.chat.view;

public interface IChattingDetailView {

    /** The IM server flagged a message: the screen asks the user to confirm it. */
    void onNeedAuthCheck(long msgId, String cvsId, String sessionId);

    void hidKeyBoard();
}
