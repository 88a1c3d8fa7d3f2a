/*
 * Shows an image dialog that holds either a randomly picked "birth" advertisement or a bundled
 * default picture, and tells a listener whether a tap led to an ad link. The ad list is requested
 * as soon as the fragment is constructed and is stored in mAds by the response callbacks;
 * onViewCreated then builds the view from whatever list mAds holds at that moment. A tap on the
 * image reports redirectUrl through onHaveAds when it is set, otherwise onNotAds, and cancelling
 * the dialog also reports onNotAds.
 */
package com.evnotra.babytracker.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.Advertise;
import com.evnotra.babytracker.entity.AdvertiseType;
import com.evnotra.babytracker.utils.AdManager;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ReportGoodNewsDialog extends DialogFragment {
    @BindView(R.id.iv_report_good_news)
    ImageView mIvReportGoodNews;
    private View mRootView;
    private Unbinder mUnbinder;
    private String redirectUrl;
    private ReportGoodNewsListener mOnReportGoodNewsSuccess;
    /**
     * Starts empty so initView has a list to read; the callbacks in initData replace it rather
     * than add to it.
     */
    private ArrayList<Advertise> mAds = new ArrayList<>();

    public ReportGoodNewsDialog() {
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ReportGoodNewsDialogStyle);
    }

    @Nullable @Override public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dialog_report_good_news, container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(mAds);
    }

    private void initData() {
        // On success the ads are chosen from the fetched advertise types; on error AdManager is
        // asked for the "birth" ads without them, so either outcome replaces mAds.
        ApiFactory.getAdvertiseTypes(TrackerApplication.getInstance()).subscribe(new ToastErrorListener() {
            @Override public void onNext(Object data) {
                handleAdvertiseTypes((List<AdvertiseType>) data);
            }

            public void handleAdvertiseTypes(List<AdvertiseType> adtypes) {
                super.onNext(adtypes);
                mAds = AdManager.getInstance().getAdvertises("birth", adtypes, 0);
            }

            @Override public void onError(int code, String message) {
                mAds = AdManager.getInstance().getAdvertises("birth", 0);
            }
        });
    }

    private void initView(ArrayList<Advertise> mAds) {
        // When mAds is empty, this blank Advertise is used and index stays 0; the default picture
        // is shown only if its getUrls() is null or empty.
        Advertise adCheckInResponse = new Advertise();
        int index = 0;
        if (!mAds.isEmpty()) {
            // One index picks the ad and, where that ad has enough urls, the entry in its urls and
            // links; otherwise its first url is used. A missing link leaves redirectUrl null.
            index = new Random().nextInt(mAds.size());
            adCheckInResponse = mAds.get(index);
        }
        if (adCheckInResponse.getUrls() == null || adCheckInResponse.getUrls().isEmpty()) {
            ImageLoader.with(getActivity()).load(R.drawable.report_good_news_default).into(mIvReportGoodNews);
        } else {
            // Example: with three ads, index 2 picks the third ad; if that ad has only one url,
            // entry falls back to 0 and its first url and first link are used.
            int entry = index < adCheckInResponse.getUrls().size() ? index : 0;
            List<String> links = adCheckInResponse.getLinks();
            redirectUrl = links != null && entry < links.size() ? links.get(entry) : null;
            String imgUrl = adCheckInResponse.getUrls().get(entry);
            ImageLoader.with(getActivity()).load(imgUrl).into(mIvReportGoodNews);
        }
    }

    @Override public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Sizes the window to 280 by 428 dp in onStart, once the dialog has a window; a null
            // window leaves the default size.
            window.setLayout(DisplayUtils.dpToPx(
                    280.0F), DisplayUtils.dpToPx(428.0F));
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_report_good_news:
                // With no listener set, image taps do nothing and the dialog stays open, since
                // this method never calls dismiss.
                if (mOnReportGoodNewsSuccess != null) {
                    if (redirectUrl != null) {
                        mOnReportGoodNewsSuccess.onHaveAds(
                                redirectUrl);
                    } else {
                        mOnReportGoodNewsSuccess.onNotAds();
                    }
                }
                break;
        }
    }

    public void setOnReportGoodNewsSuccess(ReportGoodNewsListener mOnReportGoodNewsSuccess) {
        this.mOnReportGoodNewsSuccess = mOnReportGoodNewsSuccess;
    }

    /**
     * A back press or an outside tap counts as declining the ad, so the listener hears onNotAds.
     */
    @Override public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnReportGoodNewsSuccess != null) {
            mOnReportGoodNewsSuccess.onNotAds();
        }
    }

    @Override public void onDestroyView() {
        // Unbinding before super.onDestroyView nulls mIvReportGoodNews and detaches its click
        // listener.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    public interface ReportGoodNewsListener {
        /**
         * 有广告.
         * @param url 有广告
         */
        void onHaveAds(String url);

        /**
         * 没有广告.
         */
        void onNotAds();
    }
}
