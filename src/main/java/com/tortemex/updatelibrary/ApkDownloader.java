/*
 * Runs one APK download through the system DownloadManager and reports its progress. The
 * constructor builds the request and registers a completion receiver and a content observer; start
 * enqueues it and records the id the observer filters on. Progress is sent as a percentage to
 * UpdateManager.setProgress, and release must later unregister both listeners on the same Context.
 */
package com.tortemex.updatelibrary;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

public class ApkDownloader {

    private DownLoadCompleteReceiver completeReceiver;
    private long downloadId;
    private DownloadManager downloadManager;
    private DownloadManager.Request request;
    private ProgressObserver progressObserver;

    /**
     * Listeners are registered here rather than in start, so each instance must be paired with
     * release(Context) on the same Context.
     */
    protected ApkDownloader(Context c, String url) {
        request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("下载");
        request.setDescription("示例应用正在下载");
        request.setAllowedOverRoaming(false);
        // This file name and folder must match the file UpdateManager deletes before starting a
        // new download.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "wemedia.apk");

        //获取DownloadManager
        downloadManager = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
        //注册广播接收者，监听下载状态
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        completeReceiver = new DownLoadCompleteReceiver();
        c.registerReceiver(completeReceiver, intentFilter);

        //注册ContentObserver，实时更新进度条
        progressObserver = new ProgressObserver(null);
        c.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true,
                progressObserver);
    }

    /**
     * The returned id is what cancel removes and what the observer filters by.
     */
    protected void start() {
        downloadId = downloadManager.enqueue(request);
    }

    public void cancel() {
        downloadManager.remove(downloadId);
    }

    protected void release(Context c) {
        c.unregisterReceiver(completeReceiver);
        c.getContentResolver().unregisterContentObserver(progressObserver);
    }

    private class ProgressObserver extends ContentObserver {

        public ProgressObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DownloadManager.Query query = new DownloadManager.Query();
            // The observer watches every row under the downloads URI, so the id filter keeps only
            // this download's row.
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_RUNNING) {
                    int downloadSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // Multiplying by 100L keeps the product in long: 30,000,000 bytes times 100
                    // would overflow int, while 15,000,000 of 30,000,000 gives 50.
                    UpdateManager.setProgress((int) (downloadSize * 100L / totalSize));
                }
            }
            cursor.close();
        }
    }

}
