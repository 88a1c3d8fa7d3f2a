/*
 * Implements SyncHelper's hooks for records with a client key (rid) and a server id (sid). A
 * record gets a random rid before its first upload, server answers are matched by rid first and
 * sid second, and a confirmed sid is copied onto the local record.
 */
package com.evnotra.crazy.sync;

import android.content.Context;
import android.text.TextUtils;

import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.entity.SyncRecord;

import java.util.List;
import java.util.UUID;

/**
 * Syncs a module whose records the server knows by server id (sid) and record key (rid).
 */
public abstract class BaseSyncHelper extends SyncHelper<IDSyncDataInterface> {

	public BaseSyncHelper(Context context, String module) {
		super(context, module);
	}

	protected abstract IDSyncDataInterface findRecordById(int id);

	protected abstract IDSyncDataInterface findRecordByKey(String key);

	/** Stores the downloaded records over the matching local ones. */
	protected abstract void saveSyncedData(List records, List syncedRecords);

	@Override
	protected void merge(List localRecords, List serverRecords) {
		// Merging is left wholly to the subclass.
		saveSyncedData(localRecords, serverRecords);
	}

	@Override
	protected void prepareUpload(IDSyncDataInterface record) {
		// Only an empty rid is replaced, so a record keeps the same key across retries and the
		// server's answer can still be matched to it.
		if (TextUtils.isEmpty(record.getRid())) {
			record.setRid(UUID.randomUUID().toString());
		}
	}

	@Override
	protected IDSyncDataInterface findUploaded(SyncRecord record) {
		IDSyncDataInterface local = findRecordByKey(record.rid);
		// Falls back to sid when no local record has the answered rid.
		return local != null ? local : findRecordById(record.sid);
	}

	@Override
	protected void confirm(IDSyncDataInterface local, SyncRecord record) {
		// A sid of 0 or less is not written, so an existing sid is kept.
		if (record.sid > 0) {
			local.setSid(record.sid);
		}
	}
}
