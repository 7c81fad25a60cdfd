/*
 * Checks start-up and the menu screen: what loading left behind, the title labels and buttons, the
 * letter game in the title, the premium offer and the banner requests. Results are read from
 * actors of the current stage and from the calls the recording services collected. Each menu test
 * opens a fresh MenuScreen on the render thread. Timing checks sleep on the test thread while
 * frames keep rendering.
 */
package com.aldaren.bubblebreaker.android;

import com.aldaren.bubblebreaker.android.main.Assets;
import com.aldaren.bubblebreaker.android.screens.LoadingScreen;
import com.aldaren.bubblebreaker.android.screens.MenuScreen;
import com.aldaren.bubblebreaker.android.storage.Achievements;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.aldaren.bubblebreaker.android.GameRunner.*;
import static org.junit.Assert.*;

/** The start, the menu, its title, its buttons, the premium offer and the ads. */
public class MenuTest {
	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	/**
	 * A new MenuScreen resets the title, the fade and the buttons that earlier tests may have
	 * changed.
	 */
	private static void menu() throws Exception {
		run(() -> game.setScreen(new MenuScreen(game)));
	}

	/**
	 * Title letters are the Labels whose style uses the menu heading font, in stage order.
	 */
	private static List<Label> titleLabels() {
		List<Label> labels = new ArrayList<Label>();
		for (Actor actor : actors())
			if (actor instanceof Label && ((Label) actor).getStyle().font == skin().getFont("font_heading_MenuScreen"))
				labels.add((Label) actor);
		return labels;
	}

	@Test
	public void startLoadsEverythingAndOpensTheMenuWithAdsHidden() throws Exception {
		assertEquals(540, Gdx.graphics.getWidth());
		// screensRendered adds a screen each time render sees a different one, so the loading
		// screen is first and the menu second.
		assertTrue(screensRendered.get(0) instanceof LoadingScreen);
		assertTrue(screensRendered.get(1) instanceof MenuScreen);
		ProgressBar bar = field(screensRendered.get(0), "progressBar");
		// A full progress bar and a manager progress of 1 show that every asset had finished
		// loading before the switch.
		assertEquals(1f, bar.getValue(), 0f);
		assertEquals(1f, Assets.manager.getProgress(), 0f);
		assertNotNull(Assets.particlePool);
		assertNotNull(Assets.whiteBall_sphere);
		assertNotNull(Assets.purpleBall_dark);
		assertNotNull(Assets.scoreBackground);
		for (String font : new String[] {"totalScoreFont_PlayScreen", "scoreFont_PlayScreen", "new_undo_font__PlayScreen",
				"contentFont_PlayScreen", "font_heading_MenuScreen", "font_button_MenuScreen"})
			assertTrue(font, skin().has(font, BitmapFont.class));
		// The first three recorded calls are ads hidden, premium queried and ads hidden again.
		assertEquals(Arrays.asList("showAds false", "queryPremium", "showAds false"), services.calls.subList(0, 3));
	}

	@Test
	public void menuShowsTheTitleThePulsingButtonsAndPremiumAndFadesIn() throws Exception {
		menu();
		// Alpha below 1 right after opening shows the fade-in has begun; 300 ms later it must be
		// fully opaque.
		assertTrue(on(() -> stage().getRoot().getColor().a) < 1f);
		Thread.sleep(300);
		assertEquals(1f, on(() -> stage().getRoot().getColor().a), 0f);
		run(() -> {
			List<Label> labels = titleLabels();
			// Thirteen labels spell " BUBBLE BREAKER " when joined: labels 0 to 5 share one line,
			// and labels 6 to 12 share a lower one.
			assertEquals(13, labels.size());
			StringBuilder title = new StringBuilder();
			for (int i = 0; i < 13; i++) {
				title.append(labels.get(i).getText());
				assertEquals(i < 6 ? labels.get(0).getY() : labels.get(6).getY(), labels.get(i).getY(), 0f);
			}
			assertEquals(" BUBBLE BREAKER ", title.toString());
			assertTrue(labels.get(0).getY() > labels.get(6).getY());
			for (String button : new String[] {"play", "settings", "achievements", "leaderboard"})
				assertNotNull(button, menuButton(button));
			assertTrue(text("Premium") instanceof TextButton);
		});
		// The settings button's scale is sampled 40 times, 20 ms apart, about 0.8 s in all; a peak
		// above 1.02 shows that it pulses.
		float largest = 0;
		for (int i = 0; i < 40; i++) {
			largest = Math.max(largest, on(() -> menuButton("settings").getScaleX()));
			Thread.sleep(20);
		}
		assertTrue(largest > 1.02f);
	}

