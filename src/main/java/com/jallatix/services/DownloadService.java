/*
 * Runs each start as its own download. onStartCommand reads the url, names a target file after the
 * url's last path segment, and hands both to initXutils.DownLoadFile. Success and failure each
 * show a toast, and onFinished stops the service with that start's id.
 */
package com.jallatix.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.io.File;

/**
 * Downloads the file at the "url" extra (a new version of the app) into the app's download
 * folder, then stops; "from" tells which screen asked.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        // With no url the start ends at once. stopSelf(startId) stops the service only if no later
        // start has arrived.
        if (url == null || url.length() == 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The file name is the text after the last '/', so ".../app/new.apk" gives "new.apk". With
        // no '/', the whole url is used.
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                url.substring(url.lastIndexOf('/') + 1));
        initXutils.DownLoadFile(url, file.getPath(), new XutilsCallBack<File>() {
            @Override
            public void onSuccess(File result) {
                DefaultToast.shortToast(DownloadService.this, "下载完成");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Deletes the partial file and its .tmp sibling so a failed download leaves
                // nothing behind.
                file.delete();
                new File(file.getPath() + ".tmp").delete();
                DefaultToast.shortToast(DownloadService.this, "下载失败");
            }

            @Override
            public void onFinished() {
                stopSelf(startId);
            }
        });
        // The system does not recreate the service after killing it unless it is started again.
        return START_NOT_STICKY;
    }
}
