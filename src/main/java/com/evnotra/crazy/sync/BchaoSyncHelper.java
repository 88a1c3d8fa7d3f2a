/*
 * Fills in the SyncHelper hooks for Bscan records through dbUtils, taking the downloaded list from
 * the bchao field of the sync download and matching records by date. Before the records are
 * uploaded, it posts each pending record's local report picture with the bchao image parameters
 * from the app config. It stops at the first failure, which also stops the record upload in
 * SyncHelper.sync.
 */
package com.evnotra.crazy.sync;

import android.content.Context;
import android.text.TextUtils;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.Bscan;
import com.evnotra.crazy.db.DateSyncDataInterface;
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

/**
 * Syncs B-scan records under the "bchao" module key, one a day, and uploads their local report
 * pictures.
 */
public class BchaoSyncHelper extends BaseDateSyncHelper {
	public BchaoSyncHelper(Context context) {
		super(context, "bchao");
	}

	@Override
	protected List getDownloadedList(BaseFiled json) {
		List<Bscan> bscans = new ArrayList<>();
		// A missing response, payload or bchao list gives an empty list, which makes SyncHelper
		// skip the merge.
		if (json != null && json.data != null && ((SyncDownloadData) json.data).bchao != null) {
			bscans.addAll(((SyncDownloadData) json.data).bchao);
		}
		return bscans;
	}

	@Override
	protected List queryLocalList(List bscans) {
		return dbUtils.queryLocal(Bscan.class, bscans);
	}

	@Override
	protected List<Bscan> getUnsyncedList() {
		return dbUtils.getPendingBscans();
	}

	@Override
	protected DateSyncDataInterface findRecordById(int date) {
		return dbUtils.queryByDate(Bscan.class, date);
	}

	/**
	 * Inserting and updating both go through saveSynced.
	 */
	@Override
	protected void saveRecord(DateSyncDataInterface record) {
		dbUtils.saveSynced(record);
	}

	@Override
	protected void updateRecord(DateSyncDataInterface record) {
		dbUtils.saveSynced(record);
	}

	@Override
	protected void updateList(List bscans) {
		dbUtils.saveSynced(bscans);
	}

	/**
	 * Uploads the local picture of each record that has no picture url yet; the url is kept only if
	 * the record is still being uploaded.
	 */
	@Override
	protected SyncResult uploadImages(List bscans) {
		SyncResult result = new SyncResult();
		ImageUploadParams params = getImageParams();
		for (Object o : bscans) {
			Bscan bscan = (Bscan) o;
			// Skipped: records that already have a picture url, records with no local path or no
			// file at that path, and every record when the config has no bchao image parameters.
			if (!TextUtils.isEmpty(bscan.getPicurl()) || TextUtils.isEmpty(bscan.getLocation())
					|| !new File(bscan.getLocation()).exists() || params == null) {
				continue;
			}
			String response = HttpClient.getInstance(CrazyApplication.getInstance()).doPostImage(ApiUrls.UPLOAD_IMAGE,
					bscan.getLocation(), params, false);
			// Each upload overwrites the result, so the returned result describes the last upload
			// attempted.
			result.syncSuccess = JsonUtils.getErrorCode(response) == 0;
			result.errMsg = JsonUtils.getErrorMessage(response);
			if (!result.syncSuccess) {
				// Stops at the first failed upload; the remaining pictures are not tried.
				break;
			}
			// The stored copy is re-read by date; the url comes from the response's data object
			// and is empty if absent.
			Bscan local = dbUtils.queryByDate(Bscan.class, bscan.getDate());
			if (local != null && 2 == local.getSync_status()) {
				local.setPicurl(JsonUtils.getString(JsonUtils.getData(response), "url", ""));
				dbUtils.saveSynced(local);
				// Also copied onto the in-memory record, since this list is what SyncHelper
				// uploads next.
				bscan.setPicurl(local.getPicurl());
			}
		}
		return result;
	}

	private ImageUploadParams getImageParams() {
		ConfigEntry config = CrazyApplication.getInstance().getCrazyConfig();
		// Null when the app has no config, which skips every picture.
		return config != null ? config.bchao : null;
	}
}
