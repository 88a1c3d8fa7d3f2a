/*
 * Shows a pop-up image advertisement for the community area when AdManager has one.
 * showDialogIfHas takes the first ad for the community_popup slot and passes it in through setAd
 * before showing. onCreateView binds the image view, onViewCreated loads a randomly chosen picture
 * from the ad into it, and tapping the image dismisses the dialog and opens the ad's first link in
 * a web view.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.entity.Advertise;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.AdManager;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.Random;

/**
 * ClassName: BBSPopupADDialogFragment
 * Description: 论坛弹出的广告界面
 */
public class BBSPopupADDialogFragment extends CartoonStyledDialogFragment {

    @BindView(R.id.iv1)
    ImageView iv1;
    Unbinder unbinder;
    /**
     * Set through setAd rather than fragment arguments, so it must be set before the view is
     * created; a null ad leaves the image empty and a tap only dismisses.
     */
    private Advertise ad;

    public static void showDialogIfHas(FragmentManager fragmentManager) {
        // Only the first ad returned is shown, and nothing is shown when the list is empty.
        ArrayList<Advertise> ads = AdManager.getInstance().getAdvertises("community_popup", 0);
        if (!ads.isEmpty()) {
            Advertise info = ads.get(0);
            BBSPopupADDialogFragment fragment = new BBSPopupADDialogFragment();
            fragment.setAd(info);
            CommonUtils.showDialogFragmentWithManager(fragmentManager, fragment, "BBSPopupADDialogFragment");
        }
    }

    public void setAd(Advertise ad) {
        this.ad = ad;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ad != null && !ad.getUrls().isEmpty()) {
            //随机显示一张图片
            Random random = new Random(System.currentTimeMillis());
            // nextInt returns 0 up to size minus one, so with three URLs index 0, 1 or 2 is
            // picked; the isEmpty check above keeps size above zero, which nextInt requires.
            int index = random.nextInt(ad.getUrls().size());
            // Center-crops the picture to fill the view and rounds its corners by 10dp.
            ImageLoader.with(iv1).load(ad.getUrls().get(index)).centerCrop().transform(new RoundedCorners(DisplayUtils.dpToPx(10.0F))).into(iv1);
        }
    }

    @OnClick({R.id.iv1})
    public void onImgClick() {
        // Dismisses first, then opens entry 0 of the ad's links through CommonUtils.getListItem.
        dismiss();
        if (ad != null)
            WebViewFragment.launch(getContext(), CommonUtils.getListItem(ad.getLinks(), 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_bbs_pop_ad, container, false);
        // Binding fills iv1 before onViewCreated loads into it and routes taps on the image to
        // onImgClick.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
