package com.jalnotec.jukebox;

/**
 * One song of a playlist; name is the song's title.
 */
public class SongRecord {
	
	/**
	 * Null until setName is called; MainActivity shows it as a row's title.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
