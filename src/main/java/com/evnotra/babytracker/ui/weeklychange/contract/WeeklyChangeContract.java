/*
 * Declares the callbacks the weekly-change screen receives (header info, dynamic posts, end of
 * refresh and check-in result) and the base presenter that drives them.
 */
package com.evnotra.babytracker.ui.weeklychange.contract;

import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.entity.MotherAndBabyChangeInfo;
import com.evnotra.babytracker.entity.WeeklyChangeClock;

public interface WeeklyChangeContract {


    interface WeeklyChangeView extends Tagged {

        /**
         * Presenters pass this activity as the context of every API request they start.
         */
        FragmentActivity getActivity();
        void initHeadData(MotherAndBabyChangeInfo motherAndBabyChangeInfo);

        void initDynamicPosts(DynamicPosts dynamicPosts);

        void finishRefresh();

        void refreshClockInfo(WeeklyChangeClock weeklyChangeClock);

    }

    /**
     * Attaching needs no setup, and concrete presenters start requests only when called.
     */
    abstract class Prestener extends BasePresenter<WeeklyChangeView> {

        @Override
        protected void onAttached() {

        }

    }
}
