/*
 * Syncs prenatal check-up records between the local database and the server under the name
 * "antenatal" by filling in the BaseSyncHelper hooks with Prenatal-typed calls on dbUtils. Before
 * any image is uploaded, every pending record is marked sync_status 2 and saved. Each local
 * picture path is then compressed, uploaded and replaced by the URL the server returns. Downloaded
 * records are read from the antenatal list of SyncDownloadData, and lookups and merging go through
 * dbUtils.
 */
package com.evnotra.crazy.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.db.Prenatal;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.entity.ImageUploadParams;
import com.evnotra.crazy.entity.SyncDownloadData;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.crazy.utils.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 产检 Prenatal
 */
public class PrenatalSyncHelper extends BaseSyncHelper {

    @Override
    protected void saveRecord(IDSyncDataInterface record) {
        // The cast means only Prenatal records may reach this hook; any other IDSyncDataInterface
        // throws ClassCastException.
        savePrenatal((Prenatal) record);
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
        // This goes to onPrenatalUpdated, which is empty here, so the update hook writes nothing
        // to the database unless a subclass overrides it.
        onPrenatalUpdated((Prenatal) record);
    }

    public PrenatalSyncHelper(Context context) {
        // The same name is used as the SyncDownloadData field for downloads and as the ConfigEntry
        // field for upload parameters.
        super(context, "antenatal");
    }

    @Override
    protected List<Prenatal> getUnsyncedList() {
        return dbUtils.queryUnsyncedPrenatals();
    }

    @Override
    protected SyncResult uploadImages(List prenatals) {
        SyncResult syncResult = new SyncResult();
        // Null or empty input returns a new SyncResult without touching it.
        if (prenatals != null && prenatals.size() > 0) {
            // 有记录数据需要上传，但仅记录修改状态
            for (Prenatal prenatal : (List<Prenatal>) prenatals) {
                // The status is set on the in-memory objects and persisted by updateList before
                // any upload. The write-back check further down reads these same objects.
                prenatal.setSync_status(2);
            }
            updateList(prenatals);
            // 再处理记录中图片数据的上传
            ImageUploadParams imageUploadParams = getImageUploadParams();
            for (Prenatal prenatal : (List<Prenatal>) prenatals) {
                // Only local paths are uploaded. An empty picurl, or any value containing "http",
                // is treated as already on the server and skipped.
                if (!TextUtils.isEmpty(prenatal.getPicurl())
                        && !prenatal.getPicurl().contains("http")) {
                    File file = new File(prenatal.getPicurl());
                    if (!file.exists()) {
                        // 文件在手机上不存在需要同步，不管后台服务器上有没有该文件
                        savePrenatal(prenatal);
                        continue;
                    }
                    String json = uploadImage(prenatal.getPicurl(), imageUploadParams, false);
                    int code = JsonUtils.getErrorCode(json);
                    // Each upload overwrites syncSuccess and errMsg, so the returned result
                    // describes only the last image attempted.
                    syncResult.syncSuccess = code == 0;
                    syncResult.errMsg = JsonUtils.getErrorMessage(json);
                    if (syncResult.syncSuccess) {
                        String data = JsonUtils.getData(json);
                        String url = JsonUtils.getString(data, "url", "");
                        // A record flagged isdelete 1 keeps its local path. Any other record gets
                        // the server URL and is saved.
                        if (2 == prenatal.getSync_status()
                                && prenatal.getIsdelete() != 1) {
                            prenatal.setPicurl(url);
                            savePrenatal(prenatal);
                        }
                    } else {
                        // The first failed upload ends the loop. Later records keep their local
                        // paths, and the failing result is returned.
                        break;
                    }
                }
            }
        }
        return syncResult;
    }

    /**
     * 压缩图片后上传，返回服务器响应；无上传参数或压缩失败时返回空串
     */
    private String uploadImage(String imagePath, ImageUploadParams imageUploadParams,
                               boolean needSmaller) {
        if (imageUploadParams == null) {
            return "";
        }
        Bitmap bitmap = BitmapUtil.compressBitmap(imagePath, 65);
        if (bitmap == null) {
            return "";
        }
        // The name is built from the current time in milliseconds, so each call writes a new cache
        // file and the original picture is left unchanged.
        File file = new File(CrazyApplication.getInstance().getCacheDir(), "temp"
                + System.currentTimeMillis() + ".jpg");
        boolean success = FileUtils2.saveBitmap(bitmap, file);
        // The bitmap is recycled right after saving, since only the file on disk is needed for the
        // upload.
        bitmap.recycle();
        if (success) {
            // This posts the temporary compressed file, not the original path; uploadImages always
            // passes needSmaller as false.
            return HttpClient
                    .getInstance(CrazyApplication.getInstance())
                    .doPostImage(ApiUrls.UPLOAD_IMAGE, file.getAbsolutePath(), imageUploadParams,
                            needSmaller);
        } else {
            return "";
        }
    }

    /**
     * Upload parameters for this type come from the antenatal field of the app config.
     */
    private ImageUploadParams getImageUploadParams() {
        ConfigEntry config = CrazyApplication.getInstance().getCrazyConfig();
        if (config != null) {
            return config.antenatal;
        }
        return null;
    }

    protected Prenatal findById(int id) {
        return dbUtils.queryBySid(Prenatal.class, id);
    }

    protected Prenatal findByKey(String key) {
        return dbUtils.queryByRid(Prenatal.class, key);
    }

    @Override
    protected void saveSyncedData(List records, List syncedRecords) {
        // Any exception from mergeSynced is printed and swallowed, so the caller gets no sign that
        // the merge failed.
        try {
            dbUtils.mergeSynced(records, syncedRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected List queryLocalList(List prenatals) {
        return dbUtils.queryLocal(Prenatal.class, prenatals);
    }

    protected void savePrenatal(Prenatal prenatal) {
        // Both saveRecord and the upload loop write single records through this method.
        dbUtils.saveSynced(prenatal);
    }

    protected void onPrenatalUpdated(Prenatal prenatal) {

    }

    @Override
    protected List getDownloadedList(BaseFiled json) {
        List<Prenatal> prenatals = new ArrayList<>();
        // A null response, null data or null antenatal list yields an empty list rather than null.
        if (json != null && json.data != null && ((SyncDownloadData) json.data).antenatal != null) {
            prenatals.addAll(((SyncDownloadData) json.data).antenatal);
        }
        return prenatals;
    }

    @Override
    protected void updateList(List prenatals) {
        dbUtils.saveSynced(prenatals);
    }
}
