/*
 * Checks the per-mode highscores and the settings that Assets keeps in the preferences, on the
 * render thread of the shared game, which start launches after deleting the preference file.
 */
package com.aldaren.bubblebreaker.android;

import com.aldaren.bubblebreaker.android.main.Assets;
import com.aldaren.bubblebreaker.android.main.Assets.Gamemode;
import com.badlogic.gdx.Gdx;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import static com.aldaren.bubblebreaker.android.GameRunner.*;
import static org.junit.Assert.*;

/** The highscores and the settings kept in the preferences. */
public class AssetsTest {
	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	@Test
	public void highscoresAreKeptApartPerModeAndAMissingOrUnreadableOneIsZero() throws Exception {
		run(() -> {
			// A mode with nothing stored reads as 0.
			assertEquals(0, Assets.readHighscore(Gamemode.SHIFTER));
			Assets.writeHighscore(120, Gamemode.STANDARD);
			Assets.writeHighscore(45, Gamemode.CONTINUOUS);
			// The read sees the latest write for STANDARD, CONTINUOUS keeps its own value, and
			// MEGASHIFT, which was never written, stays 0.
			Assets.writeHighscore(130, Gamemode.STANDARD);
			assertEquals(130, Assets.readHighscore(Gamemode.STANDARD));
			assertEquals(45, Assets.readHighscore(Gamemode.CONTINUOUS));
			assertEquals(0, Assets.readHighscore(Gamemode.MEGASHIFT));
			// The highscores reach the file named PREFS_NAME under target/test-prefs, stored under
			// the PREF_HIGHSCORES key.
			assertTrue(new String(Files.readAllBytes(Paths.get("target/test-prefs", Assets.PREFS_NAME))).contains(Assets.PREF_HIGHSCORES));
			// Replacing the stored string with text that holds no scores makes the read fall back
			// to 0 rather than fail.
			Gdx.app.getPreferences(Assets.PREFS_NAME).putString(Assets.PREF_HIGHSCORES, "no highscores here");
			assertEquals(0, Assets.readHighscore(Gamemode.STANDARD));
		});
	}

	@Test
	public void settingsDefaultToLightSoundAndNightAndAreReadBackAsStored() throws Exception {
		run(() -> {
			assertEquals(Assets.Balltype.LIGHT, Assets.getBallType());
			assertTrue(Assets.isSoundEnabled());
			assertTrue(Assets.isNightModeEnabled());
			for (Assets.Balltype type : Assets.Balltype.values()) {
				Assets.setBallType(type);
				assertEquals(type, Assets.getBallType());
				// getBallTypeIndex counts from 1, so the first type gives 1.
				assertEquals(type.ordinal() + 1, Assets.getBallTypeIndex(type));
			}
			Assets.setSoundEnabled(false);
			assertFalse(Assets.isSoundEnabled());
			Assets.setNightModeEnabeld(false);
			assertFalse(Assets.isNightModeEnabled());
		});
	}
}
