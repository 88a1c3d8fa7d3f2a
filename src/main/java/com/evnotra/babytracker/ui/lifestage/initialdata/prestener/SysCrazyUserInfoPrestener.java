/*
 * Runs the account sync request and reports success to the view. syncCrazy subscribes to
 * ApiFactory.getNamesByCategory, and each emitted result is cast to a list of strings and passed
 * to the parent onNext before completeSysCrazy is called on the attached view. completeSysCrazy is
 * reached only through onNext, so a failed request leaves the view where it is.
 */
package com.evnotra.babytracker.ui.lifestage.initialdata.prestener;

import android.content.Context;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.ui.lifestage.initialdata.contract.SysCrazyUserInfoContract;

import java.util.List;

public class SysCrazyUserInfoPrestener extends SysCrazyUserInfoContract.Prestener {

    @Override
    public void syncCrazy(Context context, String param, int onlyToday) {
        ApiFactory.getNamesByCategory(context, param, onlyToday)
                .subscribe(new ToastErrorListener() {

                    @Override
                    public void onNext(Object o) {
                        handleSyncResult((List<String>) o);
                    }

                    public void handleSyncResult(List<String> list) {
                        // The parent handling runs first; only after it returns is the view told
                        // to move on.
                        super.onNext(list);
                        mView.completeSysCrazy();
                    }
                });
    }
}
