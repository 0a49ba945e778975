/*
 * Holds one lyric word: its begin attribute as text, its value string, and a width int that the
 * XML parser never sets.
 */
package com.jalnotec.jukebox;

public class Word {
//	<word begin="1">1</word>
	private String beginAt;
	private String value;
	private int width;

	public String getBeginAt() {
		return beginAt;
	}

	public void setBeginAt(String start) {
		this.beginAt = start;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	public void setWidth(int width){
		this.width = width;
	}
	public int getWidth(){
		return this.width;
	}
}
