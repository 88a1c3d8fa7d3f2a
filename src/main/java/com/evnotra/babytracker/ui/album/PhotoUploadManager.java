/*
 * Uploads picked photos to a chosen album as one or more photo records and reports progress to
 * registered listeners. upload() sends each group's images in parallel and collects the returned
 * URLs. When a group's images finish, it posts one record with the group's description, time and
 * URL list. pendingCount counts groups still in flight; when it reaches zero, listeners get the
 * final success and fail totals, and a summary dialog appears on the top activity if that is
 * possible. A single shared instance holds the counters, so a new upload is refused while one is
 * running.
 */
package com.evnotra.babytracker.ui.album;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.MemedaSpace;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.entity.UploadPhoto;
import com.evnotra.babytracker.entity.request.MemedaPhotoRequest;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.utils.ActivityTracker;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.views.webview.WebUrlHandler;
import com.evnotra.lib.bznettools.ErrorObserver;
import com.google.gson.JsonElement;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 上传照片的管理类
 */
public class PhotoUploadManager {
    /**
     * Lazily created by getInstance() and shared by every caller.
     */
    private static PhotoUploadManager instance;
    private int totalCount;//总共要上传的总数
    private int successCount;//上传成功的照片
    private int failCount;//上传失败的照片
    /**
     * Counts photo groups that have at least one image, not single photos; isUploading() depends
     * on it.
     */
    private int pendingCount;//待定的数量，即未上传完成的
    /**
     * A copy-on-write set lets notify loops iterate a snapshot, so a listener can add or remove
     * listeners from its callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArraySet<UploadListener> listeners = new CopyOnWriteArraySet<>();

    private PhotoUploadManager() {
    }

    /**
     * The null check is repeated inside the lock so two threads racing past the first check still
     * create only one instance.
     */
    public static PhotoUploadManager getInstance() {
        if (instance == null) {
            synchronized (PhotoUploadManager.class) {
                if (instance == null) {
                    instance = new PhotoUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 上传照片
     *
     * @param uploadPhotos 待上传的照片
     * @param space        目标相册
     */
    public void upload(List<UploadPhoto> uploadPhotos, MemedaSpace.MineBean space) {
        // A second call while groups are pending is ignored silently and never queued.
        if (isUploading()) {
            return;
        }
        totalCount = 0;
        // For example, groups with 3, 0 and 2 images give totalCount 5 and raise pendingCount by
        // 2; the empty group counts toward neither.
        for (UploadPhoto uploadPhoto : uploadPhotos) {
            int size = uploadPhoto.getLocalMedias().size();
            if (size > 0) {
                totalCount += size;
                pendingCount++;
            }
        }
        successCount = 0;
        failCount = 0;
        // Sends the starting state (total, 0) to listeners before any network call.
        notifyUploading(totalCount, successCount);
        for (UploadPhoto uploadPhoto : uploadPhotos) {
            List<LocalMedia> localMedias = uploadPhoto.getLocalMedias();
            // An empty group is skipped here as well, so no record is posted for it and
            // pendingCount stays in step with the groups counted above.
            if (localMedias.isEmpty()) {
                //没有要上传的直接过掉
                continue;
            }
            List<ObservableSource> observables = new ArrayList<>();
            for (LocalMedia localMedia : localMedias) {
                // Each image becomes its own upload observable, using the file chosen by toFile().
                ObservableSource observable = ApiFactory.uploadImage(TrackerApplication.getInstance(), toFile(localMedia), "yunji/nowater");
                observables.add(observable);
            }
            ObservableSource[] uploads = new ObservableSource[observables.size()];
            observables.toArray(uploads);
            // URLs arrive in completion order, since mergeArray interleaves the uploads as they
            // finish rather than in list order.
            final List<String> urls = new ArrayList<>();
            Observable.mergeArray(uploads)
                    .subscribe(new ToastErrorListener<UploadFile>() {
                        @Override
                        public void onNext(UploadFile uploadFile) {
                            super.onNext(uploadFile);
                            urls.add(uploadFile.getUrl());
                            // successCount is shared across all groups, so progress reflects the
                            // whole batch.
                            notifyUploading(totalCount, successCount++);
                        }

                        @Override
                        public void onError(int code, String message) {
                            super.onError(code, message);
                            // failCount goes up here; ErrorObserver.onError then calls onComplete,
                            // where pendingCount drops.
                            failCount++;
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            //开始上传到照片记录里
                            MemedaPhotoRequest memedaPhotoRequest = new MemedaPhotoRequest();
                            memedaPhotoRequest.setContent(uploadPhoto.getDesc());
                            memedaPhotoRequest.setDate(uploadPhoto.getTime());
                            memedaPhotoRequest.setPics(JSON.toJSONString(urls));
                            memedaPhotoRequest.setSpaceid(space.get_id());
                            ApiFactory.uploadMemedaPhoto(TrackerApplication.getInstance(), memedaPhotoRequest)
                                    .subscribe(new ErrorObserver<JsonElement>() {
                                        @Override
                                        public void onComplete() {
                                            super.onComplete();
                                            // This is the only place pendingCount drops, once per
                                            // group, so the batch ends when the last group's
                                            // record call completes.
                                            pendingCount--;
                                            if (pendingCount == 0) {
                                                //全部已经完成
                                                notifyComplete(successCount, failCount);
                                                //showCompleteDialog
                                                Stack<Activity> all = ActivityTracker.getInstance().getStack();
                                                // The dialog needs a live FragmentActivity whose
                                                // fragment state is not yet saved, because showing a
                                                // fragment after the state is saved can throw. If
                                                // none is found, listeners are still notified and no
                                                // dialog appears.
                                                if (!all.isEmpty()) {
                                                    Activity top = all.peek();
                                                    if (top instanceof FragmentActivity && !top.isFinishing() && !((FragmentActivity) top).getSupportFragmentManager().isStateSaved()) {
                                                        try {
                                                            CommonDialogFragment dialogFragment = new CommonDialogFragment();
                                                            dialogFragment
                                                                    .setTitle("提示")
                                                                    .setMsg(space.getName() + "本次上传成功" + successCount + "张，失败" + failCount + "张。")
                                                                    .setLeftBtnTxt("完成")
                                                                    .setRightBtnTxt("去看看")
                                                                    .setOnButtonClicked((dialog, clickLeft) -> {
                                                                        // The right button ("去看看") opens the album's mini
                                                                        // program from the top activity; the left button
                                                                        // just closes the dialog.
                                                                        if (!clickLeft) {
                                                                            WebUrlHandler.launchMiniProgram(top, space.getMmd_appid(), space.getMmd_spaceinfo_path());
                                                                        }
                                                                    });
                                                            CommonUtils.showDialogFragment((FragmentActivity) top, dialogFragment, "UploadPhoto");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Chooses which file to send. The compressed copy wins unless the original path ends in "gif",
     * then the cropped copy, then the original. For example, a compressed, uncropped "a.gif" is
     * sent from its original path.
     */
    private File toFile(LocalMedia localMedia) {
        String path;
        if (localMedia.isCompressed() && !localMedia.getPath().endsWith("gif")) {
            path = localMedia.getCompressPath();
        } else if (localMedia.isCut()) {
            path = localMedia.getCutPath();
        } else {
            path = localMedia.getPath();
        }
        return new File(path);
    }

    /**
     * 是否正在上传
     *
     * @return true - 正在上传，false - 没在上传
     */
    public boolean isUploading() {
        // True from the start of upload() until the last group's record call completes.
        return pendingCount != 0;
    }

    /**
     * Receives the batch total and the running success count shared across all groups.
     */
    private void notifyUploading(int total, int count) {
        for (UploadListener listener : listeners) {
            listener.onUploading(total, count);
        }
    }

    private void notifyComplete(int success, int fail) {
        for (UploadListener listener : listeners) {
            listener.onComplete(success, fail);
        }
    }

    /**
     * 获取要上传的总量
     *
     * @return 总量
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 获取当前的上传位置
     * <p>
     * 比如要传10张图，当前已经上传了3张，
     * 那么正在上传第4张，就返回4
     *
     * @return 当前上传位置
     */
    public int getDisplayIndex() {
        // Returns 1 before any image has succeeded.
        return successCount + 1;
    }

    /**
     * 添加监听器
     *
     * @param listener 监听器
     */
    public void addListener(@NonNull UploadListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除监听器
     *
     * @param listener 监听器
     */
    public void removeListener(@NonNull UploadListener listener) {
        listeners.remove(listener);
    }

    /**
     * 上传监听器
     */
    public interface UploadListener {
        /**
         * 正在上传
         *
         * @param total   上传总量
         * @param success 上传成功数量
         */
        void onUploading(int total, int success);

        /**
         * 完成上传
         *
         * @param success 成功上传数量
         * @param fail    失败数量
         */
        void onComplete(int success, int fail);
    }
}
