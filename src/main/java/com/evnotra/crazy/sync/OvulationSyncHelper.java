/*
 * Syncs ovulation test records for the "page" module, finding local rows by server id or by record
 * key. Before upload, uploadImages sends each record's local test image to the image endpoint with
 * the page entry of the app config, then writes the returned address into the stored record.
 * Records whose file is gone are dropped from the batch and deleted from the database. Merging,
 * pending rows and downloaded lists all go through dbUtils.
 */
package com.evnotra.crazy.sync;

import android.content.Context;
import android.text.TextUtils;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.db.Ovulation;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.entity.ImageUploadParams;
import com.evnotra.crazy.entity.SyncDownloadData;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OvulationSyncHelper extends BaseSyncHelper {
	public OvulationSyncHelper(Context context) {
		super(context, "page");
	}

	@Override
	protected List queryLocalList(List baseDB) {
		return dbUtils.queryLocal(Ovulation.class, baseDB);
	}

	protected Ovulation getOvulationById(int date) {
		return dbUtils.queryBySid(Ovulation.class, date);
	}

	protected Ovulation getOvulationByKey(String key) {
		return dbUtils.queryByRid(Ovulation.class, key);
	}

	@Override
	protected void updateList(List baseDB) {
		dbUtils.saveSynced(baseDB);
	}

	protected void insertOvulation(Ovulation ovulation) {
		dbUtils.saveSynced(ovulation);
	}

	protected void updateOvulation(Ovulation ovulation) {
		dbUtils.saveSynced(ovulation);
	}

	@Override
	protected List getDownloadedList(BaseFiled baseFiled) {
		ArrayList<Ovulation> ovulations = new ArrayList<>();
		// An absent response, data or page list results in an empty list rather than null.
		if (baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).page != null) {
			ovulations.addAll(((SyncDownloadData) baseFiled.data).page);
		}

		return ovulations;
	}

	/**
	 * 上传本地试纸图片，记录图片地址，并删除图片文件已不存在的记录
	 */
	@Override
	protected SyncResult uploadImages(List bases) {
		SyncResult result = new SyncResult();
		if (null != bases && bases.size() > 0) {
			List<Ovulation> needDeleteOvulations = new ArrayList<>();
			ImageUploadParams params = getImageParams();
			for (Object o : bases) {
				Ovulation ovulation = (Ovulation) o;
				// Records that already have an image address, or have no local file path, need no
				// upload.
				if (!TextUtils.isEmpty(ovulation.getImage()) || TextUtils.isEmpty(ovulation.getLocation())) {
					continue;
				}
				//排除文件不存在的图片
				if (!new File(ovulation.getLocation()).exists()) {
					// Missing-file records are collected instead of being removed here, because
					// removing from bases while iterating it would break the loop; they are
					// removed after it.
					needDeleteOvulations.add(ovulation);
					continue;
				}
				String response = uploadImage(ovulation.getLocation(), params, false);
				// Each upload overwrites the result, so after a successful loop the flag and
				// message reflect the last image sent.
				result.syncSuccess = JsonUtils.getErrorCode(response) == 0;
				result.errMsg = JsonUtils.getErrorMessage(response);
				if (result.syncSuccess) {
					String json = JsonUtils.getData(response);
					String url = JsonUtils.getString(json, "url", "");
					// The row is reloaded by id so the address lands on the current database copy,
					// and only while its sync_status is 2; otherwise the returned address is
					// dropped.
					Ovulation localOvulation = dbUtils.load(Ovulation.class, ovulation.getId().longValue());
					if (localOvulation != null && 2 == localOvulation.getSync_status()) {
						localOvulation.setImage(url);
						updateOvulation(localOvulation);
					}
				} else {
					// The first failed upload stops further uploads, but the collected deletions
					// after the loop still run.
					break;
				}
			}
			// Removing them from bases keeps the deleted records out of the list the caller goes
			// on to use.
			bases.removeAll(needDeleteOvulations);
			dbUtils.deleteOvulations(needDeleteOvulations);
		}
		return result;
	}

	private String uploadImage(String file, ImageUploadParams params, boolean isPath) {
		String response = "";
		// Without config parameters no request is made, and the empty response is what gets parsed
		// as the result.
		if (params != null) {
			response = HttpClient.getInstance(CrazyApplication.getInstance()).doPostImage(ApiUrls.UPLOAD_IMAGE, file, params,
					isPath);
		}

		return response;
	}

	private ImageUploadParams getImageParams() {
		ImageUploadParams params = null;
		ConfigEntry config = CrazyApplication.getInstance().getCrazyConfig();
		if (config != null) {
			params = config.page;
		}
		return params;
	}

	@Override
	protected void saveSyncedData(List listLocal , List listServer) {
		try {
			dbUtils.mergeSynced(listLocal , listServer);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	protected List<Ovulation> getUnsyncedList() {
		return dbUtils.getPendingOvulations();
	}

	@Override
	protected void saveRecord( IDSyncDataInterface data ) {
		// saveRecord uses updateOvulation and updateRecord uses insertOvulation; both call
		// saveSynced, so the result is the same.
		updateOvulation( ( Ovulation ) data );
	}

	@Override
	protected void updateRecord( IDSyncDataInterface data ) {
		insertOvulation( ( Ovulation ) data );
	}

	@Override
	protected IDSyncDataInterface findRecordById( int id ) {
		return getOvulationById( id );
	}

	@Override
	protected IDSyncDataInterface findRecordByKey( String key ) {
		return getOvulationByKey( key );
	}
}
