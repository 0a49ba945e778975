/*
 * Tests favourites and playlists through the main screen using MainActivityTest's helpers. It
 * covers favourites kept across launches, removing them, the twenty-song limit, moving only
 * between purchased playlists, reopening the last playlist, and pausing mid-song. Each relaunch
 * reads preferences back from storage.
 */
package com.jalnotec.jukebox;

import static com.jalnotec.jukebox.MainActivityTest.finishSplash;
import static com.jalnotec.jukebox.MainActivityTest.idle;
import static com.jalnotec.jukebox.MainActivityTest.launchToMainScreen;
import static com.jalnotec.jukebox.MainActivityTest.row;
import static com.jalnotec.jukebox.MainActivityTest.shownText;
import static com.jalnotec.jukebox.MainActivityTest.songNumber;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jalnotec.jukebox")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySongsAndPlaylistsTest {

	@Before
	public void resetPreferences() {
		MySharedPreferences.instance = null;
	}

	static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void markedSongsAreKeptAcrossLaunchesAndPlayedInMySongs() {
		ActivityController<MainActivity> first = launchToMainScreen();
		MainActivity activity = first.get();
		// With no favourites the My Songs button does nothing, so the playlist is still listed.
		click(activity, R.id.my_songs_btn);
		assertEquals("Pat-a-Cake", shownText(row(activity, 1)));

		// Song 1 is starred, then song 2 is shown unstarred and starred too; the pause on the way
		// to destroy saves both.
		click(activity, R.id.fav_star);
		assertTrue(activity.findViewById(R.id.fav_star).isSelected());
		activity.onSwipeLeft();
		assertFalse(activity.findViewById(R.id.fav_star).isSelected());
		click(activity, R.id.fav_star);
		first.pause().stop().destroy();

		activity = launchToMainScreen().get();
		click(activity, R.id.my_songs_btn);
		// My Songs lists the last added first: Pat-a-Cake in row 0, Twinkle in row 1, and nothing
		// after.
		assertEquals("Twinkle Twinkle Little Star", shownText(row(activity, 1)));
		assertEquals(View.GONE, row(activity, 2).getVisibility());
		assertTrue(activity.findViewById(R.id.fav_star).isSelected());
		idle(2500);
		assertEquals("Pat-a-cake, pat-a-cake, baker's man,", shownText(row(activity, 0)));
		activity.onSwipeLeft();
		assertEquals("2", songNumber(activity));
		activity.onSwipeLeft();
		assertEquals("1", songNumber(activity));

		// From My Songs the playlist icon reopens the last playlist rather than moving to the next
		// one.
		click(activity, R.id.playlist_icon);
		assertEquals("Where is Thumbkin?", shownText(row(activity, 3)));
	}

	@Test
	public void unmarkingRemovesTheFavourite() {
		MainActivity activity = launchToMainScreen().get();
		// Starring twice leaves no favourite, so the My Songs button again does nothing.
		click(activity, R.id.fav_star);
		click(activity, R.id.fav_star);
		assertFalse(activity.findViewById(R.id.fav_star).isSelected());
		click(activity, R.id.my_songs_btn);
		assertEquals("Pat-a-Cake", shownText(row(activity, 1)));

		click(activity, R.id.fav_star);
		activity.onSwipeLeft();
		click(activity, R.id.fav_star);
		click(activity, R.id.my_songs_btn);
		assertEquals("Twinkle Twinkle Little Star", shownText(row(activity, 1)));
		// In My Songs the star removes the song being played, Pat-a-Cake at index 0; the list is
		// rebuilt with Twinkle alone, which then plays.
		click(activity, R.id.fav_star);
		assertEquals(View.GONE, row(activity, 1).getVisibility());
		idle(2500);
		assertEquals("Twinkle, twinkle, little star,", shownText(row(activity, 0)));
		// The last favourite removed, the playlist is listed again.
		click(activity, R.id.fav_star);
		assertEquals("Pat-a-Cake", shownText(row(activity, 1)));
	}

	@Test
	public void aTwentyFirstFavouriteShowsTheLimitDialogAndChangesNothing() {
		// Twenty favourites are written straight into preferences before launch: names joined by
		// "@@" and numbers by commas, one number per name.
		StringBuilder names = new StringBuilder("Baa Baa Black Sheep");
		StringBuilder numbers = new StringBuilder("13");
		for (int i = 1; i < 20; i++) {
			names.append("@@Mary Had a Little Lamb");
			numbers.append(",12");
		}
		MySharedPreferences preferences = MySharedPreferences.getInstance(Robolectric.buildActivity(MainActivity.class).get());
		preferences.updateMySongsNames(names.toString());
		preferences.updateMySongsNumbers(numbers.toString());

		MainActivity activity = launchToMainScreen().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The twenty-first star shows the limit dialog and stays off, and all twenty rows remain.
		click(activity, R.id.fav_star);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.findViewById(R.id.fav_star).isSelected());
		click(activity, R.id.my_songs_btn);
		assertEquals("Mary Had a Little Lamb", shownText(row(activity, 1)));
		assertEquals(View.VISIBLE, row(activity, 19).getVisibility());
	}

	@Test
	public void onlyPurchasedPlaylistsOpenAndTheLastOneIsReopened() {
		MainActivity activity = launchToMainScreen().get();
		// Before any other playlist is marked purchased, the icon leaves the list as it is.
		click(activity, R.id.playlist_icon);
		assertEquals("Pat-a-Cake", shownText(row(activity, 1)));

		// With playlists 0 and 1 marked purchased, the icon moves on to playlist 1 and plays its
		// first song.
		MySharedPreferences.getInstance(activity).updatePurchasedPlaylists("1,1,0,0,0,0,0,0,0,0");
		click(activity, R.id.playlist_icon);
		assertEquals("Mary Had a Little Lamb", shownText(row(activity, 1)));
		idle(2500);
		assertEquals("She'll be coming round the mountain when she comes,", shownText(row(activity, 0)));

		// A new launch reopens playlist 1, the last one shown, and the icon then wraps round to
		// playlist 0.
		activity = launchToMainScreen().get();
		assertEquals("Mary Had a Little Lamb", shownText(row(activity, 1)));
		click(activity, R.id.playlist_icon);
		assertEquals("Pat-a-Cake", shownText(row(activity, 1)));
	}

	@Test
	public void pausingMidSongAndResumingGoesOnFromTheLineReached() {
		ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
		// Pausing and resuming during the splash and the ad finds no song playing, so karaoke is
		// left alone.
		launch.pause().resume();
		finishSplash(launch.get());
		launch.pause().resume();
		launch.get().findViewById(R.id.buttonclose).performClick();
		// At 6.5 s into the song the second line is showing, matching the timing checked in
		// MainActivityTest.
		idle(6500);
		assertEquals("How I wonder what you are!", shownText(row(launch.get(), 0)));

		launch.pause();
		// Pausing hides the row; resuming shows it again on the same line, and the next line
		// follows 4 s later.
		assertEquals(View.INVISIBLE, row(launch.get(), 0).getVisibility());
		launch.resume();
		assertEquals(View.VISIBLE, row(launch.get(), 0).getVisibility());
		assertEquals("How I wonder what you are!", shownText(row(launch.get(), 0)));
		idle(4000);
		assertEquals("Up above the world so high, like a diamond in the sky.", shownText(row(launch.get(), 0)));
	}
}
