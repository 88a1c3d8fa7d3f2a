/*
 * Binds the QQ sign-in dialog's title and WebView onto the fragment and routes taps on tv_back to
 * doClickBack. That view is stored so unbind can remove its listener. unbind clears the fragment's
 * fields and the listener, and throws if it is called a second time.
 */
package com.evnotra.babytracker.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnotra.babytracker.R;

public class LoginQQWebFragment_ViewBinding implements Unbinder {
  private LoginQQWebFragment bindingTarget;

  private View backView;

  @UiThread
  public LoginQQWebFragment_ViewBinding(final LoginQQWebFragment target, View view) {
    this.bindingTarget = target;
    target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wvQqLogin = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.wv_qq_login, "field 'wvQqLogin'", WebView.class);
    // tv_back has no field in the fragment, only a click method, so it is fetched as a plain View
    // and never cast.
    View view1 = butterknife.internal.Utils.findRequiredView(view, R.id.tv_back, "method 'doClickBack'");
    backView = view1;
    view1.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.doClickBack();
        }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginQQWebFragment target = this.bindingTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.bindingTarget = null;
    target.tvTitle = null;
    target.wvQqLogin = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
