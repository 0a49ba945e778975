package com.jalnotec.jukebox;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's ViewAnimator keeps the child it displays through removeAllViews, where a device's
 * goes back to the first: without this, a song row built again would start at the line it had
 * reached before.
 */
@Implements(ViewAnimator.class)
public class ShadowRowFlipper extends ShadowViewAnimator {

	@RealObject
	private ViewAnimator realAnimator;

	@Implementation
	protected void removeAllViews() {
		// @Direct calls ViewAnimator's own removeAllViews rather than this shadow, which would
		// call itself.
		reflector(ViewAnimatorReflector.class, realAnimator).removeAllViews();
		// As on a device, a row built again then starts at its first child.
		setDisplayedChild(0);
	}

	@ForType(ViewAnimator.class)
	interface ViewAnimatorReflector {
		@Direct
		void removeAllViews();
	}
}
