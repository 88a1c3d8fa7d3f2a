/*
 * Reads every category in the offline diet database, highest cid first, into CategoryItem objects.
 * It returns an empty list when the database file has not been copied yet.
 */
package com.evnotra.crazy.diet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.crazy.entity.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线饮食分类
 */
public class DietCategoryDao {

    public static List<CategoryItem> getAllCategories(Context context) {
        List<CategoryItem> list = new ArrayList<>();
        SQLiteDatabase db = DietDatabaseHelper.open(context);
        if (db == null) {
            return list;
        }
        try (Cursor cursor = db.rawQuery("SELECT id, cid, category_name FROM Category ORDER BY cid DESC", null)) {
            while (cursor.moveToNext()) {
                CategoryItem item = new CategoryItem();
                item.category_id = cursor.getString(0);
                item.cid = cursor.getString(1);
                item.category_name = cursor.getString(2);
                list.add(item);
            }
        } finally {
            // The connection is opened for this call only, so it is closed here even if reading a
            // row throws.
            db.close();
        }
        return list;
    }
}
