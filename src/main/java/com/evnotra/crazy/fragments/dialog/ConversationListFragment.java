/*
 * Shows a dialog of actions for one conversation: a username label, a "top" action, a "delete"
 * action and a cancel button. The caller sets the username and the listener before the view is
 * built. onCreateView inflates the layout and initUI binds the views. After that, onClick sends
 * the top and delete taps to the listener and handles cancel itself.
 */
package com.evnotra.crazy.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.ViewUtil;

public class ConversationListFragment extends StyledDialogFragment implements View.OnClickListener {


    private TextView tv_dialog_username;
    private TextView tv_dialog_top_conv;
    private TextView tv_dialog_delete_conv;
    private Button btn_dialog_cancel;

    private String userName;
    private ConversationListListener mConversationListListener;

    public interface ConversationListListener {
        void topConversation(DialogFragment dialog);

        void delConversation(DialogFragment dialog);
    }

    public void setOnConversationListListener(ConversationListListener mConversationListListener) {
        this.mConversationListListener = mConversationListListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.l_conversation_list_dialog, container, false);
        initUI(rootView);
        return rootView;
    }


    private void initUI(View rootView) {

        tv_dialog_username = (TextView) ViewUtil.findView(rootView, R.id.tv_dialog_username);
        tv_dialog_top_conv = (TextView) ViewUtil.findView(rootView, R.id.tv_dialog_top_conv, this);
        tv_dialog_delete_conv = (TextView) ViewUtil.findView(rootView, R.id.tv_dialog_delete_conv, this);
        btn_dialog_cancel = (Button) ViewUtil.findView(rootView, R.id.btn_dialog_cancel, this);
        // userName is read only here, so setUserName must be called before the view is created;
        // calling it later does not change the shown text.
        tv_dialog_username.setText(userName);


    }


    public void setUserName(String userName) {
        this.userName = userName;
    }


    /**
     * Top and delete pass this dialog to the listener without dismissing it, so closing after
     * those actions is the listener's job; with no listener set, those taps do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_dialog_top_conv:
                if (mConversationListListener != null) {
                    mConversationListListener.topConversation(this);
                }
                break;

            case R.id.tv_dialog_delete_conv:
                if (mConversationListListener != null) {
                    mConversationListListener.delConversation(this);
                }
                break;

            case R.id.btn_dialog_cancel:
                dismiss();
                break;

        }
    }
}
