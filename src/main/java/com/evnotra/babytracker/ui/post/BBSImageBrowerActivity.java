/*
 * Shows a list of image paths in a ViewPager of full-size ImageViews, with a "current/total"
 * label. Sharing goes through a bottom dialog, and the label the user picks there is mapped to a
 * ShareSDK platform name. launch puts the paths and the start position in the intent. The
 * ShareAble goes through a static field that onCreate takes over and clears, so the callback lives
 * only as long as this instance.
 */
package com.evnotra.babytracker.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Full-screen pager over the pictures of a post, an album or a tip (local paths or URLs), opened at
 * one of them; with a ShareAble, the share button shares the picture shown to a platform.
 */
public class BBSImageBrowerActivity extends BaseActivity {

    /** Shares the picture at an index of the browsed list to a platform (a ShareSDK platform name). */
    public interface ShareAble {
        void share(Context context, String platform, int index);
    }

    private static final String EXTRA_PATHS = "paths";
    private static final String EXTRA_POSITION = "position";

    /** The ShareAble of the browser being opened; a lambda, so it is handed over here, not in the Intent. */
    private static ShareAble pendingShareAble;

    private ShareAble shareAble;
    private ArrayList<String> paths;
    private ViewPager viewPager;
    private TextView tvIndex;

    public static void launch(Context context, List<String> paths, int position, @Nullable ShareAble shareAble) {
        Intent intent = new Intent(context, BBSImageBrowerActivity.class);
        // The extra needs an ArrayList; a null list stays null here, and onCreate replaces it with
        // an empty one.
        intent.putStringArrayListExtra(EXTRA_PATHS, paths == null ? null : new ArrayList<>(paths));
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Written just before startActivity and read only once, in the onCreate that follows.
        pendingShareAble = shareAble;
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_bbs_image_brower;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareAble = pendingShareAble;
        // Cleared at once so that the static field does not keep the callback; a browser the
        // system recreates finds null here and hides its share button.
        pendingShareAble = null;
        paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null) {
            paths = new ArrayList<>();
        }
        viewPager = (ViewPager) findViewById(R.id.vp_images);
        tvIndex = (TextView) findViewById(R.id.tv_index);
        View share = findViewById(R.id.iv_share);
        // Without a ShareAble the share button is hidden, so showShareDialog only runs when a
        // ShareAble exists.
        share.setVisibility(shareAble == null ? View.GONE : View.VISIBLE);
        share.setOnClickListener(v -> showShareDialog());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so the key and the
                // view are compared directly.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                // Tapping any picture closes the browser.
                iv.setOnClickListener(v -> finish());
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.with(container.getContext()).load(paths.get(position)).into(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the ViewPager drops are removed from the container, and instantiateItem
                // builds a fresh ImageView when they come back.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        viewPager.setCurrentItem(position);
        // setCurrentItem reports onPageSelected only when the page changes, so at position 0 the
        // label would stay unset without this call.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shows a one-based position: index 2 of 7 pictures reads "3/7", and an empty list shows
        // nothing.
        tvIndex.setText(paths.isEmpty() ? "" : (position + 1) + "/" + paths.size());
    }

    private void showShareDialog() {
        BBSBottomActionDialogFragment.showActionDialog4(getSupportFragmentManager(), (dialog, clicked, item) -> {
            dialog.dismiss();
            // A label with no platform gives null, and the dialog just closes.
            String platform = platformOf(item.label);
            if (platform != null) {
                // Shares the picture that is on screen when the user makes the choice.
                shareAble.share(this, platform, viewPager.getCurrentItem());
            }
        });
    }

    private static String platformOf(String label) {
        switch (label) {
            case "朋友圈":
                return WechatMoments.NAME;
            case "微信好友":
                return Wechat.NAME;
            case "新浪微博":
                return SinaWeibo.NAME;
            case "QQ好友":
                return QQ.NAME;
            case "QQ空间":
                return QZone.NAME;
            default:
                return null;
        }
    }
}
