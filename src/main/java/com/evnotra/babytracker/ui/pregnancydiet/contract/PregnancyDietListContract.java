/*
 * Defines the MVP contract for a two-pane food list. The presenter loads categories for the left
 * list through initCategoryList and loads items for the right pane from a query map through
 * refreshDietList. It signals the end of pull-to-refresh with finishRefresh. dietInto is a
 * separate request with no view callback here.
 */
package com.evnotra.babytracker.ui.pregnancydiet.contract;

import android.content.Context;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.CategoryItem;
import com.evnotra.babytracker.entity.DietItemModel;

import java.util.List;
import java.util.Map;

/**
 * 食物列表
 */
public interface PregnancyDietListContract {

    interface PregnancyDietListView extends Tagged {

        /**
         * 添加左侧列表
         * @param items
         */
        void initCategoryList(List<CategoryItem> items);

        /**
         * 添加右侧分类详情
         * @param model
         */
        void refreshDietList(DietItemModel model);

        /**
         * 分类详情下拉刷新完成
         */
        void finishRefresh();

    }

    abstract class Prestener extends BasePresenter<PregnancyDietListView> {
        /**
         * 网络请求食物分类
         *
         */
        public abstract void getNetCategoryList(Context context);

        /**
         * 网络请求数据
         *
         * @param query
         */
        public abstract void getNetDietList(Context context, Map<String, String> query);

        /**
         * 食物记录
         *
         * @param context
         */
        public abstract void dietInto(Context context);
    }
}
