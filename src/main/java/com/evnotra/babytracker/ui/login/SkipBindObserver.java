/*
 * Handles the reply to BindPhoneActivity's skip request. It saves the returned login, first
 * clearing an earlier session's data, then fetches the bound-account info. That info goes back to
 * the activity's inited or unInited, which pick the next screen.
 */
package com.evnotra.babytracker.ui.login;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.LoginInfo2;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;

class SkipBindObserver extends ToastErrorListener {
    /**
     * The page that sent the skip request; both routes launch from it and finish it.
     */
    final BindPhoneActivity activity;

    SkipBindObserver(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        // loginBySocialAccount replies are treated as LoginInfo2 here, as in the activity's own
        // observers.
        onLoginSuccess(((LoginInfo2) o));
    }

    public void onLoginSuccess(LoginInfo2 loginInfo) {
        // Old data is cleared only when a token is stored, and before saveLoginInfo, so getUid()
        // is read before the new login is saved.
        if (!TextUtils.isEmpty(PreferenceStore.getAccessToken())) {
            CommonUtils.clearUserData(this.activity.getBaseContext(), PreferenceStore.getUid());
        }

        PreferenceStore.saveLoginInfo(loginInfo);
        ApiFactory.getBindAccounts(this.activity).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(@NonNull Object o) {
                this.handleBindAccount(((BindAccountInfo) o));
            }

            public void handleBindAccount(@NonNull BindAccountInfo info) {
                super.onNext(info);
                // isInited() alone picks the route, so unInited never gets an inited account from
                // here.
                if (info.isInited()) {
                    SkipBindObserver.this.activity.inited(info);
                }
                else {
                    SkipBindObserver.this.activity.unInited(info);
                }

            }
        });
    }
}
