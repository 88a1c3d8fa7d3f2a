/*
 * Carries out the account-binding screen's requests: each method starts an API call or a platform
 * login and, on success, hands the result to the attached view. Failures are left to
 * ToastErrorListener, whose onNext is overridden only to forward data to mView.
 */
package com.evnotra.babytracker.ui.setting.prestener;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.ui.login.LoginHelper;
import com.evnotra.babytracker.ui.setting.contract.BindAccountContract;

import java.util.List;

public class BindAccountPrestener extends BindAccountContract.Prestener{

    @Override
    public void queryBindAccountInfo(Context context) {
        ApiFactory.getBindAccounts(context)
                .subscribe(new ToastErrorListener<BindAccountInfo>() {
                    @Override
                    public void onNext(BindAccountInfo bindAccountInfo) {
                        super.onNext(bindAccountInfo);
                        mView.setInfo(bindAccountInfo);
                    }
                });
    }

    @Override
    public void unBindThirdParty(Context context,int plateformNum) {
        ApiFactory.getStringList(context,plateformNum)
                .subscribe(new ToastErrorListener<List<String>>() {
                    @Override
                    public void onNext(List<String> s) {
                        super.onNext(s);
                        // Only the first string of the returned list is used, as the message; the
                        // view then toasts it and reloads the binding info.
                        mView.unBindSuccess(s.get(0));
                    }
                });
    }

    @Override
    public void bindThirdParty(String plateform) {
        // Runs a login with the named platform on the view's activity; only the message callback
        // is handled, and the view toasts it and re-queries the binding info.
        LoginHelper.loginWithPlatform(mView.getActivity(),plateform, new LoginHelper.LoginCallbackAdapter(){
            @Override
            public void onMessage(@NonNull String msg) {
                mView.bindSuccess(msg);
            }
        });
    }
}
