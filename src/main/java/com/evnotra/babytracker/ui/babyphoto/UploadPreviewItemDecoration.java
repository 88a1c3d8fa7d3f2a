/*
 * Sets spacing for the photo grid. The header gets a negative bottom offset that pulls the first
 * row up under it, and the footer gets none. Day cells get margins and padding by column, taken as
 * pos % 4 so that position 1 is the first column.
 */
package com.evnotra.babytracker.ui.babyphoto;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnotra.lib.utilandview.helper.DisplayUtils;

public class UploadPreviewItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            outRect.bottom = -DisplayUtils.dpToPx(18);
        } else if(pos != parent.getAdapter().getItemCount() - 1) {
            int marin_right = DisplayUtils.dpToPx(10);  //自己调的，左右间距
            int itemWithNoPadding = DisplayUtils.dpToPx(68);//单个item固定宽度
            // Example with a 1080 px screen and 3 px per dp: 270 − 30 − 204 = 36 px outer padding.
            // diffPadding is (270 − 204) / 2 = 33, so the inner columns get 22 px.
            int pedding = DisplayUtils.getScreenWidth() / 4 - marin_right - itemWithNoPadding;//自己调的，减去间距再去掉图片本身宽度
            int topPedding = DisplayUtils.dpToPx(6);//自己调的图片上内边距
            int bottomPedding = DisplayUtils.dpToPx(9);//自己调的图片下内边距
            int diffPadding = (DisplayUtils.getScreenWidth() / 4 - itemWithNoPadding)/2;//屏幕1/4宽 - item宽 = 单边间距的2倍，取一半
            // Each branch sets all four paddings, so a recycled view never keeps padding from
            // another column.
            int position = pos % 4;
            if (1 == position) {//头
                outRect.left = marin_right;
                view.setPadding(pedding, topPedding, 0, bottomPedding);
            } else if (2 == position) {//中间
                view.setPadding(diffPadding * 2/3, topPedding, 0, bottomPedding);
            } else if (3 == position) {//中间
                view.setPadding(0, topPedding, diffPadding * 2/3, bottomPedding);
            } else if (0 == position) {//尾部
                outRect.right = marin_right;
                view.setPadding(0, topPedding, pedding, bottomPedding);
            }
        }
    }
}
