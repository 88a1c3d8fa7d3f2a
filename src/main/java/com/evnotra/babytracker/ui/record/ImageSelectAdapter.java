/*
 * Backs a grid of picked images that ends with an "add" tile while there is room below the limit.
 * Picks from the gallery helper are appended and, by default, uploaded right away. Each server
 * result is kept in uploadFileList, and the matching item's path is swapped to the returned URL.
 * The uploading flag is shared by every click handler and blocks viewing, deleting, editing and
 * adding until the upload completes. Edited (sticker) images come back through the host activity's
 * result listener and are uploaded again.
 */
package com.evnotra.babytracker.ui.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.entity.UploadFileList;
import com.evnotra.babytracker.ui.post.BBSImageBrowerActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.ImagePicker;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.TProgressWheel;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 选择图片适配器
 */

public class ImageSelectAdapter extends SimpleRecyclerviewAdapter<LocalMedia> {

    public interface UploadImageListener {
        void onUploadSuccess(UploadFileList list);

        void onUploadFailed(int error, String errorDesc);
    }

    private ImagePicker imageSelectHelper;
    private boolean canEdit = false;
    private String columnName = "";
    private int maxImageNum = 9;
    /**
     * While true, every tile click shows a toast and returns. It also drives the progress wheels,
     * so it changes only through setUploading, which redraws the list.
     */
    private boolean uploading = false;
    private boolean uploadImmediately = true;
    @NonNull
    private ArrayList<UploadFile> uploadFileList = new ArrayList<>();
    /**
     * Optional extra listener. It receives the picker's full selection, not just the part that
     * fitted under the limit.
     */
    private ImagePicker.ImageSelectCallBack callback;
    private UploadImageListener onUploadImageListener;


    /**
     * The context must be a BaseActivity, because the picker helper is created from it here; any
     * other context fails the cast.
     */
    public ImageSelectAdapter(Context context, List<LocalMedia> list) {
        super(context, list);
        initImageSelectHelper((BaseActivity) context);
    }

    @Override
    public int getItemResource(int i) {
        return R.layout.adapter_image_select;
    }

    /**
     * Adds one slot for the add tile until the limit is reached. With maxImageNum 9: 3 images give
     * 4 rows, and 9 images give 9 rows with no add tile.
     */
    @Override
    public int getItemCount() {
        return data.size() < maxImageNum ? data.size() + 1 : maxImageNum;
    }

    @Override
    protected void onBindHolder(final CustomViewHolder holder, final int position) {
        ImageView iv = holder.getView(R.id.iv);
        TextView tv_edit = holder.getView(R.id.tv_edit);
        ImageView iv_delete = holder.getView(R.id.iv_delete);
        TProgressWheel progressWheel = holder.getView(R.id.pw);

        // Only the extra last row is the add tile, and it exists only while data is below
        // maxImageNum, so it never hides a real image.
        if (position == getItemCount() - 1 && data.size() < maxImageNum) {
            tv_edit.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
            progressWheel.setVisibility(View.GONE);

            iv.setImageResource(R.drawable.currency_say_uploadpictures);

            iv.setOnClickListener(v -> {
                if (uploading) {
                    ToastUtils.showToast("图片上传中...");
                    return;
                }
                if (!TextUtils.isEmpty(columnName))
                    BzAgent.enterPageWithExt(context, columnName, "传图片");
                imageSelectHelper.openGallery2();

            });

        } else {
            final LocalMedia localMedia = data.get(position);
            // Editing is offered only when enabled, and never for paths ending in "gif".
            if (canEdit && !localMedia.getPath().endsWith("gif")) {
                setEdit(position, tv_edit, localMedia);
            } else {
                tv_edit.setVisibility(View.GONE);
            }

            // Paths not starting with "http" count as not yet uploaded, so only those show a
            // spinner during an upload.
            progressWheel.setVisibility(uploading && !localMedia.getPath().startsWith("http") ? View.VISIBLE : View.GONE);

            iv_delete.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(localMedia.getPath()).placeholder(R.drawable.default_icon).into(iv);

            iv.setOnClickListener(v -> {
                if (uploading) {
                    ToastUtils.showToast("图片上传中...");
                    return;
                }
                BBSImageBrowerActivity.launch(context, CommonUtils.getMediaPaths(data), position, null);

            });
            // Removes the matching upload entry before the list item, so uploadFileList and data
            // keep the same count for hasUploadSuccessed.
            iv_delete.setOnClickListener(v -> {
                if(uploading){
                    ToastUtils.showToast("图片上传中...");
                    return;
                }
                removeUploadFile(localMedia.getPath());
                remove(position);

            });
        }
    }

