// Stand-in for EasyPopup (com.zyyoona7.lib, not served; `a` is the callers' name for EasyPopup): a PopupWindow
// built from a layout and shown beside an anchor view. a(layout) = setContentView, a(boolean) =
// setFocusAndOutsideEnable, a() = createPopup, d() = getContentView, e() = dismiss, a(anchor, v, h, x, y) =
// showAtAnchorView.
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class a {
    /** Vertical gravity: 0 centre, 1 above, 2 below, 3 align top, 4 align bottom. */
    public static final int V_CENTER = 0, V_ABOVE = 1, V_BELOW = 2, V_ALIGN_TOP = 3, V_ALIGN_BOTTOM = 4;
    /** Horizontal gravity: 0 centre, 1 left of, 2 right of, 3 align left, 4 align right. */
    public static final int H_CENTER = 0, H_LEFT = 1, H_RIGHT = 2, H_ALIGN_LEFT = 3, H_ALIGN_RIGHT = 4;

    private final Context context;
    private final PopupWindow popupWindow = new PopupWindow();
    private int layoutId;
    private boolean focusAndOutsideEnable = true;
    private View contentView;

    public a(Context context) {
        this.context = context;
    }

    public a a(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public a a(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public a a() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public View d() {
        return contentView;
    }

    public void e() {
        popupWindow.dismiss();
    }

    public void a(View anchor, int vertGravity, int horizGravity, int x, int y) {
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = contentView.getMeasuredWidth(), h = contentView.getMeasuredHeight();
        // showAsDropDown places the popup's top left at the anchor's bottom left; move it from there.
        int dy;
        switch (vertGravity) {
            case V_ABOVE: dy = -(anchor.getHeight() + h); break;
            case V_ALIGN_TOP: dy = -anchor.getHeight(); break;
            case V_ALIGN_BOTTOM: dy = -h; break;
            case V_CENTER: dy = -(anchor.getHeight() + h) / 2; break;
            default: dy = 0;
        }
        int dx;
        switch (horizGravity) {
            case H_LEFT: dx = -w; break;
            case H_RIGHT: dx = anchor.getWidth(); break;
            case H_ALIGN_RIGHT: dx = anchor.getWidth() - w; break;
            case H_CENTER: dx = (anchor.getWidth() - w) / 2; break;
            default: dx = 0;
        }
        popupWindow.showAsDropDown(anchor, dx + x, dy + y);
    }
}
