/*
 * Handles DownloadManager broadcasts for the update flow. On completion it looks up the finished
 * download and, if it succeeded, opens the package installer on the local file; in every
 * completion case it sets progress to 100, stops DownLoadService and finishes the activity
 * UpdateManager stored. A notification click only shows a toast.
 */
package com.tortemex.updatelibrary;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

public class DownLoadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Defaults to -1 when the extra is missing; the query then matches no row and fileUri
            // stays null.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(completeDownloadId);
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = dm.query(query);
            String fileUri = null;
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                }
            }
            cursor.close();

            // Reached for failed downloads too, so the bar shows 100 and the completion toast
            // appears whatever the status.
            UpdateManager.setProgress(100);
            Toast.makeText(context, context.getString(R.string.update_completed), Toast.LENGTH_SHORT).show();
            // 仅在下载成功、拿到文件地址时启动安装
            if (fileUri != null) {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
                // Needed because a receiver's Context is not an Activity and cannot start one in
                // an existing task.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(installIntent);
            }
            context.stopService(new Intent(context, DownLoadService.class));
            UpdateManager.finishActivity();
        } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Toast.makeText(context, context.getString(R.string.updating), Toast.LENGTH_SHORT).show();
        }
    }
}
