/*
 * Stand-in for the expansion-file downloader library's DownloaderClientMarshaller, which no
 * registry serves: only the member that the app calls, written from its caller.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class DownloaderClientMarshaller {

    /**
     * Starts serviceClass when the app's main expansion file, main.&lt;versionCode&gt;.&lt;package&gt;.obb
     * in its OBB folder, is missing; does nothing when it is there.
     */
    public static void startDownloadServiceIfRequired(Context context, Intent notificationIntent,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        // Only the file's presence is checked; notificationIntent is ignored.
        String packageName = context.getPackageName();
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
        File mainFile = new File(context.getObbDir(), "main." + info.versionCode + "." + packageName + ".obb");
        if (!mainFile.exists()) {
            context.startService(new Intent(context, serviceClass));
        }
    }
}
