/*
 * Builds the detail page for one diet entry. Title, subtitle and code come from the list item, and
 * the sections come from Node rows sharing its code. A null entry gives null. A database failure
 * gives a detail whose section list is empty or partial.
 */
package com.evnotra.babytracker.ui.pregnancydiet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.babytracker.entity.DietDetailItem;
import com.evnotra.babytracker.entity.DietItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询详情页
 */
public class DietDetailQuery {
    public static DietDetailItem queryDetail(Context context, DietItem dietItem) {
        DietDetailItem ret = new DietDetailItem();
        if (dietItem == null) return null;

        ret.title = dietItem.title;
        ret.sub_title = dietItem.sub_title;
        ret.code = dietItem.code;
        List<DietDetailItem.DietNode> node_list = new ArrayList<DietDetailItem.DietNode>();

        try {
            SQLiteDatabase db = DietDatabase.getInstance(context).openDatabase();
            // The int code is joined into the text, so code 42 gives WHERE code = "42".
            String sql = "SELECT * FROM Node WHERE code = \"" + dietItem.code + "\"";
            Cursor cursor;
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    DietDetailItem.DietNode dietNode = new DietDetailItem.DietNode();
                    dietNode.title = cursor.getString(1);
                    dietNode.sub_title = cursor.getString(2);
                    // Columns 1, 2 and 4 fill the section; column 3 is not read.
                    dietNode.content = cursor.getString(4);
                    node_list.add(dietNode);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            //unexpected exception
        }
        // Set after the try as well as after a failure, so a returned detail always has a list.
        ret.node_list = node_list;
        return ret;
    }

}
