/*
 * Exercises Grid's rules directly on small grids built from letter strings, on the render thread
 * but outside any screen. The static Assets.gameMode is set before each rearrange to choose how a
 * mode fills gaps. The grid helper turns letter rows into balls and rows turns balls back into
 * letters, so each step can be compared as text. select and remove apply the same priming,
 * flooding, deleting and rearranging in that order.
 */
package com.aldaren.bubblebreaker.android;

import com.aldaren.bubblebreaker.android.logic.Ball;
import com.aldaren.bubblebreaker.android.logic.Grid;
import com.aldaren.bubblebreaker.android.main.Assets;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.aldaren.bubblebreaker.android.GameRunner.*;
import static org.junit.Assert.*;

/** The rules of the grid: selecting, removing, falling, shifting, refilling, the end and the undo copy. */
public class GridTest {
	/**
	 * The index of each letter is the ordinal of its Ball.COLOR, so the letters must stay in the
	 * enum's order.
	 */
	private static final String COLORS = "BRYGP";

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	/** A grid from rows of B, R, Y, G, P for the colours and . for a removed ball, the top row first. */
	private static Grid grid(String... rows) {
		// The width is the length of the first row, and every row must be that long. Cell (i, j),
		// with row 0 at the bottom, is read from string rows.length-1-j; for grid("AB", "CD"),
		// cell (0,0) is C.
		Grid grid = new Grid(rows[0].length(), rows.length, skin());
		for (int i = 0; i < rows[0].length(); i++)
			for (int j = 0; j < rows.length; j++) {
				char cell = rows[rows.length - 1 - j].charAt(i);
				Ball ball = grid.getGrid()[i][j];
				ball.setState(cell == '.' ? Ball.State.DELETED : Ball.State.FREE);
				// A removed cell keeps whatever colour the new grid gave it.
				if (cell != '.')
					ball.setColor(Ball.COLOR.values()[COLORS.indexOf(cell)]);
			}
		return grid;
	}

	/** The rows of the grid in the same letters, the top row first, a selected ball in lower case. */
	private static String rows(Grid grid) {
		Ball[][] balls = grid.getGrid();
		StringBuilder rows = new StringBuilder();
		for (int j = balls[0].length - 1; j >= 0; j--) {
			for (Ball[] column : balls) {
				char cell = COLORS.charAt(column[j].getColor().ordinal());
				rows.append(column[j].getState() == Ball.State.DELETED ? '.'
						: column[j].getState() == Ball.State.SELECTED ? Character.toLowerCase(cell) : cell);
			}
			// Rows are joined with '/', with none after the bottom row.
			rows.append(j > 0 ? "/" : "");
		}
		return rows.toString();
	}

	private static void select(Grid grid, int i, int j) {
		// The count is set to 1 before the flood from (i, j); selecting a three-ball group then
		// reports 3.
		grid.setSelectedBallCount(1);
		grid.markSurroundingBalls(i, j, grid.getGrid()[i][j].getColor());
	}

	private static void remove(Grid grid, int i, int j) {
		select(grid, i, j);
		grid.deleteSelectedBalls();
		grid.rearrange();
	}

	@Test
	public void aGroupIsTheWholeSameColouredAreaAndALoneBallCanNotBeSelected() throws Exception {
		run(() -> {
			Grid grid = grid("RRB", "RBB", "GRY");
			// (2,0) is a lone yellow and (1,0) a red with no red neighbour, so neither forms a
			// group, while (0,2) joins (1,2) and (0,1).
			assertFalse(grid.canBeSelected(2, 0, Ball.COLOR.YELLOW));
			assertFalse(grid.canBeSelected(1, 0, Ball.COLOR.RED));
			assertTrue(grid.canBeSelected(0, 2, Ball.COLOR.RED));
			select(grid, 0, 2);
			assertEquals(3, grid.getSelectedBallCount());
			assertEquals("rrB/rBB/GRY", rows(grid));
			grid.deselectAllBalls();
			// Selecting from (1,1) gathers the blue L of (1,1), (2,1) and (2,2).
			select(grid, 1, 1);
			assertEquals(3, grid.getSelectedBallCount());
			assertEquals("RRb/Rbb/GRY", rows(grid));
		});
	}

