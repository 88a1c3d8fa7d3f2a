/*
 * A tabbed help screen whose tab titles depend on the stored configuration. Each tab's page is
 * created lazily for its position and then cached, so switching tabs reuses the same fragment.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.TabPageFragment;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.PreferenceStore;

public class HeartGuideFragment extends TabPageFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Keyed by tab position. It holds each page after its first request so that page is not
     * rebuilt.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("帮助");
    }

    @Override
    protected Fragment getFragment(int position) {
        // A missing key returns null, which triggers creating that position's page once.
        if (fragments.get(position) == null) {
            fragments.put(position, HelperItemFragment.newInstance(position));
        }
        return fragments.get(position);
    }

    @Override
    public String[] getTitles() {
        ConfigEntity entity = PreferenceStore.getConfigEntity();
        // With no help URL configured, the tabs are four fixed titles. Otherwise the configured
        // help title takes the first slot and the last fixed title is dropped. Either way there
        // are four tabs, but what tab 0 shows differs between the two cases.
        if (TextUtils.isEmpty(entity.getGaea_help().getUrl())) {
            return new String[]{"寻找胎心", "注意事项", "曲线参考", "联系客服"};
        } else {
            return new String[]{entity.getGaea_help().getTitle(), "寻找胎心", "注意事项", "曲线参考"};
        }
    }

    public static void launch(Context context) {
        CommonActivity.launch(context, HeartGuideFragment.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_heart_guide;
    }
}
