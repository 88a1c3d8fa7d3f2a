/*
 * Loads the overview entity for a check-in plan and hands it to the view through initPandectData.
 * ToastErrorListener handles request errors. A view must be attached, because the Activity is read
 * from it.
 */
package com.evnotra.babytracker.ui.dailytips.prestener;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.DailyTipsPandect;
import com.evnotra.babytracker.ui.dailytips.contract.DailyTipsPandectContract;

public class DailyTipsPandectPrestener extends DailyTipsPandectContract.Prestener {
    public void getDailyTipsPandect(int clock_id, int device, int is_high) {
        ApiFactory.getDailyTipsPandect(mView.getActivity(), clock_id, device, is_high)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object data) {
                        // The response is cast to DailyTipsPandect; the view receives it as is,
                        // with no null check here.
                        onPandectLoaded((DailyTipsPandect) data);
                    }

                    public void onPandectLoaded(DailyTipsPandect data) {
                        mView.initPandectData(data);
                    }
                });
    }
}
