/*
 * Defines the MVP contract for the diet detail screen: a presenter subclass implements
 * getNetDietDetail to fetch data from a query map, and passes the resulting DietDetailItem to the
 * view through refreshDietDetail.
 */
package com.evnotra.babytracker.ui.pregnancydiet.contract;

import android.content.Context;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.DietDetailItem;

import java.util.Map;

public interface PregnancyDietDetailContract {

    interface PregnancyDietDetailView extends Tagged {

        /**
         * 网络获取
         * @param item
         */
        void refreshDietDetail(DietDetailItem item);

    }

    abstract class Prestener extends BasePresenter<PregnancyDietDetailView> {
        /**
         * 网络请求数据
         *
         * @param query
         */
        public abstract void getNetDietDetail(Context context, Map<String, String> query);

    }
}
