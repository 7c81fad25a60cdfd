/*
 * Sends Escape presses through the current screen's input processor. The presses go from an open
 * game dialog back to the menu, then through the menu's nested settings, graphics and mode
 * dialogs, and finally the two presses that stop the game loop thread. That ends the shared game,
 * so nothing else in this JVM can use it afterwards.
 */
package com.aldaren.bubblebreaker.android;

import com.aldaren.bubblebreaker.android.logic.Grid;
import com.aldaren.bubblebreaker.android.screens.MenuScreen;
import com.aldaren.bubblebreaker.android.screens.PlayScreen;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import org.junit.Test;

import static com.aldaren.bubblebreaker.android.GameRunner.*;
import static org.junit.Assert.*;

/** Escape in a game and in the menu, up to quitting, which ends this test JVM's game. */
public class EscapeTest {
	/**
	 * Reads the named Dialog field of the current screen, checks that it sits on a stage, presses
	 * Escape and waits until it has left its stage.
	 */
	private static void closes(String dialog) throws Exception {
		Dialog open = on(() -> field(game.getScreen(), dialog));
		assertNotNull(on(() -> open.getStage()));
		run(() -> key(Keys.ESCAPE));
		waitUntil(() -> open.getStage() == null);
	}

	@Test
	public void escapeClosesDialogsLeavesTheGameAndQuitsOnTheSecondPressInTheMenu() throws Exception {
		start();
		play("Standard");
		Grid grid = grid();
		run(() -> {
			noGroups(grid);
			purple(grid, 0, 0, 0, 1);
			touchBall(0, 0);
			touchBall(0, 0);
		});
		// Removing the only purple pair leaves no group, so the game ends and its dialog opens.
		// Closing it with Escape leaves a grid with no removed balls, as the next check shows.
		waitUntil(() -> ((PlayScreen) game.getScreen()).isShowDialog());
		closes("dialog");
		assertFalse(grid.isAnyBallDeleted());
		run(() -> key(Keys.ESCAPE));
		assertTrue(on(() -> game.getScreen()) instanceof MenuScreen);

		run(() -> click(menuButton("settings")));
		run(() -> click(text("Graphics")));
		closes("ballDialog");
		closes("settingsDialog");
		run(() -> click(menuButton("play")));
		closes("gameModeDialog");
		run(() -> key(Keys.ESCAPE));
		// The first Escape in the menu only records a toast and the loop thread keeps running; the
		// second ends the application, so the thread is gone within the ten-second join.
		assertEquals("showToast Press again to quit", services.calls.get(services.calls.size() - 1));
		assertTrue(loop.isAlive());
		run(() -> key(Keys.ESCAPE));
		loop.join(10000);
		assertFalse(loop.isAlive());
	}
}
