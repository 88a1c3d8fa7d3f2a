/*
 * Builds one help page, selected by an integer position. newInstance returns a web page for
 * position 0 when the stored config has a help URL, and otherwise creates this fragment with the
 * position saved in its arguments. getLayoutResource maps the position, shifted down by one when
 * that URL is set, to one of four layouts. onViewCreated then fills in the images or the copy
 * button the chosen layout may contain. Both methods re-read the URL from the stored config.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class HelperItemFragment extends BaseFragment {

    /**
     * Set through newInstance and restored from arguments when the framework recreates the
     * instance.
     */
    private int position;
    @Nullable
    @BindView(R.id.iv_normal)
    RoundedImageView ivNormal;
    @Nullable
    @BindView(R.id.iv_sleep)
    RoundedImageView ivSleep;
    @Nullable
    @BindView(R.id.iv_no_o)
    RoundedImageView ivNoO;
    @Nullable
    @BindView(R.id.ll_copy)
    LinearLayout llCopy;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores the position before the base class's onCreate runs. The field's current value
        // serves as the default, so a missing key leaves whatever newInstance set.
        if (getArguments() != null) position = getArguments().getInt("position", position);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the same shift as getLayoutResource: with a help URL set, position 3 gives 2 and
        // loads the images; without one, position 2 does.
        int configPosition = TextUtils.isEmpty(PreferenceStore.getConfigEntity().getGaea_help().getUrl()) ? position
                               : position - 1;
        if (configPosition == 2) {
            // The three image views exist only in some layouts, so their optional bindings may be
            // null.
            if (ivNormal != null && ivSleep != null && ivNoO != null) {
                ImageLoader.with(context)
                    .load("https://images.example/sys/2019/01/14/0f8d434a439f7ba8938dac1e4958d272595683.jpg")
                    .into(ivNormal);
                ImageLoader.with(context)
                    .load("https://images.example/sys/2019/01/14/8afe6022def279e938b82a4b28888c29141802.jpg")
                    .into(ivSleep);
                ImageLoader.with(context)
                    .load("https://images.example/sys/2019/01/14/39d6b92ad6c9a971f17504d080a0742b213091.jpg")
                    .into(ivNoO);
            }
        }
        if (llCopy != null) {
            // Copies a fixed plain-text value to the clipboard and confirms it with a toast.
            llCopy.setOnClickListener(v -> {
                ClipboardManager mgr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData textCd = ClipData.newPlainText("helper_contact_001", "helper_contact_001");
                mgr.setPrimaryClip(textCd);
                ToastUtils.showToast("复制成功");
            });
        }
    }

    public static Fragment newInstance(int position) {
        String url = PreferenceStore.getConfigEntity().getGaea_help().getUrl();
        // When the URL is set, position 0 becomes a web page, which is why the other methods
        // subtract one in that case.
        if (position == 0 && !TextUtils.isEmpty(url)) return WebViewFragment.newInstance(url, "", true, true);

        HelperItemFragment fragment = new HelperItemFragment();
        fragment.position = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        int configPosition = TextUtils.isEmpty(PreferenceStore.getConfigEntity().getGaea_help().getUrl()) ? position
                               : position - 1;
        // For example, an empty URL with position 3 gives fragment_call, and a set URL with
        // position 4 shifts to 3 and picks the same layout. Any value outside 0 to 3 falls back to
        // the finding layout.
        switch (configPosition) {
            case 0:
                return R.layout.fragment_helper_finding;
            case 1:
                return R.layout.fragment_helper_notice;
            case 2:
                return R.layout.fragment_helper_curve;
            case 3:
                return R.layout.fragment_call;
            default:
                return R.layout.fragment_helper_finding;
        }
    }
}
