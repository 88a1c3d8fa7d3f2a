/*
 * Loads one page of Diet rows for a category, with the category's cid bound as a query argument.
 * Each row becomes a DietItem holding its code, titles and three status numbers. Any failure is
 * swallowed and the rows read so far are returned.
 */
package com.evnotra.babytracker.ui.pregnancydiet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.babytracker.entity.CategoryItem;
import com.evnotra.babytracker.entity.DietItem;

import java.util.ArrayList;
import java.util.List;

public class DietQuery {

    /**
     * @param categoryItem 分类实体
     * @param page         第几页从1开始
     * @param itemsPerPage 每页多少个
     */
    public static List<DietItem> queryDiets(Context context, CategoryItem categoryItem, int page, int itemsPerPage) {
        List<DietItem> ret = new ArrayList<>();
        try {

            SQLiteDatabase db = DietDatabase.getInstance(context).openDatabase();

            // The page is 1-based: page 3 with 20 per page gives limit 20 offset 40, so rows 41 to
            // 60.
            String sql = "SELECT * FROM Diet WHERE cid = ? limit " + itemsPerPage + " offset " + (page - 1) * itemsPerPage;

            Cursor cursor = db.rawQuery(sql, new String[]{categoryItem.cid});

            if (cursor.moveToFirst()) {
                do {
                    DietItem item = new DietItem();

                    // Integer.parseInt throws on null or non-numeric text, which stops reading at
                    // that row and keeps the earlier rows.
                    item.code = Integer.parseInt(cursor.getString(1));
                    item.title = cursor.getString(2);
                    item.sub_title = cursor.getString(3);
                    // Columns 7 to 9 hold the three statuses; columns 0 and 4 to 6 are not read.
                    item.node_status1 = Integer.parseInt(cursor.getString(7));
                    item.node_status2 = Integer.parseInt(cursor.getString(8));
                    item.node_status3 = Integer.parseInt(cursor.getString(9));
                    ret.add(item);

                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();

        } catch (Exception e) {
            //unexpected exception
        }

        return ret;
    }

}
