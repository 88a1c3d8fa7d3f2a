package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.DateSyncDataInterface;
import com.evnotra.crazy.db.Pregnancy;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs pregnancy records under the "pregnancy" module key. Records are addressed by date.
 */
public class PregnacySyncHelper extends BaseDateSyncHelper {
	public PregnacySyncHelper(Context context) {
		super(context, "pregnancy");
	}

	@Override
	protected List loadList(List bases) {
		return dbUtils.loadPregnancies(bases);
	}

	@Override
	protected DateSyncDataInterface getById(int date) {
		return getPregnancyById(date);
	}
	protected Pregnancy getPregnancyById(int date) {
		return dbUtils.getPregnancy(date);
	}

	@Override
	protected void saveList(List bases) {
		dbUtils.savePregnancies(bases);
	}

	@Override
	protected void updateLocal( DateSyncDataInterface data ) {
		insertPregnancy( ( Pregnancy ) data );
	}

	protected void insertPregnancy( Pregnancy pregnancy ) {
		dbUtils.insertPregnancy( pregnancy );
	}

	@Override
	protected void saveLocal( DateSyncDataInterface data ) {
		updatePregnancy( ( Pregnancy ) data );
	}

	protected void updatePregnancy(Pregnancy pregnancy) {
		dbUtils.updatePregnancy(pregnancy);
	}

	/**
	 * Returns an empty list, never null, when the response, its data or the pregnancy list is
	 * missing.
	 */
	@Override
	protected List extractData(BaseFiled baseFiled) {
		ArrayList<Pregnancy> pregnancies = new ArrayList<>();
		if (baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).pregnancy != null) {
			pregnancies.addAll(((SyncDownloadData) baseFiled.data).pregnancy);
		}

		return pregnancies;
	}

	/**
	 * Removes every local pregnancy record through the database helper.
	 */
	@Override
	protected void clearAll() {
		dbUtils.clearPregnancies();
	}

	@Override
	protected List<Pregnancy> getPendingList() {
		return dbUtils.getPendingPregnancies();
	}

}
