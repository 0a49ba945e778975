/*
 * Reads the playlists XML into a Playlists object with one Playlist per playlist element, each
 * holding a SongRecord per song element. parse runs readPlaylists, which calls readPlaylist for
 * each playlist, which calls readSongRecord for each song. Results pass through the playlists and
 * songsRecords fields, so readSongRecord depends on readPlaylist having reset songsRecords. Errors
 * reach the caller, and the stream is closed in finally either way.
 */
package com.jalnotec.jukebox;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

//
//The XML File has the following structure:
//
// 	   <playlists>
//	    <playlist id="0">
//	      <song name="Baby_Big.mp3">תנשימה עמוק ושוים.lrc</song>
//	      .
//	      .
//	      .
//	    </playlist>
//	    .
//	    .
//	    .
//	    <playlist id="7">
//	      <song name="mamtakim.mp3">ממתקים.lrc</song>
//	      .
//	      .
//	      .
//	    </playlist>
// 	   </playlists>
//
public class SongsListGenerator {
	private static final String ns = null;
    private Playlists allLists;
    private ArrayList<Playlist> playlists;
    private ArrayList<SongRecord> songsRecords;
    
    /**
     * Gathers, for each playlist, the list of song element texts returned by readPlaylist. It is
     * never cleared, so it grows across parse calls on the same instance.
     */
    List nodes = new ArrayList();
    
    public Playlists getAllLists() {
		return allLists;
	}

	public void setAllLists(Playlists playlists) {
		this.allLists = playlists;
	}

	public Playlists parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
            readPlaylists(parser);
            return allLists;
        } finally {
            in.close();
        }

    }
    
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // Leaves the parser on the element's end tag in both branches, so the caller's loop moves
        // on to the next sibling. An element with no text yields "".
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }
    
    /**
     * Reads the <playlists> root and builds one Playlist for each <playlist> child.
     */
    private List readPlaylists(XmlPullParser parser) throws XmlPullParserException, IOException {
    	allLists = new Playlists();
    	playlists = new ArrayList<Playlist>();
    	
        parser.require(XmlPullParser.START_TAG, ns, "playlists");
        while (parser.next() != XmlPullParser.END_TAG) {
        	if (parser.getEventType() != XmlPullParser.START_TAG) {
        		continue;
        	}
        	String name = parser.getName();
            if (name.equals("playlist")) {
            	nodes.add(readPlaylist(parser));
            }
        }         
        allLists.setSongsLists(playlists);
        return nodes;
    }
    
    private List readPlaylist(XmlPullParser parser) throws XmlPullParserException, IOException {
    	List entries = new ArrayList();
    	Playlist playlist = new Playlist();
    	// songsRecords is shared with readSongRecord and must be reset before each playlist's songs
    	// are collected.
    	songsRecords = new ArrayList<SongRecord>();
    	
        parser.require(XmlPullParser.START_TAG, ns, "playlist");
        
        // Keeps the raw attribute string, and null is passed on when the attribute is missing.
        String id = parser.getAttributeValue(null, "id");   
        playlist.setId(id);
       
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("song")) {
            	entries.add(readSongRecord(parser));
            }
        }  
        
        playlist.setSongRecords(songsRecords);        
        playlists.add(playlist);
        
        return entries;
    }
    
    private String readSongRecord(XmlPullParser parser) throws IOException, XmlPullParserException {
    	SongRecord songRecord = new SongRecord();
        parser.require(XmlPullParser.START_TAG, ns, "song");
        
        String name = parser.getAttributeValue(null, "name");   
        if (name != null) songRecord.setName(name);
       	
    	// The element text, a lyric file name in the sample structure, is read only to move the
    	// parser past </song> and to fill nodes. SongRecord keeps just the name attribute, which
    	// stays unset when it is missing.
    	String songText = readText(parser);
        songsRecords.add(songRecord);
        
        return songText;
    }


}
