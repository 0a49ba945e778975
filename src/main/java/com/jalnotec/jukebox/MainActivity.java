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

	int font_size;
	private int screenWidth, screenHeight;
	private Playlists allPlaylists;
	private MySongs mySongs;
	Karaoke karaoke;
	private GestureDetector gestureDetector;
	private LockableScrollView songsScrollView;
	private LinearLayout songsList;
	private TextView songNumber;
	private ArrayList<String> songTitles;
	private int currentCategory = 0;
	private int currentSong = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		font_size = LYRICS_FONT_SIZE;
		try {
			allPlaylists = new SongsListGenerator().parse(getAssets().open("playlists.xml"));
		} catch (Exception e) {
			throw new IllegalStateException("assets/playlists.xml cannot be read", e);
		}
		mySongs = new MySongs(this);
		new ShowSplash(this).playVideo();
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public float getHeightRatio() {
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
		songsScrollView = (LockableScrollView) findViewById(R.id.songs_scrollview);
		songsList = (LinearLayout) findViewById(R.id.songs_list);
		songNumber = (TextView) findViewById(R.id.song_number);
		karaoke = new Karaoke(this);
		gestureDetector = new GestureDetector(this, new MyGestureListener(this));
		showCategory(currentCategory);
	}

	/**
	 * Lists the songs of a playlist in the rows, hides the rows past its end and plays its first song.
	 */
	private void showCategory(int category) {
		currentCategory = category;
		currentSong = -1;
		songTitles = new ArrayList<String>();
		for (SongRecord record : allPlaylists.getSongsLists().get(category).getSongRecords())
			songTitles.add(record.getName());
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
		songsScrollView.setIsScrollable(false);
		songsScrollView.post(new Runnable() {
			public void run() {
				songsScrollView.scrollTo(0, row.getTop());
			}
		});
	}

	/**
	 * Moves round the list like a dial: past the last song comes the first again.
	 */
	private void moveBy(int step) {
		int n = songTitles.size();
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
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The dial band is watched here, before the song list can take the touch.
		if (gestureDetector != null) gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void showMysongsLimitDialog() {
		new AlertDialog.Builder(this)
			.setMessage(R.string.mysongs_limit)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
