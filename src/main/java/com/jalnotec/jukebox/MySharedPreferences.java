/*
 * Stores the app's saved state in the private preferences file named com.jalnotec.jukebox:
 * favourite song names and numbers, last playlist, an initialized flag, purchased playlists and a
 * launch count. Getters return fixed defaults when a key is absent, and each update writes one key
 * with a synchronous commit.
 */
package com.jalnotec.jukebox;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {

	MainActivity mMainActivity;
	SharedPreferences prefs;
	static MySharedPreferences instance = null;

    private static String PREFS_MY_SONGS_NAMES = "com.jalnotec.jukebox.mySongsNames";
    private static String PREFS_LAST_PLAYLIST = "com.jalnotec.jukebox.lastPlaylist";
    private static String PREFS_MY_SONGS_NUMBERS = "com.jalnotec.jukebox.mySongsNumbers";
    private static String PREFS_APP_INITIALIZED = "com.jalnotec.jukebox.is_app_initialized";
    private static String PREFS_PURCHASED_PLAYLISTS = "com.jalnotec.jukebox.purchased_playlists";
    private static String PREFS_N_LAUNCHES = "com.jalnotec.jukebox.nLaunches";
    
    // info to remember in case of app closing
    // - lastPlaylist
    // - my songs numbers string
    // - my songs names
    
	public MySharedPreferences(MainActivity act){
		// The activity is only used to open the preferences; it is not kept.
		prefs = act.getSharedPreferences("com.jalnotec.jukebox", Context.MODE_PRIVATE);
	}
	
	public static MySharedPreferences getInstance(MainActivity act){
		// Created on first call; later calls return that instance whatever activity they pass.
		if(instance == null)
			instance = new MySharedPreferences(act);
		return instance;
	}
	
	public String getMySongsListNames(){
		return prefs.getString(PREFS_MY_SONGS_NAMES, " @@ @@ @@ @@ @@ @@ @@ @@ @@ @@ @@ @@ @@ @@ @@ @@ @@ @@ @@ ");
    }
	
	public int getLastPlaylist(){
		return prefs.getInt(PREFS_LAST_PLAYLIST, 0);
    }
	
	public int getNLaunches(){
		// Defaults to 1 when no count has been stored.
		return prefs.getInt(PREFS_N_LAUNCHES, 1);
    }
	
	public String getMySongsNumbers(){
		// Default is a comma-separated string of zeros.
		return prefs.getString(PREFS_MY_SONGS_NUMBERS, "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
    }
	
	public boolean getAppInitialized(){
		return prefs.getBoolean(PREFS_APP_INITIALIZED, false);
    }
	
	public String getPurchasedPlaylists(){
		// Default has 1 in the first position and 0 in the rest.
		return prefs.getString(PREFS_PURCHASED_PLAYLISTS, "1,0,0,0,0,0,0,0,0,0");
    }
	
	public void updateNLaunches(int nLaunches){
        // commit writes to storage before returning, so each update blocks the caller until the
        // write finishes.
        prefs.edit().putInt(PREFS_N_LAUNCHES, nLaunches).commit();
    }
	
	public void updateMySongsNumbers(String songsNumbers){
        prefs.edit().putString(PREFS_MY_SONGS_NUMBERS, songsNumbers).commit();
    }
	
	public void updateMySongsNames(String songsNames){
        prefs.edit().putString(PREFS_MY_SONGS_NAMES, songsNames).commit();
    }
		
	public void updateLastPlaylist(int currentPlaylist){
        prefs.edit().putInt(PREFS_LAST_PLAYLIST, currentPlaylist).commit();
    }
	
	public void updateAppInitialized(boolean is_initialized){
        prefs.edit().putBoolean(PREFS_APP_INITIALIZED, is_initialized).commit();
    }
	
	public void updatePurchasedPlaylists(String purchased_lists){
        prefs.edit().putString(PREFS_PURCHASED_PLAYLISTS, purchased_lists).commit();
    }
}
