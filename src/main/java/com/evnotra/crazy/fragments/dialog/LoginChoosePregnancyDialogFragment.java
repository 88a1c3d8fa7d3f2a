/*
 * Asks the user to choose between preparing for pregnancy and being pregnant, using two check
 * boxes that behave as a mutually exclusive pair. onCreateDialog builds the dialog. When it is not
 * opened from login, onCreateDialog preselects the box that matches the stored period info by
 * simulating a click, which runs through onClick just like a user tap. onClick keeps the current
 * choice in pregnancy. On commit, it hands that choice to the commit listener or, if no listener
 * is set, opens the main activity. setIsFromLogin must be called before the dialog is created,
 * because the flag is read there.
 */
package com.evnotra.crazy.fragments.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.alibaba.mobileim.FeedbackAPI;
import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;

@SuppressLint("InlinedApi")
@SuppressWarnings("deprecation")
public class LoginChoosePregnancyDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG="LoginChoosePregnancyDialogFragment";
    private DefineProgressDialog pd;
    private SPUtil spfUtil;
    public final static int TYPE_PREPARE_PREGNANT = 0;// 备孕
    public final static int TYPE_PREGNANT_PEROID = 1;// 怀孕
    /**
     * Choice shown when the dialog opened; committing the same choice outside login just closes
     * the dialog.
     */
    private int oldPregnacy = TYPE_PREPARE_PREGNANT;
    /**
     * -1 means nothing has been chosen yet; commit does nothing until a box has been clicked.
     */
    private int pregnancy = -1;
    private Button btnLoginPregnancyCommit;
    private CheckBox cbPreparePregnant, cbPregnant;
    private OnCommitListener mOnCommitListener = null;
    private boolean isFromLogin = false;

    public LoginChoosePregnancyDialogFragment() {
    }

    public void setIsFromLogin(boolean isFromLogin){
        this.isFromLogin = isFromLogin;
    }

    public interface OnCommitListener {
        public void commitClick(int pregnancy);
    }

    public void setOnCommitListener(OnCommitListener l) {
        mOnCommitListener = l;
    }

    @SuppressWarnings("ConstantConditions")
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(),
                R.style.animdialog1);
        dialog.setContentView(R.layout.l_login_choose_pregnancy);
        // The back key and outside taps do not close the dialog; only the cancel and commit paths
        // do.
        setCancelable(false);

        ViewUtil.findView(dialog, R.id.tv_login_suggest ,this);
        ViewUtil.findView(dialog,R.id.tv_login_suggest).setVisibility(View.INVISIBLE);//建议和反馈

        ViewUtil.findView(dialog,R.id.btn_login_cancle,this);
        // When opened from login there is no cancel button, so a choice has to be committed.
        ViewUtil.findView(dialog,R.id.btn_login_cancle).setVisibility(isFromLogin?View.GONE:View.VISIBLE);


        // These lookups are given this fragment as the listener argument, and the ids match the
        // cases handled in onClick.
        cbPreparePregnant = ViewUtil.findView(dialog,R.id.cb_login_prepare_pre,this);
        cbPregnant = ViewUtil.findView(dialog,R.id.cb_login_pregnant,this);

        btnLoginPregnancyCommit = ViewUtil.findView(dialog,R.id.login_pregnant_commit,this);

        spfUtil = new SPUtil(getActivity());
        pd = DialogUtils.createProgressDialog(getActivity(), null);
        boolean isPregnancy = PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();

        if(!isFromLogin){
            if (isPregnancy) {
                // performClick runs the click handler, which sets pregnancy and enables commit
                // just as a user tap would.
                cbPregnant.performClick();
                oldPregnacy = TYPE_PREGNANT_PEROID;
            }else {
                cbPreparePregnant.performClick();
                oldPregnacy = TYPE_PREPARE_PREGNANT;
            }
        }

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_cancle:
                dismiss();
                break;
            case R.id.cb_login_prepare_pre:
                pregnancy = TYPE_PREPARE_PREGNANT;
                // Unchecks the other box so that at most one stays checked.
                cbPregnant.setChecked(false);
                btnLoginPregnancyCommit.setEnabled(true);
                break;
            case R.id.cb_login_pregnant:
                pregnancy = TYPE_PREGNANT_PEROID;
                cbPreparePregnant.setChecked(false);
                btnLoginPregnancyCommit.setEnabled(true);
                break;
            case R.id.login_pregnant_commit:
                if (pregnancy != -1) {
                    if (mOnCommitListener != null) {
                        // Outside login, an unchanged choice closes the dialog without notifying
                        // the listener; from login, the listener always receives the choice.
                        if (oldPregnacy == pregnancy && !isFromLogin) {
                            dismiss();
                            break;
                        }
                        mOnCommitListener.commitClick(pregnancy);
                    } else
                        IntentUtil.startMainActivity(getActivity());
                }
                break;
            case R.id.tv_login_suggest://提交建议
                Intent intent = FeedbackAPI.getFeedbackActivityIntent();
                // The feedback intent can be null, in which case nothing is opened.
                if(intent !=null){
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
