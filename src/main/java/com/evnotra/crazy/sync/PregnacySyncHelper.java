/*
 * Syncs date-keyed pregnancy records for the "pregnancy" module through the BaseDateSyncHelper
 * hooks. Local, pending and downloaded rows all go through dbUtils, and prepareSync runs
 * dbUtils.clearSynced for the Pregnancy table.
 */
package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.DateSyncDataInterface;
import com.evnotra.crazy.db.Pregnancy;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

public class PregnacySyncHelper extends BaseDateSyncHelper {
	public PregnacySyncHelper(Context context) {
		super(context, "pregnancy");
	}

	@Override
	protected List queryLocalList(List bases) {
		return dbUtils.queryLocal(Pregnancy.class, bases);
	}

	@Override
	protected DateSyncDataInterface findRecordById(int date) {
		return getPregnancyById(date);
	}
	protected Pregnancy getPregnancyById(int date) {
		// Rows are looked up by date value, so the int that findRecordById receives is treated as
		// a date.
		return dbUtils.queryByDate(Pregnancy.class, date);
	}

	@Override
	protected void updateList(List bases) {
		dbUtils.saveSynced(bases);
	}

	@Override
	protected void updateRecord( DateSyncDataInterface data ) {
		// updateRecord goes through insertPregnancy and saveRecord through updatePregnancy; both
		// call saveSynced, so either path stores the record the same way.
		insertPregnancy( ( Pregnancy ) data );
	}

	protected void insertPregnancy( Pregnancy pregnancy ) {
		dbUtils.saveSynced(pregnancy );
	}

	@Override
	protected void saveRecord( DateSyncDataInterface data ) {
		updatePregnancy( ( Pregnancy ) data );
	}

	protected void updatePregnancy(Pregnancy pregnancy) {
		dbUtils.saveSynced(pregnancy);
	}

	@Override
	protected List getDownloadedList(BaseFiled baseFiled) {
		ArrayList<Pregnancy> pregnancies = new ArrayList<>();
		// If the response, its data or the pregnancy list is missing, an empty list comes back,
		// not null.
		if (baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).pregnancy != null) {
			pregnancies.addAll(((SyncDownloadData) baseFiled.data).pregnancy);
		}

		return pregnancies;
	}

	@Override
	protected void prepareSync() {
		dbUtils.clearSynced(Pregnancy.class);
	}

	@Override
	protected List<Pregnancy> getUnsyncedList() {
		return dbUtils.getPendingPregnancies();
	}

}
