/*
 * Pops up a simple menu list of strings and reports the tapped string to a listener. The static
 * show() helper builds the dialog, adds the items, sets the window's x offset and displays it.
 * Items should be added before the first show, because onCreate builds the ArrayAdapter over the
 * item list once and nothing notifies it of later additions. Tapping an item dismisses the dialog
 * and then calls the listener. A touch that no view consumes, the back key or a printing key
 * cancels the dialog instead.
 */
package com.evnotra.babytracker.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SelectMenuDialog extends Dialog {
    private Context context;

    OnMenuItemClickListener listener = null;

    /**
     * This is the same list the ArrayAdapter reads from, so its order is the menu order. It starts
     * with capacity 4 but grows as needed.
     */
    private ArrayList<String> items;
    private int topPadding;

    public SelectMenuDialog(Context context, int topPadding) {
        super(context, R.style.Theme_SelectSearchSource2);
        this.context = context;
        this.topPadding = topPadding;
        items = new ArrayList<>(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the decor view as parent with attachToRoot false lets the root's XML layout
        // parameters be resolved without attaching it twice.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.l_new_menu_dialog, (ViewGroup) getWindow().getDecorView(), false));
        initListView();
    }

    private void initListView() {
        ListView lv = (ListView) findViewById(R.id.lv1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.l_new_menu_dialog_item, items);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before the listener is called, and the listener receives the
            // item's toString() text.
            dismiss();
            if (listener != null) {
                String item = parent.getItemAtPosition(position).toString();
                listener.onMenuItemClick(item);
            }
        });
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_dialog);
        // Only the top padding comes from the constructor; the left, right and bottom padding are
        // set to zero.
        relativeLayout.setPadding(0, topPadding, 0, 0);
    }

    public void addItems(String[] items) {
        if (items != null) {
            Collections.addAll(this.items, items);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A touch-down that none of the dialog's views consumes cancels the dialog, so tapping
        // outside the list closes the menu.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cancel();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Keys that the default dialog handling consumes keep that result. Of the rest, only
        // printing characters cancel the menu.
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        if (onKeyDown) {
            return onKeyDown;
        }

        if (event.isPrintingKey()) {
            cancel();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    public static SelectMenuDialog show(Activity activity, OnMenuItemClickListener listener, String... items) {
        int padding = DisplayUtils.dpToPx(8.0F);
        SelectMenuDialog dialog = new SelectMenuDialog(activity, padding);
        dialog.addItems(items);
        Window win = dialog.getWindow();
        // A fresh LayoutParams replaces the window attributes as a whole, so every field other
        // than x takes the LayoutParams default values.
        WindowManager.LayoutParams lay = new WindowManager.LayoutParams();
        lay.x = DisplayUtils.dpToPx(15.0F);
        win.setAttributes(lay);
        dialog.setOnMenuItemClickListener(listener);
        dialog.setOwnerActivity(activity);
        dialog.show();
        return dialog;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(String item);
    }
}
