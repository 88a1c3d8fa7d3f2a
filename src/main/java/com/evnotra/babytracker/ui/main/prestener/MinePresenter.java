/*
 * Runs the "mine" screen's network calls and passes their results to the attached view. Each
 * public method builds a request through ApiFactory and subscribes a ToastErrorListener. Each
 * emitted object is cast to the expected entity and handed to a private helper, which calls the
 * matching MineView method. Both queries end the view's refresh on completion. The avatar upload
 * first writes a shrunk copy of the image into the cache directory and sends that copy.
 */
package com.evnotra.babytracker.ui.main.prestener;

import android.content.Context;
import android.graphics.Bitmap;

import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.entity.DynamicTimeLine;
import com.evnotra.babytracker.entity.HeadIconInfo;
import com.evnotra.babytracker.entity.MineInfo;
import com.evnotra.babytracker.entity.request.RequestMine;
import com.evnotra.babytracker.ui.main.contract.MineContract;
import com.evnotra.babytracker.utils.ImageConfig;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.ImageUtils;

import java.io.File;

public class MinePresenter extends MineContract.Presenter {
    @Override
    public void queryMineHeadInfo(int version_id) {
        // mView is read when the call is made, so a view must already be attached or this line
        // throws NullPointerException.
        ApiFactory.getMineInfo(mView.getActivity()
                , version_id)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object object) {
                        // The emitted object is cast without a check, so a value of another type
                        // ends in ClassCastException here.
                        handleMineInfo((MineInfo) object);
                    }

                    @Override
                    public void onComplete() {
                        // finishRefresh is reached only through onComplete, so whether a failed
                        // request stops the refresh depends on ToastErrorListener.
                        mView.finishRefresh();
                    }
                });
    }

    @Override
    public void queryDynamicTimeLine(RequestMine requestMine) {
        ApiFactory.getMineTimeline(mView.getActivity()
                , requestMine)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object object) {
                        handleTimeLine((DynamicTimeLine) object);
                    }

                    @Override
                    public void onComplete() {
                        mView.finishRefresh();
                    }

                });
    }

    @Override
    public void uploadHeadIcon(Context context, String filePath) {

        // Decoding and saving run on the calling thread, before the upload is subscribed.
        Bitmap targetBitmap = ImageUtils.decodeSampled(filePath
                , ImageConfig.maxImageSize
                , ImageConfig.maxImageSize
                , 80);

        // The scaled bitmap is written to a copy in the cache directory, so the caller's original
        // image is kept.
        File targetFile = new File(context.getCacheDir(), new File(filePath).getName());
        // The copy keeps the source file's name, so two uploads of files with the same name write
        // to the same cache file.
        FileUtils2.saveBitmap(targetBitmap, targetFile);

        ApiFactory.uploadAvatar(context
                , targetFile)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object object) {
                        handleHeadIcon((HeadIconInfo) object);
                    }
                });
    }

    private void handleTimeLine(DynamicTimeLine dynamicTimeLine) {
        mView.initDynamicTimeLine(dynamicTimeLine);
    }

    private void handleMineInfo(MineInfo mineInfo) {
        mView.initMineHeadInfo(mineInfo);
    }

    private void handleHeadIcon(HeadIconInfo headIconInfo) {
        mView.updateHeadIcon(headIconInfo);
    }

}
