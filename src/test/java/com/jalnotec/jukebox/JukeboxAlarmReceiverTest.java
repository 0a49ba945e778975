/*
 * Broadcasts to JukeboxAlarmReceiver twice. With no main expansion file, JukeboxDownloaderService
 * is started; once the file exists, no service starts.
 */
package com.jalnotec.jukebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JukeboxAlarmReceiverTest {

	@Test
	public void alarmStartsTheDownloadOnlyWhileTheExpansionFileIsMissing() throws Exception {
		ShadowEnvironment.addExternalDir("storage");
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, JukeboxAlarmReceiver.class));
		// Broadcasts are delivered on the main looper, so the looper is run before the started
		// service is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(JukeboxDownloaderService.class.getName(), started.getComponent().getClassName());

		// Named main.<versionCode>.<package>.obb, here for version code 1, in the app's OBB
		// folder.
		File obb = new File(app.getObbDir(), "main.1.com.jalnotec.jukebox.obb");
		obb.createNewFile();
		app.sendBroadcast(new Intent(app, JukeboxAlarmReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
