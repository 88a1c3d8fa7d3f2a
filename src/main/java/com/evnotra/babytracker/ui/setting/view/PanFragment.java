/*
 * Fragment that asks for READ_PHONE_STATE, then fetches an advertisement, shows its image and
 * opens the ad's click URL in a WebViewFragment when the image is tapped. Denying the permission
 * closes the hosting activity. The ad is read in onError from a CustomerExection's JSON, parsed
 * into PanEntity, and only the first entry of its ads list is used.
 */
package com.evnotra.babytracker.ui.setting.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.PanEntity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.PermissionHelper;
import com.evnotra.lib.bznettools.CustomerExection;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class PanFragment extends BaseFragment {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("推荐");
        // The request starts only after the callback reports the permission as granted; a denial
        // calls finish on context, the hosting activity.
        PermissionHelper.requestPermission(context, Manifest.permission.READ_PHONE_STATE, isGranted -> {
            if (isGranted) {
                load();
            } else {
                context.finish();
            }
        });
    }

    private void load() {
        // onNext is not overridden, so a normal success result gets only ToastErrorListener's
        // default handling.
        ApiFactory.getAdvertisement(context).subscribe(new ToastErrorListener<JsonElement>() {
          @Override
          public void onError(Throwable e) {
            // The ad payload arrives in the error's jsonX body
            if (e instanceof CustomerExection) {
              // Any other error type skips parsing and only prints its stack trace.
              CustomerExection exection = (CustomerExection) e;
              String jsonX = exection.baseFiled.jsonX;
              // A null or empty jsonX skips parsing, so no image is shown.
              if (!TextUtils.isEmpty(jsonX)) {
                PanEntity panEntity = new Gson().fromJson(jsonX, PanEntity.class);
                // A payload with no ads prints the trace and returns before touching the view,
                // leaving iv empty and without a click listener.
                if (panEntity == null || panEntity.getAds() == null || panEntity.getAds().isEmpty()) {
                  e.printStackTrace();
                  return;
                }
                // Only the first ad is used; with three entries, the entries at index 1 and 2 are
                // ignored.
                PanEntity.AdsBean adsBean = panEntity.getAds().get(0);
                // The cast requires context to be an Activity; the loader puts the image from
                // impurl into iv.
                ImageLoader.with((Activity) context).
                    load(adsBean.getImpurl()).
                    into(iv);
                // The lambda captures adsBean, so a tap opens the URL that belongs to the ad on
                // screen.
                iv.setOnClickListener(v -> openAdUrl(adsBean,v));
              }
            }
            // Also reached after a successful display, so the trace is printed in that case too.
            e.printStackTrace();
          }
          private void openAdUrl(PanEntity.AdsBean adsBean, View v) {
            // Only the ad's clickurl goes to the web view; the view argument is not used.
            WebViewFragment.launch(context, adsBean.getClickurl());
          }
        });
    }

    /**
     * Opens this fragment inside the shared CommonActivity container.
     */
    public static void launch(Context context) {
        CommonActivity.launch(context, PanFragment.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_pan;
    }
}
