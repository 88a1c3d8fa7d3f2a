/*
 * Loads food categories and category items for the two-pane list screen, and requests a list of
 * food names that is only logged. The public isNoDo flag picks the ApiFactory endpoint for each
 * request. List requests call finishRefresh when they complete. None of these calls is composed
 * with DialogRequest, so the context is never cast to Activity here.
 */
package com.evnotra.babytracker.ui.pregnancydiet.prestener;

import android.content.Context;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.CategoryItem;
import com.evnotra.babytracker.entity.DietItemModel;
import com.evnotra.babytracker.ui.pregnancydiet.contract.PregnancyDietListContract;
import com.evnotra.babytracker.utils.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 食物列表
 */
public class PregnancyDietListPrestener extends PregnancyDietListContract.Prestener {
    /**
     * Read on every call: true selects getFoodCategories and getDietItemsByQuery, and turns
     * dietInto into a no-op; false selects getDietCategories and getDietItems, and lets dietInto
     * run.
     */
    public boolean isNoDo = false;
    @Override
    protected void onAttached() {

    }

    @Override
    public void getNetCategoryList(Context context) {
        if(isNoDo) {
            getFoodCategories(context);
        } else {
            getDietCategories(context);
        }
    }


    private void getFoodCategories(Context context) {
        ApiFactory.getFoodCategories(context).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object obj) {
                // The result is cast unchecked to List<CategoryItem>; a wrong element type
                // surfaces only when the view reads the elements.
                onCategoriesLoaded((List<CategoryItem>) obj);
            }

            public void onCategoriesLoaded(List<CategoryItem> items) {
                mView.initCategoryList(items);
            }
        });
    }

    private void getDietCategories(Context context) {
        ApiFactory.getDietCategories(context).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object obj) {
                onCategoriesLoaded((List<CategoryItem>) obj);
            }

            public void onCategoriesLoaded(List<CategoryItem> items) {
                mView.initCategoryList(items);
            }
        });
    }

    @Override
    public void getNetDietList(Context context, Map<String, String> query) {
        if(isNoDo) {
            getFoodItemsByQuery(context, query);
        } else {
            getDietItemsByQuery(context, query);
        }
    }


    private void getFoodItemsByQuery(Context context, Map<String, String> query) {
        // With isNoDo true, the request goes to ApiFactory.getDietItemsByQuery, the same endpoint
        // the search presenter uses when its flag is true.
        ApiFactory.getDietItemsByQuery(context, query).subscribe(new ToastErrorListener() {

            @Override
            public void onNext(Object obj) {
                onModelLoaded((DietItemModel) obj);
            }


            public void onModelLoaded(DietItemModel model){
                mView.refreshDietList(model);
            }

            // The refresh indicator is stopped in onComplete after the base behaviour, so it comes
            // after the list delivered in onNext.
            @Override
            public void onComplete() {
                super.onComplete();
                mView.finishRefresh();
            }
        });
    }

    private void getDietItemsByQuery(Context context, Map<String, String> query) {
        // With isNoDo false, the query map is sent to ApiFactory.getDietItems.
        ApiFactory.getDietItems(context, query).subscribe(new ToastErrorListener() {

            @Override
            public void onNext(Object obj) {
                onModelLoaded((DietItemModel) obj);
            }


            public void onModelLoaded(DietItemModel model){
                mView.refreshDietList(model);
            }

            @Override
            public void onComplete() {
                // The base completion logic runs before finishRefresh, just as in the other list
                // request.
                super.onComplete();
                mView.finishRefresh();
            }
        });
    }

    @Override
    public void dietInto(Context context) {
        // Runs only when isNoDo is false; otherwise no request is made.
        if(!isNoDo) {
            dietIntoNames(context);
        }
    }
    private void dietIntoNames(Context context) {
        ApiFactory.getFoodNames(context).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object obj) {
                // The names are cast to List<String> and only written to the log; the view is not
                // told.
                logDietInto((List<String>) obj);
            }

            public void logDietInto(List<String> names){
                LogUtil.info("diet-into-:" +names);
            }
        });
    }
}
