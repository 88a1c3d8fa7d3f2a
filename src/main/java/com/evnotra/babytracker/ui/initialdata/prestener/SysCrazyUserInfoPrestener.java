/*
 * Forwards syncCrazy to PostApi.syncCrazyData and, when a result list arrives, tells the view
 * completeSysCrazy. The list's contents are ignored, and ToastErrorListener handles failures.
 */
package com.evnotra.babytracker.ui.initialdata.prestener;

import android.content.Context;

import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.PostApi;
import com.evnotra.babytracker.ui.initialdata.contract.SysCrazyUserInfoContract;

import java.util.List;

public class SysCrazyUserInfoPrestener extends SysCrazyUserInfoContract.Prestener {

    @Override
    public void syncCrazy(Context context, String keywords, int type) {
        PostApi.syncCrazyData(context, keywords, type).subscribe(new ToastErrorListener<List<String>>() {
            @Override
            public void onNext(List<String> strings) {
                onCrazySynced(strings);
            }

            public void onCrazySynced(List<String> data) {
                // Runs for every onNext emission, so each emitted list calls the view again.
                mView.completeSysCrazy();
            }
        });
    }
}
