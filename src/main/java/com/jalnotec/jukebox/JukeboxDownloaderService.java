package com.jalnotec.jukebox;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's expansion-file download service, started by JukeboxAlarmReceiver; the downloading is
 * the library's DownloaderService.
 */
public class JukeboxDownloaderService extends DownloaderService {
	
}
