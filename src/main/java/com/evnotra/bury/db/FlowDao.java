/*
 * Static facade over DpsManager that stores tracking records by type and reads them back.
 * 'page_data' and 'event_data' rows are raw pieces collected while the app runs, and 'upload_data'
 * rows hold packed payloads waiting to be sent. Every method is synchronized on the FlowDao class,
 * so calls from the handler, binder and upload threads run one at a time.
 */
package com.evnotra.bury.db;

import android.content.Context;

import com.evnotra.bury.db.manager.DpsManager;

import java.util.ArrayList;
import java.util.List;

public class FlowDao {

    public static synchronized void insertEvent(Context context, String type, String data) {
        FlowRecord record = new FlowRecord();
        record.setEventType(type);
        record.setEventData(data);
        // The new record has no id, so insertOrReplace adds a new row.
        DpsManager.getInstance(context).save(record);
    }

    /**
     * 查询page事件类型flow数据
     *
     * @param context
     * @return
     */
    public static synchronized ArrayList<String> getPageData(Context context) {
        // Returns an empty list when no rows of this type exist.
        ArrayList<String> list = new ArrayList<>();
        List<FlowRecord> records = DpsManager.getInstance(context).queryEvents("page_data");
        for (FlowRecord record : records) {
            list.add(record.getEventData());
        }
        return list;
    }

    /**
     * 查询event事件类型flow数据
     *
     * @param context
     * @return
     */
    public static synchronized ArrayList<String> getEventData(Context context) {
        ArrayList<String> list = new ArrayList<>();
        List<FlowRecord> records = DpsManager.getInstance(context).queryEvents("event_data");
        for (FlowRecord record : records) {
            list.add(record.getEventData());
        }
        return list;
    }

    /**
     * 查询就绪待发送的flow数据
     *
     * @param context
     * @return
     */
    public static synchronized List<FlowRecord> getUploadData(Context context) {
        return DpsManager.getInstance(context).queryEvents("upload_data");
    }

    /**
     * 删除page和event类型的flow数据
     *
     * @param context
     */
    public static synchronized void clearAll(Context context) {
        DpsManager.getInstance(context).clearAll();
    }

    /**
     * 删除数据库中的记录
     */
    public static synchronized void deleteEntry(Context context, FlowRecord entry) {
        DpsManager.getInstance(context).delete(entry);
    }
}
