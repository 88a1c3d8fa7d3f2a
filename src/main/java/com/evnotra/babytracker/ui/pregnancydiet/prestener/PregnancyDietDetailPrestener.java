/*
 * Loads one diet detail for the detail screen and sends it to the view through refreshDietDetail.
 * The public isNoDo flag chooses between two ApiFactory endpoints: true looks the item up by a
 * numeric id and false sends the whole query map. Both paths compose DialogRequest with the
 * context cast to Activity and subscribe a ToastErrorListener.
 */
package com.evnotra.babytracker.ui.pregnancydiet.prestener;

import android.app.Activity;
import android.content.Context;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.DietDetailItem;
import com.evnotra.babytracker.ui.pregnancydiet.contract.PregnancyDietDetailContract;

import java.util.Map;

public class PregnancyDietDetailPrestener extends PregnancyDietDetailContract.Prestener {

    /**
     * Set by the caller before getNetDietDetail; it is read on each call, so changing it later
     * switches the endpoint for later requests.
     */
    public boolean isNoDo = false;

    @Override
    protected void onAttached() {

    }

    @Override
    public void getNetDietDetail(Context context, Map<String, String> query) {
        if(isNoDo) {
            getDietDetailById(context, query);
        } else {
            getDietDetail(context, query);
        }
    }


    private void getDietDetailById(Context context, Map<String, String> query) {
        // The query must hold an "id" key whose value parses as an int; a missing key passes null
        // to Integer.parseInt, which throws NumberFormatException. The context must be an
        // Activity, or the cast throws.
        ApiFactory.getDietDetailById(context, Integer.parseInt(query.get("id")))
                .compose(DialogRequest.newInstance((Activity) context))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object obj) {
                        // The Object from the stream is cast to DietDetailItem; any other type
                        // throws ClassCastException here.
                        onDetailLoaded((DietDetailItem) obj);
                    }

                    public void onDetailLoaded(DietDetailItem item){
                        mView.refreshDietDetail(item);
                    }

                });
    }

    private void getDietDetail(Context context, Map<String, String> query) {
        // The query map is forwarded unchanged, so its keys must match what getDietDetail expects.
        ApiFactory.getDietDetail(context, query)
                .compose(DialogRequest.newInstance((Activity) context))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object obj) {
                        onDetailLoaded((DietDetailItem) obj);
                    }

                    public void onDetailLoaded(DietDetailItem item){
                        mView.refreshDietDetail(item);
                    }

                });
    }

}
