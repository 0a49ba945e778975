/*
 * Holds one playlist, a string id and its SongRecord list, both null until set after the
 * no-argument constructor.
 */
package com.jalnotec.jukebox;

import java.util.ArrayList;

public class Playlist {
	
	private String id;
	private ArrayList<SongRecord> songRecords;
	
	public Playlist() {}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<SongRecord> getSongRecords() {
		return songRecords;
	}

	public void setSongRecords(ArrayList<SongRecord> songRecords) {
		this.songRecords = songRecords;
	}

}
