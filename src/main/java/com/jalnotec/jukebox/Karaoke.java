/*
 * Shows song lyrics line by line in one of twenty ViewFlippers, timed against the song's elapsed
 * seconds. initKaraokeForSong loads and parses the song's XML asset, adds an intro TextView and
 * then one horizontal row of word TextViews per lyric line, and measures each word's pixel width.
 * startRepeatingTask then runs two Runnables that repost themselves every 300 ms: lines_switcher
 * flips to the next row once that line's mm:ss start time has passed, and words_switcher steps
 * through the current line's words, sliding the row left when they outgrow the field. Only
 * lines_switcher updates timePassed, which words_switcher reads, and stopRepeatingTask removes
 * both and resets the counters.
 */
package com.jalnotec.jukebox;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Karaoke {

	String TAG = "Karaoke";
	MainActivity mainActivity;	
	SongsGenerator songsGenerator;
	ViewFlipper view_flipper;
	int wordsWidthPerLine = 0, sum = 0, diff = 0, padding = 0;
	String currStr = "";	
	/**
	 * Period in milliseconds between ticks of both switcher Runnables.
	 */
	private int interval = 300;
	/**
	 * Clock value at start, truncated to int; the later int subtraction still gives the right
	 * elapsed milliseconds because both values wrap the same way.
	 */
	int startSongTime = -1;
	int timePassed = -1;
	/**
	 * lineNumberIndex counts rows already flipped in by lines_switcher; lineIndex and
	 * wordNumberIndex are advanced separately by words_switcher.
	 */
	int lineNumberIndex = 0, lineIndex = 0, time = 0, wordNumberIndex = 0;
	String timeAsString;
	ArrayList<Line> linesInSong;
	ArrayList<Word> wordsInLine;	
	/**
	 * Word lists of every line, indexed like linesInSong and filled by initKaraokeForSong.
	 */
	ArrayList<ArrayList<Word>> allSongWords;	
	private Handler linesHandler, wordsHandler;
	Song currentSong;
	/**
	 * Usable row width in pixels; words_switcher starts sliding a row once its words reach this
	 * width.
	 */
	private int songFieldWidth;
	Rect bounds;
	int font_size;
	TextView songIntro;
	Paint textPaint;
	TranslateAnimation inAnim, outAnim, leftAnim, rightAnim;
	LineViewSwitcher lineViewSwitcher;
	
	public int getLineNumberIndex(){
		return lineNumberIndex;
	}
	
	public int getTimePassed(){
		return timePassed;
	}
		
	public  Karaoke(MainActivity act){
		mainActivity = act;
		songsGenerator = new SongsGenerator();
		
		linesHandler = new Handler();
		wordsHandler = new Handler();
		allSongWords = new ArrayList<ArrayList<Word>>();
		// Needs mainActivity already set, since the width comes from its screen size; the result
		// is reduced by 20 px.
		songFieldWidth = getSongFieldWidth() - 20;
		bounds = new Rect();
		font_size = mainActivity.font_size;		
		
		// Incoming rows slide up from 50 px below over 300 ms; outgoing rows slide 50 px up over
		// 100 ms.
		inAnim = new TranslateAnimation(0.0f,  0.0f, 50.0f, 0.0f);
		inAnim.setDuration(300);

		outAnim = new TranslateAnimation(0.0f,  0.0f, 0.0f, -50.0f);
		outAnim.setDuration(100);
	}
	
	/**
	 * Sums widths of words 0 through upToIndex inclusive, e.g. widths 40, 60, 30 with upToIndex 1
	 * give 100; widths exist only after initKaraokeForSong has measured the words.
	 */
	private int getWordsWidth(ArrayList<Word> words, int upToIndex){
		int widthsSum = 0;
		for(int i=0; i <= upToIndex; i++)
			widthsSum += words.get(i).getWidth();		
		return widthsSum;
	}
	
	/**
	 * Becomes child 0 of the flipper, so lyric line k sits at child k+1 and the intro shows until
	 * the first line is due.
	 */
	private TextView getSongIntroText(){
		songIntro = new TextView(mainActivity);
		songIntro.setText(" Getting Started...");
		songIntro.setTextColor(Color.rgb(2, 65, 136));
		songIntro.setTextSize(font_size);
		
		return songIntro;
	}
	
	public void hideKaraoke(){
		view_flipper.setVisibility(View.INVISIBLE);
	}
	
	public void redisplayKaraoke(){
		view_flipper.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Steps the flipper forward lineNumberIndex times, which reaches the current row when it
	 * starts at child 0, then runs the word step at once and starts line ticks after one interval.
	 * startSongTime is kept, so timing continues from the original start.
	 */
	public void startRepeatingTaskFromMiddle(){
		for(int i=0; i<lineNumberIndex; i++)
			goUp();
		words_switcher.run();
		lines_switcher_from_middle.run();
	}
	
	public void startRepeatingTask(){
		redisplayKaraoke();
		// Must be set before lines_switcher first runs, since timePassed is measured from it.
		startSongTime = (int) System.currentTimeMillis();		
		// words_switcher runs first while timePassed is still -1, so its first tick cannot advance
		// a word.
		words_switcher.run();
		lines_switcher.run();
	}
	
	/**
	 * Delays the first lines_switcher tick by one interval instead of running it immediately.
	 */
	Runnable lines_switcher_from_middle = new Runnable(){	    
	    @Override 
	    public void run() {
	    	linesHandler.postDelayed(lines_switcher, interval);
	    }
	};
	
	Runnable words_switcher_from_middle = new Runnable(){	    
	    @Override 
	    public void run() {
	    	wordsHandler.postDelayed(words_switcher, interval);
	    }
	};
	
	Runnable lines_switcher = new Runnable(){
	    @Override 
	    public void run() {
	    	// Reposts before the checks, so ticking continues after the last line until
	    	// removeCallbacks; at most one row flips per tick, so several due lines catch up 300
	    	// ms apart.
	    	linesHandler.postDelayed(lines_switcher, interval);
	    	if(lineNumberIndex < linesInSong.size()){
	    		time = getTimeFromString(linesInSong.get(lineNumberIndex).getBeginAt());
	    		// Whole seconds since start, e.g. 2999 ms gives 2.
	    		timePassed = ((int) System.currentTimeMillis() - startSongTime) / 1000;
		    	if(time <= timePassed){
		    		goUp();
		    		lineNumberIndex++;
	    		}
	    	}
	    }
	};
	
	Runnable words_switcher = new Runnable(){
	    @Override 
	    public void run() {
	    	// Reposts first like lines_switcher; at most one word advances per tick.
	    	wordsHandler.postDelayed(words_switcher, interval);
	    	if(lineIndex < linesInSong.size()){
	    		ArrayList<Word> wordsOfCurrentLine = allSongWords.get(lineIndex);
	    		if(wordNumberIndex < wordsOfCurrentLine.size()){
		    		timeAsString = wordsOfCurrentLine.get(wordNumberIndex).getBeginAt();
		    		// sum includes the current word, e.g. widths 100, 150, 120 at index 2 give
		    		// 370.
		    		sum = getWordsWidth(wordsOfCurrentLine, wordNumberIndex);
		    		// A word with no start time is skipped in the else branch without moving the
		    		// row.
		    		if(timeAsString != null){
		    			time = getTimeFromString(timeAsString);	// 'time' in seconds from the beginning of the song
		    			if(time <= timePassed){
		    				// With the example above and a 300 px field, 370 >= 300 gives diff
		    				// 250, so the row slides 250 px left (less padding) and the current
		    				// word starts at the left edge; each shift is measured from the row's
		    				// original place.
		    				if(sum >= songFieldWidth){
		    					diff = sum - wordsOfCurrentLine.get(wordNumberIndex).getWidth();
		    					goLeft(diff - padding);
		    				}
		    				wordNumberIndex++;
		    			}
		    		}
		    		else
		    			wordNumberIndex++;
				}
				else {
					// Line finished: move to the next line's first word and clear the width
					// totals.
					wordNumberIndex = 0;
					lineIndex++;
					sum = 0;
					wordsWidthPerLine = 0;
				}
	    	}
	    }
	};
	
	/**
	 * Keeps all indices and timePassed so startRepeatingTaskFromMiddle can resume from the same
	 * line.
	 */
	public void stopRepeatingTaskFromMiddle(){
		linesHandler.removeCallbacks(lines_switcher);
		wordsHandler.removeCallbacks(words_switcher);
	}
	
	public void stopRepeatingTask(){
		linesHandler.removeCallbacks(lines_switcher);
		wordsHandler.removeCallbacks(words_switcher);
		// startSongTime is left as is; startRepeatingTask sets a new one.
		resetTimes();
	}
	
	private void resetTimes(){
		timePassed = -1; lineNumberIndex = 0; time = 0; wordNumberIndex = 0;
		wordsWidthPerLine = 0; sum = 0; diff = 0; lineIndex = 0;
	}
	
	// timeAsString is in the format mm:ss
	private int getTimeFromString(String timeAsString){
		// Reads minutes from characters 0-1 and seconds from 3-4, e.g. "01:25" gives 85; both
		// branches agree for zero minutes, and shorter or non-numeric text throws.
		int minutes = Integer.parseInt(timeAsString.substring(0, 2));
		if(minutes == 0)
			return Integer.parseInt(timeAsString.substring(3, 5)); 	
		else
			return minutes * 60 + Integer.parseInt(timeAsString.substring(3, 5));
	}
	
	/**
	 * Indices 0 to 19 map to the twenty flipper ids; any other index returns null and
	 * initViewFlipper then throws NullPointerException.
	 */
	private ViewFlipper getViewFlipperByIndex(int songIdx){
		ViewFlipper vf = null;
		switch(songIdx){
		case 0: vf = mainActivity.findViewById(R.id.view_flipper1); break;
		case 1: vf = mainActivity.findViewById(R.id.view_flipper2); break;
		case 2: vf = mainActivity.findViewById(R.id.view_flipper3); break;
		case 3: vf = mainActivity.findViewById(R.id.view_flipper4); break;
		case 4: vf = mainActivity.findViewById(R.id.view_flipper5); break;
		case 5: vf = mainActivity.findViewById(R.id.view_flipper6); break;
		case 6: vf = mainActivity.findViewById(R.id.view_flipper7); break;
		case 7: vf = mainActivity.findViewById(R.id.view_flipper8); break;
		case 8: vf = mainActivity.findViewById(R.id.view_flipper9); break;
		case 9: vf = mainActivity.findViewById(R.id.view_flipper10); break;
		case 10: vf = mainActivity.findViewById(R.id.view_flipper11); break;
		case 11: vf = mainActivity.findViewById(R.id.view_flipper12); break;
		case 12: vf = mainActivity.findViewById(R.id.view_flipper13); break;
		case 13: vf = mainActivity.findViewById(R.id.view_flipper14); break;
		case 14: vf = mainActivity.findViewById(R.id.view_flipper15); break;
		case 15: vf = mainActivity.findViewById(R.id.view_flipper16); break;
		case 16: vf = mainActivity.findViewById(R.id.view_flipper17); break;
		case 17: vf = mainActivity.findViewById(R.id.view_flipper18); break;
		case 18: vf = mainActivity.findViewById(R.id.view_flipper19); break;	
		case 19: vf = mainActivity.findViewById(R.id.view_flipper20); break;	
		}
		return vf;
	}
	
	public void initViewFlipper(int songIdx){
		view_flipper = getViewFlipperByIndex(songIdx);
		view_flipper.setInAnimation(inAnim);
		view_flipper.setOutAnimation(outAnim);
	}
	
	/**
	 * On IOException the error is printed and null is returned, which makes initKaraokeForSong
	 * fail at getLines.
	 */
	public Song getSongData(String songName){
		Song song = null;
		try {
   			InputStream inputStream = mainActivity.getAssets().open(songName);
   			song = songsGenerator.parse(inputStream);
		} catch (IOException e) { e.printStackTrace();}	
		return song;
	}
	
	public void initKaraokeForSong(int categoryIdx, int songIdx, int position){

		String current_song_name;
		// My Songs is read from the favourites list instead of the playlists.
		if(categoryIdx != MainActivity.MY_SONGS){
			current_song_name = mainActivity.getAllPlaylists().getSongsLists().get(categoryIdx).getSongRecords().get(songIdx).getName();
		}
		else current_song_name = mainActivity.getFavoriteSongsNames().get(songIdx);
		
		// position, not songIdx, chooses the flipper.
		initViewFlipper(position);
		
		// Three titles map to asset names that differ from the title; every other song uses its
		// title plus .xml.
		if("She'll Be Coming... The Mountain".equals(current_song_name)) currentSong = getSongData("She'll Be Coming.xml");
		else if("Where is Thumbkin?".equals(current_song_name)) currentSong = getSongData("Where Is Thumbkin.xml");
		else if("Pat-a-Cake".equals(current_song_name)) currentSong = getSongData("Pat A Cake.xml");
		else currentSong = getSongData(current_song_name + ".xml");
		linesInSong = currentSong.getLines();
		
		int linesCntr = 0, wordsCntr = 0;
		LinearLayout lineLinearLayout;
		TextView tv;
		
		try {
			// Cleared so indices match linesInSong when a new song loads; the flipper's own views
			// are removed separately by clearTextView.
			allSongWords.clear();
			for(linesCntr = 0; linesCntr < linesInSong.size(); linesCntr++){
				wordsInLine = linesInSong.get(linesCntr).getWords();
				// The same list object is stored, so widths set below are visible through
				// allSongWords.
				allSongWords.add(wordsInLine);
				lineLinearLayout = new LinearLayout(mainActivity);
				lineLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				lineLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
				for(wordsCntr = 0; wordsCntr < wordsInLine.size(); wordsCntr++){
					currStr =  wordsInLine.get(wordsCntr).getValue();															
					tv = new TextView(mainActivity);
					tv.setSingleLine(true);
					tv.setTextColor(Color.rgb(2, 65, 136));
					tv.setTextSize(font_size);
					tv.setText(currStr);
					lineLinearLayout.addView(tv);
					
					// Measured with the TextView's own paint so widths follow font_size; bounds is
					// reused for every word.
					textPaint = tv.getPaint();
			        textPaint.getTextBounds(currStr, 0, currStr.length(), bounds);
			        wordsInLine.get(wordsCntr).setWidth(bounds.width());				
				}
				// The intro goes in before the first row so it becomes child 0.
				if(linesCntr == 0) view_flipper.addView(getSongIntroText());
				view_flipper.addView(lineLinearLayout);
			}			
		}catch(Exception e){ 
			e.printStackTrace();
		}
	}
	
	public void clearTextView(){
		view_flipper.removeAllViews();
	}
	
	private void goUp(){
		// Plays inAnim on the next row and outAnim on the current one.
		view_flipper.showNext();
	}
	
	private void goLeft(int leftToGo){
		// A new animation each call, from 0 to -leftToGo over 50 ms; fill-after holds the row at
		// the shifted place.
		leftAnim = new TranslateAnimation(0.0f,  -leftToGo, 0.0f, 0.0f);		
		leftAnim.setDuration(50);
		leftAnim.setFillEnabled(true);
	    leftAnim.setFillAfter(true);
	    // Child lineNumberIndex is the row on screen, since the intro is child 0 and each goUp
	    // increments lineNumberIndex.
	    view_flipper.getChildAt(lineNumberIndex).setAnimation(leftAnim);
	}

	public int getSongFieldWidth(){
		int sw = mainActivity.getScreenWidth();
		int sh = mainActivity.getScreenHeight();
		// 0.8 * 0.87 = 0.696 of the shorter screen side, e.g. 1080 x 1920 gives 751, and 731 after
		// the constructor's 20 px.
		return (int) (Math.min(sw, sh) * 0.8 * 0.87);
	}
}
