/*
 * Loads all HCG records from RecordRepository on a new thread and hands them to the attached view
 * on the Android main thread.
 */
package com.evnotra.babytracker.ui.hcgmonitor.prestener;

import android.content.Context;

import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.db.HCG;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.hcgmonitor.contract.HCGMonitorPandectContract;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HCGMonitorPandectPrestener extends HCGMonitorPandectContract.Prestener {
    @Override
    public void getHCGs(Context context) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            List<HCG> hcgs= RecordRepository.getHcgs();
            // A null result becomes an empty list, so the view always gets a list.
            if (hcgs==null){
                hcgs=new ArrayList<>();
            }
            emitter.onNext(hcgs);
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleHcgs((List<HCG>) o);
            }
            public void handleHcgs(List<HCG> hcgs) {
                // The base onNext runs before the view is updated, and mView must still be set
                // when the result arrives.
                super.onNext(hcgs);
                mView.initHCGData(hcgs);
            }
        });
    }
}
