/*
 * Reads a song's lyric XML into a Song made of Lines, each holding Words with their begin
 * attributes. parse runs readSong, which calls readLine for each line element, which calls
 * readWord for each word element. The Line and Word lists pass through fields, not return values:
 * readSong creates lines, readLine starts a fresh words list and appends its Line, and readWord
 * appends to words. So readWord only works inside readLine.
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
// 	   <song>
//     <line begin="1">
//       <word begin="1">1</word>
//       .
//       .
//       .
//      </line>
//      .
//      .
//      .
//      .
// 	   </song>
//
public class SongsGenerator {
	private static final String ns = null;
    private Song song;
    private ArrayList<Line> lines;
    private ArrayList<Word> words;
    
    /**
     * Collects one list of word strings per line, as readLine returns them. It is never cleared,
     * so it grows across parse calls on the same instance.
     */
    List nodes = new ArrayList();
    
    public Song getSong() {
		return song;
	}

	public void setSong(Song song) {
		this.song = song;
	}

	public Song parse(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
            readSong(parser);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return song;
    }
    
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // With text content the parser is moved on to the closing tag; for an empty element next()
        // already lands there and "" is returned. Either way the caller resumes at the element's
        // end tag.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }
    
    private List readSong(XmlPullParser parser) throws XmlPullParserException, IOException {
    	song = new Song();
    	lines = new ArrayList<Line>();
    	
        parser.require(XmlPullParser.START_TAG, ns, "song");
        // The loop ends at the first END_TAG seen at this level, which is </song>, because
        // readLine consumes everything up to its own </line>.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("line")) nodes.add(readLine(parser));
        }  
        song.setLines(lines);
        return nodes;
    }
    
    private List readLine(XmlPullParser parser) throws XmlPullParserException, IOException {
    	List entries = new ArrayList();
    	Line line = new Line();
    	words = new ArrayList<Word>();
    	
        parser.require(XmlPullParser.START_TAG, ns, "line");
        
        String beginAt = parser.getAttributeValue(null, "begin");   
        line.setBeginAt(beginAt);
        
        
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("word")) {
            	entries.add(readWord(parser));
            }
        }

        line.setWords(words);
        
        lines.add(line);
        
        return entries;
    }
    
    private String readWord(XmlPullParser parser) throws IOException, XmlPullParserException {
    	Word word = new Word();
        parser.require(XmlPullParser.START_TAG, ns, "word");

        String beginAt = parser.getAttributeValue(null, "begin");
        if (beginAt != null) word.setBeginAt(beginAt);
            
    	// The value is stored with a leading space, so the text "1" becomes " 1". A word without a
    	// begin attribute keeps beginAt null.
    	String word_value = " " + readText(parser);
              
        if (word_value != null) {
        	word.setValue(word_value);
        	words.add(word);
        }
        return word_value;
    }
}
