/*
 * Lets game code ask whether ads are shown and turn them on or off.
 */
package com.aldaren.bubblebreaker.android.interfaces;

public interface IActivityRequestHandler
{
	boolean isShowAds();
	void showAds(boolean show);
}
