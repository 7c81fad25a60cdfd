/*
 * Drives the settings dialog opened from the menu screen and checks each setting in three places:
 * the button's text, the value stored in the game's preferences, and its effect on play. That
 * effect is whether the pop sound reaches the audio object, or the background, selection texture
 * and ball sprites of the next game. Each test puts back the static assets or settings it changes
 * in a finally block.
 */
package com.aldaren.bubblebreaker.android;

import com.aldaren.bubblebreaker.android.logic.Ball;
import com.aldaren.bubblebreaker.android.logic.Grid;
import com.aldaren.bubblebreaker.android.main.Assets;
import com.aldaren.bubblebreaker.android.screens.MenuScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ScreenUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.aldaren.bubblebreaker.android.GameRunner.*;
import static org.junit.Assert.*;

/** The settings dialog: sound, day or night mode and the ball graphics. */
public class SettingsTest {
	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	private static Preferences preferences() {
		return Gdx.app.getPreferences(Assets.PREFS_NAME);
	}

	private static void openSettings() throws Exception {
		// The screen switch and the click are in separate run calls, so the menu screen is already
		// set when the settings button is looked up.
		run(() -> game.setScreen(new MenuScreen(game)));
		run(() -> click(menuButton("settings")));
	}

	@Test
	public void soundTogglesFollowsTheTextIsKeptAndGatesThePop() throws Exception {
		openSettings();
		AssetManager loaded = Assets.manager;
		List<String> played = new ArrayList<String>();
		// The proxy records the name of each method called on the sound. It returns 0 from methods
		// that return long, such as play, because a null there could not be unboxed.
		Sound pop = (Sound) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Sound.class}, (proxy, method, args) -> {
			played.add(method.getName());
			return method.getReturnType() == long.class ? 0L : null;
		});
		// Only the bubble pop descriptor is swapped for the proxy, and every other asset still
		// comes from the loaded manager. The finally block puts that manager back.
		Assets.manager = new AssetManager() {
			@SuppressWarnings("unchecked")
			@Override
			public synchronized <T> T get(AssetDescriptor<T> descriptor) {
				return descriptor == Assets.bubblePop ? (T) pop : loaded.get(descriptor);
			}
		};
		try {
			run(() -> {
				TextButton sound = (TextButton) text("Sound: on");
				click(sound);
				assertEquals("Sound: off", sound.getText().toString());
				assertFalse(preferences().getBoolean(Assets.PREF_SOUND_ENABLED));
				Assets.playSound(Assets.bubblePop);
				// With sound off, the proxy sees no call at all.
				assertTrue(played.isEmpty());
				click(sound);
				assertEquals("Sound: on", sound.getText().toString());
				assertTrue(preferences().getBoolean(Assets.PREF_SOUND_ENABLED));
				Assets.playSound(Assets.bubblePop);
				assertEquals("play", played.get(0));
			});
		} finally {
			Assets.manager = loaded;
		}
	}

	@Test
	public void dayModeIsKeptAndGivesTheNextGameTheLightBackgroundAndDaySelection() throws Exception {
		openSettings();
		try {
			run(() -> {
				TextButton mode = (TextButton) text("Mode: night");
				click(mode);
				assertEquals("Mode: day", mode.getText().toString());
				assertFalse(preferences().getBoolean(Assets.PREF_NIGHTMODE_ENABLED));
			});
			play("Standard");
			run(() -> {
				game.render();
				byte[] corner = ScreenUtils.getFrameBufferPixels(0, 0, 1, 1, false);
				// A red byte above 200 in the bottom-left pixel means the frame was cleared to a
				// light colour.
				assertTrue("light background", (corner[0] & 0xff) > 200);
				Grid grid = grid();
				noGroups(grid);
				purple(grid, 0, 0, 0, 1);
				// One touch on the two-ball group selects it, which gives ball 0,0 its selection
				// sprite.
				touchBall(0, 0);
				Sprite selection = field(grid.getGrid()[0][0], "selectedBallBackground");
				assertSame(Assets.selectedBallBackgroundDay, selection.getTexture());
			});
		} finally {
			// Night mode is restored so that later tests start in it.
			Assets.setNightModeEnabeld(true);
		}
	}

	/**
	 * Finds the ball button whose style is the skin style of that name and returns the table two
	 * levels up, which holds the whole row. Returns null when no button matches.
	 */
	private static Table row(String ball) {
		for (Actor actor : actors())
			if (actor instanceof ImageButton && ((ImageButton) actor).getStyle() == skin().get(ball, ImageButton.ImageButtonStyle.class))
				return (Table) actor.getParent().getParent();
		return null;
	}

	private static Texture background(Table row) {
		// A row with no background is unmarked; a marked row holds a texture region drawable,
		// whose texture is compared with the selection texture.
		return row.getBackground() == null ? null : ((TextureRegionDrawable) row.getBackground()).getRegion().getTexture();
	}

	@Test
	public void ballDialogMarksTheChosenTypeAndAClickChoosesTheBallsOfTheNextGame() throws Exception {
		openSettings();
		try {
			run(() -> click(text("Graphics")));
			run(() -> {
				assertSame(Assets.selectedBallBackgroundDay, background(row("blue_light")));
				for (String other : new String[] {"white_simple", "white_sphere", "blue_dark"})
					assertNull(background(row(other)));
				// Clicking the row's first child chooses dark balls, stores that choice as 4 and
				// closes the dialog.
				click(row("blue_dark").getChildren().get(0));
				assertEquals(Assets.Balltype.DARK, Assets.getBallType());
				assertEquals(4, preferences().getInteger(Assets.PREF_BALLTYPE));
				assertFalse((Boolean) field(game.getScreen(), "showBallDialog"));
			});
			play("Standard");
			// The array is indexed by colour ordinal, so its order has to match the colour enum.
			Sprite[] dark = {Assets.blueBall_dark, Assets.redBall_dark, Assets.yellowBall_dark, Assets.greenBall_dark, Assets.purpleBall_dark};
			for (Ball[] column : grid().getGrid())
				for (Ball ball : column)
					assertSame(dark[ball.getColor().ordinal()], ball.getBallSprite());
		} finally {
			Assets.setBallType(Assets.Balltype.LIGHT);
		}
	}
}
