/*
 * Runs one sync pass over a download and reports the newest merged sync time.
 */
package com.evnotra.babytracker.sync.base;

import com.evnotra.babytracker.sync.entity.SyncDownloadData;
import com.evnotra.babytracker.sync.entity.SyncResult;

public interface Syncable {

    SyncResult sync(SyncDownloadData syncMedias);

    int getLastSyncTime();

}
