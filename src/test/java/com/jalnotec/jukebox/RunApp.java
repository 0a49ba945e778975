package com.jalnotec.jukebox;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app from MainActivity under Robolectric, its host here, and walks it as a user would:
 * the splash video ends, the ad is closed, the first song plays. Each screen is saved as a PNG in
 * target/screens. Run with: mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jalnotec.jukebox")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		save(activity, "1-splash");
		VideoView splash = activity.findViewById(R.id.splashVideoView);
		// Robolectric plays no video, so its end is signalled by hand.
		shadowOf(splash).getOnCompletionListener().onCompletion(null);
		save(activity, "2-ad");
		activity.findViewById(R.id.buttonclose).performClick();
		// Each shot is taken after four more seconds of play and save's own 400 ms, so the names
		// give only a rough second.
		for (int second = 0; second <= 12; second += 4) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			save(activity, "3-main-" + second);
		}
	}

	/**
	 * Robolectric's ViewFlipper flips without the out animation that, on a device, replaces the
	 * slide of the line going out: that line is cleared here so that it is not drawn over the next.
	 */
	private static void clearHiddenLines(ViewGroup rows) {
		for (int row = 0; rows != null && row < rows.getChildCount(); row++)
			for (int line = 0; line < ((ViewGroup) rows.getChildAt(row)).getChildCount(); line++) {
				View view = ((ViewGroup) rows.getChildAt(row)).getChildAt(line);
				if (view.getVisibility() == View.GONE) view.clearAnimation();
			}
	}

	private static void save(MainActivity activity, String name) throws Exception {
		// Pending layout and posted scrolls run first, so the screen is laid out before it is
		// drawn.
		shadowOf(Looper.getMainLooper()).idle();
		clearHiddenLines((ViewGroup) activity.findViewById(R.id.songs_list));
		View screen = activity.getWindow().getDecorView();
		// The decor view must already have a size, as createBitmap throws on a width or height of
		// 0.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Animations run on the frame clock, which only a screen's own frames move on: two frames
		// 400 ms apart show where they end.
		Object frame = ReflectionHelpers.getField(screen, "mAttachInfo");
		// These are Android's internal field names; if they change, this reflection fails.
		ReflectionHelpers.setField(frame, "mDrawingTime", SystemClock.uptimeMillis());
		screen.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		ReflectionHelpers.setField(frame, "mDrawingTime", SystemClock.uptimeMillis());
		// The second frame is drawn over the first, so the PNG shows where the animations end.
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		// The path is relative to the working directory, the project root under mvn.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}
}
