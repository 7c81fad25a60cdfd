package com.aldaren.bubblebreaker.android.main;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.aldaren.bubblebreaker.android.interfaces.IActivityRequestHandler;
import com.aldaren.bubblebreaker.android.interfaces.IGoogleServices;
import com.aldaren.bubblebreaker.android.interfaces.IInAppBilling;
import com.aldaren.bubblebreaker.android.screens.LoadingScreen;

/**
 * Main game class where all other screens are called from
 * Extends from Game class and implements IApplicationListener interface
 */
public class MyGame extends Game
		implements ApplicationListener {
	// Red, green, blue and alpha color components
	public static final float r = 0.11f;
	public static final float g = 0.11f;
	public static final float b = 0.11f;
	public static final float a = 1f;

	/**
	 * The no-argument constructor leaves these untouched, so they stay null unless assigned
	 * elsewhere.
	 */
	public static IActivityRequestHandler adRequestHandler;
	public static IGoogleServices googleServices;
	public static IInAppBilling inAppBilling;

	/**
	 * Constructor
	 */
	public MyGame() {
	}

	/**
	 * Constructor
	 * @param adRequestHandler instance of the ad request handler
	 * @param googleServices instance of google services
	 * @param inAppBilling instance of google in-app purchases
	 */
	public MyGame(IActivityRequestHandler adRequestHandler, IGoogleServices googleServices, IInAppBilling inAppBilling) {
		// These fields are static, so constructing another instance replaces the handlers for all
		// users.
		MyGame.adRequestHandler = adRequestHandler;
		MyGame.googleServices = googleServices;
		MyGame.inAppBilling = inAppBilling;
	}

	/**
	 * Creates the asset manager and shows the loading screen
	 */
	@Override
	public void create() {
		// Load instance of AssetManager to load assets (images, audio, etc)
		Assets.manager = new AssetManager();

		// Show loadingScreen, because assets aren't loaded yet
		setScreen(new LoadingScreen(this));
	}

	/**
	 * Dispose all resources.
	 */
	@Override
	public void dispose() {
		// Dispose actual screen
		super.dispose();
		// This runs after super.dispose() so the current screen is hidden before the assets it
		// draws with are freed.
		Assets.dispose();
	}
}
