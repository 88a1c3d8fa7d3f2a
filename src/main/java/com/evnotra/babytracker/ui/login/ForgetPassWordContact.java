/*
 * Contract for the forgot-password screen: the presenter takes a context and phone, and the view
 * shows and hides progress.
 */
package com.evnotra.babytracker.ui.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;

/**
 * 功能：忘记密码
 */
public interface ForgetPassWordContact {

    abstract class Presenter extends BasePresenter<View2> {
        /**
         * Package-private, so it can be overridden only from this package; ForgetPassWordPresenter
         * names the argument phone.
         */
        abstract void queryForgetPassWord(Context context, @NonNull String idCard);
    }

    interface View2 extends Tagged {

        void showProgressDialog(@Nullable String info);

        void dismissProgressDialog();

    }
}
