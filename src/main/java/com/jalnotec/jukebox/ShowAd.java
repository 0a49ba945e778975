/*
 * Shows a web ad full screen in the activity, with a close button laid over it. The constructor
 * builds and configures the WebView. startShowAd then attaches the link-handling client, loads the
 * ad address with a random r parameter, makes the WebView the activity's content and only after
 * that adds the close button. Closing calls MainActivity.showMainScreen, so the activity passed in
 * is expected to be a MainActivity.
 */
package com.jalnotec.jukebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import java.util.Random;


public class ShowAd {

	private static final String TAG = "ShowAd";
	String adUrl = "";
	WebView adWebView = null;
	boolean isTimeout = false;
	ImageButton btnClose ;

	Activity mActivity;
	
    public ShowAd(Activity act,String AdSrvAddr){
 		Log.i(TAG,"CTOR");
		mActivity = act;
		adUrl = AdSrvAddr;

		initAdWebView();
    }
    
    private int getScale(){
        Display display = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        // Compares the screen width with a 480-pixel reference as a percentage: a 720-pixel
        // display gives 720/480 * 100 = 150, so the page is scaled up to fill the width.
        Double val = new Double(width)/new Double(480);
        val = val * 100d;
        return val.intValue();
    }
    
    public void initAdWebView() {
		Log.i(TAG,"initAdWebView - start");
    	adWebView= new WebView(mActivity);
    	adWebView.setHorizontalScrollBarEnabled(false);
    	adWebView.setHorizontalScrollbarOverlay(false);
    	adWebView.setVerticalScrollBarEnabled(false);
    	adWebView.setVerticalScrollbarOverlay(false);
    	adWebView.setPadding(5, 5, 5, 5);
    	adWebView.setInitialScale(getScale());

    	WebSettings settings = adWebView.getSettings();
		settings.setJavaScriptEnabled(true);

		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		//Allow GeoLocation
		settings.setGeolocationEnabled(true);
		settings.setLightTouchEnabled(true);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }
    
    public void startShowAd() {
			Log.d(TAG,"startShowAd");
			MyWebViewClient wc = new MyWebViewClient();
			adWebView.setWebViewClient(wc);
			
			Random randomGenerator = new Random();
			// nextInt(990) gives 0..989, and adding 10 makes the range 10..999.
			int randomInt = randomGenerator.nextInt(990);
			randomInt += 10;
			String postfix = "";
			// Uses & when the address already has a query, else ?, so "x?a=1" becomes
			// "x?a=1&r=42".
			if (adUrl.contains("?")) {
				postfix = "&r=" + randomInt;
			}
			else {
				postfix = "?r=" + randomInt;
			}
			adWebView.loadUrl(adUrl + postfix);
			// Must come before setCloseButton: setContentView replaces the content, while
			// addContentView lays the button over it.
			mActivity.setContentView(adWebView);
			
			setCloseButton();
    }

    private class MyWebViewClient extends WebViewClient {
    	
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG,"shouldOverrideUrlLoading: " + url);
			boolean retValue = false;
        	// URLs with this marker go to an external ACTION_VIEW handler, and returning true
        	// stops the WebView from loading them; all other URLs return false and load inside the
        	// ad view.
        	if (!url.contains("babytv_open_browser=true")) {
        		Log.d(TAG,"shouldOverrideUrlLoading - stay in app");
        		retValue = false;
            } 
            else {
            	Log.d(TAG,"shouldOverrideUrlLoading - opening browser");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(intent);
        		retValue = true;
            }
        	return retValue;
        }
    }
    
    public void setCloseButton() {
    	LayoutInflater controlInflater = mActivity.getLayoutInflater();  
		View tmpView =  controlInflater.inflate(R.layout.close_btn, null);            
		mActivity.addContentView(tmpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		btnClose = mActivity.findViewById(R.id.buttonclose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Failures here, such as a ClassCastException when the activity is not a
				// MainActivity, are only logged.
				try {
					// perform action on click
					Log.d(TAG,"close button was clicked");
					((MainActivity)mActivity).showMainScreen();
				}
				catch (Exception e) {
					Log.e(TAG,"onClick Exception:" + e.getMessage());
				}
				
			}
		});					
    }

}
