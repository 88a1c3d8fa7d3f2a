/*
 * Shows a full-image ad dialog with a close icon, forwarding taps on the image and on the close
 * icon to an OnAdDialogClickListener. The dialog never dismisses itself, so the listener decides
 * what each tap does. setPicUrl may be called before or after the view exists. If ivContent is
 * already bound it loads at once; otherwise the URL is kept for onCreateView to load. ButterKnife
 * binds the views in onCreateView and unbinds them in onDestroyView.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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

/**
 * 广告弹窗
 */
public class AdDialogFragment extends CartoonStyledDialogFragment {

    @BindView(R.id.iv_content)
    ImageView ivContent;
    private Unbinder unbinder;
    private OnAdDialogClickListener onClickListener;
    private String picUrl;//视图创建前设置的图片地址，在onCreateView()中加载

    public static AdDialogFragment newInstance() {
        return new AdDialogFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ad, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Back presses and outside taps cannot close the dialog, so the listener's onClose is the
        // only way out that this class offers.
        setCancelable(false);
        // A null or empty URL leaves the image view as inflated.
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader.with(ivContent).load(picUrl).into(ivContent);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onDestroyView runs without onCreateView having bound anything.
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * 点击广告图片
     */
    @OnClick(R.id.iv_content)
    public void onDialogPicClicked() {
        // With no listener set, taps on the image do nothing.
        if (onClickListener != null) {
            onClickListener.onPicClick(this);
        }
    }

    /**
     * 点击关闭
     */
    @OnClick(R.id.iv_close)
    public void onIvCloseClicked() {
        if (onClickListener != null) {
            onClickListener.onClose(this);
        }
    }

    public AdDialogFragment setPicUrl(String picUrl) {
        // ivContent is non-null only between bind and unbind; the binding's unbind clears it.
        if (ivContent != null) {
            ImageLoader.with(ivContent).load(picUrl).into(ivContent);
        } else {
            this.picUrl = picUrl;
        }
        return this;
    }

    public AdDialogFragment setOnClickListener(OnAdDialogClickListener l) {
        this.onClickListener = l;
        return this;
    }

    public interface OnAdDialogClickListener {
        void onPicClick(AdDialogFragment fragment);

        void onClose(AdDialogFragment fragment);
    }
}
