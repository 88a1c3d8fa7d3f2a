/*
 * Shows the last stored error text and lets the user share it as an image. On view creation it
 * reads the error from the machine preferences and prefixes it with the build environment. The
 * share button shows a loading dialog and renders the text view to a PNG in the public Pictures
 * folder. The media scanner then indexes that file to get a content URI, and a send chooser opens
 * with it. The back button just finishes the hosting activity.
 */
package com.evnotra.babytracker.ui.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import java.io.File;

/**
 * Purpose: 错误信息Fragment
 */

public class ErrorInfoFragment extends BaseFragment {
    @BindView(R.id.tv_error_info)
    TextView tvErrorInfo;
    @BindView(R.id.sv)
    View sv;
    /**
     * Holds the error text read in onViewCreated; it is an empty string when no error has been
     * stored.
     */
    private String error;

    /**
     * Opens this fragment inside CommonActivity with no arguments, because the content comes from
     * preferences.
     */
    public static void launch(Context context) {
        CommonActivity.launch(context, ErrorInfoFragment.class);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_error_info;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        error = PreferenceStore.getMachinePrefs().getString("error", "");
        Log.e("error", error);
        tvErrorInfo.setText(CommonUtils.getBuildEnvironment() + ", release, 5.3.6\n" + error);
    }

    @OnClick({R.id.btn_back, R.id.tv_share})
    public void onViewClicked(View view) {
        // Both bound ids arrive here, and any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.tv_share:
                share();
                break;
        }
    }


    private void share() {
        LoadingDialog dialog = DialogUtils.showLoadingDialog(getActivity(), "正在加载...");
        // The capture, save and share run 500 ms later on the UI thread, after the loading dialog
        // is already showing. The dialog is dismissed as soon as shareFile returns, which can be
        // before the scan callback opens the chooser.
        tvErrorInfo.postDelayed(() -> {
            String imagePath = this.save2Album();
            File file = new File(imagePath);
            shareFile(getContext(), file);
            dialog.dismiss();
        }, 500);
    }

    public void shareFile(Context context, File file) {
        // A null or missing file only shows a toast, and no chooser is opened.
        if (file == null || !file.exists()) {
            ToastUtils.showToast("分享文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");//此处可发送多种文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The scan runs asynchronously. The chooser starts only inside its callback, because the
        // EXTRA_STREAM value is the URI the scanner reports for the file.
        MediaScannerConnection.scanFile(context, new String[]{file.toString()},
                null,
                (path, uri) -> {
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    context.startActivity(Intent.createChooser(intent, "发送错误报告"));
                });
    }

    public String save2Album() {
        Bitmap bitmap = CommonUtils.captureViewBitmap(tvErrorInfo);
        File albumFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file name is fixed, so every share writes to the same path in Pictures.
        File png = new File(albumFolder, "forum_error.png");
        FileUtils2.saveBitmap(bitmap, png);
        return png.getAbsolutePath();
    }
}
