/*
 * Shows the karaoke jukebox and routes the user's input to it. onCreate only loads the playlists
 * and preferences and starts the splash. The views, karaoke and gestureDetector exist only once
 * showMainScreen has run. From then on showCategory fills songTitles and the rows, and playSong
 * moves karaoke to one row; swipes, the star and the buttons all act through these two.
 */
package com.jalnotec.jukebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

/**
 * The app's start: plays the splash video, then the ad, then the main screen, which lists the
 * songs of the current playlist and plays the one chosen on the dial as karaoke.
 */
public class MainActivity extends Activity {

	// MyGestureListener's band and the main screen's layout are drawn on an 800-pixel-high design.
	private static final float DESIGN_HEIGHT = 800;
	private static final int LYRICS_FONT_SIZE = 20;
	private static final int MAX_ROWS = 20;
	// The favourites' category number, beside the playlists' indexes.
	static final int MY_SONGS = 10;

	int font_size;
	private int screenWidth, screenHeight;
	private Playlists allPlaylists;
	private MySongs mySongs;
	private MySharedPreferences mySharedPreferences;
	Karaoke karaoke;
	private GestureDetector gestureDetector;
	private LockableScrollView songsScrollView;
	private LinearLayout songsList;
	private TextView songNumber;
	private View favStar;
	private ArrayList<String> songTitles;
	private int currentCategory;
	/**
	 * -1 means nothing plays. It turns non-negative only in playSong, after karaoke exists, so the
	 * lifecycle methods test it before touching karaoke.
	 */
	private int currentSong = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		font_size = LYRICS_FONT_SIZE;
		try {
			// A failure to read or parse playlists.xml ends the activity with an
			// IllegalStateException that carries the cause.
			allPlaylists = new SongsListGenerator().parse(getAssets().open("playlists.xml"));
		} catch (Exception e) {
			throw new IllegalStateException("assets/playlists.xml cannot be read", e);
		}
		mySongs = new MySongs(this);
		mySharedPreferences = MySharedPreferences.getInstance(this);
		currentCategory = mySharedPreferences.getLastPlaylist();
		new ShowSplash(this).playVideo();
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public float getHeightRatio() {
		// On a 1600-pixel-high screen the ratio is 2, so design y 200 is pixel 400.
		return screenHeight / DESIGN_HEIGHT;
	}

	public Playlists getAllPlaylists() {
		return allPlaylists;
	}

	public ArrayList<String> getFavoriteSongsNames() {
		return mySongs.getSongsNames();
	}

	public void startShowAd() {
		new ShowAd(this, getString(R.string.ad_screen)).startShowAd();
	}

