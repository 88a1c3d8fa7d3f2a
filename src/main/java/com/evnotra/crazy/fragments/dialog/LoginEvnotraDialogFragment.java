/*
 * Presents the account login dialog: username or email and password fields, plus a drop-down of
 * previously used usernames read from SPUtil as a comma-separated string. It also offers
 * email-domain suggestions while an address is typed, a password visibility toggle, and entry
 * points for Weibo, QQ, password recovery and feedback. The drop-down adapter, the text watcher,
 * item clicks and the focus listener all share one ArrayList, which is cleared and refilled in
 * place and then followed by notifyDataSetChanged. Cancel, Weibo and username login are delegated
 * to the host activity cast to GuideActivity, so the dialog must be shown from that activity.
 * Focus listeners track which field holds focus so that the back key can hide the keyboard and
 * close the drop-down.
 */
package com.evnotra.crazy.fragments.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.activity.FindMyPassWordActivity;
import com.evnotra.crazy.activity.GuideActivity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.SimpleTextWatcher;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.widget.webview.CustomWebViewUtil;

import java.util.ArrayList;
import java.util.Collections;

public class LoginEvnotraDialogFragment extends DialogFragment implements
    DialogInterface.OnKeyListener, View.OnClickListener {
    public static final String TAG="LoginEvnotraDialogFragment";
    private boolean isShowPassWord = false;
    private EditText etUserNameOrEmail, etPassword;
    private SPUtil spfUtil;//常规操作类
    private ImageButton ibArrow, ibClearUserName;
    private ListView lvHistoryUser;
    /**
     * Static, so it is shared by every instance and survives the dialog being recreated. It holds
     * the index of the history row last picked, or -1 for none, and is shifted when a row before
     * it is deleted.
     */
    public static int currentSelectedPosition = -1;
    private MyLoginListAdapter adapter;
    /**
     * Also static, so the arrow's open or closed state carries over to the next instance.
     */
    private static boolean isIndicatorUp = false;
    private static final int FOCUSED_NOTHING = 0;
    private static final int FOCUSED_USERNAME = 1;
    private static final int FOCUSED_PASSWORD = 2;
    /**
     * Focus target used to pull focus off the edit texts before the keyboard is hidden.
     */
    private View otherView;
    /**
     * Kept current by both fields' focus listeners and read by onKey to choose which field's
     * keyboard to hide.
     */
    private int whichEditIsFocus = FOCUSED_NOTHING;
    private  static final String[] DEFAULT_MAILS = {"163.com", "126.com", "qq.com"};
    /**
     * Suggestions built from the text typed up to and including the "@". Entries stay null until
     * the first "@", and the filter skips them.
     */
    private String[] newMails = new String[DEFAULT_MAILS.length];
    /**
     * Set just before a programmatic setText so the watcher ignores that one change; the watcher
     * then clears the flag.
     */
    private boolean isModifyByCode = false;

    public LoginEvnotraDialogFragment() {

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(),
                R.style.animdialog1);
        dialog.setContentView(R.layout.l_login_evnotra);
        setCancelable(false);
        ViewUtil.findView(dialog,R.id.tv_login_suggest, this);
        ViewUtil.findView(dialog,R.id.btn_login_cancle, this);
        ViewUtil.findView(dialog,R.id.login_show_password, this);
        ViewUtil.findView(dialog,R.id.login_forget_password, this);
        ViewUtil.findView(dialog,R.id.login_login, this);
        ViewUtil.findView(dialog,R.id.login_weibo, this);
        ViewUtil.findView(dialog,R.id.login_qq, this);

        etUserNameOrEmail = ViewUtil.findView(dialog,R.id.editText_login_1);
        etPassword =ViewUtil.findView(dialog,R.id.editText_login_2);
        ibArrow =  ViewUtil.findView(dialog,R.id.button_login_1, this);
        lvHistoryUser = ViewUtil.findView(dialog,R.id.login_list);
        ibClearUserName = ViewUtil.findView(dialog,R.id.delete_button_edit, this);
        otherView = ViewUtil.findView(dialog, R.id.login_occupy);

        spfUtil = new SPUtil(getActivity());
        // This single list backs the adapter and is edited by the watcher, item clicks, focus
        // handling and row deletion. It is never replaced, so the adapter always sees the current
        // contents.
        final ArrayList<String> list = new ArrayList<String>();
        updateUserNameList(list);
        //默认显示最近的一条信息
        if (list.size() > 0) {
            // Set before configUserNameEditText attaches the watcher, so this initial text does
            // not trigger suggestions.
            etUserNameOrEmail.setText(list.get(0));
        } else {
            //没有历史登陆信息隐藏清除按钮
            ibClearUserName.setVisibility(View.GONE);
        }
        String[] from = { "userName", "deletButton" };
        // The adapter uses to[0] for the name text and to[1] for the delete button.
        int[] to = { R.id.login_user, R.id.login_deleteButton };
        adapter = new MyLoginListAdapter(getActivity(), list,
                R.layout.login_edittext_list_item, from, to);
        lvHistoryUser.setAdapter(adapter);
        //添加点击事件和焦点事件
        lvHistoryUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // This setText goes through the watcher. The list is reloaded from storage once
                // etPassword.requestFocus below takes focus away from the username field.
                etUserNameOrEmail.setText(list.get(position));
                currentSelectedPosition = position;
                lvHistoryUser.setVisibility(View.GONE);
                ibArrow.setBackgroundResource(R.drawable.pulldown_nor);
                etPassword.requestFocus();
            }
        });
        // Attached after the initial text is set and after the adapter exists, because the watcher
        // calls adapter.notifyDataSetChanged.
        configUserNameEditText(list);
        etPassword
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        whichEditIsFocus = hasFocus ? FOCUSED_PASSWORD
                                : FOCUSED_NOTHING;

                    }
                });
        dialog.setOnKeyListener(this);
        return dialog;
    }

    private void configUserNameEditText(final ArrayList<String> list) {
        etUserNameOrEmail.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if(isModifyByCode){
                    isModifyByCode=false;
                }else{
                    // The list is shown first; the branches below hide it again when there is
                    // nothing to suggest.
                    lvHistoryUser.setVisibility(View.VISIBLE);
                    String userNameOrEmail = s.toString();
                    ibClearUserName
                            .setVisibility(TextUtils.isEmpty(userNameOrEmail) ? View.GONE
                                    : View.VISIBLE);
                    if (userNameOrEmail.endsWith("@")) {
                        if (!TextUtils.isEmpty(userNameOrEmail)) {
                            list.clear();
                            for (int i = 0; i < DEFAULT_MAILS.length; i++) {
                                newMails[i] = userNameOrEmail
                                        + DEFAULT_MAILS[i];
                                list.add(newMails[i]);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else if (userNameOrEmail.contains("@")) {
                        list.clear();
                        // Filtering runs over newMails rather than the list, so deleting
                        // characters after the "@" can bring suggestions back.
                        for (String newMail : newMails) {
                            if (!TextUtils.isEmpty(newMail)
                                    && newMail.contains(userNameOrEmail)) {
                                list.add(newMail);
                            }
                        }
                        if (list.size() > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            lvHistoryUser.setVisibility(View.GONE);
                        }
                    } else {
                        list.clear();
                        lvHistoryUser.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
        etUserNameOrEmail
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (!hasFocus) {
                            // Leaving the field drops any email suggestions and restores the
                            // stored history.
                            updateUserNameList(list);
                            adapter.notifyDataSetChanged();
                            whichEditIsFocus = FOCUSED_NOTHING;
                            lvHistoryUser.setVisibility(View.GONE);
                        } else {
                            whichEditIsFocus = FOCUSED_USERNAME;
                            if (!TextUtils.isEmpty(etUserNameOrEmail.getText()
                                    .toString())) {
                                ibClearUserName.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * 隐藏键盘
     *
     * @return 键盘是否存在
     */
    protected boolean checkKeyboardShowing(View view) {
        // 使输入框失去焦点
        otherView.requestFocus();
        // Moving focus to otherView first makes the edit text lose focus, so its focus listener
        // resets whichEditIsFocus.
        InputMethodManager manager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read before hiding, so the returned value reflects the keyboard state on entry.
        boolean result = manager.isActive(view);
        manager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        view.clearFocus();
        return result;
    }

    /**
     * 更新用户名列表
     */
    private void updateUserNameList(ArrayList<String> list) {
        // Cleared first so that repeated calls do not duplicate entries.
        list.clear();
        String userNames = spfUtil.getHistoryUserNames();
        if (!TextUtils.isEmpty(userNames)) {
            // String.split drops trailing empty strings, so a stored "a,b," yields [a, b]; a null
            // or empty value leaves the list empty.
            Collections.addAll(list, userNames.split(","));
        }
    }

    private void changeShowPwdStatus(View showPwdView, boolean isShowPWD) {
        showPwdView
                .setBackgroundResource(isShowPWD ? R.drawable.sign_btn_pswhide
                        : R.drawable.sign_btn_pswshow);
        // Switching between the visible-password and password variations shows or masks the text.
        etPassword.setInputType(isShowPWD ? InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Changing the input type can move the caret, so this puts it back at the end of the text.
        etPassword.setSelection(etPassword.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_cancle:
                // The host must be a GuideActivity, or this cast fails.
                dismiss();
                ((GuideActivity)getActivity()).cancleLoginAndBackToIndex();
                break;
            case R.id.login_weibo:
                ((GuideActivity)getActivity()).loginWithOther(SinaWeibo.NAME);
                break;
            case R.id.login_qq:
                CustomWebViewUtil.clearCookies(getActivity());
                // Cookies are cleared before the QQ web login is launched; 123 is the request code
                // passed with the launch.
                CommonActivity.launchWebViewForActivityResult(getActivity(), ApiUrls.BASE_URL+"oauth/qq/device/mobile", "QQ登录", null, 123);
                break;
            case R.id.button_login_1:
                // Toggles the drop-down and the arrow icon. Because the flag is static, a new
                // instance starts in whatever state the last one left.
                if (isIndicatorUp) {
                    isIndicatorUp = false;
                    ibArrow.setBackgroundResource(R.drawable.pulldown_nor);
                    lvHistoryUser.setVisibility(View.GONE);
                } else {
                    isIndicatorUp = true;
                    ibArrow.setBackgroundResource(R.drawable.pulldown_pull);
                    lvHistoryUser.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.delete_button_edit:
                // Set before clearing so the watcher neither opens the list nor rebuilds
                // suggestions for the empty text.
                isModifyByCode=true;
                etUserNameOrEmail.setText("");
                currentSelectedPosition = -1;
                ibClearUserName.setVisibility(View.GONE);
                break;
            case R.id.login_show_password:
                isShowPassWord = !isShowPassWord;
                changeShowPwdStatus(v, isShowPassWord);
                break;

            case R.id.login_forget_password:
                Intent intent = new Intent(getActivity(),
                        FindMyPassWordActivity.class);
                // Prefills the recovery screen with the typed username, using an empty string
                // rather than null.
                intent.putExtra("userName", MoneyUtil.nullToEmpty(etUserNameOrEmail.getText()
                        .toString()));
                startActivity(intent);
                break;

            case R.id.login_login:
                // 判断网络情况
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.error_get_data, Toast.LENGTH_SHORT).show();
                    // Without a network connection the click ends here and doLogin is not called.
                    return;
                }
                //登录
                doLogin();
                break;
            case R.id.tv_login_suggest://提交建议
                DialogUtils.showFeedbackDialog((FragmentActivity)getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * 用户名登录
     */
    private void doLogin() {
        // Both fields must be non-empty; otherwise a notice dialog is shown and nothing is stored.
        if (!TextUtils.isEmpty(etUserNameOrEmail.getText().toString())
                && !TextUtils.isEmpty(etPassword.getText().toString())) {
            // The username is written to history before the login call, whatever the login's
            // outcome.
            spfUtil.updateHistoryUserNames(etUserNameOrEmail.getText().toString(), false);
            ((GuideActivity)getActivity()).loginEvnotra(etUserNameOrEmail.getText().toString(), etPassword.getText().toString(),
                    3);
        } else {
            final ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance();
            confirmDialog.setDialogTitle("造造提示");
            confirmDialog.setDialogMessage("请确认输入正确的账户名和密码～");
            confirmDialog.setCartoonPic(1);
            confirmDialog.setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {

                @Override
                public void onComfirmed(Fragment fragmentFrom) {
                    confirmDialog.dismiss();
                }
            });
            ListUtils.showDialogFragment((FragmentActivity)getActivity(), confirmDialog, "Loginconfig");
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The key listener is called for both the down and the up event of the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isBack = false;
            if(whichEditIsFocus!=FOCUSED_NOTHING){
                // Picks the field recorded by the focus listeners.
                EditText focusedEdit=whichEditIsFocus==FOCUSED_USERNAME?etUserNameOrEmail:etPassword;
                checkKeyboardShowing(focusedEdit);
                // The first call has already hidden the keyboard and cleared focus; the result of
                // this call only decides whether the log line runs.
                if(!checkKeyboardShowing(focusedEdit )){
                    LogUtil.log(TAG, "checkKeyboardShowing");
                }
            }
            // Back is consumed only when it closes the drop-down. Otherwise false lets default
            // handling run, which does not close the dialog because it is not cancelable.
            if (lvHistoryUser.getVisibility() == View.VISIBLE) {
                lvHistoryUser.setVisibility(View.GONE);
                isBack = true;
            }

            return isBack;
        }
        return false;
    }

    /**
     * 我的登录列表适配器
     */
    public class MyLoginListAdapter extends BaseAdapter {

        protected Context context;
        protected ArrayList<String> list;
        protected int itemLayout;
        protected String[] from;
        protected int[] to;

        public MyLoginListAdapter(Context context, ArrayList<String> list,
                                  int resource, String[] from, int[] to) {
            this.context = context;
            this.list = list;
            itemLayout = resource;
            this.from = from;
            this.to = to;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null; rows are read from list by index.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled with a ViewHolder tag, so lookups by id happen only when a row is
            // inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        itemLayout, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(to[0]);
                holder.deleteButton = (ImageButton) convertView
                        .findViewById(to[1]);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(list.get(position));
            holder.deleteButton.setBackgroundResource(R.drawable.del_input);
            // A new listener on each bind keeps the captured position equal to the row's current
            // index after recycling.
            holder.deleteButton
                    .setOnClickListener(new DeleteClickListener(
                            position));

            return convertView;
        }

        /**
         * 删除监听器
         */
        class DeleteClickListener implements View.OnClickListener {
            private int position;

            public DeleteClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
                commonDialogFragment.setMessage("删除历史帐号").setCartoonPic(0)
                        .setLeftButtonText("取消").setRightButtonText("确定")
                        .setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(CommonDialogFragment commonDialogFragment, boolean isLeft) {
                                if (!isLeft) {
                                    // Removes the row from the displayed list, which may hold
                                    // email suggestions. If the name is not in stored history, the
                                    // stored names stay the same.
                                    String removedName = list.remove(position);
                                    ArrayList<String> history = new ArrayList<String>();
                                    // Storage is re-read into a separate list so that suggestion
                                    // rows are never written back as history.
                                    updateUserNameList(history);
                                    history.remove(removedName);
                                    // Example: stored a, b, c with b deleted is rejoined as
                                    // "a,c,".
                                    StringBuilder saveList = new StringBuilder();
                                    for (String userName : history) {
                                        saveList.append(userName).append(",");
                                    }
                                    // The stored history is written back as a comma-joined string with a
                                    // trailing comma; the true flag is passed as shown.
                                    spfUtil.updateHistoryUserNames(saveList.toString(), true);

                                    //判断
                                    if (position == currentSelectedPosition) {
                                        //正在选择的行
                                        etUserNameOrEmail.setText("");
                                        // Deleting the picked row clears the field. Deleting an
                                        // earlier row shifts the pick, so pick 3 with row 1
                                        // deleted gives 2; deleting a later row leaves the pick
                                        // unchanged.
                                        currentSelectedPosition = -1;
                                    } else if (position < currentSelectedPosition) {
                                        //当前选择之前列表减一
                                        currentSelectedPosition--;
                                    }

                                    ibArrow.setBackgroundResource(R.drawable.pulldown_nor);
                                    lvHistoryUser.setVisibility(View.GONE);
                                    // This is the enclosing adapter's notifyDataSetChanged, which
                                    // redraws the rows after the removal.
                                    notifyDataSetChanged();
                                }
                            }
                        });
                // The delete confirmation is shown from the host activity under its own tag;
                // nothing is removed until the right button is tapped.
                ListUtils.showDialogFragment((FragmentActivity)getActivity(), commonDialogFragment, "deleteRecord");
            }
        }

        /**
         * 内部类提高效率
         */
        class ViewHolder {
            public TextView nameView;
            public ImageButton deleteButton;
        }

    }

}
