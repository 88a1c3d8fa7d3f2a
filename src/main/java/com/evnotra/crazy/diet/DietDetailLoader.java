/*
 * Builds a DietDetailItem from a list entry in two steps. It copies the entry's own fields, then
 * reads the entry's sections from the Node table in id order. The database is opened and closed
 * inside the call, and null is returned when it has not been copied yet.
 */
package com.evnotra.crazy.diet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.crazy.entity.DietDetailItem;

import java.util.ArrayList;

/**
 * 离线饮食详情：条目本身加上它在 Node 表里的各段说明；库还没拷好时为 null。
 */
public class DietDetailLoader {

    public static DietDetailItem loadDietDetail(Context context, DietItem dietItem) {
        SQLiteDatabase db = DietDatabaseHelper.open(context);
        if (db == null) {
            return null;
        }
        DietDetailItem detail = new DietDetailItem();
        detail.code = dietItem.code;
        detail.title = dietItem.title;
        detail.sub_title = dietItem.sub_title;
        detail.thumb = dietItem.thumb;
        detail.zid = dietItem.zid;
        detail.node_status1 = dietItem.node_status1;
        detail.node_status2 = dietItem.node_status2;
        detail.node_status3 = dietItem.node_status3;
        detail.node_list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT title, sub_title, content FROM Node WHERE code = ? ORDER BY id",
                new String[] { String.valueOf(dietItem.code) })) {
            while (cursor.moveToNext()) {
                DietDetailItem.DietNode node = new DietDetailItem.DietNode();
                node.title = cursor.getString(0);
                node.sub_title = cursor.getString(1);
                node.content = cursor.getString(2);
                detail.node_list.add(node);
            }
        } finally {
            db.close();
        }
        return detail;
    }
}
