/*
 * Stand-in for the Smaato ad service's banner view, whose SDK no registry serves. It reaches no
 * ad service: it takes the screens' settings and shows an empty banner area in the background
 * colour it is given.
 */
package com.smaato.SOMA;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SOMABanner extends View {

	public SOMABanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSOMABackgroundColor(int color) {
		setBackgroundColor(color);
	}

	// With no ad service, the ad settings, listeners and loads below have nothing to act on.

	public void setPublisherId(long publisherId) {
	}

	public void setAdSpaceId(long adSpaceId) {
	}

	public void setLocationUpdateEnabled(boolean enabled) {
	}

	public void addAdListener(AdListener listener) {
	}

	public void setAutoRefresh(boolean autoRefresh) {
	}

	public void asyncLoadNewBanner() {
	}
}
