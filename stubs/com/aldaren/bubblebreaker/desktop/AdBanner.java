/*
 * Stand-in for the Android ad banner, which this desktop build does not have: it keeps whether the
 * banner is wanted and prints a line when the game shows or hides it.
 */
package com.aldaren.bubblebreaker.desktop;

import com.aldaren.bubblebreaker.android.interfaces.IActivityRequestHandler;

public class AdBanner implements IActivityRequestHandler {
	private boolean showAds;

	@Override
	public boolean isShowAds() {
		return showAds;
	}

	@Override
	public void showAds(boolean show) {
		showAds = show;
		System.out.println(show ? "Ad banner: shown" : "Ad banner: hidden");
	}
}
