/*
 * Checks which achievement ids the unlock step hands to the recording services when a game ends.
 * Each case builds a one-row, two-column grid in a chosen mode, sets the total score and the undo
 * flag, and then reads back only the unlockAchievement calls recorded by that one unlock. All game
 * state is touched on the render thread through on, and the shared game is started once before any
 * test.
 */
package com.aldaren.bubblebreaker.android;

import com.aldaren.bubblebreaker.android.logic.Ball;
import com.aldaren.bubblebreaker.android.logic.Grid;
import com.aldaren.bubblebreaker.android.logic.Score;
import com.aldaren.bubblebreaker.android.main.Assets.Gamemode;
import com.aldaren.bubblebreaker.android.main.Assets;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.aldaren.bubblebreaker.android.GameRunner.*;
import static com.aldaren.bubblebreaker.android.storage.Achievements.*;
import static org.junit.Assert.*;

/** What a finished game unlocks. */
public class AchievementsTest {
	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	/**
	 * Column 0 of the two-ball grid is always removed and column 1 only when cleared is true, so
	 * cleared decides whether the board ends empty. Only calls recorded after the size saved in
	 * before are read, so calls left by earlier tests don't leak in. The prefix is stripped so
	 * that only the ids remain, in the order unlock issued them.
	 */
	private static List<String> unlocked(Gamemode mode, int total, boolean cleared, boolean undo) throws Exception {
		return on(() -> {
			Assets.gameMode = mode;
			Grid grid = new Grid(2, 1, skin());
			grid.getGrid()[0][0].setState(Ball.State.DELETED);
			if (cleared)
				grid.getGrid()[1][0].setState(Ball.State.DELETED);
			Score score = new Score(grid, skin());
			score.setTotalScore(total);
			// undoUsedDuringAGame is a static field read by unlock, so it is set before every call
			// rather than left over from the previous case.
			undoUsedDuringAGame = undo;
			int before = services.calls.size();
			unlock(grid, score);
			List<String> ids = new ArrayList<String>();
			for (String call : services.calls.subList(before, services.calls.size()))
				ids.add(call.replace("unlockAchievement ", ""));
			return ids;
		});
	}

