/*
 * Binds the login screen's views from a root view onto a LoginActivity's fields, routes their
 * clicks back to it, and undoes all of that in unbind. The constructor looks up each view by
 * resource id, casts it to the field's type and stores it in the activity. Clickable views also
 * get a debouncing listener that forwards to onViewClicked or, for the area-code text, to
 * doSelectAreaCode. The private View fields keep a second reference to each clickable view, so
 * unbind can still detach its listener after the activity's own fields are cleared. The
 * constructor runs once before unbind, and unbind may then be called only once.
 */
package com.evnotra.babytracker.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnotra.babytracker.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs. A null value marks the bindings as already cleared, so a
   * second unbind call fails at once instead of clearing twice.
   */
  private LoginActivity bindingTarget;

  /**
   * Each of these twelve View fields mirrors one clickable view so unbind can remove its listener.
   * They are kept apart from the activity's fields because unbind nulls those first.
   */
  private View loginButton;

  private View getCodeButton;

  private View forgetPasswordButton;

  private View loginIssueButton;

  private View wechatButton;

  private View hideButton;

  private View qqButton;

  private View sinaButton;

  private View facebookButton;

  private View areaCodeView;

  private View loginCrazy2View;

  private View loginCrazy1View;

  /**
   * Runs on the UI thread. If an id is missing from the view tree or a view has the wrong class,
   * the ButterKnife lookup throws, and the quoted text such as "field 'etPhone'" names the member
   * in that error message.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View view) {
    this.bindingTarget = target;
    // findRequiredViewAsType does the lookup and the cast in one step; it is used for views that
    // need a field but no click handler.
    target.rgRegLogin = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.rg_reg_login, "field 'rgRegLogin'", RadioGroup.class);
    target.etPhone = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.et_code, "field 'etCode'", EditText.class);
    target.flCode = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.fl_code, "field 'flCode'", FrameLayout.class);
    target.flPassword = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.fl_password, "field 'flPassword'", FrameLayout.class);
    target.space = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.space, "field 'space'", Space.class);
    target.etPassword = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.et_password, "field 'etPassword'", EditText.class);
    target.llLoginOpertion = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.ll_login_opertion, "field 'llLoginOpertion'", LinearLayout.class);
    // Clickable views take two steps: findRequiredView fetches the plain View so the listener can
    // be set on it, then castView narrows it to Button for the field.
    View btnLoginView = butterknife.internal.Utils.findRequiredView(view, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = butterknife.internal.Utils.castView(btnLoginView, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginButton = btnLoginView;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // the first, so a fast double tap calls onViewClicked once.
    btnLoginView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          // The clicked view is passed on, so the single onViewClicked handler receives whichever
          // of the eleven views forwarding to it fired.
          target.onViewClicked(p0);
        }
      });
    View btnGetCodeView = butterknife.internal.Utils.findRequiredView(view, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = butterknife.internal.Utils.castView(btnGetCodeView, R.id.btn_get_code, "field 'btnGetCode'", TextView.class);
    getCodeButton = btnGetCodeView;
    btnGetCodeView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    View btnForgetPasswordView = butterknife.internal.Utils.findRequiredView(view, R.id.btn_forget_password, "field 'btnForgetPassword' and method 'onViewClicked'");
    target.btnForgetPassword = butterknife.internal.Utils.castView(btnForgetPasswordView, R.id.btn_forget_password, "field 'btnForgetPassword'", TextView.class);
    forgetPasswordButton = btnForgetPasswordView;
    btnForgetPasswordView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    View btnLoginIssueView = butterknife.internal.Utils.findRequiredView(view, R.id.btn_login_issue, "field 'btnLoginIssue' and method 'onViewClicked'");
    target.btnLoginIssue = butterknife.internal.Utils.castView(btnLoginIssueView, R.id.btn_login_issue, "field 'btnLoginIssue'", TextView.class);
    loginIssueButton = btnLoginIssueView;
    btnLoginIssueView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.llSocialLogin = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.ll_social_login, "field 'llSocialLogin'", LinearLayout.class);
    target.tvAgreement = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    View ibWechatView = butterknife.internal.Utils.findRequiredView(view, R.id.ib_wechat, "field 'ibWechat' and method 'onViewClicked'");
    target.ibWechat = butterknife.internal.Utils.castView(ibWechatView, R.id.ib_wechat, "field 'ibWechat'", ImageButton.class);
    wechatButton = ibWechatView;
    ibWechatView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    View ivHideView = butterknife.internal.Utils.findRequiredView(view, R.id.iv_hide, "field 'ivHide' and method 'onViewClicked'");
    target.ivHide = butterknife.internal.Utils.castView(ivHideView, R.id.iv_hide, "field 'ivHide'", ImageView.class);
    hideButton = ivHideView;
    ivHideView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    View ibQqView = butterknife.internal.Utils.findRequiredView(view, R.id.ib_qq, "field 'ibQq' and method 'onViewClicked'");
    target.ibQq = butterknife.internal.Utils.castView(ibQqView, R.id.ib_qq, "field 'ibQq'", ImageButton.class);
    qqButton = ibQqView;
    ibQqView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    View ibSinaView = butterknife.internal.Utils.findRequiredView(view, R.id.ib_sina, "field 'ibSina' and method 'onViewClicked'");
    target.ibSina = butterknife.internal.Utils.castView(ibSinaView, R.id.ib_sina, "field 'ibSina'", ImageButton.class);
    sinaButton = ibSinaView;
    ibSinaView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    View ibFacebookView = butterknife.internal.Utils.findRequiredView(view, R.id.ib_facebook, "field 'ibFacebook' and method 'onViewClicked'");
    target.ibFacebook = butterknife.internal.Utils.castView(ibFacebookView, R.id.ib_facebook, "field 'ibFacebook'", ImageButton.class);
    facebookButton = ibFacebookView;
    ibFacebookView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The area-code text is the only view here wired to a different method. doSelectAreaCode takes
    // no argument, so the clicked view is not passed on.
    View tvAreaCodeView = butterknife.internal.Utils.findRequiredView(view, R.id.tv_area_code, "field 'tvAreaCode' and method 'doSelectAreaCode'");
    target.tvAreaCode = butterknife.internal.Utils.castView(tvAreaCodeView, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    areaCodeView = tvAreaCodeView;
    tvAreaCodeView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.doSelectAreaCode();
        }
      });
    View tvLoginCrazy2View = butterknife.internal.Utils.findRequiredView(view, R.id.tv_login_crazy2, "field 'tvLoginCrazy2' and method 'onViewClicked'");
    target.tvLoginCrazy2 = butterknife.internal.Utils.castView(tvLoginCrazy2View, R.id.tv_login_crazy2, "field 'tvLoginCrazy2'", TextView.class);
    loginCrazy2View = tvLoginCrazy2View;
    tvLoginCrazy2View.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    View tvLoginCrazy1View = butterknife.internal.Utils.findRequiredView(view, R.id.tv_login_crazy1, "field 'tvLoginCrazy1' and method 'onViewClicked'");
    target.tvLoginCrazy1 = butterknife.internal.Utils.castView(tvLoginCrazy1View, R.id.tv_login_crazy1, "field 'tvLoginCrazy1'", TextView.class);
    loginCrazy1View = tvLoginCrazy1View;
    tvLoginCrazy1View.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // tv_back is bound as a field only; no listener is attached to it here, so unbind has none of
    // its listeners to remove.
    target.tvBack = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'tvBack'", AppCompatImageView.class);
  }

  /**
   * Clears in a fixed order: first the target reference, so a repeated call throws, then every
   * bound field of the activity, then each stored clickable view's listener. After this the
   * activity's bound fields read null, so code that touches them after unbind must check for null.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.bindingTarget;
    // A second or later call stops here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.bindingTarget = null;
    target.rgRegLogin = null;
    target.etPhone = null;
    target.etCode = null;
    target.flCode = null;
    target.flPassword = null;
    target.space = null;
    target.etPassword = null;
    target.llLoginOpertion = null;
    target.btnLogin = null;
    target.btnGetCode = null;
    target.btnForgetPassword = null;
    target.btnLoginIssue = null;
    target.llSocialLogin = null;
    target.tvAgreement = null;
    target.ibWechat = null;
    target.ivHide = null;
    target.ibQq = null;
    target.ibSina = null;
    target.ibFacebook = null;
    target.tvAreaCode = null;
    target.tvLoginCrazy2 = null;
    target.tvLoginCrazy1 = null;
    target.tvBack = null;

    // Each listener captured the activity as target, so removing the listeners means the views no
    // longer reference the activity through them.
    loginButton.setOnClickListener(null);
    loginButton = null;
    getCodeButton.setOnClickListener(null);
    getCodeButton = null;
    forgetPasswordButton.setOnClickListener(null);
    forgetPasswordButton = null;
    loginIssueButton.setOnClickListener(null);
    loginIssueButton = null;
    wechatButton.setOnClickListener(null);
    wechatButton = null;
    hideButton.setOnClickListener(null);
    hideButton = null;
    qqButton.setOnClickListener(null);
    qqButton = null;
    sinaButton.setOnClickListener(null);
    sinaButton = null;
    facebookButton.setOnClickListener(null);
    facebookButton = null;
    areaCodeView.setOnClickListener(null);
    areaCodeView = null;
    loginCrazy2View.setOnClickListener(null);
    loginCrazy2View = null;
    loginCrazy1View.setOnClickListener(null);
    loginCrazy1View = null;
  }
}
