package com.evnotra.babytracker.utils;

/**
 * Carries one progress snapshot so FileDownloader.notifyProgress can be run later, for example
 * when posted to another thread.
 */
public final class DownloadRunnable implements Runnable {
   private final FileDownloader.DownloadCallback callback;
   private final long downloaded;
   private final long total;

   public DownloadRunnable(FileDownloader.DownloadCallback callback, long downloaded, long total) {
      this.callback = callback;
      this.downloaded = downloaded;
      this.total = total;
   }

   public final void run() {
      FileDownloader.notifyProgress(this.callback, this.total, this.downloaded);
   }
}
