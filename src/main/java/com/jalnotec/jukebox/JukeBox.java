/*
 * Empty Application subclass; all behaviour is the platform default.
 */
package com.jalnotec.jukebox;

import android.app.Application;

public class JukeBox extends Application {
	
}