	@Test
	public void titleLettersChangeOnClickAndAllBsUnlockTheAchievement() throws Exception {
		menu();
		String unlock = "unlockAchievement " + Achievements.ACHIEVEMENT_BBBBBBBBBBBBB;
		run(() -> {
			for (Label label : titleLabels())
				while (!label.getText().toString().contains("B")) {
					assertFalse(services.called(unlock));
					click(label);
				}
			assertTrue(services.called(unlock));
			// Clicking the achievements button afterwards puts the title back to its normal text.
			click(menuButton("achievements"));
			StringBuilder title = new StringBuilder();
			for (Label label : titleLabels())
				title.append(label.getText());
			assertEquals(" BUBBLE BREAKER ", title.toString());
		});
	}

	@Test
	public void achievementsAndLeaderboardButtonsShowThem() throws Exception {
		menu();
		// Only calls after this point are compared, so exactly one showAchievements and one
		// showLeaderboards must follow, in click order.
		int before = services.calls.size();
		run(() -> click(menuButton("achievements")));
		run(() -> click(menuButton("leaderboard")));
		assertEquals(Arrays.asList("showAchievements", "showLeaderboards"), services.calls.subList(before, services.calls.size()));
	}

	/**
	 * Renders a frame and scans the bottom 90 pixel rows, four bytes per pixel, for a pixel with
	 * red under 20, green within 10 of 38 and blue over 240. The test takes such a pixel as a sign
	 * that the colour counter is drawn.
	 */
	private static boolean colorCounterShown() throws Exception {
		return on(() -> {
			game.render();
			byte[] band = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getWidth(), 90, false);
			for (int p = 0; p < band.length; p += 4)
				if ((band[p] & 0xff) < 20 && Math.abs((band[p + 1] & 0xff) - 38) < 10 && (band[p + 2] & 0xff) > 240)
					return true;
			return false;
		});
	}

	@Test
	public void premiumIsOfferedThePlayerStaysUnpaidAndAPaidPlayerGetsItsExtras() throws Exception {
		menu();
		run(() -> click(text("Premium")));
		assertTrue(services.called("showUpgradeAlertDialog"));
		// Clicking Premium only asks the services to show the offer; nothing makes the player
		// paid.
		assertFalse(services.isPremiumUser());
		play("Standard");
		assertFalse(colorCounterShown());
		// paid is reset in finally, so later tests see an unpaid player even if this one fails.
		services.paid = true;
		try {
			menu();
			// resume runs after paid is set, and the menu is then expected to show Premium as a
			// Label with no actor named premium_upgrade.
			run(() -> game.resume());
			run(() -> {
				assertTrue(text("Premium") instanceof Label);
				for (Actor actor : stage().getActors())
					assertNotEquals("premium_upgrade", actor.getName());
			});
			int before = services.calls.size();
			play("Standard");
			// Waits 800 ms, longer than the 0.6 s after which an unpaid game asks for the banner,
			// so a missing showAds true means the paid game never asked.
			Thread.sleep(800);
			assertTrue(colorCounterShown());
			assertFalse(services.calls.subList(before, services.calls.size()).contains("showAds true"));
		} finally {
			services.paid = false;
		}
	}

	@Test
	public void anUnpaidGameAsksForTheBannerAfterSixTenthsOfASecondAndTheMenuHidesIt() throws Exception {
		play("Continuous");
		assertFalse(services.isShowAds());
		waitUntil(() -> services.isShowAds());
		// The banner request comes only once the play screen's stateTime has reached 0.6 s; Escape
		// back to the menu records showAds false.
		assertTrue(on(() -> (Float) field(game.getScreen(), "stateTime")) >= 0.6f);
		run(() -> key(Keys.ESCAPE));
		assertTrue(on(() -> game.getScreen()) instanceof MenuScreen);
		assertFalse(services.isShowAds());
	}
}
