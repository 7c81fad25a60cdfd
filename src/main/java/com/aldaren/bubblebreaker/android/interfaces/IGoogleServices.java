/*
 * Platform hooks for toasts, sign-in, submitting a score per game mode, unlocking achievements,
 * and opening the achievement and leaderboard screens.
 */
package com.aldaren.bubblebreaker.android.interfaces;

import com.aldaren.bubblebreaker.android.main.Assets;

public interface IGoogleServices
{
	void showToast(String text);
	void startSignInIntent(int requestCode);

	boolean isSignedIn();
	void submitScore(long score, Assets.Gamemode gamemode);
	void unlockAchievement(String achievement);

	void showAchievements();
	void showLeaderboards();
}
