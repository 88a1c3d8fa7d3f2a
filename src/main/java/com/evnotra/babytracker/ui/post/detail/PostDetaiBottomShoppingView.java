/*
 * Horizontal pager strip of recommended goods with a close button. Callers pass a list to
 * setShoppingDatas, which swaps in a whole new adapter. Every constructor funnels into init, which
 * inflates the layout before binding. Height is pinned to 70dp unless the parent measures it
 * exactly, and closing only sets the view GONE, so the view and its pages are kept. The inner
 * adapter keeps a stack of detached page views and rebinds them rather than inflating new ones.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.entity.PostDetailBottomGoods;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PostDetaiBottomShoppingView extends ConstraintLayout {
    /**
     * Height in dp used whenever the parent's height spec is not EXACTLY; it is converted to
     * pixels on each measure pass.
     */
    private static final int FIXED_HEIGHT_IN_DP = 70;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    public PostDetaiBottomShoppingView(Context context) {
        super(context);
        init(context, null);
    }

    public PostDetaiBottomShoppingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PostDetaiBottomShoppingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Inflation must come first: binding looks up vp_content and ib_close among these children
        // and throws if either is absent.
        inflate(context, R.layout.post_detail_bottom_shopping_view, this);
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.bg_top_line_gray_trans);
    }

    @OnClick(R.id.ib_close)
    public void onViewClicked() {
        // GONE rather than INVISIBLE, so the bar also gives up its layout space; nothing in this
        // class makes it visible again.
        setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height falls back to a fixed size unless the parent dictates it exactly
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (hSpecMode != MeasureSpec.EXACTLY) {
            // Both AT_MOST (wrap_content) and UNSPECIFIED are replaced, so even a parent offering
            // more room gets exactly the converted 70dp.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(FIXED_HEIGHT_IN_DP), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setShoppingDatas(@Nullable List<PostDetailBottomGoods.RecommendGoods> goods) {
        // A fresh adapter per call drops any earlier page views along with that adapter's recycle
        // stack; null yields an empty pager.
        ShoppingAdapter adapter = new ShoppingAdapter(goods);
        vpContent.setAdapter(adapter);
    }

    class ShoppingAdapter extends PagerAdapter {
        /**
         * Page views removed by destroyItem, reused last-in first-out by instantiateItem; each
         * adapter owns its own stack.
         */
        private Stack<View> recycleViews = new Stack<>();
        /**
         * Holds its own list, so later additions to or removals from the caller's list do not
         * change getCount while paging.
         */
        private ArrayList<PostDetailBottomGoods.RecommendGoods> data = new ArrayList<>();

        ShoppingAdapter(@Nullable List<PostDetailBottomGoods.RecommendGoods> goods) {
            if (goods != null) {
                data.addAll(goods);
            }
        }

        @NonNull
        @SuppressLint("SetTextI18n")
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View inflate = null;
            // Inflate only when no detached view is waiting; a reused view keeps its old title,
            // image and listener until they are overwritten below.
            if (recycleViews.isEmpty()) {
                LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
                inflate = layoutInflater.inflate(R.layout.post_detail_bottom_shopping_item_view, container, false);
            } else {
                inflate = recycleViews.pop();
            }
            PostDetailBottomGoods.RecommendGoods shoppingData = data.get(position);
            TextView tvTitle = inflate.findViewById(R.id.tv_shopping_title);
            tvTitle.setText(shoppingData.title);
            ImageView imageView = inflate.findViewById(R.id.iv_shopping_cover);
            ImageLoader.with(inflate).load(shoppingData.goods_img).into(imageView);
            // The listener is replaced on every bind, so a recycled view opens the URL of the item
            // it now shows, not the one it showed before.
            inflate.setOnClickListener(v -> WebViewFragment.launch(v.getContext(), shoppingData.goods_url));
            container.addView(inflate, 0);
            // The view itself is the page key, which isViewFromObject compares by identity.
            return inflate;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View inflate = (View) object;
            container.removeView(inflate);
            // Pushed for reuse by the next instantiateItem call on this same adapter.
            recycleViews.push(inflate);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
