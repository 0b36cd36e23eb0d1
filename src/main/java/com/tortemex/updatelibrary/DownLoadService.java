/*
 * Runs one ApkDownloader, built from the "URL" extra of the first start command, and releases it
 * when the service is destroyed.
 */
package com.tortemex.updatelibrary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台下载新版本安装包，下载完成后由 DownLoadCompleteReceiver 安装并停止本服务
 */
public class DownLoadService extends Service {
    private ApkDownloader downloader;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands, and a null intent, start no second download.
        if (intent != null && downloader == null) {
            downloader = new ApkDownloader(this, intent.getStringExtra("URL"));
            downloader.start();
        }
        // If the process is killed, the system does not recreate the service with a new command.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (downloader != null) {
            downloader.release(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
