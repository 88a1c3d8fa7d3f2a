/*
 * Template for one module's sync, driven by sync(json). Subclasses supply the download extraction,
 * local queries, merge and storage, and this class orders the steps: prepareSync, merge, mark
 * pending records uploading and store them, upload pictures, then upload the records. syncTime
 * keeps the largest sync time seen in downloads and confirmations across calls on the same
 * instance. Any exception ends the run with its text as the error message.
 */
package com.evnotra.crazy.sync;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.ISyncData;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;
import com.evnotra.crazy.entity.SyncRecord;
import com.evnotra.crazy.entity.SyncRespData;
import com.evnotra.crazy.entity.SyncUploadData;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The sync of one module: merge the downloaded records into the local ones, then upload the local
 * changes (marked uploading, sync_status 2) in batches of 20 and mark each record the server
 * confirms as uploaded (sync_status 1) with the server's sync time.
 */
abstract class SyncHelper<R extends ISyncData> implements Syncable {
	/**
	 * Records per upload request, so 45 pending records go as 20, 20 and 5.
	 */
	private static final int BATCH_SIZE = 20;

	protected final Context context;
	protected final DbUtils dbUtils;
	protected final String module;
	/**
	 * Never lowered, so it holds the newest server sync time this helper has seen.
	 */
	private int syncTime;

	SyncHelper(Context context, String module) {
		this.context = context;
		this.dbUtils = DbUtils.getInstance(context);
		this.module = module;
	}

	/** The records of this module in the download. */
	protected abstract List getDownloadedList(BaseFiled json);

	/** The local records that match the given downloaded ones. */
	protected abstract List queryLocalList(List records);

	/** Merges the downloaded records into the matching local ones. */
	protected abstract void merge(List localRecords, List serverRecords);

	/** The local records not yet confirmed by the server. */
	protected abstract List<? extends R> getUnsyncedList();

	protected abstract void saveRecord(R record);

	protected abstract void updateRecord(R record);

	protected abstract void updateList(List records);

	/** Gives a new local record the key the server answers with. */
	protected abstract void prepareUpload(R record);

	/** The local record a server answer is about. */
	protected abstract R findUploaded(SyncRecord record);

	/** Runs before the merge. */
	protected void prepareSync() {
	}

	/** Uploads the pictures of the records about to be uploaded. */
	protected SyncResult uploadImages(List records) {
		return new SyncResult();
	}

	@Override
	public SyncResult sync() {
		return sync(null);
	}

	/**
	 * Passes null as the download, so a subclass's getDownloadedList must treat null as nothing
	 * downloaded.
	 */
	@Override
	public SyncResult sync(BaseFiled<SyncDownloadData> json) {
		SyncResult result = new SyncResult();
		try {
			prepareSync();
			List downloaded = getDownloadedList(json);
			for (Object record : downloaded) {
				syncTime = Math.max(syncTime, ((ISyncData) record).getSync_time());
			}
			// The merge runs before the pending list is read, so records pulled from the server
			// are settled first.
			if (!downloaded.isEmpty()) {
				merge(queryLocalList(downloaded), downloaded);
			}
			// Copied so the batches are subList views of a list this method owns.
			List<R> unsynced = new ArrayList<R>(getUnsyncedList());
			if (unsynced.isEmpty()) {
				return result;
			}
			// Marked and stored before any network call, so a record stays marked uploading if a
			// later step fails.
			for (R record : unsynced) {
				prepareUpload(record);
				record.setSync_status(ISyncData.SYNC_STATUS_UPLOADING);
			}
			updateList(unsynced);
			// A picture failure stops the run before any record is sent.
			result = uploadImages(unsynced);
			if (!result.syncSuccess) {
				return result;
			}
			// Each batch replaces the result, and the loop ends at the first failed batch; later
			// batches are not sent.
			for (int start = 0; start < unsynced.size() && result.syncSuccess; start += BATCH_SIZE) {
				result = upload(unsynced.subList(start, Math.min(start + BATCH_SIZE, unsynced.size())));
			}
		} catch (Exception e) {
			// Any exception, including one from a subclass hook, becomes a failed result instead
			// of propagating.
			result.syncSuccess = false;
			result.errMsg = e.toString();
		}
		return result;
	}

	private SyncResult upload(List<R> records) {
		SyncResult result = new SyncResult();
		List<SyncUploadData<R>> uploads = new ArrayList<>();
		for (R record : records) {
			SyncUploadData<R> upload = new SyncUploadData<>();
			upload.module = module;
			upload.record = record;
			uploads.add(upload);
		}
		ArrayMap<String, String> params = new ArrayMap<>(1);
		// All records of the batch go in one form field, as a JSON array of module/record pairs.
		params.put("record", new Gson().toJson(uploads));
		String response = HttpClient.getInstance(context).doPost(ApiUrls.RECORD_DATA, params);
		BaseFiled<List<SyncRespData>> answer = (BaseFiled<List<SyncRespData>>) JsonUtil.fromJson(response,
				new TypeToken<BaseFiled<List<SyncRespData>>>() {
				}.getType());
		// An unparsable response or a non-zero error code fails the batch, and no record is
		// confirmed.
		if (answer == null || answer.error_code != 0) {
			result.syncSuccess = false;
			result.errMsg = answer == null ? "" : answer.error_message;
			return result;
		}
		if (answer.data != null) {
			for (SyncRespData resp : answer.data) {
				// Answers may cover other modules; only this module's answers that carry a record
				// are applied.
				if (!module.equals(resp.module) || resp.record == null) {
					continue;
				}
				R local = findUploaded(resp.record);
				// Records no longer marked uploading are left untouched.
				if (local != null && local.getSync_status() == ISyncData.SYNC_STATUS_UPLOADING) {
					confirm(local, resp.record);
					local.setSync_status(ISyncData.SYNC_STATUS_UPLOADED);
					// The record takes the server's sync time, which also raises this helper's
					// syncTime.
					local.setSync_time(resp.record.synctime);
					saveRecord(local);
					syncTime = Math.max(syncTime, resp.record.synctime);
				}
			}
		}
		return result;
	}

	/** Takes what the server gave the record besides its sync time. */
	protected void confirm(R local, SyncRecord record) {
	}

	@Override
	public int getSyncTime() {
		return syncTime;
	}
}
