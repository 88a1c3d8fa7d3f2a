/*
 * Shows a loading dialog with a message and a frame animation, and counts its callers so that
 * overlapping users share one window. Each show() raises the counter and only the first call
 * displays the window. Each dismiss() lowers it, and the window closes only once the counter is no
 * longer positive and the owning activity is not finishing. The message can be set before or after
 * the content view exists.
 */
package com.evnotra.babytracker.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.R;

public class LoadingDialog extends Dialog {
    private TextView messageView;
    private String message = "数据加载中";
    AnimationDrawable animation = null;
    private int showCount = 0;

    Activity activity;

    public LoadingDialog(Activity activity, String message) {
        super(activity, R.style.transparenDialog);
        this.activity = activity;
        if (!TextUtils.isEmpty(message)) {
            this.message = message;
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.define_progress_msg);
        messageView = (TextView) findViewById(R.id.define_progress_msg);
        messageView.setText(message);
        ImageView bar = (ImageView) findViewById(R.id.ios_progressbar);
        // The frame animation is started from a task posted to the image view 50 ms later, not
        // directly inside onCreate.
        bar.postDelayed(() -> {
            startAnimation(bar);
        }, 50);
    }

    private static void startAnimation(ImageView bar) {
        // The progress image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable frameAnimation = (AnimationDrawable) bar.getBackground();
        frameAnimation.start();
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate the text view does not exist, so the text is only stored; onCreate
        // applies the stored message when it builds the content.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void dismiss() {
        showCount--;
        if (showCount > 0) return;
        // While the activity is finishing, the window is left alone and the decremented counter is
        // kept as it is.
        if (activity != null && !activity.isFinishing()) {
            try {
                // Resetting to zero cancels out extra dismiss calls. For example, one show
                // followed by two dismisses would leave -1, and the next two shows would then be
                // needed before the window appeared again.
                showCount = 0;
                super.dismiss();
            } catch (Exception e) {
            }
            if (animation != null)
                animation.stop();
        }
    }

    @Override
    public void show() {
        showCount++;
        if (showCount == 1) {
            super.show();
        }
    }

}
