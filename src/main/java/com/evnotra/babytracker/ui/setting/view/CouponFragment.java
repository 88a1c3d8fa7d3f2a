/*
 * Fragment, hosted by CommonActivity, where the user types a coupon code and taps exchange. The
 * code is sent through ApiFactory.getBabyInfo, and the r_url field of the response is opened in a
 * WebViewFragment; errors are left to ToastErrorListener.
 */
package com.evnotra.babytracker.ui.setting.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.lib.utilandview.helper.JsonUtils;
import com.google.gson.JsonElement;

public class CouponFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_coupon)
    EditText etCoupon;

    /**
     * Opens this fragment inside the shared CommonActivity container rather than a dedicated
     * activity.
     */
    public static void launch(Context context) {
        CommonActivity.launch(context, CouponFragment.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.coupon_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("优惠券兑换");
    }

    @OnClick(R.id.tv_exchange)
    public void onViewClicked() {
        // The code is sent exactly as typed; this method neither trims nor checks it.
        ApiFactory.getBabyInfo(context, etCoupon.getText().toString())
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        // The listener is raw, so onNext receives Object; the cast expects the
                        // call to emit a JsonElement and throws ClassCastException for any other
                        // type.
                        handleResult((JsonElement) o);
                    }

                    public void handleResult(JsonElement jsonElement) {
                        // Runs the base listener's onNext handling before the web page is opened.
                        super.onNext(jsonElement);
                        // Reads r_url from the JSON re-serialized as text and opens that URL in
                        // the in-app web view.
                        WebViewFragment.launch(context, JsonUtils.optStringFromJson(jsonElement.toString(), "r_url"));
                    }
                });
    }
}
