/*
 * Pairs the overview view, which receives loaded WeeklyChangePandect data, with a presenter that
 * fetches that data for a user and a week range.
 */
package com.evnotra.babytracker.ui.weeklychange.contract;

import android.content.Context;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.WeeklyChangePandect;

public interface WeeklyChangePandectContract {
    interface WeeklyChangePandectView extends Tagged {
        void initPandectData(WeeklyChangePandect weeklyChangePandect);

    }

    abstract class Prestener extends BasePresenter<WeeklyChangePandectView> {
        /**
         * start_pregnancy_week and pregnancy_week are forwarded unchanged to the overview request.
         */
        public abstract void getWeeklyChangePandect(Context context, int user_id, int start_pregnancy_week, int pregnancy_week);

        @Override
        protected void onAttached() {

        }
    }
}
