package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.db.OvarianReserve;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs ovarian reserve records under the "ovarianreserve" module key. Records can be found by id
 * or by key.
 */
public class OvarianReserveSyncHelper extends BaseSyncHelper {
	public OvarianReserveSyncHelper(Context context) {
		super(context, "ovarianreserve");
	}

	@Override
	protected List queryList(List baseDB) {
		return dbUtils.queryOvarianReserves(baseDB);
	}

	protected OvarianReserve getReserveById(int date) {
		return dbUtils.getOvarianReserve(date);
	}

	protected OvarianReserve getReserveByKey(String key) {
		return dbUtils.getOvarianReserveByKey(key);
	}

	@Override
	protected void saveList(List baseDB) {
		dbUtils.saveOvarianReserves(baseDB);
	}

	protected void insertReserve(OvarianReserve reserve) {
		dbUtils.updateOvarianReserve(reserve);
	}

	protected void updateReserve(OvarianReserve reserve) {
		dbUtils.insertOvarianReserve(reserve);
	}

	/**
	 * Returns an empty list, never null, when the response, its data or the ovarianreserve list is
	 * missing.
	 */
	@Override
	protected List extractData(BaseFiled baseFiled) {
		ArrayList<OvarianReserve> reserves = new ArrayList<>();
		if (baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).ovarianreserve != null) {
			reserves.addAll(((SyncDownloadData) baseFiled.data).ovarianreserve);
		}
		return reserves;
	}

	/**
	 * Exceptions from merging are printed and swallowed, so the sync run is not stopped by them.
	 */
	@Override
	protected void mergeLists(List listLocal, List listServer) {
		try {
			dbUtils.mergeOvarianReserves(listLocal, listServer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected List<OvarianReserve> getPendingList() {
		return dbUtils.getPendingOvarianReserves();
	}

	@Override
	protected void saveLocal(IDSyncDataInterface data) {
		insertReserve((OvarianReserve) data);
	}

	@Override
	protected void updateLocal(IDSyncDataInterface data) {
		updateReserve((OvarianReserve) data);
	}

	/**
	 * The id is passed straight to the date-named lookup parameter.
	 */
	@Override
	protected IDSyncDataInterface getById(int id) {
		return getReserveById(id);
	}

	@Override
	protected IDSyncDataInterface getByKey(String key) {
		return getReserveByKey(key);
	}
}
