/*
 * Handles the avatar and nickname steps. uploadHeadIcon recompresses the chosen photo into a file
 * with the same name in the app cache, uploads that copy and stores the returned URL before
 * updating the view. reUserName sends the nickname and sets the nickname state before asking the
 * view to move on. Both report failures through ToastErrorListener.
 */
package com.evnotra.babytracker.ui.initialdata.prestener;

import android.content.Context;
import android.graphics.Bitmap;

import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.entity.HeadIconInfo;
import com.evnotra.babytracker.ui.initialdata.contract.UploadHeadIconContract;
import com.evnotra.babytracker.utils.ImageConfig;
import com.evnotra.babytracker.utils.AppUtil;
import com.evnotra.lib.utilandview.util.BitmapUtil;
import com.evnotra.lib.utilandview.util.FileUtil;

import java.io.File;
import java.util.List;

public class UploadHeadIconPrestener extends UploadHeadIconContract.Prestener {

    @Override
    public void uploadHeadIcon(Context context, String photoPath) {
        //上传头像前对图片再进行处理
        Bitmap bitmap = BitmapUtil.compressBitmap(photoPath, ImageConfig.maxImageSize, ImageConfig.maxImageSize, 80);
        // Because the source file name is reused, a later photo with the same name overwrites the
        // earlier cache copy.
        File photo = new File(context.getCacheDir(), new File(photoPath).getName());
        // Writes to a copy in the cache directory, so the upload below sends the compressed copy
        // and the source file is kept.
        FileUtil.saveBitmap(bitmap, photo);

        ApiFactory.uploadAvatar(context, photo).subscribe(new ToastErrorListener<HeadIconInfo>() {
            @Override
            public void onNext(HeadIconInfo headIconInfo) {
                onHeadIconUploaded(headIconInfo);
            }

            public void onHeadIconUploaded(HeadIconInfo headIconInfo) {
                // The URL is saved through AppUtil before the view hears of the upload.
                AppUtil.setHeadIconUrl(headIconInfo.getUrl());
                mView.updateHeadIcon(headIconInfo);
            }
        });
    }

    @Override
    public void reUserName(Context context, String nickName) {
        // Sends the nickname through getSubscriptions; the List<String> result is ignored, and
        // only its arrival matters.
        ApiFactory.getSubscriptions(context, nickName).subscribe(new ToastErrorListener<List<String>>() {
            @Override
            public void onNext(List<String> strings) {
                onCrazySynced(strings);
            }

            public void onCrazySynced(List<String> data) {
                // Nickname state 1 is recorded before navigation starts.
                AppUtil.setNicknameState(1);
                mView.redirectPage();
            }
        });
    }
}
