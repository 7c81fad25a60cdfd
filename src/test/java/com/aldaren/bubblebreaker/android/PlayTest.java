/*
 * Plays games through the real play screen. touchBall maps a column and row to pixels, and the
 * results are read back from the grid, the score and the recording services. Most tests start from
 * gameWithOneGroup, which recolours a fresh grid so that exactly one purple three-ball group
 * exists, making each tap's outcome certain. The last test renders a bare Grid with its own batch
 * and reads back pixels.
 */
package com.aldaren.bubblebreaker.android;

import com.aldaren.bubblebreaker.android.input.GUI;
import com.aldaren.bubblebreaker.android.logic.Ball;
import com.aldaren.bubblebreaker.android.logic.Grid;
import com.aldaren.bubblebreaker.android.main.Assets;
import com.aldaren.bubblebreaker.android.screens.PlayScreen;
import com.aldaren.bubblebreaker.android.storage.Achievements;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.ScreenUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import static com.aldaren.bubblebreaker.android.GameRunner.*;
import static org.junit.Assert.*;

/** A game: the modes, selecting, removing, New, Undo, game over, the debug keys and the layout grid. */
public class PlayTest {
	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	/** Starts a Standard game with one purple group: (3,5), (4,5) and (4,6). */
	private static Grid gameWithOneGroup() throws Exception {
		play("Standard");
		Grid grid = grid();
		run(() -> {
			// noGroups leaves no matching neighbours, so the three purple cells form the only
			// group on the board.
			noGroups(grid);
			purple(grid, 3, 5, 4, 5, 4, 6);
		});
		return grid;
	}

	/**
	 * Builds one letter per ball from the colour's name, or '.' for a removed ball, column by
	 * column from the bottom up, with '|' after each column.
	 */
	private static String colors(Grid grid) {
		StringBuilder colors = new StringBuilder();
		for (Ball[] column : grid.getGrid()) {
			for (Ball ball : column)
				colors.append(ball.getState() == Ball.State.DELETED ? "." : ball.getColor().name().substring(0, 1));
			colors.append('|');
		}
		return colors.toString();
	}

	private static int selected(Grid grid) {
		int count = 0;
		for (Ball[] column : grid.getGrid())
			for (Ball ball : column)
				if (ball.getState() == Ball.State.SELECTED)
					count++;
		return count;
	}

	@Test
	public void theGameModeDialogOpensAGameInEachMode() throws Exception {
		for (Assets.Gamemode mode : Assets.Gamemode.values()) {
			// Turns STANDARD into Standard, the text of the mode's button.
			String name = mode.name().charAt(0) + mode.name().substring(1).toLowerCase();
			play(name);
			assertEquals(mode, Assets.gameMode);
			// Every mode opens an 11 by 16 grid.
			assertEquals(11, grid().getWidth());
			assertEquals(16, grid().getHeight());
		}
	}

	@Test
	public void clickingABallSelectsItsGroupAndShowsItsScore() throws Exception {
		Grid grid = gameWithOneGroup();
		run(() -> {
			touchBall(4, 5);
			// One tap selects all three balls, and the score shown for three balls is 6.
			assertEquals(3, selected(grid));
			for (int[] cell : new int[][] {{3, 5}, {4, 5}, {4, 6}})
				assertEquals(Ball.State.SELECTED, grid.getGrid()[cell[0]][cell[1]].getState());
			assertEquals(6, score().getScore());
			assertTrue((Boolean) field(score(), "showScore"));
			// Tapping (0,0), outside the group, clears the selection; a tap 10 pixels above the
			// window's bottom edge, below row 0, also clears it and hides the score.
			touchBall(0, 0);
			assertEquals(0, selected(grid));
			touchBall(4, 5);
			touch(100, Gdx.graphics.getHeight() - 10);
			assertEquals(0, selected(grid));
			assertFalse((Boolean) field(score(), "showScore"));
		});
	}

	@Test
	public void clickingTheSelectedGroupRemovesItTheBallsAboveFallAndTheTotalGrows() throws Exception {
		Grid grid = gameWithOneGroup();
		run(() -> {
			String before = colors(grid);
			touchBall(4, 5);
			// A second tap on a selected ball removes the group and adds its 6 to the total.
			touchBall(4, 5);
			assertEquals(6, score().getTotalScore());
			String[] columns = before.split("\\|");
			// Column 3 loses its row 5 ball and column 4 its rows 5 and 6; the balls above close
			// the gap, and '.' fills the top.
			columns[3] = columns[3].substring(0, 5) + columns[3].substring(6) + ".";
			columns[4] = columns[4].substring(0, 5) + columns[4].substring(7) + "..";
			assertEquals(String.join("|", columns) + "|", colors(grid));
			List<?> effects = field(grid, "pooledEffectArray");
			// There is one pooled particle effect per removed ball.
			assertEquals(3, effects.size());
		});
	}

