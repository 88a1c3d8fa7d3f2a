/*
 * This is the contract for a syncable data type: a full sync, a sync from an already downloaded
 * response, and an int sync time.
 */
package com.evnotra.crazy.sync;

import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

public interface Syncable {
    SyncResult sync();

    SyncResult sync(BaseFiled<SyncDownloadData> json);

    int getSyncTime();
}
