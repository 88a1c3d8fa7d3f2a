/*
 * Runs diet searches and loads the popular search list for the search screen. The public isNoDo
 * flag picks the ApiFactory endpoint in both cases. Search results go to initSearchResult and
 * popular items go to setPopularSearchView. Only the search requests compose DialogRequest, so
 * only they need the context to be an Activity.
 */
package com.evnotra.babytracker.ui.pregnancydiet.prestener;

import android.app.Activity;
import android.content.Context;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.babytracker.entity.DietItemModel;
import com.evnotra.babytracker.ui.pregnancydiet.contract.PregnancyDietSearchContract;

import java.util.List;
import java.util.Map;

public class PregnancyDietSearchPrestener extends PregnancyDietSearchContract.Prestener {

    /**
     * Read on each call: true selects getDietItemsByQuery and getDietList, and false selects
     * searchDiet and getDietPlanList.
     */
    public boolean isNoDo = false;
    @Override
    protected void onAttached() {

    }

    @Override
    public void dietSearch(Context context, Map<String, String> query) {
        if(isNoDo) {
            getSerachResult(context, query);
        } else {
            searchDiet(context, query);
        }
    }

    private void getSerachResult(Context context, Map<String, String> query) {
        // The context is cast to Activity for DialogRequest, so a non-Activity context throws
        // ClassCastException.
        ApiFactory.getDietItemsByQuery(context, query)
                .compose(DialogRequest.newInstance((Activity) context))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object obj) {
                        onModelLoaded((DietItemModel) obj);
                    }

                    public void onModelLoaded(DietItemModel model) {
                        mView.initSearchResult(model);
                    }

                });
    }


    private void searchDiet(Context context, Map<String, String> query) {
        // The query map is forwarded unchanged to the searchDiet endpoint, again needing an
        // Activity context for DialogRequest.
        ApiFactory.searchDiet(context, query)
                .compose(DialogRequest.newInstance((Activity) context))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object obj) {
                        onModelLoaded((DietItemModel) obj);
                    }

                    public void onModelLoaded(DietItemModel model) {
                        mView.initSearchResult(model);
                    }

                });
    }


    @Override
    public void getPopularSerachResult(Context context) {
        // Popular items come from getDietList when isNoDo is true and from getDietPlanList
        // otherwise.
        if(isNoDo) {
            getDietList(context);
        } else {
            getDietPlanList(context);
        }
    }

    private void getDietPlanList(Context context) {
        // Not composed with DialogRequest, so any Context can be passed in.
        ApiFactory.getDietPlanList(context).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object obj) {
                onItemsLoaded((List<DietItem>) obj);
            }

            public void onItemsLoaded(List<DietItem> items) {
                mView.setPopularSearchView(items);
            }

        });
    }

    private void getDietList(Context context) {
        ApiFactory.getDietList(context).subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object obj) {
                        // The result is cast unchecked to List<DietItem> and handed directly to
                        // the view.
                        onItemsLoaded((List<DietItem>) obj);
                    }

                    public void onItemsLoaded(List<DietItem> items){
                        mView.setPopularSearchView(items);
                    }

                });
    }
}
