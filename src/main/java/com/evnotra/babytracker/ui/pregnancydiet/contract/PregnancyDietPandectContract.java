/*
 * Defines the contract for the diet summary screen: the presenter requests data for a range of
 * weeks and hands the PregnancyDietPandect to initPandect. The view exposes getActivity so that
 * the presenter can get a Context without having one passed in.
 */
package com.evnotra.babytracker.ui.pregnancydiet.contract;

import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.PregnancyDietPandect;

public interface PregnancyDietPandectContract {

    interface PregnancyDietPandectView extends Tagged {

        /**
         * 网络获取
         *
         * @param mPregnancyDietPandect
         */
        void initPandect(PregnancyDietPandect mPregnancyDietPandect);

        FragmentActivity getActivity();
    }

    abstract class Prestener extends BasePresenter<PregnancyDietPandectView> {
        /**
         * 网络请求数据
         *
         * @param start_week
         * @param end_week
         */
        public abstract void getPregnancyDiets(int start_week, int end_week);

        /**
         * An empty default, so that concrete summary presenters need not override it.
         */
        @Override
        protected void onAttached() {

        }

    }
}
