/*
 * Sets up a TextSwitcher whose child TextViews come from makeView, with linear 200 ms animations:
 * new text rises from 100 px below while old text moves 100 px up. The constructor shows mCounter,
 * which starts at 0, as the first text.
 */
package com.jalnotec.jukebox;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class LineTextSwitcher implements ViewSwitcher.ViewFactory {

	private TextSwitcher mSwitcher;
    private int mCounter = 0;
    MainActivity mainActivity;
    
    public LineTextSwitcher(MainActivity act){
    	mainActivity = act;
    	
    	// The factory is set before setText because the switcher builds its views through
    	// makeView, which uses mainActivity assigned just above.
    	mSwitcher = new TextSwitcher(mainActivity);
		mSwitcher.setFactory(this);
		
        // Outgoing view moves up 100 pixels.
        Animation outAnim = new TranslateAnimation(0.0f,  0.0f, 0.0f, -100.0f);
        outAnim.setInterpolator(new LinearInterpolator());
        outAnim.setDuration(200);
        Animation inAnim = new TranslateAnimation(0.0f,  0.0f, 100.0f, 0.0f);
        inAnim.setInterpolator(new LinearInterpolator());
        inAnim.setDuration(200);
        
        mSwitcher.setInAnimation(inAnim);
        mSwitcher.setOutAnimation(outAnim);
        updateCounter();
    }
    
    private void updateCounter() {
        mSwitcher.setText(String.valueOf(mCounter));
    }

    public View makeView() {
        TextView t = new TextView(mainActivity);
        // Text sits at the top, centred horizontally.
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        t.setTextSize(36);
        return t;
    }
}
