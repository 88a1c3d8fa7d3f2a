/*
 * Sends the old password and both new entries to checkAccount in one call. Errors are toasted by
 * ToastErrorListener, and a successful reply is ignored, so the view gets no callback.
 */
package com.evnotra.babytracker.ui.setting.prestener;

import android.content.Context;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.ui.setting.contract.ChangePasswordContract;

public class ChangePasswordPrestener extends ChangePasswordContract.Prestener{

    @Override
    public void changePassword(Context context, String oldPwd, String newPwd, String reNewPwd) {
        ApiFactory.checkAccount(context,oldPwd,newPwd, reNewPwd)
                .subscribe(new ToastErrorListener<String>() {
                    @Override
                    public void onNext(String s) {
                        // the result is not used
                    }
                });
    }
}
