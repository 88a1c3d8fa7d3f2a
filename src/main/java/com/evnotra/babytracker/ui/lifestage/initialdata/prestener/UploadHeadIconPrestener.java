/*
 * Carries out the two requests of the avatar-and-username screen. uploadHeadIcon shrinks the
 * picked image, writes the result into the app cache, uploads that copy, stores the returned URL
 * in PreferenceStore and hands the result to the view. reUserName sends the name, records the
 * rename flag in PreferenceStore and asks the view to leave the page. Both reach the view only
 * from onNext, so a failed request leaves the screen as it is.
 */
package com.evnotra.babytracker.ui.lifestage.initialdata.prestener;

import android.content.Context;
import android.graphics.Bitmap;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.HeadIconInfo;
import com.evnotra.babytracker.ui.lifestage.initialdata.contract.UploadHeadIconContract;
import com.evnotra.babytracker.utils.ImageConfig;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.ImageUtils;

import java.io.File;
import java.util.List;

public class UploadHeadIconPrestener extends UploadHeadIconContract.Prestener {
    @Override
    public void uploadHeadIcon(Context context, String filePath) {
        // Decodes a down-sampled bitmap bounded by ImageConfig.maxImageSize in both dimensions;
        // this runs on the calling thread before any request starts.
        Bitmap bitmap = ImageUtils.decodeSampled(filePath, ImageConfig.maxImageSize, ImageConfig.maxImageSize, 80);

        // The cache copy reuses the source file's name, so two picked images with the same name
        // map to the same cache path.
        File file = new File(context.getCacheDir(), new File(filePath).getName());
        // Writes the smaller bitmap to a copy in the cache directory, so the upload sends the
        // reduced image and the original is kept.
        FileUtils2.saveBitmap(bitmap,file);

        ApiFactory.uploadAvatar(context, file)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleUploadResult((HeadIconInfo) o);
                    }

                    public void handleUploadResult(HeadIconInfo headIconInfo) {
                        super.onNext(headIconInfo);
                        // The URL is stored before the view updates, so the saved avatar matches
                        // what the screen then shows.
                        PreferenceStore.setAvatarUrl(headIconInfo.getUrl());
                        mView.updateHeadIcon(headIconInfo);
                    }
                });

    }

    @Override
    public void reUserName(Context context, String userName) {
        ApiFactory.getSubscriptions(context, userName)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleRenameResult((List<String>) o);
                    }

                    public void handleRenameResult(List<String> list) {
                        super.onNext(list);
                        // The flag is recorded locally before the view is asked to leave the page.
                        PreferenceStore.setIsRename(1);
                        mView.redirectPage();
                    }
                });
    }
}
