/*
 * Reads every Category row from the diet database, highest cid first, into CategoryItem objects.
 * Any failure is swallowed and the list built so far is returned. This includes a null database
 * when the file is not there yet.
 */
package com.evnotra.babytracker.ui.pregnancydiet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.babytracker.entity.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询分类
 */
public class CategoryQuery {
    public static List<CategoryItem> loadCategories(Context context) {
        List<CategoryItem> ret = new ArrayList<>();
        try {

            SQLiteDatabase db = DietDatabase.getInstance(context).openDatabase();

            String sql = "SELECT * FROM Category ORDER BY cid DESC";

            Cursor cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    CategoryItem item = new CategoryItem();

                    // Column 1 fills both cid and category_id, and column 2 the name; column 0 is
                    // not read.
                    item.cid = item.category_id = cursor.getString(1);   // the category tabs compare category_id
                    item.category_name = cursor.getString(2);
                    ret.add(item);

                } while (cursor.moveToNext());
            }

            cursor.close();
            // The database is closed after each load, and the next query reopens it through
            // DietDatabase.
            db.close();
        } catch (Exception e) {
            //unexpected exception
        }
        return ret;
    }
}
