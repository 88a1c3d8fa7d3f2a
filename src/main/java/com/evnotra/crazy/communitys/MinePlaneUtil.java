/*
 * Shows the community "mine" menu as a modal ListPopupWindow anchored to a view, listing eight
 * fixed entries with icons and optional counts, and dims MainActivity while it is open. Counts
 * come from OwnEntity, or 0 when it is null, except drafts, which are read from the local database
 * each time. A tap dismisses the popup and passes the entry's label string to OnItemClick, so
 * callers match on that label.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.OwnEntity;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区 - 我的 平面显示 相关类
 */

class MinePlaneUtil {
    // 显示平面弹出菜单，带有5px阴影区，以显示阴影效果
    static void showPopupMenu(final Activity activity, View anchor, OwnEntity data, final OnItemClick onItemClick) {
        final ListPopupWindow popupWindow = new ListPopupWindow(activity);
        List<ArrayMap<String, Object>> list = new ArrayList<>();

        list.add(createMenuItem(R.drawable.community_icon_mypost, "主题", data != null ? data.titles : 0));
        list.add(createMenuItem(R.drawable.community_icon_myreply, "回复", data != null ? data.replys : 0));
        // The long draft count from DbUtils is narrowed to int for display.
        list.add(createMenuItem(R.drawable.community_icon_mydraft, "草稿", (int) DbUtils.getInstance(activity).getDraftCount()));
        list.add(createMenuItem(R.drawable.community_icon_mycollect, "收藏", data != null ? data.favorites : 0));
        list.add(createMenuItem(R.drawable.community_icon_myfollow, "关注", data != null ? data.follow_count : 0));
        list.add(createMenuItem(R.drawable.community_icon_myfans, "粉丝", data != null ? data.fans_count : 0));
        // A count of -1 makes createMenuItem store an empty string, so these entries show no
        // number.
        list.add(createMenuItem(R.drawable.community_icon_myinfo, "个人资料", -1));
        list.add(createMenuItem(R.drawable.community_icon_history, "浏览记录", -1));
        // Keys map to views in order: icon to iv_icon, name to tv_name, count to tv_count.
        SimpleAdapter adapter = new SimpleAdapter(activity, list, R.layout.l_bbs_mine_item,
                new String[] {"icon", "name", "count"}, new int[] {R.id.iv_icon, R.id.tv_name, R.id.tv_count});
        popupWindow.setAdapter(adapter);

        popupWindow.setAnchorView(anchor);
        int px_1 = DensityUtil.dip2px(activity, 1);
        // Height is 44dp per row, 1dp per gap between rows and 5dp of shadow, minus 5 raw pixels;
        // with 8 rows and px_1 = 2 that is 704 + 14 + 10 - 5 = 723 px.
        popupWindow.setHeight(list.size() * 44 * px_1 + (list.size() - 1) * px_1 + 5 * px_1 - 5);
        popupWindow.setBackgroundDrawable(DrawableUtil.createPopupBackground(activity, false, 0x86));
        popupWindow.setWidth(160 * px_1);
        popupWindow.setListSelector(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.list_blank_item_selector, activity.getTheme()));
        // Shifts the 160dp-wide popup 132dp left of the anchor's left edge.
        popupWindow.setHorizontalOffset(DensityUtil.dip2px(activity, -132));
        popupWindow.setVerticalOffset(DensityUtil.dip2px(activity, 1));

        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (onItemClick != null) {
                    String info = (String) ((ArrayMap) parent.getItemAtPosition(position)).get("name");
                    onItemClick.onItemClick(info);
                }
            }
        });
        popupWindow.show();
        // The list view exists only after show(), so the extra 5dp top padding for the shadow area
        // is added here.
        ListView listView = popupWindow.getListView();
        if (listView != null)
            listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop() + 5 * px_1, listView.getPaddingRight(), listView.getPaddingBottom());
        // Dims before any dismissal can happen; the listener below undoes it whichever way the
        // popup closes.
        setMainWindowDark(activity, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setMainWindowDark(activity, false);
            }
        });
    }

    private static ArrayMap<String, Object> createMenuItem(int icon, String name, int count) {
        ArrayMap<String, Object> item = new ArrayMap<>();
        item.put("icon", icon);
        item.put("name", name);
        // Zero still shows "0"; only negative counts become an empty string.
        item.put("count", count >= 0 ? count + "" : "");
        return item;
    }

    /**
     * 当平面弹出菜单显示时，使MainActivity变暗
     * @param dark 是否变暗
     */
    private static void setMainWindowDark(Activity activity, boolean dark) {
        // Other activities are left undimmed.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setWindowDark(dark);
        }
    }

    interface OnItemClick {
        void onItemClick(String info);
    }
}
