package com.jalnotec.jukebox;

import java.util.ArrayList;

/**
 * One timed lyric line; beginAt stays a string as read from the XML begin attribute.
 */
public class Line {
//	<line begin="00:05">
	private String beginAt;
	/**
	 * Null until setWords is called; kept in the order set.
	 */
	private ArrayList<Word> words;

	public String getBeginAt() {
		return beginAt;
	}

	public void setBeginAt(String beginAt) {
		this.beginAt = beginAt;
	}

	public ArrayList<Word> getWords() {
		return words;
	}

	public void setWords(ArrayList<Word> words) {
		this.words = words;
	}

}
