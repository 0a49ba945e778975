/*
 * Tracks favorite songs as two parallel lists, names and number codes. The constructor loads them
 * from MySharedPreferences, add and remove change them in memory, and they are written back only
 * when saveMySongsData runs. A code is songIndex + 1 + playlistIndex * 10, so playlist 2, song 3
 * gives 24. Empty slots hold " " in names and "0" in numbers.
 */
package com.jalnotec.jukebox;

import android.annotation.SuppressLint;

import java.util.ArrayList;

@SuppressLint("ParserError")
public class MySongs {
	
	/**
	 * Each string-conversion helper resets and recounts this, counting entries that are neither "
	 * " nor "0"; add and remove then change it by one.
	 */
	int numOfFavoriteSongs = 0;
	ArrayList<String> songsNames;
	ArrayList<String> songsNumbers;
	MainActivity mMainActivity;
	MySharedPreferences mMySharedPreferences;
	
	public MySongs(MainActivity act) {
		mMainActivity = act;
		mMySharedPreferences = MySharedPreferences.getInstance(mMainActivity);
		// Both helpers reset numOfFavoriteSongs, so the count left after construction is the one
		// taken from the numbers string, which is converted second.
		songsNames =  stringToArrayList4Names(mMySharedPreferences.getMySongsListNames()); // must be first
		songsNumbers = stringToArrayList(mMySharedPreferences.getMySongsNumbers());
	}
	
	public int getNumOfFavoriteSongs() {
		return numOfFavoriteSongs;
	}

	public ArrayList<String> getSongsNumbers() {
		return songsNumbers;
	}

	public void setSongsNumbers(ArrayList<String> songsNumbers) {
		this.songsNumbers = songsNumbers;
	}
	
	private ArrayList<String> stringToArrayList(String str) {
		numOfFavoriteSongs = 0;
		String[] songs = str.split(",");
		ArrayList<String> list = new ArrayList<String>(); 
		for (int i = 0; i < songs.length; i++) {
			list.add(songs[i]);
			if ((!songs[i].equals(" ")) && (!songs[i].equals("0"))) 
				numOfFavoriteSongs++;
		}
		return list;
	}
	
	private ArrayList<String> stringToArrayList4Names(String str) {
		numOfFavoriteSongs = 0;
		String[] songs = str.split("@@");
		ArrayList<String> list = new ArrayList<String>(); 
		for (int i = 0; i < songs.length; i++) {
			list.add(songs[i]);
			if ((!songs[i].equals(" ")) && (!songs[i].equals("0"))) 
				numOfFavoriteSongs++;
		}
		return list;
	}
	
	public ArrayList<String> getSongsNames() {
		return songsNames;
	}

	public void setSongsNames(ArrayList<String> songs) {
		this.songsNames = songs;
	}

	public void addSongToMySongs(String songName, int playlistIndex, int songIndex) {
		// At 20 favorites the limit dialog is shown and neither list changes.
		if (numOfFavoriteSongs != 20) {
			ArrayList<String> new_songs_names = new ArrayList<String>();
			ArrayList<String> new_song_numbers = new ArrayList<String>();
			
			numOfFavoriteSongs++;
			
			new_songs_names.add(songName);
			// add 1, otherwise 00 01 02...09 + 10 (number for the next list) instead of 10 11 12 ...
			int new_song_num = songIndex + 1 + (playlistIndex * 10);
			new_song_numbers.add(String.valueOf(new_song_num));
			
			// Copies the first 19 old entries after the new one, so each list must hold at least
			// 19 entries; the result has 20, and the last old entry is dropped.
			for (int i = 0; i < 19; i++) {
				new_songs_names.add(songsNames.get(i));
				int temp_num = Integer.parseInt(songsNumbers.get(i));
				new_song_numbers.add(String.valueOf(temp_num));
			}
			this.setSongsNames(new_songs_names);
			this.setSongsNumbers(new_song_numbers);
		} else {
			mMainActivity.showMysongsLimitDialog();
			return;
		}
	}
	
	public void removeSongFromMySongs(String songName, int playlistIndex, int songIndex) {	
		numOfFavoriteSongs--;
		
		// songName must be in the list; the freed slot is refilled at the end with " " so the
		// length stays the same.
		int idx = songsNames.indexOf(songName);
		songsNames.remove(idx);
		songsNames.add(" ");
		
		// Playlist index MY_SONGS marks a song outside the main playlists, so the numbers slot is
		// found by the name's position instead of by its code.
		if (playlistIndex == MainActivity.MY_SONGS) {   // it's not a song from the main playlists  
			songsNumbers.remove(idx);
			songsNumbers.add("0");
		}
		else {
		// add 1, otherwise 00 01 02...09 + 10 (number for the next list) instead of 10 11 12 ...
			idx = songsNumbers.indexOf(String.valueOf(songIndex + 1 + (playlistIndex * 10)));
			// The code must be present; padding with "0" keeps both lists the same length.
			songsNumbers.remove(idx);
			songsNumbers.add("0");
		}
	}
	
	public  boolean isSongFavorite(int playlistIndex, int songIndex) {	
		for (int j = 0; j < songsNumbers.size(); j++) {
			// Playlist 0, song 0 gives code "1", which is compared with each stored string.
			int num = songIndex + 1 + (playlistIndex * 10);
			if (songsNumbers.get(j).equals(String.valueOf(num))) {
				return true;
			}
		} 
		return false;
	}
	
	public void saveMySongsData() {
		String names = "";
		String numbers = "";
		
		// Loops over songsNumbers' size, so songsNames needs at least as many entries; "@@" and
		// "," match the separators the constructor splits on.
		for (int i=0; i<songsNumbers.size(); i++) {
			if (i == 0) {
				names += songsNames.get(i);
				numbers += songsNumbers.get(i);
			} else {
				names += ("@@" + songsNames.get(i));
				numbers += ("," + songsNumbers.get(i));
			} 
		}
		
		mMySharedPreferences.updateMySongsNames(names);
		mMySharedPreferences.updateMySongsNumbers(numbers);
	}
}
