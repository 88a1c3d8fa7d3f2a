/*
 * Builds a login chooser dialog that cannot be closed with the back key, highlights the channel
 * last used for login, and routes each tap to a login path. onCreateDialog inflates the layout,
 * wires each clickable view to onClick, and reads the stored channel number from SPUtil to change
 * the drawable of one button. onClick mostly hands the choice to the host activity and then
 * dismisses. The QQ path instead opens a web view for a result, the account path opens a second
 * dialog, and the Facebook path may ask for confirmation first. The host must be a GuideActivity,
 * because several branches cast getActivity() to it.
 */
package com.evnotra.crazy.fragments.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.activity.GuideActivity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.webview.CustomWebViewUtil;

/**
 * 选择登录方式的弹框，上次使用的登录方式会高亮显示
 */
public class LoginMainDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Assigned and read only in onCreateDialog, to pick which channel to highlight.
     */
    private SPUtil spfUtil;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.animdialog1);
        dialog.setContentView(R.layout.l_login_main);
        // Blocks dismissal by the back key, so the dialog can only be left through one of its
        // buttons, such as cancel, which also notifies the host.
        setCancelable(false);

        // The third argument hands these views to onClick, whose switch handles their IDs; their
        // references are not kept.
        ViewUtil.findView(dialog, R.id.login_agreement, this);
        ViewUtil.findView(dialog, R.id.tv_login_suggest, this);
        ViewUtil.findView(dialog, R.id.btn_login_cancle, this);

        // These references are kept so the switch below can replace the drawable of the one that
        // matches the last-used channel.
        Button btnWeibo = (Button) ViewUtil.findView(dialog, R.id.login_button_1, this);
        Button btnQQ = (Button) ViewUtil.findView(dialog, R.id.login_button_2, this);
        Button btnWeixin = (Button) ViewUtil.findView(dialog, R.id.login_button_4, this);
        TextView tvEvnotra = (TextView) ViewUtil.findView(dialog, R.id.login_button_3, this);
        TextView tvFacebook = (TextView) ViewUtil.findView(dialog, R.id.login_button_5, this);
        TextView tvVisitor = (TextView) ViewUtil.findView(dialog, R.id.login_button_visitor, this);

        spfUtil = new SPUtil(getActivity());
        // Each value matches at most one case. Any value outside 1 to 6 leaves every view with its
        // default look. Example: a stored 4 swaps only the WeChat button background.
        switch (spfUtil.getLoginChannel()) {
            case 1://微博
                btnWeibo.setBackgroundResource(R.drawable.login_button_last_1);
                break;
            case 2://qq
                btnQQ.setBackgroundResource(R.drawable.login_button_last_2);
                break;
            case 3://账号
                tvEvnotra.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sign_btn_last_evnotra_sl, 0, 0);
                break;
            case 4://微信
                btnWeixin.setBackgroundResource(R.drawable.sl_login_btn_wechat_last);
                break;
            case 5://facebook
                tvFacebook.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sign_btn_facebook_last_sl, 0, 0);
                break;
            case 6://游客
                tvVisitor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sign_btn_last_visitor_sl, 0, 0);
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_cancle:
                // Dismisses first, then tells the host to abandon login and return to its index
                // screen.
                dismiss();
                ((GuideActivity) getActivity()).cancleLoginAndBackToIndex();
                break;

            case R.id.login_button_4:
                ((GuideActivity) getActivity()).loginWithOther(Wechat.NAME);
                dismiss();
                break;

            case R.id.login_button_2:
                CustomWebViewUtil.clearCookies(getActivity());
                // Cookies are cleared before launch. The page is opened with request code 123,
                // which the activity's result handling has to match to pick up the outcome.
                CommonActivity.launchWebViewForActivityResult(getActivity(), ApiUrls.BASE_URL + "oauth/qq/device/mobile", "QQ登录", null, 123);
                dismiss();
                break;

            case R.id.login_button_1:
                ((GuideActivity) getActivity()).loginWithOther(SinaWeibo.NAME);
                dismiss();
                break;

            case R.id.login_button_3:
                // Shows the account login dialog, then dismisses this chooser.
                new LoginEvnotraDialogFragment().show(getFragmentManager(), " LoginEvnotraDialog");
                dismiss();
                break;

            case R.id.login_button_5:
                // 检查该手机是否用的是samsung手机，直接弹出提示
                if ("samsung".equalsIgnoreCase(NetworkUtil.getManufacturer(getActivity()))) {
                    // On this manufacturer the chooser stays open under the notice. It is
                    // dismissed only if the user confirms in showNotifyDialog.
                    showNotifyDialog();

                } else {
                    ((GuideActivity) getActivity()).loginWithOther(Facebook.NAME);
                    dismiss();
                }
                break;

            case R.id.login_button_visitor: // 游客登录
                ((GuideActivity) getActivity()).loginVisitor();
                dismiss();
                break;

            case R.id.login_agreement:
                // Opens the agreement page in a web view and does not dismiss the chooser.
                CommonActivity.launchWebView(getActivity(), "https://app.example/privacy.html", "用户协议", null);
                break;

            case R.id.tv_login_suggest:
                // Needs a FragmentActivity host for the feedback dialog.
                DialogUtils.showFeedbackDialog((FragmentActivity) getActivity());
                break;

        }
    }

    /**
     * Shows a two-button notice before Facebook login. Only the right button continues: it starts
     * the login through the host and dismisses this chooser. The unqualified dismiss inside the
     * listener resolves to the enclosing fragment, not the notice. The left button triggers
     * nothing in this listener.
     */
    private void showNotifyDialog() {
        CommonDialogFragment cdf = new CommonDialogFragment();
        cdf.setTitle("疯狂造人提示")
                .setMessage("Facebook服务在中国大陆地区不可用，如页面出现空白，请选择其它注册登录方式")
                .setLeftButtonText("取消").setRightButtonText("确定")
                .setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialogFragment dialogFragment, boolean isLeftButton) {
                        if (!isLeftButton) {
                            ((GuideActivity) getActivity()).loginWithOther(Facebook.NAME);
                            dismiss();
                        }
                    }
                });
        cdf.show(((GuideActivity) getActivity()).getSupportFragmentManager(), "notify");
    }
}
