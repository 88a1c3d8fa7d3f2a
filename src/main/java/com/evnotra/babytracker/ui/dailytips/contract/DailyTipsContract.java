/*
 * Declares the view and presenter pair for the daily-tips screen. The presenter loads the header
 * info and dynamic posts, and the view renders them, updates its check-in icons and ends its
 * refresh indicator.
 */
package com.evnotra.babytracker.ui.dailytips.contract;

import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.DailyTipsInfo;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.entity.WeeklyChangeClock;

import java.util.Map;

public interface DailyTipsContract {

    interface View2 extends Tagged {
        FragmentActivity getActivity();

        void initHeadView(DailyTipsInfo data);

        void initHeadIcons(WeeklyChangeClock data);

        void finishRefresh();

        void initDynamicPosts(DynamicPosts dynamicPosts);
    }

    abstract class Prestener extends BasePresenter<View2> {
        public abstract void getDailyTips(int clock_id);

        /**
         * The map is used as the request parameters.
         */
        public abstract void getDynamicPosts(Map<String,String> map);

        @Override
        protected void onAttached() {

        }


    }
}
