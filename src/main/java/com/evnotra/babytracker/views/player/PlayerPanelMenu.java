/*
 * Builds and shows a small popup menu anchored to a view on the player panel. show assembles the
 * text entries and wraps them in MenuAdapter, then showPopup sizes, styles and places the
 * PopupWindow. While the popup is open, setWindowAlpha dims the host window, and the dismiss
 * listener undoes the dimming whichever way the popup closes. A tapped entry closes the popup
 * first and then reports its label text to the ItemClickListener.
 */
package com.evnotra.babytracker.views.player;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleBaseAdapter;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.utils.menu.MenuDrawables;
import com.evnotra.babytracker.utils.menu.MenuEntity;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerPanelMenu {
    /**
     * The width is fixed at 100dp and the height wraps the list; the background drawable is built
     * from toLeft.
     */
    private static void showPopup(Activity activity, View anchor, View contentView,
                                  boolean toLeft, PlayerPanelMenu.MenuAdapter adapter,
                                  PlayerPanelMenu.ItemClickListener listener) {
        final int width = DisplayUtils.dpToPx(100);

        final PopupWindow popupWindow = new PopupWindow(contentView, width,
                WindowManager.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(DisplayUtils.dpToPx(5));
        }
        popupWindow.setBackgroundDrawable(MenuDrawables.createBackground(activity, toLeft, 75));
        // 点击其他地方消失
        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the popup take key events such as back, so it can close that way as
        // well as by an outside tap.
        popupWindow.setFocusable(true);
        ListView listView = contentView.findViewById(R.id.lv_1);
        listView.setAdapter(adapter);
        // The popup is captured in the lambda so the click handler can close it.
        listView.setOnItemClickListener((parent, view, position, id) -> onPopupItemClick(popupWindow, listener, parent, view, position, id));
        // With toLeft the x offset is half the anchor width minus 6dp, so the popup starts near
        // the anchor's centre; otherwise it is shifted 80dp left of the anchor's left edge. Both
        // sit 1dp below the anchor.
        if (toLeft) {
            popupWindow.showAsDropDown(anchor, anchor.getWidth()/2 - DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(1));
        } else {
            popupWindow.showAsDropDown(anchor, DisplayUtils.dpToPx(-80), DisplayUtils.dpToPx(1));
        }
        setWindowAlpha(activity, true);
        // The listener is set in the same call as the show, so it is already in place before any
        // user dismissal can run.
        popupWindow.setOnDismissListener(() -> dismissPopup(activity));
    }

    /**
     * Dismissing first fires the dismiss listener, which restores the window alpha before the
     * listener runs. A null listener just closes the menu.
     */
    private static void onPopupItemClick(PopupWindow popupWindow,
                                         PlayerPanelMenu.ItemClickListener listener,
                                         AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onItemClick(((MenuEntity) parent.getItemAtPosition(position)).getName());
        }
    }

    private static void dismissPopup(Activity activity) {
        setWindowAlpha(activity, false);
    }

    /**
     * The timer entry is always present, and the other three are added only when toLeft is false.
     * Listeners receive these exact label strings, so callers must compare against them.
     */
    public static void show(Activity activity, View anchor, boolean toLeft, PlayerPanelMenu.ItemClickListener listener) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.item_player_panel_list, null, false);
        List<MenuEntity> list = new ArrayList<>();
        list.add(new MenuEntity("定时关闭", 0));
        if (!toLeft) {
            // The second entry's label switches on PreferenceStore.isDynamic(), so it acts as a
            // toggle showing the opposite of the current setting.
            if (PreferenceStore.isDynamic()) {
                list.add(new MenuEntity("关闭弹幕", 0));
            } else {
                list.add(new MenuEntity("开启弹幕", 0));
            }
            list.add(new MenuEntity("举报", 0));
            list.add(new MenuEntity("分享", 0));
        }
        PlayerPanelMenu.MenuAdapter adapter = new PlayerPanelMenu.MenuAdapter(activity, list);
        showPopup(activity, anchor, contentView, false, adapter, listener);
    }

    /**
     * true sets the window alpha to 0.6 and false restores full opacity at 1. A MainActivity also
     * gets the same flag through setWindowDark.
     */
    private static void setWindowAlpha(Activity activity, boolean alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (alpha) {
            params.alpha = 0.6f;
        } else {
            params.alpha = 1;
        }
        window.setAttributes(params);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setWindowDark(alpha);
        }
    }

    public interface ItemClickListener {
        void onItemClick(String text);
    }

    /**
     * Every row uses the same layout regardless of position.
     */
    static class MenuAdapter extends SimpleBaseAdapter<MenuEntity> {
        MenuAdapter(Context context, List<MenuEntity> data) {
            super(context, data);
        }

        @Override
        public int getItemLayoutResource(int position) {
            return R.layout.item_player_panel;
        }

        @Override
        public View bindView(int position, View convertView, SimpleBaseAdapter<MenuEntity>.ViewHolder holder, ViewGroup parent) {
            TextView textView = holder.getView(R.id.tv);
            MenuEntity entity = data.get(position);
            textView.setText(entity.getName());
            // A 0 icon id means no drawable, and every entry built in show passes 0, so rows show
            // text only.
            textView.setCompoundDrawablesWithIntrinsicBounds(entity.getIcon(), 0, 0, 0);
            return convertView;
        }
    }
}
