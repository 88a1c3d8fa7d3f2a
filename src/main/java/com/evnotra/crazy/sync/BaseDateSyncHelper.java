/*
 * Implements SyncHelper's merge and lookup for records keyed by date. Each downloaded record is
 * matched to the local record with the same date, and records the server confirms are found by
 * date too.
 */
package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.DateSyncDataInterface;
import com.evnotra.crazy.db.ISyncData;
import com.evnotra.crazy.entity.SyncRecord;

import java.util.List;

/**
 * Syncs a module of day records, which the server knows by their date.
 */
public abstract class BaseDateSyncHelper extends SyncHelper<DateSyncDataInterface> {

	public BaseDateSyncHelper(Context context, String module) {
		super(context, module);
	}

	protected abstract DateSyncDataInterface findRecordById(int date);

	/**
	 * A local day already in step with the server takes the server's record, a local change not
	 * yet uploaded wins, and a new day from the server is added unless the server deleted it.
	 */
	@Override
	protected void merge(List localRecords, List serverRecords) {
		// Linear search for each server record, so the cost grows with local count times server
		// count.
		for (Object o : serverRecords) {
			DateSyncDataInterface server = (DateSyncDataInterface) o;
			DateSyncDataInterface local = null;
			for (Object l : localRecords) {
				if (((DateSyncDataInterface) l).getDate() == server.getDate()) {
					local = (DateSyncDataInterface) l;
					break;
				}
			}
			// Any record stored from the server is marked as in step with it.
			server.setSync_status(ISyncData.SYNC_STATUS_UPLOADED);
			if (local == null) {
				if (server.getIsdelete() != 1) {
					// The server's id is not kept; the record is saved without one.
					server.setId(null);
					saveRecord(server);
				}
			} else if (local.getSync_status() == ISyncData.SYNC_STATUS_UPLOADED) {
				// Only a local record already uploaded is overwritten, and it keeps its local id
				// so the update replaces that record; in every other case nothing is written.
				server.setId(local.getId());
				updateRecord(server);
			}
		}
	}

	/**
	 * Date-keyed records need no extra key before upload.
	 */
	@Override
	protected void prepareUpload(DateSyncDataInterface record) {
	}

	@Override
	protected DateSyncDataInterface findUploaded(SyncRecord record) {
		return findRecordById(record.date);
	}
}
