/*
 * Syncs ovarian reserve records for the "ovarianreserve" module, finding local rows by server id
 * or by record key. It supplies the base helper's hooks for pending rows, the downloaded list and
 * storage, and all of them go through dbUtils.
 */
package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.db.OvarianReserve;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

public class OvarianReserveSyncHelper extends BaseSyncHelper {
	public OvarianReserveSyncHelper(Context context) {
		super(context, "ovarianreserve");
	}

	@Override
	protected List queryLocalList(List baseDB) {
		return dbUtils.queryLocal(OvarianReserve.class, baseDB);
	}

	protected OvarianReserve getReserveById(int date) {
		return dbUtils.queryBySid(OvarianReserve.class, date);
	}

	protected OvarianReserve getReserveByKey(String key) {
		return dbUtils.queryByRid(OvarianReserve.class, key);
	}

	@Override
	protected void updateList(List baseDB) {
		dbUtils.saveSynced(baseDB);
	}

	protected void insertReserve(OvarianReserve reserve) {
		dbUtils.saveSynced(reserve);
	}

	protected void updateReserve(OvarianReserve reserve) {
		dbUtils.saveSynced(reserve);
	}

	@Override
	protected List getDownloadedList(BaseFiled baseFiled) {
		ArrayList<OvarianReserve> reserves = new ArrayList<>();
		// A missing response, data or ovarianreserve list gives an empty list instead of null.
		if (baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).ovarianreserve != null) {
			reserves.addAll(((SyncDownloadData) baseFiled.data).ovarianreserve);
		}
		return reserves;
	}

	@Override
	protected void saveSyncedData(List listLocal, List listServer) {
		try {
			// Merge exceptions are printed and swallowed, so they do not reach the caller.
			dbUtils.mergeSynced(listLocal, listServer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected List<OvarianReserve> getUnsyncedList() {
		return dbUtils.getPendingOvarianReserves();
	}

	@Override
	protected void saveRecord(IDSyncDataInterface data) {
		// Here saveRecord maps to insertReserve and updateRecord to updateReserve; both call
		// saveSynced.
		insertReserve((OvarianReserve) data);
	}

	@Override
	protected void updateRecord(IDSyncDataInterface data) {
		updateReserve((OvarianReserve) data);
	}

	@Override
	protected IDSyncDataInterface findRecordById(int id) {
		return getReserveById(id);
	}

	@Override
	protected IDSyncDataInterface findRecordByKey(String key) {
		return getReserveByKey(key);
	}
}
