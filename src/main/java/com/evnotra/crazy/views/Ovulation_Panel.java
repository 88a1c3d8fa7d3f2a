/*
 * Shows or hides all its child views together and keeps a flag for that state. setOpen acts only
 * when the state really changes: it switches the children, fades in when opening with animation,
 * and then calls the listener. The children are hidden once inflation finishes, so from the start
 * the flag (false) and the visibility agree.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

/**
 * A panel that opens and closes its content (its child views; closed at first) and tells its
 * listener.
 */
public class Ovulation_Panel extends LinearLayout {

    public interface OnPanelListener {
        void onPanelClosed(Ovulation_Panel panel);

        void onPanelOpened(Ovulation_Panel panel);
    }

    private OnPanelListener listener;
    private boolean open;

    public Ovulation_Panel(Context context) {
        super(context);
    }

    public Ovulation_Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent(false);
    }

    public void setOnPanelListener(OnPanelListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open, boolean animate) {
        // Repeated calls with the same state do nothing, so the listener hears each change once.
        if (this.open == open) {
            return;
        }
        this.open = open;
        showContent(open);
        // Only opening fades in; closing hides the children at once.
        if (animate && open) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            startAnimation(fadeIn);
        }
        if (listener != null) {
            if (open) {
                listener.onPanelOpened(this);
            } else {
                listener.onPanelClosed(this);
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the closed children take no space in the layout.
     */
    private void showContent(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