	public void showMainScreen() {
		setContentView(R.layout.activity_main);
		songsScrollView = findViewById(R.id.songs_scrollview);
		songsList = findViewById(R.id.songs_list);
		songNumber = findViewById(R.id.song_number);
		favStar = findViewById(R.id.fav_star);
		favStar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				toggleFavorite();
			}
		});
		findViewById(R.id.my_songs_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mySongs.getNumOfFavoriteSongs() > 0) showCategory(MY_SONGS);
			}
		});
		findViewById(R.id.playlist_icon).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (currentCategory == MY_SONGS) showCategory(mySharedPreferences.getLastPlaylist());
				else showNextPurchasedPlaylist();
			}
		});
		karaoke = new Karaoke(this);
		gestureDetector = new GestureDetector(this, new MyGestureListener(this));
		showCategory(currentCategory);
	}

	/**
	 * Lists the songs of a playlist, or My Songs, in the rows, hides the rows past its end and plays
	 * its first song.
	 */
	private void showCategory(int category) {
		if (currentSong >= 0) karaoke.stopRepeatingTask();
		currentCategory = category;
		// Reset so that playSong(0) below does not restore the title of an index from the old
		// list.
		currentSong = -1;
		songTitles = new ArrayList<String>();
		if (category == MY_SONGS) {
			for (String name : getFavoriteSongsNames())
				if (name.trim().length() > 0) songTitles.add(name);
		}
		else {
			for (SongRecord record : allPlaylists.getSongsLists().get(category).getSongRecords())
				songTitles.add(record.getName());
			// Only real playlists are stored as the last one, so the playlist icon pressed in My
			// Songs returns to a real playlist.
			mySharedPreferences.updateLastPlaylist(category);
		}
		// Rows are songs_list's children in song-index order; rows past the list's end are GONE.
		for (int i = 0; i < MAX_ROWS; i++) {
			if (i < songTitles.size()) {
				getRow(i).setVisibility(View.VISIBLE);
				showTitle(i);
			}
			else getRow(i).setVisibility(View.GONE);
		}
		playSong(0);
	}

	private ViewFlipper getRow(int song) {
		return (ViewFlipper) songsList.getChildAt(song);
	}

	private void showTitle(int song) {
		ViewFlipper row = getRow(song);
		row.removeAllViews();
		TextView title = new TextView(this);
		title.setSingleLine(true);
		title.setTextColor(Color.DKGRAY);
		title.setTextSize(font_size);
		title.setText(songTitles.get(song));
		row.addView(title);
	}

	private void playSong(int song) {
		// The outgoing song is stopped and cleared, and its row gets its title back before the new
		// row is emptied for karaoke.
		if (currentSong >= 0) {
			karaoke.stopRepeatingTask();
			karaoke.clearTextView();
			showTitle(currentSong);
		}
		currentSong = song;
		final ViewFlipper row = getRow(song);
		row.removeAllViews();
		karaoke.initKaraokeForSong(currentCategory, song, song);
		karaoke.startRepeatingTask();
		songNumber.setText(String.valueOf(song + 1));
		// Every song in My Songs is a favourite, so the star is lit without asking MySongs.
		favStar.setSelected(currentCategory == MY_SONGS || mySongs.isSongFavorite(currentCategory, song));
		songsScrollView.setIsScrollable(false);
		// getTop is read on a later main-thread turn rather than now, right after rows were shown
		// or hidden; user scrolling is switched off through setIsScrollable.
		songsScrollView.post(new Runnable() {
			public void run() {
				songsScrollView.scrollTo(0, row.getTop());
			}
		});
	}

	/**
	 * Only playlists marked purchased are listed; with no other one, the current playlist stays.
	 */
	private void showNextPurchasedPlaylist() {
		// One comma-separated flag per playlist, "1" meaning purchased; a playlist with no flag
		// counts as unpurchased. With ten playlists and "1,1,0,0,0,0,0,0,0,0", starting from
		// playlist 1, steps 1 to 8 reach playlists 2 to 9, all "0", and step 9 wraps to 0.
		String[] purchased = mySharedPreferences.getPurchasedPlaylists().split(",");
		int n = allPlaylists.getSongsLists().size();
		for (int step = 1; step < n; step++) {
			int next = (currentCategory + step) % n;
			if (next < purchased.length && purchased[next].equals("1")) {
				showCategory(next);
				return;
			}
		}
	}

	private void toggleFavorite() {
		String title = songTitles.get(currentSong);
		if (currentCategory == MY_SONGS) {
			// In My Songs the star only removes. The list is rebuilt because the later indexes
			// shift; with no favourites left, the last playlist is listed.
			mySongs.removeSongFromMySongs(title, MY_SONGS, currentSong);
			showCategory(mySongs.getNumOfFavoriteSongs() > 0 ? MY_SONGS : mySharedPreferences.getLastPlaylist());
			return;
		}
		if (mySongs.isSongFavorite(currentCategory, currentSong))
			mySongs.removeSongFromMySongs(title, currentCategory, currentSong);
		else mySongs.addSongToMySongs(title, currentCategory, currentSong);
		// Read back rather than flipped, since an add can be refused, as at the favourites' limit.
		favStar.setSelected(mySongs.isSongFavorite(currentCategory, currentSong));
	}

	/**
	 * Moves round the list like a dial: past the last song comes the first again.
	 */
	private void moveBy(int step) {
		int n = songTitles.size();
		// With 4 songs, from index 0 a step of -1 gives -1 % 4 = -1, then (-1 + 4) % 4 = 3; an
		// empty list throws ArithmeticException here.
		playSong(((currentSong + step) % n + n) % n);
	}

	public void onSwipeLeft() {
		moveBy(1);
	}

	public void onSwipeLeftDouble() {
		moveBy(2);
	}

	public void onSwipeRight() {
		moveBy(-1);
	}

	public void onSwipeRightDouble() {
		moveBy(-2);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Favourites are saved at each pause, even before any song has played.
		mySongs.saveMySongsData();
		if (currentSong >= 0) {
			karaoke.stopRepeatingTaskFromMiddle();
			karaoke.hideKaraoke();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentSong >= 0) {
			karaoke.clearTextView();
			// The song is set up again and then resumed from where stopRepeatingTaskFromMiddle
			// left it.
			karaoke.initKaraokeForSong(currentCategory, currentSong, currentSong);
			karaoke.redisplayKaraoke();
			karaoke.startRepeatingTaskFromMiddle();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The dial band is watched here, before the song list can take the touch.
		if (gestureDetector != null) gestureDetector.onTouchEvent(ev);
		// gestureDetector is null before showMainScreen; its result is ignored, so every touch
		// still reaches the views.
		return super.dispatchTouchEvent(ev);
	}

	public void showMysongsLimitDialog() {
		new AlertDialog.Builder(this)
			.setMessage(R.string.mysongs_limit)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
