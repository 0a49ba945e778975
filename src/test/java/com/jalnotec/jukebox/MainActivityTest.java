/*
 * Drives MainActivity under Robolectric through the splash video, the ad page and the main screen,
 * advancing the main looper's clock to follow the karaoke. The static helpers start the app,
 * finish the splash, idle, read rows and make touches; MySongsAndPlaylistsTest reuses them.
 */
package com.jalnotec.jukebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jalnotec.jukebox")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Before
	public void resetPreferences() {
		// MySharedPreferences keeps one static instance that outlives a test; clearing it makes
		// the next getInstance build a new one for this test's context.
		MySharedPreferences.instance = null;
	}

	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static WebView finishSplash(MainActivity activity) {
		VideoView splash = activity.findViewById(R.id.splashVideoView);
		shadowOf(splash).getOnCompletionListener().onCompletion(null);
		// Once the splash is done, the content view's first child is the ad's WebView.
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A launch of the app, as after the process was ended, up to its main screen. */
	static ActivityController<MainActivity> launchToMainScreen() {
		// Clearing the singleton makes this launch read preferences back from storage, as a new
		// process would. The close button on the ad page leads to the main screen.
		MySharedPreferences.instance = null;
		ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
		finishSplash(launch.get());
		launch.get().findViewById(R.id.buttonclose).performClick();
		return launch;
	}

	static void idle(long millis) {
		// The karaoke's timed steps run on the main looper, so idling it for a span plays that
		// much of the song.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static ViewFlipper row(MainActivity activity, int index) {
		return (ViewFlipper) ((LinearLayout) activity.findViewById(R.id.songs_list)).getChildAt(index);
	}

	/** The text of the row's line on screen: its title, the intro, or its words. */
	static String shownText(ViewFlipper row) {
		View shown = row.getCurrentView();
		// A row shows either one TextView (a title or the intro line) or a group of word views.
		// Words keep their leading spaces, as " Pat-a-cake," does, so the joined text is trimmed.
		if (shown instanceof TextView) return ((TextView) shown).getText().toString().trim();
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) shown).getChildCount(); i++)
			words.append(((TextView) ((ViewGroup) shown).getChildAt(i)).getText());
		return words.toString().trim();
	}

	@Test
	public void splashRawIdKeepsTheNumberShowSplashUses() {
		// The video URI checked in the next test holds this number, so any change to the resource
		// ids fails here first.
		assertEquals(2130968576, R.raw.android_splash);
	}

	@Test
	public void launchPlaysTheSplashVideo() {
		MainActivity activity = launch();
		VideoView splash = activity.findViewById(R.id.splashVideoView);
		assertEquals("android.resource://com.jalnotec.jukebox/2130968576", shadowOf(splash).getVideoURIString());
		assertEquals(View.VISIBLE, splash.getVisibility());
	}

	@Test
	public void splashCompletionLoadsTheAdWithACacheBustingParameter() {
		MainActivity activity = launch();
		String url = shadowOf(finishSplash(activity)).getLastLoadedUrl();
		String ad = activity.getString(R.string.ad_screen);
		assertTrue(url, url.startsWith(ad + "?r="));
		// The 3 skips "?r=" after the ad address; the number must lie from 10 to 999.
		int r = Integer.parseInt(url.substring(ad.length() + 3));
		assertTrue(url, r >= 10 && r <= 999);

		// An address that already has a query gets "&r=" instead.
		ShowAd withQuery = new ShowAd(activity, "http://localhost/ad?lang=en");
		withQuery.startShowAd();
		assertTrue(shadowOf(withQuery.adWebView).getLastLoadedUrl().startsWith("http://localhost/ad?lang=en&r="));
	}

	@Test
	public void adLinksOpenTheBrowserOnlyWhenMarked() {
		MainActivity activity = launch();
		WebView ad = finishSplash(activity);
		// An unmarked link stays in the WebView and starts no activity. A link with the marking
		// parameter is handed to a browser through ACTION_VIEW with the same address.
		assertFalse(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://localhost/next.html"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		String marked = "http://localhost/shop?babytv_open_browser=true";
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, marked));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(marked, browser.getDataString());
	}

	@Test
	public void closeButtonShowsThePlaylistAndPlaysItsFirstSongAsKaraoke() {
		MainActivity activity = launchToMainScreen().get();
		assertEquals("1", ((TextView) activity.findViewById(R.id.song_number)).getText().toString());
		assertEquals("Pat-a-Cake", shownText(row(activity, 1)));
		assertEquals("Where is Thumbkin?", shownText(row(activity, 3)));
		// Four songs fill rows 0 to 3, so row 4 is hidden.
		assertEquals(View.GONE, row(activity, 4).getVisibility());

		ViewFlipper first = row(activity, 0);
		// The intro shows first. The first line appears at 2.5 s, the next ones at 6.5 s and 10.5
		// s, and at 14.5 s the third line slides.
		assertEquals("Getting Started...", shownText(first));
		idle(2500);
		assertEquals("Twinkle, twinkle, little star,", shownText(first));
		idle(4000);
		assertEquals("How I wonder what you are!", shownText(first));
		idle(4000);
		assertEquals("Up above the world so high, like a diamond in the sky.", shownText(first));
		assertNull(first.getCurrentView().getAnimation());
		idle(4000);
		// The long third line has slid left by the words before the one being sung.
		TranslateAnimation slide = (TranslateAnimation) first.getChildAt(3).getAnimation();
		assertTrue(slide != null && slide.getFillAfter());
	}

	static void touch(MainActivity activity, int action, long downTime, long time, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	static void fling(MainActivity activity, float fromX, float toX, float y) {
		long down = SystemClock.uptimeMillis();
		touch(activity, MotionEvent.ACTION_DOWN, down, down, fromX, y);
		touch(activity, MotionEvent.ACTION_MOVE, down, down + 10, (fromX + toX) / 2, y);
		touch(activity, MotionEvent.ACTION_UP, down, down + 20, toX, y);
	}

	static void tap(MainActivity activity, float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(activity, MotionEvent.ACTION_DOWN, down, down, x, y);
		touch(activity, MotionEvent.ACTION_UP, down, down + 50, x, y);
		// The 400 ms idle lets any tap handling the detector delays run before the next check.
		idle(400);
	}

	static String songNumber(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.song_number)).getText().toString();
	}

	@Test
	public void flingsAndTapsInTheDialBandChangeSongs() {
		MainActivity activity = launchToMainScreen().get();
		// The dial band lies at design y 200, scaled to this screen; x offsets are eighths of the
		// screen width from the middle.
		float band = 200 * activity.getHeightRatio();
		float eighth = activity.getScreenWidth() / 8f, middle = activity.getScreenWidth() / 2f;

		// A fling to the left plays the next song; one to the right plays the previous song.
		fling(activity, middle + eighth, middle - eighth, band);
		assertEquals("2", songNumber(activity));
		// The second song's karaoke is built from its own words.
		assertEquals(" Pat-a-cake,", activity.karaoke.allSongWords.get(0).get(0).getValue());
		assertEquals("Twinkle Twinkle Little Star", shownText(row(activity, 0)));
		assertEquals("Getting Started...", shownText(row(activity, 1)));

		fling(activity, middle - eighth, middle + eighth, band);
		assertEquals("1", songNumber(activity));
		// One eighth left of the middle steps back one, from song 1 round to 4. Two eighths right
		// steps forward two, from 4 to 2. Two eighths left goes from 2 back to 4, and one eighth
		// right goes from 4 round to 1.
		tap(activity, middle - eighth, band);
		assertEquals("4", songNumber(activity));
		tap(activity, middle + eighth * 2, band);
		assertEquals("2", songNumber(activity));
		tap(activity, middle - eighth * 2, band);
		assertEquals("4", songNumber(activity));
		tap(activity, middle + eighth, band);
		assertEquals("1", songNumber(activity));

		// Design y 400 and design y 100 lie outside the band, so neither the fling nor the tap
		// changes the song.
		fling(activity, middle + eighth, middle - eighth, 400 * activity.getHeightRatio());
		tap(activity, middle + eighth, 100 * activity.getHeightRatio());
		assertEquals("1", songNumber(activity));
	}
}
