/*
 * Requests the weekly overview from ApiFactory and hands the result to the attached view's
 * initPandectData. Error handling comes from ToastErrorListener.
 */
package com.evnotra.babytracker.ui.weeklychange.prestener;

import android.content.Context;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.WeeklyChangePandect;
import com.evnotra.babytracker.ui.weeklychange.contract.WeeklyChangePandectContract;

public class WeeklyChangePandectPrestener extends WeeklyChangePandectContract.Prestener {

    @Override
    public void getWeeklyChangePandect(Context context, int user_id, int start_pregnancy_week, int pregnancy_week) {
        ApiFactory.getWeeklyPandect(context, user_id, start_pregnancy_week, pregnancy_week).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                // The listener delivers an Object, so this cast assumes the request emits a
                // WeeklyChangePandect. Any other type would throw a ClassCastException here.
                WeeklyChangePandect weeklyChangePandect=(WeeklyChangePandect)o;
                showPandect(weeklyChangePandect);

            }
            public void showPandect(WeeklyChangePandect weeklyChangePandect){
                mView.initPandectData(weeklyChangePandect);
            }
        });
    }

}