	private static void touchNew() {
		// GUI.newPosition's y is flipped into screen coordinates, and the tap lands 20 pixels
		// right of it and 15 below.
		touch(GUI.newPosition.x + 20, Gdx.graphics.getHeight() - GUI.newPosition.y + 15);
	}

	private static void touchUndo() {
		touch(GUI.undoPosition.x + 20, Gdx.graphics.getHeight() - GUI.undoPosition.y + 15);
	}

	@Test
	public void newByTextOrKeyBringsAFreshGridAndRestartsTheTotal() throws Exception {
		Grid grid = gameWithOneGroup();
		run(() -> {
			touchBall(4, 5);
			touchBall(4, 5);
			touchNew();
			assertEquals(0, score().getTotalScore());
			assertFalse(grid.isAnyBallDeleted());
			// New reuses the same Grid object, so the earlier reference sees the fresh, flying-in
			// balls.
			assertTrue(grid.isFlyIn());
			noGroups(grid);
			purple(grid, 0, 0, 0, 1);
			touchBall(0, 0);
			touchBall(0, 0);
			assertEquals(2, score().getTotalScore());
			// E does what the New text does: the total goes back to 0 and no ball is removed.
			key(Keys.E);
			assertEquals(0, score().getTotalScore());
			assertFalse(grid.isAnyBallDeleted());
		});
	}

	private static Color undoColor() {
		// Renders a frame and then reads the Undo text's shared font colour: red near 0.25 when no
		// undo is possible, and white after a move.
		game.render();
		return skin().getFont("new_undo_font__PlayScreen").getColor();
	}

	@Test
	public void undoBringsBackTheGridAndTotalOnceAndBlocksNoRegrets() throws Exception {
		Grid grid = gameWithOneGroup();
		run(() -> {
			assertEquals(0.25f, undoColor().r, 0.01f);
			String before = colors(grid);
			touchBall(4, 5);
			touchBall(4, 5);
			assertEquals(Color.WHITE, undoColor());
			// R restores the colours and the total. Afterwards a selection followed by R stays
			// selected, because the one undo is used up.
			key(Keys.R);
			assertEquals(before, colors(grid));
			assertEquals(0, score().getTotalScore());
			assertEquals(0.25f, undoColor().r, 0.01f);
			touchBall(4, 5);
			key(Keys.R);
			assertEquals(Ball.State.SELECTED, grid.getGrid()[4][5].getState());
			// The R key leaves undoUsedDuringAGame false, while tapping the Undo text sets it.
			assertFalse(Achievements.undoUsedDuringAGame);
			touchUndo();
			assertTrue(Achievements.undoUsedDuringAGame);
		});
	}

	/**
	 * Paints the first length cells of row 15, the top row, purple and removes them. With noGroups
	 * everywhere else this leaves no group, so the game ends, and two frames let its dialog
	 * appear.
	 */
	private static void finishWithPurpleTopRow(Grid grid, int length) throws Exception {
		run(() -> {
			noGroups(grid);
			for (int i = 0; i < length; i++)
				purple(grid, i, 15);
			touchBall(0, 15);
			touchBall(0, 15);
		});
		frames(2);
	}

