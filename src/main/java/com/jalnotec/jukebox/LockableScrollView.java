package com.jalnotec.jukebox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling can be switched off; only the initial touch is blocked.
 */
public class LockableScrollView extends ScrollView {
	   
    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean mScrollable = true;
   
    public LockableScrollView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
   
    public void setIsScrollable(boolean isScrollable) {
        this.mScrollable = isScrollable;
    }
   
    public boolean getIsScrollable(){
        return this.mScrollable;
    }
   
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            // Blocking ACTION_DOWN alone is enough, since later events of a gesture are not
            // delivered when down returns false.
            case MotionEvent.ACTION_DOWN:
                // if we can scroll pass the event to the superclass
                if (mScrollable) return super.onTouchEvent(ev);
                // only continue to handle the touch event if scrolling enabled
                return mScrollable; // mScrollable is always false at this point
            default:
                return super.onTouchEvent(ev);
        }
    }
}
