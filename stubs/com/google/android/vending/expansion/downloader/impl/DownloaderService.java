/*
 * Stand-in for the expansion-file downloader library's DownloaderService. The real service
 * fetches the files from the store's servers, which are not rebuilt here: this one stops at once.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloaderService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stops at once and downloads nothing.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
