/*
 * Stand-in for Play Games (sign-in, toasts, achievements and leaderboards), which this desktop
 * build does not have: there is no sign-in service, so the player stays signed out; toasts are
 * printed; scores and achievements are printed and kept for this run only.
 */
package com.aldaren.bubblebreaker.desktop;

import com.aldaren.bubblebreaker.android.interfaces.IGoogleServices;
import com.aldaren.bubblebreaker.android.main.Assets;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PlayGamesServices implements IGoogleServices {
	private final Map<Assets.Gamemode, Long> bestScores = new EnumMap<>(Assets.Gamemode.class);
	private final Set<String> achievements = new LinkedHashSet<>();

	@Override
	public void showToast(String text) {
		System.out.println("Toast: " + text);
	}

	@Override
	public void startSignInIntent(int requestCode) {
		System.out.println("Play Games: no sign-in service here, the player stays signed out");
	}

	@Override
	public boolean isSignedIn() {
		return false;
	}

	@Override
	public void submitScore(long score, Assets.Gamemode gamemode) {
		System.out.println("Play Games: score " + score + " submitted for " + gamemode);
		Long best = bestScores.get(gamemode);
		if (best == null || best < score)
			bestScores.put(gamemode, score);
	}

	@Override
	public void unlockAchievement(String achievement) {
		System.out.println("Play Games: achievement " + achievement + " unlocked");
		achievements.add(achievement);
	}

	@Override
	public void showAchievements() {
		System.out.println("Play Games: achievements unlocked " + achievements);
	}

	@Override
	public void showLeaderboards() {
		System.out.println("Play Games: leaderboards " + bestScores);
	}
}
