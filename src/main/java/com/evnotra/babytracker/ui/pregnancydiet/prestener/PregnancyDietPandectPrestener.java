/*
 * Fetches the pregnancy diet summary for a range of weeks and passes it to the view's initPandect.
 * It takes its Context from mView.getActivity() rather than from a parameter, and it keeps the
 * contract's empty onAttached.
 */
package com.evnotra.babytracker.ui.pregnancydiet.prestener;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.PregnancyDietPandect;
import com.evnotra.babytracker.ui.pregnancydiet.contract.PregnancyDietPandectContract;

public class PregnancyDietPandectPrestener extends PregnancyDietPandectContract.Prestener{

    @Override
    public void getPregnancyDiets(int start_week, int end_week) {
        // mView is dereferenced before the request starts, so this must be called while a view is
        // attached. start_week and end_week are forwarded as given.
        ApiFactory.getPregnancyDiet(mView.getActivity(), start_week, end_week).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object obj) {
                // The Object is cast to PregnancyDietPandect; any other type throws
                // ClassCastException.
                onPandectLoaded((PregnancyDietPandect) obj);
            }

            public void onPandectLoaded(PregnancyDietPandect pandect){
                mView.initPandect(pandect);
            }
        });
    }
}
