/*
 * Syncs rest report records under the name "restreport". A report's report_image field holds a
 * JSON array of RemarkImg entries. uploadImages parses that array with Gson, uploads each local
 * image, swaps in the server URL, and writes the array back as JSON. Downloads come from the
 * restreport list of SyncDownloadData. Storage, lookups and merging go through dbUtils.
 */
package com.evnotra.crazy.sync;

import android.content.Context;
import android.text.TextUtils;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.db.RestReport;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.entity.ImageUploadParams;
import com.evnotra.crazy.entity.RemarkImg;
import com.evnotra.crazy.entity.SyncDownloadData;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RestReportSyncHelper extends BaseSyncHelper {

    @Override
    protected void saveRecord(IDSyncDataInterface record) {
        saveReport((RestReport) record);
    }

    @Override
    protected IDSyncDataInterface findRecordById(int id) {
        return findById(id);
    }

    @Override
    protected IDSyncDataInterface findRecordByKey(String key) {
        return findByKey(key);
    }

    @Override
    protected void updateRecord(IDSyncDataInterface record) {
        // updateReport and saveReport both call saveSynced, so updating and saving a record have
        // the same effect.
        updateReport((RestReport) record);
    }

    public RestReportSyncHelper(Context context) {
        super(context, "restreport");
    }

    @Override
    protected List<RestReport> getUnsyncedList() {
        return dbUtils.queryUnsyncedRestReports();
    }

    @Override
    protected List getDownloadedList(BaseFiled json) {
        List<RestReport> reports = new ArrayList<>();
        // A null response, null data or null restreport list yields an empty list.
        if (json != null && json.data != null && ((SyncDownloadData) json.data).restreport != null) {
            reports.addAll(((SyncDownloadData) json.data).restreport);
        }
        return reports;
    }

    @Override
    protected SyncResult uploadImages(List restReports) {
        SyncResult syncResult = new SyncResult();
        if (restReports != null && restReports.size() > 0) {
            Gson gson = new Gson();
            ImageUploadParams imageUploadParams = getImageUploadParams();
            for (RestReport restReport : (List<RestReport>) restReports) {
                // Reports with no image JSON have nothing to upload and are skipped.
                if (TextUtils.isEmpty(restReport.getReport_image()))
                    continue;
                LogUtil.log("sync", "restReport.getRemarks() : " + restReport.getReport_image());
                // The TypeToken lets Gson build a typed List<RemarkImg> instead of a raw list of
                // maps.
                java.lang.reflect.Type type = new TypeToken<List<RemarkImg>>() {
                }.getType();
                List<RemarkImg> remarkImgs = gson.fromJson(restReport.getReport_image(), type);
                if (remarkImgs == null || remarkImgs.size() == 0)
                    continue;
                // 处理记录中图片数据的上传
                for (RemarkImg remarkImg : remarkImgs) {
                    // Empty URLs, and any URL containing "http", are either absent or already
                    // remote and are left as they are.
                    if (TextUtils.isEmpty(remarkImg.getUrl()) || remarkImg.getUrl().contains("http"))
                        continue;
                    File file = new File(remarkImg.getUrl());
                    if (!file.exists()) {
                        // A missing local file has its URL cleared, so if the JSON is written back
                        // below, it no longer points at that file.
                        remarkImg.setUrl("");
                        continue;
                    }
                    // 文件手机上存在，上传
                    String json = uploadImage(remarkImg.getUrl(), imageUploadParams, true);
                    int code = JsonUtils.getErrorCode(json);
                    // Each upload overwrites the shared result, so after the loop it reflects the
                    // last image attempted.
                    syncResult.syncSuccess = code == 0;
                    syncResult.errMsg = JsonUtils.getErrorMessage(json);
                    if (syncResult.syncSuccess) {
                        String data = JsonUtils.getData(json);
                        String url = JsonUtils.getString(data, "url", "");
                        remarkImg.setUrl(url);
                    } else
                        break;
                }
                // A failure returns at once. URLs already swapped in for this report exist only in
                // memory, and later reports are not processed.
                if (!syncResult.syncSuccess)
                    return syncResult;
                // The rewritten JSON is saved only for reports in sync_status 2. For example, with
                // one local and one remote image, the stored array keeps the remote URL and the
                // local path becomes the returned url.
                if (2 == restReport.getSync_status()) {
                    restReport.setReport_image(gson.toJson(remarkImgs));
                    LogUtil.log("sync", "图片json………" + gson.toJson(remarkImgs));
                    saveReport(restReport);
                }
            }
        }
        return syncResult;
    }

    /**
     * 上传单张图片，返回服务器响应；无上传参数时返回空串
     */
    private String uploadImage(String imagePath, ImageUploadParams imageUploadParams, boolean needSmaller) {
        // Null parameters come from a missing config; the request is then skipped and "" is
        // returned.
        if (imageUploadParams == null) {
            return "";
        } else {
            return HttpClient.getInstance(CrazyApplication.getInstance()).doPostImage(ApiUrls.UPLOAD_IMAGE, imagePath, imageUploadParams, needSmaller);
        }
    }

    private ImageUploadParams getImageUploadParams() {
        ConfigEntry config = CrazyApplication.getInstance().getCrazyConfig();
        if (config != null) {
            // Upload parameters for reports come from the report field of the app config.
            return config.report;
        }
        return null;
    }

    protected RestReport findById(int id) {
        return dbUtils.queryBySid(RestReport.class, id);
    }

    protected RestReport findByKey(String key) {
        return dbUtils.queryByRid(RestReport.class, key);
    }

    @Override
    protected void saveSyncedData(List records, List syncedRecords) {
        try {
            // Merge exceptions are printed and swallowed, so the caller is not told about a failed
            // merge.
            dbUtils.mergeSynced(records, syncedRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected List queryLocalList(List restReports) {
        return dbUtils.queryLocal(RestReport.class, restReports);
    }

    @Override
    protected void updateList(List restReports) {
        dbUtils.saveSynced(restReports);
    }

    protected void saveReport(RestReport restReport) {
        dbUtils.saveSynced(restReport);
    }

    protected void updateReport(RestReport restReport) {
        dbUtils.saveSynced(restReport);
    }
}