	@Test
	public void eachModeUnlocksItsScoreTiersFromTheirBoundOn() throws Exception {
		// Each row holds a mode, the lowest total that earns the achievement and the achievement
		// id. MEGASHIFT has no 1000 tier, and only MEGASHIFT and CONTINUOUS have tiers above 5000.
		Object[][] tiers = {
				{Gamemode.STANDARD, 1000, ACHIEVEMENT_ONE_THOUSAND_STANDARD}, {Gamemode.STANDARD, 2000, ACHIEVEMENT_TWO_THOUSAND_STANDARD},
				{Gamemode.STANDARD, 3000, ACHIEVEMENT_THREE_THOUSAND_STANDARD}, {Gamemode.STANDARD, 4000, ACHIEVEMENT_FOUR_THOUSAND_STANDARD},
				{Gamemode.STANDARD, 5000, ACHIEVEMENT_FIVE_THOUSAND_STANDARD},
				{Gamemode.SHIFTER, 1000, ACHIEVEMENT_ONE_THOUSAND_SHIFTER}, {Gamemode.SHIFTER, 2000, ACHIEVEMENT_TWO_THOUSAND_SHIFTER},
				{Gamemode.SHIFTER, 3000, ACHIEVEMENT_THREE_THOUSAND_SHIFTER}, {Gamemode.SHIFTER, 4000, ACHIEVEMENT_FOUR_THOUSAND_SHIFTER},
				{Gamemode.SHIFTER, 5000, ACHIEVEMENT_FIVE_THOUSAND_SHIFTER},
				{Gamemode.MEGASHIFT, 2000, ACHIEVEMENT_TWO_THOUSAND_MEGASHIFT}, {Gamemode.MEGASHIFT, 3000, ACHIEVEMENT_THREE_THOUSAND_MEGASHIFT},
				{Gamemode.MEGASHIFT, 4000, ACHIEVEMENT_FOUR_THOUSAND_MEGASHIFT}, {Gamemode.MEGASHIFT, 5000, ACHIEVEMENT_FIVE_THOUSAND_MEGASHIFT},
				{Gamemode.MEGASHIFT, 10000, ACHIEVEMENT_TEN_THOUSAND_MEGASHIFT}, {Gamemode.MEGASHIFT, 20000, ACHIEVEMENT_TWENTY_THOUSAND_MEGASHIFT},
				{Gamemode.MEGASHIFT, 100000, ACHIEVEMENT_ONE_HUNDRED_THOUSAND_MEGASHIFT},
				{Gamemode.CONTINUOUS, 1000, ACHIEVEMENT_ONE_THOUSAND_CONTINUOUS}, {Gamemode.CONTINUOUS, 2000, ACHIEVEMENT_TWO_THOUSAND_CONTINUOUS},
				{Gamemode.CONTINUOUS, 3000, ACHIEVEMENT_THREE_THOUSAND_CONTINUOUS}, {Gamemode.CONTINUOUS, 4000, ACHIEVEMENT_FOUR_THOUSAND_CONTINUOUS},
				{Gamemode.CONTINUOUS, 5000, ACHIEVEMENT_FIVE_THOUSAND_CONTINUOUS}, {Gamemode.CONTINUOUS, 10000, ACHIEVEMENT_TEN_THOUSAND_CONTINUOUS}};
		for (Object[] tier : tiers) {
			Gamemode mode = (Gamemode) tier[0];
			int bound = (Integer) tier[1];
			// Three probes per tier: one point under the bound must not unlock it, the bound
			// itself must, and 200000, above every bound in the table, must too, so a lower tier
			// is still granted when a higher one is reached.
			assertFalse(tier[2] + " below " + bound, unlocked(mode, bound - 1, false, false).contains(tier[2]));
			assertTrue(tier[2] + " at " + bound, unlocked(mode, bound, false, false).contains(tier[2]));
			assertTrue(tier[2] + " above " + bound, unlocked(mode, 200000, false, false).contains(tier[2]));
		}
		// At 999 in STANDARD no score tier is reached, so only the finish and no-regrets
		// achievements remain, in that order.
		assertEquals(Arrays.asList(ACHIEVEMENT_FINISH_FIRST_GAME, ACHIEVEMENT_NO_REGRETS), unlocked(Gamemode.STANDARD, 999, false, false));
	}

	@Test
	public void aClearedBoardCountsInStandardAndShifterOnly() throws Exception {
		assertTrue(unlocked(Gamemode.STANDARD, 0, true, false).contains(ACHIEVEMENT_CLEAR_BOARD_STANDARD));
		assertTrue(unlocked(Gamemode.SHIFTER, 0, true, false).contains(ACHIEVEMENT_CLEAR_BOARD_SHIFTER));
		assertFalse(unlocked(Gamemode.SHIFTER, 0, false, false).contains(ACHIEVEMENT_CLEAR_BOARD_SHIFTER));
		List<String> finishOnly = Arrays.asList(ACHIEVEMENT_FINISH_FIRST_GAME, ACHIEVEMENT_NO_REGRETS);
		// MEGASHIFT and CONTINUOUS give nothing for a cleared board beyond the two achievements
		// that any finished game without an undo earns.
		assertEquals(finishOnly, unlocked(Gamemode.MEGASHIFT, 0, true, false));
		assertEquals(finishOnly, unlocked(Gamemode.CONTINUOUS, 0, true, false));
	}

	@Test
	public void finishingAlwaysCountsAndNoRegretsOnlyWithoutAnUndo() throws Exception {
		// With undo true only the finish achievement is recorded; with it false, no-regrets
		// follows it.
		assertEquals(Arrays.asList(ACHIEVEMENT_FINISH_FIRST_GAME), unlocked(Gamemode.CONTINUOUS, 0, false, true));
		assertEquals(Arrays.asList(ACHIEVEMENT_FINISH_FIRST_GAME, ACHIEVEMENT_NO_REGRETS), unlocked(Gamemode.CONTINUOUS, 0, false, false));
	}
}
