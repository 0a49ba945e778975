/*
 * Turns flings and single taps into swipe actions on MainActivity, accepting only touches inside a
 * horizontal band from 150 to 245 scaled by the activity's height ratio. Mostly horizontal flings
 * call onSwipeRight or onSwipeLeft; mostly vertical ones are only logged. Single taps pick one of
 * four zones on either side of the screen centre.
 */
package com.jalnotec.jukebox;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private static final int SWIPE_MIN_DISTANCE = 80;
	private static final int SWIPE_MAX_OFF_PATH = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	float height_ratio = 0;
	private MainActivity mActivity;
	
	float half_device_width, clock_section_width, half_section;
	
	public MyGestureListener(MainActivity act){
		mActivity = act;
		// Read once here, so the band does not follow later changes of the ratio.
		height_ratio = mActivity.getHeightRatio();
	}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                            float velocityY) {
    	boolean did = false;
    	// Both ends of the fling must lie in the band, e.g. with ratio 2 between 300 and 490 px.
    	if(e1.getY() < 150 * height_ratio || e2.getY() < 150 * height_ratio || e1.getY() > 245 * height_ratio || e2.getY() > 245 * height_ratio ) return false;
        float dX = e2.getX() - e1.getX();
        // dY is start minus end, so it is positive for upward movement.
        float dY = e1.getY() - e2.getY();
        // Horizontal case: at least 80 px across, under 100 px of vertical drift and at least 100
        // px/s sideways.
        if (Math.abs(dY) < SWIPE_MAX_OFF_PATH &&
                        Math.abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY
                        && Math.abs(dX) >= SWIPE_MIN_DISTANCE ) {
                if (dX > 0) {
                        Log.i("MyGestureListener", "Right Swipe");
                        mActivity.onSwipeRight();
                } else {
                        Log.i("MyGestureListener", "Left Swipe");
                        mActivity.onSwipeLeft();
                }
                did = true;
        } else if (Math.abs(dX) < SWIPE_MAX_OFF_PATH &&
                        Math.abs(velocityY) >= SWIPE_THRESHOLD_VELOCITY
                        && Math.abs(dY) >= SWIPE_MIN_DISTANCE ) {
                if (dY > 0) {
                        Log.i("MyGestureListener", "Up Swipe");
                } else {
                        Log.i("MyGestureListener", "Down Swipe");
                }
                did = true;
        }
        return did;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		boolean did = false;
		// Integer division on screen width; e.g. 1080 gives centre 540, zones 135 wide and a 67.5
		// gap each side. Taps 607.5-742.5 call onSwipeLeft, 742.5-877.5 onSwipeLeftDouble,
		// 337.5-472.5 onSwipeRight and 202.5-337.5 onSwipeRightDouble.
		half_device_width = mActivity.getScreenWidth() / 2;
		clock_section_width = mActivity.getScreenWidth() / 8;
		half_section = clock_section_width / 2;
		              
		if(e.getY() < 150 * height_ratio || e.getY() > 245 * height_ratio) 
			return false;
		
		System.out.println("e.getX(): " + e.getX());
		float tx = e.getX();
		
		if(tx > half_device_width + half_section && tx < half_device_width + half_section + clock_section_width) { 
			mActivity.onSwipeLeft();
		} else if(tx > half_device_width + half_section + clock_section_width && tx < half_device_width + half_section + clock_section_width * 2){
			mActivity.onSwipeLeftDouble();
		} else if(tx < half_device_width - half_section && tx > half_device_width - half_section - clock_section_width)  {	
			mActivity.onSwipeRight();
		} else if(tx < half_device_width - half_section - clock_section_width && tx > half_device_width - half_section - clock_section_width * 2) {	
			mActivity.onSwipeRightDouble();
		}
		
    	// True for any tap in the band, even one on a zone edge or outside all zones.
    	did = true;	
		
		return did;
	}
}
