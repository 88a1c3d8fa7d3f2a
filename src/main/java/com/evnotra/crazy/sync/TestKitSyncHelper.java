/*
 * Syncs test kit records under the name "testkit". uploadImages handles kits that have a local
 * photo path in location but no image URL yet. It uploads each file that exists and writes the
 * returned URL into a freshly loaded row, provided that row is still in sync_status 2. Kits whose
 * file is missing are removed from the passed list and handed to dbUtils.decoupleTestKits.
 * Downloads come from the testkit list of SyncDownloadData.
 */
package com.evnotra.crazy.sync;

import android.content.Context;
import android.text.TextUtils;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.db.TestKit;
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

public class TestKitSyncHelper extends BaseSyncHelper {
	@Override
	protected void saveRecord(IDSyncDataInterface record) {
		saveTestKit((TestKit) record);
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
		updateTestKit((TestKit) record);
	}

	public TestKitSyncHelper(Context context) {
		super(context, "testkit");
	}

	@Override
	protected List<TestKit> getUnsyncedList() {
		return dbUtils.queryUnsyncedTestKits();
	}

	@Override
	protected SyncResult uploadImages(List testKits) {
		SyncResult syncResult = new SyncResult();
		if (testKits != null && testKits.size() > 0) {
			ImageUploadParams imageUploadParams = getImageUploadParams();
			List<TestKit> decouplingTestKits = new ArrayList<>();
			for (TestKit testKit : (List<TestKit>) testKits) {
				// Only kits with an empty image and a non-empty location are uploaded. A set image
				// means the upload already happened, and an empty location means there is nothing
				// to send.
				if (!TextUtils.isEmpty(testKit.getImage())
						|| TextUtils.isEmpty(testKit.getLocation()))
					continue;
				File file = new File(testKit.getLocation());
				// Kits with missing files are collected here rather than removed inside the loop,
				// since removing from the list while iterating it would throw
				// ConcurrentModificationException.
				if (!file.exists()) {
					decouplingTestKits.add(testKit);
					continue;
				}
				// The file is posted uncompressed, with needSmaller set to false.
				String json = uploadImage(testKit.getLocation(), imageUploadParams, false);
				int code = JsonUtils.getErrorCode(json);
				syncResult.syncSuccess = code == 0;
				syncResult.errMsg = JsonUtils.getErrorMessage(json);
				// Stops at the first failure. The missing-file kits gathered so far are still
				// removed and decoupled, because those steps come after the loop.
				if (!syncResult.syncSuccess)
					break;
				// 有上传过图片，需要更新记录中的url
				String json_ = JsonUtils.getData(json);
				String url = JsonUtils.getString(json_, "url", "");
				// The row is reloaded by id instead of reusing the passed object, so the URL is
				// written onto the current database state. A kit no longer in status 2 is left
				// untouched.
				TestKit testKitLatest = dbUtils.load(TestKit.class, testKit.getId());
				if (testKitLatest != null && 2 == testKitLatest.getSync_status()) {
					testKitLatest.setImage(url);
					dbUtils.saveSynced(testKitLatest);
				}
			}
			// This changes the caller's own list, so the decoupled kits drop out of whatever the
			// caller does with it next.
			testKits.removeAll(decouplingTestKits);
			dbUtils.decoupleTestKits(decouplingTestKits);
		}
		return syncResult;
	}

	private String uploadImage(String imagePath, ImageUploadParams imageUploadParams, boolean needSmaller) {
		if (imageUploadParams == null) {
			return "";
		} else {
			return HttpClient.getInstance(CrazyApplication.getInstance()).doPostImage(ApiUrls.UPLOAD_IMAGE, imagePath, imageUploadParams, needSmaller);
		}
	}

	private ImageUploadParams getImageUploadParams() {
		ConfigEntry config = CrazyApplication.getInstance().getCrazyConfig();
		if (config != null) {
			// Upload parameters come from the zzy field of the app config, or are null without a
			// config, in which case uploadImage returns "".
			return config.zzy;
		}
		return null;
	}

	@Override
	protected List getDownloadedList(BaseFiled json) {
		List<TestKit> testKits = new ArrayList<>();
		// A null response, null data or null testkit list yields an empty list.
		if (json != null && json.data != null && ((SyncDownloadData) json.data).testkit != null) {
			testKits.addAll(((SyncDownloadData) json.data).testkit);
		}
		return testKits;
	}

	protected TestKit findById(int id) {
		return dbUtils.queryBySid(TestKit.class, id);
	}

	protected TestKit findByKey(String key) {
		return dbUtils.queryByRid(TestKit.class, key);
	}

	@Override
	protected void saveSyncedData(List records, List syncedRecords) {
		try {
			// Merge exceptions are printed and swallowed, so the caller is not told about a
			// failure.
			dbUtils.mergeSynced(records, syncedRecords);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected List queryLocalList(List testKits) {
		return dbUtils.queryLocal(TestKit.class, testKits);
	}

	@Override
	protected void updateList(List testKits) {
		dbUtils.saveSynced(testKits);
	}

	protected void saveTestKit(TestKit testKit) {
		dbUtils.saveSynced(testKit);
	}

	protected void updateTestKit(TestKit testKit) {
		dbUtils.saveSynced(testKit);
	}
}