    /**
     * Opens the sticker web page for this image and, on a successful return, replaces the image's
     * paths with the edited file and uploads that file alone with type "sys".
     */
    private void setEdit(int position, TextView tv_edit, LocalMedia localMedia) {
        tv_edit.setVisibility(View.VISIBLE);
        tv_edit.setOnClickListener(v -> {

            EventTracker.trackEvent("社区", "其它", "发帖加贴纸");

            if (uploading) {
                ToastUtils.showToast("图片上传中...");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("path", localMedia.getPath());
            // The adapter position is used as the request code, so each tile's result can be
            // matched to it below.
            WebViewFragment.launchForResult((Activity) context, ServerUrls.sourceUrl + "activity/yunji/sticker/index.html?mode=back", intent, position);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).addOnActivityResultListenerList(position, (requestCode, resultCode1, data) -> {
                    if (resultCode1 == Activity.RESULT_OK) {
                        if (requestCode == position) {
                            String path = data.getStringExtra("path");
                            // The old upload entry is dropped first so the re-upload does not
                            // leave two entries for one image.
                            removeUploadFile(localMedia.getPath());
                            localMedia.setPath(path);
                            localMedia.setCompressPath(path);
                            localMedia.setCutPath(path);
                            ArrayList<LocalMedia> localMedias = new ArrayList<>();
                            localMedias.add(localMedia);

                            uploadImage(localMedias, "sys");

                        }
                    }
                });
            }
        });
    }

    @NonNull
    public ArrayList<UploadFile> getUploadFileList() {
        return uploadFileList;
    }

    /**
     * Searches from the end and removes only the last entry whose URL matches, then stops. A URL
     * that is not in the list leaves it unchanged.
     */
    private void removeUploadFile(String url) {
        for (int i = uploadFileList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(uploadFileList.get(i).getUrl(), url)) {
                uploadFileList.remove(i);
                return;
            }
        }
    }

    public void setOnUploadImageListener(UploadImageListener onUploadImageListener) {
        this.onUploadImageListener = onUploadImageListener;
    }

    /**
     * Keeps the picker's own selection limit equal to the adapter's, so the gallery and
     * getItemCount agree.
     */
    public void setMaxImageNum(int maxImageNum) {
        this.maxImageNum = maxImageNum;
        imageSelectHelper.setMaxSelectNum(maxImageNum);
    }

    /**
     * True when the number of upload results equals the number of images, including when both are
     * zero.
     */
    public boolean hasUploadSuccessed() {
        return getUploadFileList().size() == data.size();
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Every change redraws all tiles so the spinners and click guards pick up the new state.
     */
    private void setUploading(boolean uploading) {
        this.uploading = uploading;
        notifyDataSetChanged();
    }

    public void setUploadImmediately(boolean uploadImmediately) {
        this.uploadImmediately = uploadImmediately;
    }

    public boolean isUploading() {
        return uploading;
    }

    public boolean isEmpty() {
        return data.size() == 0;
    }

    /**
     * Uploads the given items and, on success, rewrites their paths to the returned URLs. Items
     * too large to send are removed from the grid instead.
     */
    public void uploadImage(final List<LocalMedia> localMedias, String uploadType) {

        List<File> files = CommonUtils.getMediaFiles(localMedias);
        double fileTotalSizeMb = FileUtils2.getTotalSizeMb(files);
        // Limit on the combined size, not per file. For example, three 12 MB files total 36 MB, so
        // all three are removed from data and nothing is sent.
        if (fileTotalSizeMb > 30) {
            ToastUtils.showToast("上传图片太大, 请尝试少量逐张上传");
            for (LocalMedia localMedia : localMedias) {
                data.remove(localMedia);
            }
            notifyDataSetChanged();
            return;
        }

        // Set before the request starts, so clicks are blocked for the whole request. onComplete
        // clears it.
        setUploading(true);
        ApiFactory.uploadImages(context, files, uploadType)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleUploadResult((UploadFileList) o);
                    }

                    private void handleUploadResult(UploadFileList list) {
                        super.onNext(list);
                        // Results are added in order, and the loop below pairs the i-th result
                        // with the i-th item of localMedias. The server list must therefore not be
                        // longer than the list that was sent.
                        uploadFileList.addAll(list.getList());

                        for (int i = 0; i < list.getList().size(); i++) {
                            LocalMedia media = localMedias.get(i);
                            media.setPath(list.getList().get(i).getUrl());
                            media.setCompressPath(list.getList().get(i).getUrl());
                        }
                        notifyDataSetChanged();

                        // Clears the picture library's cache directory once the files have been
                        // uploaded.
                        PictureFileUtils.deleteCacheDirFile(context);

                        if (onUploadImageListener != null)
                            onUploadImageListener.onUploadSuccess(list);
                    }

                    // With immediate upload on, a failure removes every item whose path does not
                    // start with "http", so only images already on the server stay.
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtils.showToast(code + "网络不佳，请重新上传照片");
                        if (onUploadImageListener != null)
                            onUploadImageListener.onUploadFailed(code, desc);
                        if (uploadImmediately) {
                            // Works on a copy of data, because remove changes data while the loop
                            // runs.
                            ArrayList<LocalMedia> localMedias = new ArrayList<>();
                            localMedias.addAll(data);
                            for (int i = 0; i < localMedias.size(); i++) {
                                LocalMedia media = localMedias.get(i);
                                if (!media.getPath().startsWith("http"))
                                    remove(media);
                            }

                        }
                    }

                    // The only place the uploading flag is cleared.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        setUploading(false);
                    }
                });
    }

    @SuppressLint("DefaultLocale")
    private void initImageSelectHelper(BaseActivity context) {

            imageSelectHelper = ImagePicker.create(context)
                    .setOnImageSelectCallBack((selectList) -> {

                        // The toast is only a warning; the loop below still adds as many as fit.
                        // With max 9, 7 images and 4 picked, the toast shows, 2 are added and only
                        // those 2 are uploaded.
                        if (data.size() + selectList.size() > maxImageNum)
                            ToastUtils.showToast(String.format("最多只能选择%d张图片", maxImageNum));

                        ArrayList<LocalMedia> list = new ArrayList<>();
                        int i = 0;
                        while (data.size() < maxImageNum && i < selectList.size()) {

                            final LocalMedia localMedia = selectList.get(i);
                            ImageSelectAdapter.this.add(localMedia);
                            list.add(localMedia);
                            i++;
                        }
                        if (callback != null) {
                            callback.onImageSelectCallBack(selectList);
                        }
                        // Uploads only the items actually added, with type "app". When immediate
                        // upload is off, they just stay local.
                        if (uploadImmediately)
                            uploadImage(list, "app");
                    });

    }

    public ImagePicker getImageSelectHelper() {
        return imageSelectHelper;
    }

    public void setOnImageSelectCallBack(ImagePicker.ImageSelectCallBack callback) {
        this.callback = callback;
    }


    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}
