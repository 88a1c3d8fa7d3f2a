/*
 * Lets a BaseActivity pick images from the camera or the gallery through PictureSelector, either
 * directly or from a two-button dialog. Construction registers onActivityResult with the activity
 * under request code 188. The fluent setters only change flags, which openGallery2 or openCamera2
 * read when they build the selection request. When code 188 comes back, the media list goes to the
 * ImageSelectCallBack (with crop paths swapped in when cropping is on), and then the raw result
 * goes to the ImageSelectCompleteListener. Both callbacks are read only at that moment, so they
 * must be set before the picker screen returns.
 */
package com.evnotra.babytracker.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ImagePicker {

    /**
     * Owner of the result listener and the launcher of every picker screen; a picker stays bound
     * to the activity it was created with.
     */
    private BaseActivity activity;

    private boolean rotateEnabled = true; //是否可以旋转图片
    private boolean enableCrop = false; //是否裁剪
    private boolean singleChoice = false;
    private boolean customResult = false;
    private boolean compress = true;
    /**
     * Upper bound passed to the gallery; a value of 1 also forces single selection in
     * openGallery2.
     */
    private int maxSelectNum = 9;
    private CommonDialogFragment dialog;
    private ImageSelectCallBack callBack;
    private ImageSelectCompleteListener completeListener;

    private ImagePicker(BaseActivity activity) {
        this.activity = activity;
        setupDialog();
    }

    public static ImagePicker create(BaseActivity activity) {
        ImagePicker imagePicker = new ImagePicker(activity);
        return imagePicker;
    }

    private void setupDialog() {
        dialog = new CommonDialogFragment();
        // Each picker created adds its own listener for code 188, so every picker on the same
        // activity sees every result with that code.
        this.activity.addOnActivityResultListenerList(188, this::onActivityResult);
        dialog.setCancelable(true);
        dialog.setMsg("请选择")
            .setLeftBtnTxt("拍照")
            .setRightBtnTxt("从相册中选取")
            .setOnButtonClicked(this::onDialogButtonClicked);
    }

    private void onActivityResult(int quest_code, int res_code, Intent data) {
        // Results with any other request code are ignored here.
        if (quest_code == 188) {
            if (callBack != null && res_code == Activity.RESULT_OK) {
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                // With cropping on, the cropped file path replaces the original path, so callbacks
                // can read getPath either way; an empty cut path keeps the original.
                if (enableCrop) {
                    for (LocalMedia localMedia : medias) {
                        String cutPath = localMedia.getCutPath();
                        if (!TextUtils.isEmpty(cutPath)) {
                            localMedia.setPath(cutPath);
                        }
                    }
                }
                callBack.onImageSelectCallBack(medias);
            }
            // Runs for any result code, including a cancelled pick, and always after the media
            // callback.
            if (completeListener != null) {
                completeListener.onImageSelectComplete(quest_code, res_code, data);
            }
        }
    }

    private void onDialogButtonClicked(DialogFragment dialog, boolean isLeftButtonClicked) {
        // Left button is camera and right button is gallery, matching the labels set in
        // setupDialog.
        if (!isLeftButtonClicked) {
            openGallery2();
        } else {
            openCamera2();
        }
    }

    /**
     * 是否压缩图片
     *
     * @param compress 默认为真
     */
    public ImagePicker setCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /**
     * 是否裁剪图片（按1:1比例裁剪）
     *
     * @param enableCrop 默认为false
     */
    public ImagePicker setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public ImagePicker setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
        return this;
    }

    public ImagePicker setSingleChoice(boolean flag) {
        this.singleChoice = flag;
        return this;
    }

    public void setCustomResult(boolean flag) {
        this.customResult = flag;
    }

    public void showTakePhotoDialog() {
        CommonUtils.showDialogFragment(activity, dialog, "setTakePhotoDialog");
    }

    public PictureSelectionModel openGallery2() {
        // Selection mode 1 is single and 2 is multiple, so singleChoice false with maxSelectNum 1
        // still gives single choice; crop, compress and rotate come from the current flags.
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4) // 图片列表
                .selectionMode((singleChoice || maxSelectNum == 1) ? 1 : 2)//多选 or 单选
                .maxSelectNum(maxSelectNum)
                .previewImage(true)
                .isCamera(true)
                .isGif(true)
                .withAspectRatio(1, 1)//裁剪比例
                .enableCrop(enableCrop)//裁剪
                .compress(compress)
                .rotateEnabled(rotateEnabled)
                .enablePreviewAudio(false);

        // Only the gallery honours customResult; both paths use request code 188 so
        // onActivityResult receives the reply.
        if (customResult) {
            model.forResult2Custom(188);
        } else {
            model.forResult(188);
        }
        return model;
    }

    public PictureSelectionModel openCamera2() {
        // The camera always returns one image, and rotateEnabled and customResult are not applied
        // here.
        PictureSelectionModel model = PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .selectionMode(1)
                .previewImage(true)
                .enableCrop(enableCrop)//裁剪
                .withAspectRatio(1, 1)//裁剪比例
                .compress(compress);
        model.forResult(188);

        return model;
    }

    public ImagePicker setOnImageSelectCallBack(ImageSelectCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public ImagePicker setOnImageSelectCompleteListener(ImageSelectCompleteListener listener) {
        this.completeListener = listener;
        return this;
    }

    public ImagePicker setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public interface ImageSelectCallBack {
        void onImageSelectCallBack(List<LocalMedia> medias);
    }

    public interface ImageSelectCompleteListener {
        void onImageSelectComplete(int requestCode, int resultCode, Intent data);
    }
}
