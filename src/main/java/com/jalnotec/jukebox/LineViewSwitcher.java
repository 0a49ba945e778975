/*
 * Wraps a supplied ViewSwitcher; move gives it a fresh 200 ms linear animation shifting it 100 px
 * up, then shows the switcher's next child.
 */
package com.jalnotec.jukebox;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

public class LineViewSwitcher {
	
	 ViewSwitcher switcher;
	 MainActivity mainActivity;
	
	public LineViewSwitcher(ViewSwitcher vs){
		this.switcher = vs;
	}
	
	public void move() {
		Animation upAnim = new TranslateAnimation(0.0f,  0.0f, 0.0f, -100.0f);
		upAnim.setInterpolator(new LinearInterpolator());
		upAnim.setDuration(200);

        switcher.setAnimation(upAnim);
        
        switcher.showNext();
	}
}
