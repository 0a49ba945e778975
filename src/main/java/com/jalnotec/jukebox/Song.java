package com.jalnotec.jukebox;

import java.util.ArrayList;

/**
 * One song's lyrics as read from its XML file: the timed lines in order.
 */
public class Song {
	
	/**
	 * Null until setLines is called.
	 */
	private ArrayList<Line> lines;

	public ArrayList<Line> getLines() {
		return lines;
	}

	public void setLines(ArrayList<Line> lines) {
		this.lines = lines;
	}

}
