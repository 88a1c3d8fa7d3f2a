/*
 * Lets a TextView handle touches on message content itself, but swallows the finger-up that ends a
 * long press. A long-click handler is expected to call setIsLongClick(true), and the next
 * ACTION_UP is then consumed and the flag cleared.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.ActivityNotFoundException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class MsgContentOntouchListener implements View.OnTouchListener {
    /**
     * True between a reported long press and the end of its gesture.
     */
    private boolean isLongClick;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isLongClick) {
            isLongClick = false;
            return true;
        }
        // Cleared on each new press so a flag left from an earlier gesture cannot swallow this
        // gesture's UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            isLongClick = false;
        // 点击文字图片
        boolean isProcess = true;
        if (v instanceof TextView) {
            final TextView textView = (TextView) v;
            try {
                // If the TextView's handling throws either caught exception, the event still
                // counts as handled because isProcess stays true.
                isProcess = textView.onTouchEvent(event);
            }catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }catch (SecurityException e) {
                e.printStackTrace();
            }
            return isProcess;
        }
        return false;
    }
    public void setIsLongClick(boolean isLongClick){
        this.isLongClick = isLongClick;
    }
}
