/*
 * Wraps the list of Playlist objects, which stays null until setSongsLists is called.
 */
package com.jalnotec.jukebox;

import java.util.ArrayList;

public class Playlists {
	
	private ArrayList<Playlist> songsLists;

	public Playlists() {}
	
	public ArrayList<Playlist> getSongsLists() {
		return songsLists;
	}

	public void setSongsLists(ArrayList<Playlist> songsLists) {
		this.songsLists = songsLists;
	}
	
}
