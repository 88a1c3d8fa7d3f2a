/*
 * Declares the view and presenter pair for the daily-tips overview. The view gets the loaded
 * DailyTipsPandect through initPandectData, and the presenter only needs the view's Activity to
 * issue requests.
 */
package com.evnotra.babytracker.ui.dailytips.contract;

import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.DailyTipsPandect;

public interface DailyTipsPandectContract {

    interface View2 extends Tagged {
        FragmentActivity getActivity();

        void initPandectData(DailyTipsPandect data);
    }

    abstract class Prestener extends BasePresenter<View2> {

        @Override
        protected void onAttached() {

        }
    }
}
