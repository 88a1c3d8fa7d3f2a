/*
 * Reads one page of diet entries for a category from the offline database, ordered by id, and maps
 * each row's columns by position onto a DietItem. It returns an empty list when the database is
 * missing or the category is null.
 */
package com.evnotra.crazy.diet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.crazy.entity.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线饮食列表：一个分类下的第 page 页（从 1 开始）
 */
public class DietItemDao {

    public static List<DietItem> getDietItems(Context context, CategoryItem category, int page, int pageSize) {
        List<DietItem> list = new ArrayList<>();
        SQLiteDatabase db = DietDatabaseHelper.open(context);
        if (db == null || category == null) {
            return list;
        }
        String sql = "SELECT code, title, sub_title, thumb, zid, node_status1, node_status2, node_status3 FROM Diet"
                + " WHERE cid = ? ORDER BY id LIMIT ? OFFSET ?";
        String[] args = { category.cid == null ? "" : category.cid, String.valueOf(pageSize),
                String.valueOf(Math.max(page - 1, 0) * pageSize) };
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                DietItem item = new DietItem();
                item.code = cursor.getInt(0);
                item.title = cursor.getString(1);
                item.sub_title = cursor.getString(2);
                item.thumb = cursor.getString(3);
                item.zid = cursor.getString(4);
                item.node_status1 = cursor.getInt(5);
                item.node_status2 = cursor.getInt(6);
                item.node_status3 = cursor.getInt(7);
                list.add(item);
            }
        } finally {
            // Closing in finally releases the per-call connection even when reading a row fails.
            db.close();
        }
        return list;
    }
}
