/*
 * Custom View that keeps a rectangle's left, top, right and bottom bounds and a side flag given at
 * construction; each onDraw sets a zero-width yellow paint and builds an integer Rect from those
 * bounds.
 */
package com.jalnotec.jukebox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class AnimView  extends View{

	float left, top, right, bottom;
	Paint paint = new Paint();
	boolean isLeft;
	Bitmap animUp, animDown; 
		
	public AnimView(Context c, float l, float t, float r, float b, boolean isleft) {
		super(c);
		
		left = l;
		top = t;
		right = r;
		bottom = b;	
		isLeft = isleft;
	
	}
	
	@Override
	public void onDraw(Canvas canvas) {		
		paint.setStrokeWidth(0);
		paint.setColor(Color.YELLOW);		
		Rect rect = new Rect((int)left, (int)top, (int)right, (int)bottom);
	}

}
