package com.aldaren.bubblebreaker.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.aldaren.bubblebreaker.android.main.MyGame;

/**
 * Starts the game on the desktop with the stand-ins for the ad banner, Play Games and Play Billing.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Bubble Breaker");
		// portrait 9:16
		config.setWindowedMode(540, 960);
		new Lwjgl3Application(new MyGame(new AdBanner(), new PlayGamesServices(), new PlayBilling()), config);
	}
}
