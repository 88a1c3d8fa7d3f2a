/*
 * Defines the contract for diet search: dietSearch sends a query map and delivers a DietItemModel
 * to initSearchResult, and getPopularSerachResult fills the popular search view with a list of
 * DietItem.
 */
package com.evnotra.babytracker.ui.pregnancydiet.contract;

import android.content.Context;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.babytracker.entity.DietItemModel;

import java.util.List;
import java.util.Map;

public interface PregnancyDietSearchContract {

    interface PregnancyDietSearchView extends Tagged {

        /**
         * 网络获取
         *
         * @param model
         */
        void initSearchResult(DietItemModel model);

        /**
         * 热门搜索
         *
         * @param items
         */
        void setPopularSearchView(List<DietItem> items);

    }

    abstract class Prestener extends BasePresenter<PregnancyDietSearchView> {
        /**
         * 网络请求数据
         *
         * @param query
         */
        public abstract void dietSearch(Context context, Map<String, String> query);

        /**
         * 热门搜索
         *
         * @param context
         */
        public abstract void getPopularSerachResult(Context context);
    }
}
