/*
 * Checks the score rules in the running game: a group of n balls scores n times n minus one, the
 * total adds those scores up, and undo restores only the last step, both after a move and after
 * the total is reset.
 */
package com.aldaren.bubblebreaker.android;

import com.aldaren.bubblebreaker.android.logic.Grid;
import com.aldaren.bubblebreaker.android.logic.Score;
import com.badlogic.gdx.Input.Keys;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.aldaren.bubblebreaker.android.GameRunner.*;
import static org.junit.Assert.*;

/** The score of a group, the total, and the total through New and Undo. */
public class ScoreTest {
	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	@Test
	public void aGroupScoresNTimesNMinusOneAndTheTotalAddsThemUp() throws Exception {
		run(() -> {
			Score score = new Score(new Grid(2, 2, skin()), skin());
			assertEquals(0, score.calcScore(0));
			assertEquals(0, score.calcScore(1));
			assertEquals(2, score.calcScore(2));
			// Five balls score 5 times 4, so 20, while groups of 0 and 1 score nothing.
			assertEquals(20, score.calcScore(5));
			score.setTotalScore(20);
			// Adding a group of four adds 4 times 3, so 20 becomes 32; a single ball then adds 0.
			score.addToTotal(4);
			assertEquals(32, score.getTotalScore());
			score.addToTotal(1);
			assertEquals(32, score.getTotalScore());
		});
	}

	@Test
	public void undoRestoresTheTotalAfterAMoveAndAfterNewOnlyOnce() throws Exception {
		play("Standard");
		Grid grid = grid();
		run(() -> {
			noGroups(grid);
			purple(grid, 0, 0, 0, 1, 0, 2, 5, 0, 5, 1);
			touchBall(0, 0);
			touchBall(0, 0);
			// Two touches score the three-ball column at 3 times 2, so 6; the pair then adds 2,
			// giving 8.
			assertEquals(6, score().getTotalScore());
			touchBall(5, 0);
			touchBall(5, 0);
			assertEquals(8, score().getTotalScore());
			key(Keys.R);
			assertEquals(6, score().getTotalScore());
			// A second undo still leaves 6, so only one step can be undone.
			key(Keys.R);
			assertEquals(6, score().getTotalScore());
			key(Keys.E);
			assertEquals(0, score().getTotalScore());
			key(Keys.R);
			assertEquals(6, score().getTotalScore());
			key(Keys.R);
			assertEquals(6, score().getTotalScore());
		});
	}
}
