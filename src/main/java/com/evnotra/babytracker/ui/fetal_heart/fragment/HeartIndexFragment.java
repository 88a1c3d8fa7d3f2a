/*
 * On the first view creation, recomputes and saves the average for every record returned by
 * RecordRepository.getAveragedFetalHearts. If records already exist in the current cycle, it then
 * jumps straight to the link screen and closes this one; otherwise it shows an intro with two
 * buttons. One button fetches a URL from the server and opens it in a web view, and the other
 * opens the link screen.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.lib.utilandview.helper.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class HeartIndexFragment extends BaseFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The recalculation runs before the redirect check, so records are already updated when
        // the link screen reads them.
        List<FetalHeart> fetalHearts = RecordRepository.getAveragedFetalHearts();
        if (fetalHearts != null) {
            for (FetalHeart fetalHeart : fetalHearts) {
                String data = fetalHeart.getData();
                // Each record's data is a JSON array of integer samples.
                List<Integer> datas = new Gson().fromJson(data, new TypeToken<List<Integer>>() {
                }.getType());
                int size = datas.size();
                int count = 0;
                int sum = 0;
                for (int i = 0; i < size; i++) {
                    // Zero samples add nothing to the sum and are left out of the count. For
                    // example, [120, 0, 130] gives sum 250, count 2 and average 125.
                    if (datas.get(i) != 0) {
                        count++;
                    }
                    sum += datas.get(i);
                }
                // Avg type 1 is set along with the new average before each record is saved.
                fetalHeart.setAvg_type(1);
                // Integer division truncates. An all-zero or empty sample list gives 0 instead of
                // dividing by zero.
                fetalHeart.setAverage(count == 0 ? 0 : sum / count);
                RecordRepository.saveSyncData(fetalHeart);
            }
        }

        // When current-cycle fetal heart records exist, the host is finished and
        // super.onViewCreated is skipped. In that case the normal view setup never runs.
        if (RecordRepository.getCurrentCycleRecords(Module.FetalHeart).size() > 0) {
            HeartLinkFragment.launch(context);
            context.finish();
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    private void loadUrl() {
        ApiFactory.getPersonalData(context)
                .compose(DialogRequest.newInstance(context))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        onUrlLoaded((JsonElement) o);
                    }

                    public void onUrlLoaded(JsonElement jsonElement) {
                        super.onNext(jsonElement);
                        // If parsing the response gives null, the method returns without opening
                        // anything.
                        JSONObject obj = JsonUtils.parseObject(jsonElement.toString());
                        if (obj == null) {
                            return;
                        }
                        // optString returns an empty string when the response has no url key.
                        WebViewFragment.launch(HeartIndexFragment.this.context, obj.optString("url"));
                    }
                });
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_know:
                loadUrl();
                break;
            case R.id.tv_blue:
                HeartLinkFragment.launch(context);
                break;
        }
    }

    public static void launch(Context context) {
        CommonActivity.launch(context, HeartIndexFragment.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_heart_index;
    }
}
