/*
 * Pairs a password-change view that declares no callbacks with a presenter that takes the old
 * password and the new one entered twice.
 */
package com.evnotra.babytracker.ui.setting.contract;

import android.content.Context;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;

public interface ChangePasswordContract {
    interface ChangePasswordView extends Tagged{

    }

    abstract class Prestener extends BasePresenter<ChangePasswordView>{
        @Override
        protected void onAttached() {
        }
        public abstract void changePassword(Context context, String oldPwd, String newPwd1, String newPwd2);
    }
}