	@Test
	public void gameOverShowsTheScoreKeepsTheHighscoreSubmitsAndUnlocks() throws Exception {
		play("Standard");
		Grid grid = grid();
		int before = services.calls.size();
		finishWithPurpleTopRow(grid, 11);
		run(() -> {
			// Removing 11 balls scores 110. This test and the others (2 for 2 balls, 6 for 3) all
			// match n times (n minus 1).
			for (String text : new String[] {"New Highscore", "Game Mode: STANDARD", "Your score: 110", "Local Highscore: 110"})
				assertNotNull(text, text(text));
			assertEquals(110, Assets.readHighscore(Assets.Gamemode.STANDARD));
			List<String> calls = services.calls.subList(before, services.calls.size());
			assertTrue(calls.contains("submitScore 110 STANDARD"));
			assertTrue(calls.contains("unlockAchievement " + Achievements.ACHIEVEMENT_FINISH_FIRST_GAME));
			assertTrue(calls.contains("unlockAchievement " + Achievements.ACHIEVEMENT_NO_REGRETS));
			click(text("Leaderboard"));
			assertTrue(services.called("showLeaderboards"));
			// Leaderboard on the dialog shows the leaderboards and starts a new game, with nothing
			// removed and the total back to 0.
			assertFalse(grid.isAnyBallDeleted());
			assertEquals(0, score().getTotalScore());
		});
		Thread.sleep(500);
		finishWithPurpleTopRow(grid, 2);
		run(() -> {
			// A score of 2 does not beat 110, so the dialog reads Game over, and Close starts a
			// new grid.
			for (String text : new String[] {"Game over", "Your score: 2", "Local Highscore: 110"})
				assertNotNull(text, text(text));
			click(text("Close"));
			assertFalse(grid.isAnyBallDeleted());
		});
		Thread.sleep(500);
		finishWithPurpleTopRow(grid, 2);
		run(() -> {
			// A touch near the top-left corner closes the dialog without starting a new game, so
			// the removed balls stay.
			touch(5, 5);
			assertFalse(((PlayScreen) game.getScreen()).isShowDialog());
			assertTrue(grid.isAnyBallDeleted());
		});
	}

	@Test
	public void debugKeysPrintTheUndoGridStatesAndTheGrid() throws Exception {
		Grid grid = gameWithOneGroup();
		// System.out is swapped on the render thread and restored in finally. O prints the undo
		// copy before and after a move, and G prints the current grid.
		String printed = on(() -> {
			PrintStream out = System.out;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			System.setOut(new PrintStream(bytes, true));
			try {
				key(Keys.O);
				touchBall(4, 5);
				touchBall(4, 5);
				key(Keys.O);
				key(Keys.G);
			} finally {
				System.setOut(out);
			}
			return bytes.toString();
		});
		String[] lines = printed.split("\n");
		assertEquals("OldGrid: ", lines[0]);
		assertEquals("F F F F F F F F F F F ", lines[11]);
		// The second OldGrid print follows the removal and holds the grid as it was when the group
		// was tapped: row 5, ten lines below the top row, shows columns 3 and 4 as S.
		assertEquals("OldGrid: ", lines[18]);
		assertEquals("F F F F F F F F F F F ", lines[19]);
		assertEquals("F F F S S F F F F F F ", lines[29]);
		assertEquals("Grid: ", lines[36]);
		// The Grid print gives each ball as colour/state/position, and y is the row plus 2, so the
		// top row reads 17.0. The removed ball now at the top of column 3 keeps its purple.
		assertTrue(lines[37], lines[37].startsWith("Y/FREE/(0.0,17.0) | G/FREE/(1.0,17.0) | B/FREE/(2.0,17.0) | P/DELETED/(3.0,17.0) | "));
		assertTrue(lines[52], lines[52].startsWith("B/FREE/(0.0,2.0) | R/FREE/(1.0,2.0) | "));
	}

	@Test
	public void layoutGridDrawsRandomLightBallsWhereTheyStand() throws Exception {
		run(() -> {
			// This Grid is built without a skin. The projection makes one unit 40 pixels, so cell
			// (i, j) is centred on pixel (i*40+20, j*40+20).
			Grid grid = new Grid(3, 2);
			SpriteBatch batch = new SpriteBatch();
			batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth() / 40f, Gdx.graphics.getHeight() / 40f);
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.begin();
			grid.render(batch);
			batch.end();
			batch.dispose();
			Sprite[] light = {Assets.blueBall_light, Assets.redBall_light, Assets.yellowBall_light, Assets.greenBall_light, Assets.purpleBall_light};
			for (int i = 0; i < 4; i++)
				for (int j = 0; j < 2; j++) {
					byte[] pixel = ScreenUtils.getFrameBufferPixels(i * 40 + 20, j * 40 + 20, 1, 1, false);
					// Columns 0 to 2 draw a non-black pixel at their centres, and column 3, beyond
					// the three-wide grid, stays black.
					assertEquals(i < 3, (pixel[0] | pixel[1] | pixel[2]) != 0);
					if (i == 3)
						continue;
					Sprite sprite = grid.getGrid()[i][j].getBallSprite();
					assertEquals(i, sprite.getX(), 0f);
					assertEquals(j, sprite.getY(), 0f);
					boolean isLight = false;
					// A sprite counts as light when it shares a texture and region origin with one
					// of the five light ball sprites.
					for (Sprite region : light)
						isLight |= region.getTexture() == sprite.getTexture() && region.getRegionX() == sprite.getRegionX() && region.getRegionY() == sprite.getRegionY();
					assertTrue(isLight);
				}
		});
	}
}
