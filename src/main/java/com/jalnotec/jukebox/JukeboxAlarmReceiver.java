/*
 * On every broadcast it lets the expansion-file downloader library start JukeboxDownloaderService
 * if its download is still needed, passing along the received intent.
 */
package com.jalnotec.jukebox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class JukeboxAlarmReceiver extends BroadcastReceiver {
	
	public void onReceive(Context context, Intent intent) {
        try {
        	DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent,
        			JukeboxDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException is only printed, and the broadcast ends without retrying.
            e.printStackTrace();
        } 
    }

}
