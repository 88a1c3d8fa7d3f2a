package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.db.Todo;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办 Todo
 */
public class TodoSyncHelper extends BaseSyncHelper {
	@Override
	protected void saveRecord(IDSyncDataInterface record) {
		saveTodo((Todo) record);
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
		updateTodo((Todo) record);
	}

	public TodoSyncHelper(Context context) {
		super(context, "task");
	}

	@Override
	protected List<Todo> getUnsyncedList() {
		return dbUtils.queryUnsyncedTodos();
	}

	@Override
	protected List getDownloadedList(BaseFiled json) {
		List<Todo> ot = new ArrayList<Todo>();
		// A null response, null data or null task list yields an empty list.
		if (json != null && json.data != null && ((SyncDownloadData) json.data).task != null) {
			ot.addAll(((SyncDownloadData) json.data).task);
		}
		return ot;
	}

	protected Todo findById(int id) {
		return dbUtils.queryBySid(Todo.class, id);
	}


	protected Todo findByKey(String key) {
		return dbUtils.queryByRid(Todo.class, key);
	}

	@Override
	protected void saveSyncedData(List records, List syncedRecords) {
		try {
			// Merge exceptions are printed and swallowed rather than passed to the caller.
			dbUtils.mergeSynced(records, syncedRecords);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected List queryLocalList(List otList) {
		return dbUtils.queryLocal(Todo.class, otList);
	}

	@Override
	protected void updateList(List otList) {
		dbUtils.saveSynced(otList);
	}

	protected void saveTodo(Todo todo) {
		dbUtils.saveSynced(todo);
	}

	protected void updateTodo(Todo todo) {
		dbUtils.saveSynced(todo);
	}
}