	@Test
	public void theBallsAboveARemovedGroupFallAndStandardClosesAnEmptiedColumnUp() throws Exception {
		run(() -> {
			Assets.gameMode = Assets.Gamemode.STANDARD;
			Grid grid = grid("RBY", "GGY", "RBG");
			// Removing the two greens in the middle row drops the R and B above them one row each.
			remove(grid, 0, 1);
			assertEquals("..Y/RBY/RBG", rows(grid));
			grid = grid("BRY", "GRB");
			// The emptied middle column is closed by moving column 0 one place right, which leaves
			// column 0 empty, and the moved ball's position x becomes 1 as well.
			remove(grid, 1, 0);
			assertEquals(".BY/.GB", rows(grid));
			assertEquals(1f, grid.getGrid()[1][0].getPosition().x, 0f);
		});
	}

	@Test
	public void shifterShiftsEachRowTowardsItsGaps() throws Exception {
		run(() -> {
			Assets.gameMode = Assets.Gamemode.SHIFTER;
			Grid grid = grid("GYB", "BRR", "YBG");
			remove(grid, 1, 1);
			// After the Y and B above the removed reds fall, the top row reads G.. and is pushed
			// right to ..G, while the full rows stay as they are.
			assertEquals("..G/BYB/YBG", rows(grid));
		});
	}

	@Test
	public void continuousAndMegashiftRefillTheEmptiedColumns() throws Exception {
		run(() -> {
			Assets.gameMode = Assets.Gamemode.CONTINUOUS;
			Grid grid = grid("BRY", "GRR");
			remove(grid, 1, 0);
			// The red group (1,1), (1,0), (2,0) is removed, Y falls, and column 0 moves into the
			// emptied column 1.
			assertEquals(".B./.GY", rows(grid));
			assertEquals(1, grid.getEmptyColumnCount());
			grid.refillColumns(1);
			// Refilled colours are random, so column 0 is matched with a class. The new balls
			// start at x -1, left of the grid.
			assertTrue(rows(grid).matches("[BRYGP]B\\./[BRYGP]GY"));
			assertEquals(-1f, grid.getGrid()[0][1].getOldPosition().x, 0f);
			assertEquals(0, grid.getEmptyColumnCount());

			Assets.gameMode = Assets.Gamemode.MEGASHIFT;
			grid = grid("BRY", "GRR");
			remove(grid, 1, 0);
			// MEGASHIFT also pushes the top row right after the column closes. After the refill,
			// rearrange pushes the new top ball right again, so only the top-left cell stays
			// empty.
			assertEquals("..B/.GY", rows(grid));
			assertEquals(1, grid.getEmptyColumnCount());
			grid.refillColumns(1);
			grid.rearrange();
			assertTrue(rows(grid).matches("\\.[BRYGP]B/[BRYGP]GY"));
		});
	}

	@Test
	public void theGameIsOverWhenNoGroupIsLeftAndClearedWhenNoBallIs() throws Exception {
		run(() -> {
			// RB/BR has no pair of matching neighbours, so the game is over but the board is not
			// cleared; one red pair keeps RR/B. going; an all-removed grid is both over and
			// cleared.
			assertTrue(grid("RB", "BR").isGameOver());
			assertFalse(grid("RB", "BR").isCleared());
			assertFalse(grid("RR", "B.").isGameOver());
			assertTrue(grid("..", "..").isGameOver());
			assertTrue(grid("..", "..").isCleared());
		});
	}

	@Test
	public void theUndoCopyBringsBackTheGridAsItWas() throws Exception {
		run(() -> {
			Assets.gameMode = Assets.Gamemode.STANDARD;
			Grid grid = grid("RRB", "BYY");
			// setOldGrid keeps a copy before the move and setGrid restores it, and the restored
			// ball is not the same object as the kept one.
			grid.setOldGrid();
			remove(grid, 0, 1);
			assertEquals("..B/BYY", rows(grid));
			grid.setGrid();
			assertEquals("RRB/BYY", rows(grid));
			assertNotSame(grid.getOldGrid()[0][1], grid.getGrid()[0][1]);
		});
	}
}
