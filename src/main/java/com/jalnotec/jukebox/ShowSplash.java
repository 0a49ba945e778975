/*
 * Plays the bundled splash video full screen and, when it ends, moves on to the ad by calling
 * MainActivity.startShowAd.
 */
package com.jalnotec.jukebox;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.VideoView;

public class ShowSplash {

	private static final String TAG = "ShowSplash";
    boolean  isTimeout = false;
	int nSeconds ;
	final AnimationDrawable loader = new AnimationDrawable();
	MainActivity mActivity;
	VideoView mSplashVideoView;
    String splashFile;
	
	public ShowSplash(MainActivity act) {
 		Log.i("ShowSplash ShowSplash","CTOR");
		mActivity = act;
		// Builds an android.resource URI from the package name and the raw resource id, so
		// VideoView plays the clip packaged in the app.
		splashFile = "android.resource://" + mActivity.getPackageName() + "/" + R.raw.android_splash;
    }

    public void playVideo() {
            // Failures during setup or start are only logged. If one happens before the completion
            // listener is set, startShowAd is never called from here.
            try {
            	mActivity.setContentView(R.layout.splash);
		        mSplashVideoView = mActivity.findViewById(R.id.splashVideoView);
		      	mSplashVideoView.setVideoURI(Uri.parse(splashFile));
            	mSplashVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            		public void onCompletion(MediaPlayer mp) {
           			Log.i(TAG,"onCompletion");
           			mActivity.startShowAd();
            		}
            	});
      	mSplashVideoView.requestFocus();
      	mSplashVideoView.start();
      	Log.i(TAG,"Start playing VIDEO");
      }
      catch(Exception e) {
      	Log.e(TAG, "error: " + e.getMessage(), e);
	 	}
    }
}
