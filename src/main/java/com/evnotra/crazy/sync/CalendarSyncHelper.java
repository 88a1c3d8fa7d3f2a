/*
 * Syncs date-keyed calendar records for the "other" module by supplying the database and download
 * hooks that BaseDateSyncHelper declares. Local lookups, pending rows and downloaded rows all go
 * through dbUtils, and both inserts and updates are stored with saveSynced. Before upload,
 * uploadImages turns each record's remarks into RemarkEntity JSON. Along the way it sends local
 * image files to the image endpoint and puts the returned addresses in place of the file paths.
 */
package com.evnotra.crazy.sync;

import android.content.Context;
import android.text.TextUtils;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DateSyncDataInterface;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.entity.ImageUploadParams;
import com.evnotra.crazy.entity.RemarkEntity;
import com.evnotra.crazy.entity.RemarkImg;
import com.evnotra.crazy.entity.SyncDownloadData;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CalendarSyncHelper extends BaseDateSyncHelper {
    public CalendarSyncHelper(Context context) {
        // The key "other" names this module and matches the other list read from SyncDownloadData
        // in getDownloadedList.
        super(context, "other");
    }

    @Override
    protected List queryLocalList(List bases) {
        return dbUtils.queryLocal(Calendar.class, bases);
    }

    @Override
    protected DateSyncDataInterface findRecordById(int date) {
        return getCalendarById(date);
    }

    protected Calendar getCalendarById(int date) {
        // Calendar rows are looked up by their date value, so the int that findRecordById receives
        // is treated as a date, not a row id.
        return dbUtils.queryByDate(Calendar.class, date);
    }

    @Override
    protected void updateList(List bases) {
        dbUtils.saveSynced(bases);
    }

    @Override
    protected void saveRecord(DateSyncDataInterface data) {
        // Both saveRecord and updateRecord end in saveSynced, so a record is stored the same way
        // whether or not it already existed locally.
        insertCalendar((Calendar) data);
    }

    @Override
    protected void updateRecord(DateSyncDataInterface data) {
        updateCalendar((Calendar) data);
    }

    protected void updateCalendar(Calendar calendar) {
        dbUtils.saveSynced(calendar);
    }

    protected void insertCalendar(Calendar calendar) {
        dbUtils.saveSynced(calendar);
    }

    @Override
    protected List getDownloadedList(BaseFiled baseFiled) {
        ArrayList<Calendar> calendars = new ArrayList<>();
        // Each null check guards the cast after it; a missing response, payload or other list
        // gives an empty list rather than null.
        if (baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).other != null) {
            calendars.addAll(((SyncDownloadData) baseFiled.data).other);
        }
        return calendars;
    }

    @Override
    protected List<Calendar> getUnsyncedList() {
        return dbUtils.getPendingCalendars();
    }

    @Override
    protected void prepareSync() {
        dbUtils.clearSynced(Calendar.class);
    }

    /**
     * 上传备注中的本地图片，并用返回的地址替换本地路径
     */
    @Override
    protected SyncResult uploadImages(List bases) {
        SyncResult result = new SyncResult();

        if (bases != null && bases.size() > 0) {
            Gson gson = new Gson();
            RemarkEntity remarkEntity;
            // Parameters come from the rili entry of the app config once per call; if the config
            // is absent they are null, and uploadImage returns an empty response without sending a
            // request.
            ImageUploadParams params = getRiliParams();
            for (Object o : bases) {
                Calendar calendar = (Calendar) o;
                if (!TextUtils.isEmpty(calendar.getRemarks())) {
                    LogUtil.log("sync", "calendar.getRemarks() : " + calendar.getRemarks());
                    // Only remarks that mention a "content" key are parsed as JSON; any other text
                    // takes the else branch and is wrapped as plain content.
                    if (calendar.getRemarks().contains("\"content\"")) {
                        try {
                            remarkEntity = gson.fromJson(calendar.getRemarks(), RemarkEntity.class);
                        } catch (JsonSyntaxException e) {
                            // Plain text that only quotes "content" has no images to upload and
                            // is kept as it is.
                            continue;
                        }
                        // A parsed remark with no images needs no upload and is not rewritten, so
                        // the status check below is skipped for it.
                        if (remarkEntity.getRemarkImg() == null || remarkEntity.getRemarkImg().size() == 0) {
                            continue;
                        }
                        for (RemarkImg remarkImg : remarkEntity.getRemarkImg()) {
                            // Empty entries and entries already holding an http address are left
                            // alone; only local file paths go on to upload.
                            if (TextUtils.isEmpty(remarkImg.getUrl()) || remarkImg.getUrl().contains("http"))
                                continue;
                            //排除文件不存在的图片
                            if (!new File(remarkImg.getUrl()).exists()) {
                                // The path is blanked so the rewritten JSON no longer points at a
                                // file that is gone.
                                remarkImg.setUrl("");
                                continue;
                            }
                            String response = uploadImage(remarkImg.getUrl(), params, true);
                            // Each upload overwrites the result, so after a successful loop the
                            // flag and message reflect the last image sent.
                            result.syncSuccess = JsonUtils.getErrorCode(response) == 0;
                            result.errMsg = JsonUtils.getErrorMessage(response);
                            if (!result.syncSuccess) {
                                // The first failed upload ends the image loop, and the return
                                // below ends the whole call, leaving this calendar unsaved and
                                // later ones unprocessed.
                                break;
                            }
                            String json = JsonUtils.getData(response);
                            String url = JsonUtils.getString(json, "url", "");
                            remarkImg.setUrl(url);
                        }
                        if (!result.syncSuccess) {
                            return result;
                        }
                    } else {
                        // Example: remarks "buy milk" become a RemarkEntity whose content is "buy
                        // milk", so once saved the field holds that entity's JSON instead of bare
                        // text.
                        remarkEntity = new RemarkEntity();
                        remarkEntity.setContent(calendar.getRemarks());
                    }
                    // Only records whose sync_status equals 2 get the rewritten remarks written
                    // back and saved; other records keep their remarks unchanged.
                    if (2 == calendar.getSync_status()) {
                        calendar.setRemarks(gson.toJson(remarkEntity));
                        updateCalendar(calendar);
                    }
                }
            }
        }
        return result;
    }

    private String uploadImage(String file, ImageUploadParams params, boolean isPath) {
        String response = "";
        if (params != null) {
            response = HttpClient.getInstance(CrazyApplication.getInstance()).doPostImage(ApiUrls.UPLOAD_IMAGE, file, params, isPath);
        }

        return response;
    }

    private ImageUploadParams getRiliParams() {
        ImageUploadParams params = null;
        ConfigEntry config = CrazyApplication.getInstance().getCrazyConfig();
        if (config != null) {
            params = config.rili;
        }
        return params;
    }
}
