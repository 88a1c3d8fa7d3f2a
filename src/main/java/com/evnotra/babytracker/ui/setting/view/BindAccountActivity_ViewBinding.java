/*
 * Connects BindAccountActivity to its layout. The constructor looks up each required view by id,
 * assigns the text views and buttons to the activity's fields, and sends clicks on the four
 * platform buttons, the modify button, back and change-password to the activity's onClick. The
 * clickable views are also kept in this object's fields so unbind can remove their listeners.
 * unbind nulls every field it set and clears target, so it may run only once.
 */
package com.evnotra.babytracker.ui.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the bindings as released.
     */
    private BindAccountActivity target;

    /**
     * Back and change-password are kept here only to detach their listeners later, since the
     * activity has no fields for them.
     */
    private View backView;
    private View wechatBindView;
    private View qqBindView;
    private View weiboBindView;
    private View facebookBindView;
    private View modifyView;
    private View changePasswordView;

    @UiThread
    public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent from the layout, naming the field in its message,
        // and the found view is checked against TextView.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvBindPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_num, "field 'mTvBindPhoneNum'", TextView.class);
        target.mTvWechatNickname = Utils.findRequiredViewAsType(source, R.id.tv_wechat_nickname, "field 'mTvWechatNickname'", TextView.class);
        // Fetched once as a plain View, then cast to Button for the field and reused for the
        // listener, since it serves both.
        view = Utils.findRequiredView(source, R.id.btn_wechat_bind, "field 'mBtnWechatBind' and method 'onClick'");
        target.mBtnWechatBind = Utils.castView(view, R.id.btn_wechat_bind, "field 'mBtnWechatBind'", Button.class);
        wechatBindView = view;
        // Each listener filters rapid repeated clicks before calling onClick, so a double tap does
        // not start two bind requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvQqNickname = Utils.findRequiredViewAsType(source, R.id.tv_qq_nickname, "field 'mTvQqNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_qq_bind, "field 'mBtnQqBind' and method 'onClick'");
        target.mBtnQqBind = Utils.castView(view, R.id.btn_qq_bind, "field 'mBtnQqBind'", Button.class);
        qqBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvWeiboNickname = Utils.findRequiredViewAsType(source, R.id.tv_weibo_nickname, "field 'mTvWeiboNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_weibo_bind, "field 'mBtnWeiboBind' and method 'onClick'");
        target.mBtnWeiboBind = Utils.castView(view, R.id.btn_weibo_bind, "field 'mBtnWeiboBind'", Button.class);
        weiboBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvFacebookNickname = Utils.findRequiredViewAsType(source, R.id.tv_facebook_nickname, "field 'mTvFacebookNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_facebook_bind, "field 'mBtnFacebookBind' and method 'onClick'");
        target.mBtnFacebookBind = Utils.castView(view, R.id.btn_facebook_bind, "field 'mBtnFacebookBind'", Button.class);
        facebookBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_modify, "field 'mBtnModify' and method 'onClick'");
        target.mBtnModify = Utils.castView(view, R.id.btn_modify, "field 'mBtnModify'", Button.class);
        modifyView = view;
        // The modify button also goes through onClick, which decides between binding a phone and
        // changing it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Back and change-password are looked up only to receive clicks.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_change_password, "method 'onClick'");
        changePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindAccountActivity target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the layout's views.
        target.mTvTitle = null;
        target.mTvBindPhoneNum = null;
        target.mTvWechatNickname = null;
        target.mBtnWechatBind = null;
        target.mTvQqNickname = null;
        target.mBtnQqBind = null;
        target.mTvWeiboNickname = null;
        target.mBtnWeiboBind = null;
        target.mTvFacebookNickname = null;
        target.mBtnFacebookBind = null;
        target.mBtnModify = null;

        // Listeners are removed so the views no longer hold the anonymous classes that reference
        // the activity.
        wechatBindView.setOnClickListener(null);
        wechatBindView = null;
        qqBindView.setOnClickListener(null);
        qqBindView = null;
        weiboBindView.setOnClickListener(null);
        weiboBindView = null;
        facebookBindView.setOnClickListener(null);
        facebookBindView = null;
        modifyView.setOnClickListener(null);
        modifyView = null;
        backView.setOnClickListener(null);
        backView = null;
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;
    }
}
