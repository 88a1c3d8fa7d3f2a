/*
 * Loads the bundled vaccine schedule and hands it to the view. getVaccineInfo reads the raw
 * resource, decrypts it, and parses it as a JSON array of arrays. It builds one List<Vaccine> per
 * inner array, and this work runs on a new thread. The result is observed on the Android main
 * thread and passed to mView.showBabyVaccine, so the view is only touched from the UI thread.
 */
package com.evnotra.babytracker.ui.babyvaccine.prestener;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.Vaccine;
import com.evnotra.babytracker.ui.babyvaccine.contract.BabyVaccineContract;
import com.evnotra.lib.utilandview.helper.CryptoUtils;
import com.evnotra.lib.utilandview.helper.FileUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class BabyVaccinePrestener extends BabyVaccineContract.Prestener {

    @Override
    public void getVaccineInfo(Context context) {
        Observable.create(new ObservableOnSubscribe<List<List<Vaccine>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<List<Vaccine>>> emitter) {
                List<List<Vaccine>> lists = new ArrayList<>();
                // the bundled vaccine data is encrypted; each inner array is one group of vaccines
                JSONArray array = JSON.parseArray(CryptoUtils.decrypt(FileUtils2.readRawResource(context, R.raw.vaccine), "VACCINE_DATA_KEY"));
                for (int i = 0; i < array.size(); i++) {
                    List<Vaccine> vaccineList = new ArrayList<>();
                    JSONArray jsonArray = array.getJSONArray(i);
                    for (int j = 0; j < jsonArray.size(); j++) {
                        // Each element is turned back into a string and parsed again with
                        // Vaccine.class, so field mapping follows fastjson's bean rules; an empty
                        // inner array yields an empty group rather than being skipped.
                        Vaccine vaccine = JSON.parseObject(jsonArray.getJSONObject(j).toString(), Vaccine.class);
                        vaccineList.add(vaccine);
                    }
                    lists.add(vaccineList);
                }
                // Emits the whole two-level list once; the order of groups, and of vaccines within
                // each group, matches the JSON.
                emitter.onNext(lists);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        showVaccines((List<List<Vaccine>>) o);
                    }

                    public void showVaccines(List<List<Vaccine>> lists) {
                        mView.showBabyVaccine(lists);
                    }
                });
    }

}
