/*
 * At the end of a game, unlock reads the current mode from Assets.gameMode and compares the total
 * score against a ladder of thresholds for that mode. For each threshold met, it asks
 * MyGame.googleServices to unlock the matching achievement, named by one of the string constants
 * declared below. The checks are separate ifs rather than an else chain, so one call can unlock
 * several achievements at once. The static flag undoUsedDuringAGame is shared state that unlock
 * only reads, and its value at call time decides the undo-free achievement.
 */
package com.aldaren.bubblebreaker.android.storage;

import com.aldaren.bubblebreaker.android.logic.Grid;
import com.aldaren.bubblebreaker.android.logic.Score;
import com.aldaren.bubblebreaker.android.main.Assets;
import com.aldaren.bubblebreaker.android.main.MyGame;

/**
 * Declared abstract and holding only static members, so callers use it through the class name and
 * it is not instantiated directly.
 */
public abstract class Achievements {

    /**
     * Starts false, and this class never writes it, so once something elsewhere sets it to true it
     * stays true until reset there; while true, unlock skips ACHIEVEMENT_NO_REGRETS.
     */
    public static boolean undoUsedDuringAGame = false;

    /**
     * Thresholds use >=, so a STANDARD total of exactly 3000 produces three requests (1000, 2000
     * and 3000) and no 4000 request. Nothing records which achievements were already granted, so
     * repeated calls send the same requests again. The mode comes from Assets.gameMode, not from
     * the arguments, and a mode matching no branch still reaches the two unconditional checks at
     * the end.
     */
    public static void unlock(Grid grid, Score score) {
        if (Assets.gameMode == Assets.Gamemode.STANDARD) {
            if (score.getTotalScore() >= 1000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_ONE_THOUSAND_STANDARD);
            }
            if (score.getTotalScore() >= 2000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_TWO_THOUSAND_STANDARD);
            }
            if (score.getTotalScore() >= 3000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_THREE_THOUSAND_STANDARD);
            }
            if (score.getTotalScore() >= 4000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_FOUR_THOUSAND_STANDARD);
            }
            if (score.getTotalScore() >= 5000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_FIVE_THOUSAND_STANDARD);
            }
            // Checked independently of the score, so a cleared grid with only 500 points still
            // unlocks the clear-board achievement for this mode.
            if (grid.isCleared()) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_CLEAR_BOARD_STANDARD);
            }
        } else if (Assets.gameMode == Assets.Gamemode.SHIFTER) {
            if (score.getTotalScore() >= 1000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_ONE_THOUSAND_SHIFTER);
            }
            if (score.getTotalScore() >= 2000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_TWO_THOUSAND_SHIFTER);
            }
            if (score.getTotalScore() >= 3000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_THREE_THOUSAND_SHIFTER);
            }
            if (score.getTotalScore() >= 4000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_FOUR_THOUSAND_SHIFTER);
            }
            if (score.getTotalScore() >= 5000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_FIVE_THOUSAND_SHIFTER);
            }
            // SHIFTER mirrors STANDARD step for step, including the clear-board check, but each
            // branch uses its own set of identifiers.
            if (grid.isCleared()) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_CLEAR_BOARD_SHIFTER);
            }
        } else if (Assets.gameMode == Assets.Gamemode.MEGASHIFT) {
            // The MEGASHIFT ladder has no 1000 step and runs up to 100000. For example, a total of
            // 25000 meets the 2000, 3000, 4000, 5000, 10000 and 20000 steps, giving six requests,
            // but not the 100000 step.
            if (score.getTotalScore() >= 2000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_TWO_THOUSAND_MEGASHIFT);
            }
            if (score.getTotalScore() >= 3000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_THREE_THOUSAND_MEGASHIFT);
            }
            if (score.getTotalScore() >= 4000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_FOUR_THOUSAND_MEGASHIFT);
            }
            if (score.getTotalScore() >= 5000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_FIVE_THOUSAND_MEGASHIFT);
            }
            if (score.getTotalScore() >= 10000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_TEN_THOUSAND_MEGASHIFT);
            }
            if (score.getTotalScore() >= 20000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_TWENTY_THOUSAND_MEGASHIFT);
            }
            if (score.getTotalScore() >= 100000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_ONE_HUNDRED_THOUSAND_MEGASHIFT);
            }
        } else if (Assets.gameMode == Assets.Gamemode.CONTINUOUS) {
            if (score.getTotalScore() >= 1000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_ONE_THOUSAND_CONTINUOUS);
            }
            if (score.getTotalScore() >= 2000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_TWO_THOUSAND_CONTINUOUS);
            }
            if (score.getTotalScore() >= 3000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_THREE_THOUSAND_CONTINUOUS);
            }
            if (score.getTotalScore() >= 4000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_FOUR_THOUSAND_CONTINUOUS);
            }
            if (score.getTotalScore() >= 5000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_FIVE_THOUSAND_CONTINUOUS);
            }
            if (score.getTotalScore() >= 10000) {
                MyGame.googleServices.unlockAchievement(ACHIEVEMENT_TEN_THOUSAND_CONTINUOUS);
            }
        }
        // Sits outside every mode branch, so each call to unlock requests this achievement
        // whatever the mode or score.
        MyGame.googleServices.unlockAchievement(ACHIEVEMENT_FINISH_FIRST_GAME);
        // Reads the shared flag as it stands when unlock runs, so its value must already reflect
        // the whole game by then.
        if (!undoUsedDuringAGame) {
            MyGame.googleServices.unlockAchievement(ACHIEVEMENT_NO_REGRETS);
        }
    }

    /**
     * Each constant is an opaque identifier handed unchanged to unlockAchievement, so changing one
     * here changes which achievement the matching check requests.
     */
    public final static String ACHIEVEMENT_FINISH_FIRST_GAME = "CgkI8ruF54UDEAIQCg";
    public final static String ACHIEVEMENT_NO_REGRETS = "CgkI8ruF54UDEAIQCQ";
    public final static String ACHIEVEMENT_BBBBBBBBBBBBB = "CgkI8ruF54UDEAIQIQ";

    /**
     * Grouped by mode in the same order as the checks in unlock, one constant per threshold or
     * clear-board check.
     */
    public final static String ACHIEVEMENT_ONE_THOUSAND_STANDARD = "CgkI8ruF54UDEAIQAw";
    public final static String ACHIEVEMENT_TWO_THOUSAND_STANDARD = "CgkI8ruF54UDEAIQBA";
    public final static String ACHIEVEMENT_THREE_THOUSAND_STANDARD = "CgkI8ruF54UDEAIQBQ";
    public final static String ACHIEVEMENT_FOUR_THOUSAND_STANDARD = "CgkI8ruF54UDEAIQBg";
    public final static String ACHIEVEMENT_FIVE_THOUSAND_STANDARD = "CgkI8ruF54UDEAIQBw";
    public final static String ACHIEVEMENT_CLEAR_BOARD_STANDARD = "CgkI8ruF54UDEAIQCA";

    public final static String ACHIEVEMENT_ONE_THOUSAND_SHIFTER = "CgkI8ruF54UDEAIQDg";
    public final static String ACHIEVEMENT_TWO_THOUSAND_SHIFTER = "CgkI8ruF54UDEAIQDw";
    public final static String ACHIEVEMENT_THREE_THOUSAND_SHIFTER = "CgkI8ruF54UDEAIQEA";
    public final static String ACHIEVEMENT_FOUR_THOUSAND_SHIFTER = "CgkI8ruF54UDEAIQEQ";
    public final static String ACHIEVEMENT_FIVE_THOUSAND_SHIFTER = "CgkI8ruF54UDEAIQEg";
    public final static String ACHIEVEMENT_CLEAR_BOARD_SHIFTER = "CgkI8ruF54UDEAIQHg";

    /**
     * MEGASHIFT has seven score steps and no clear-board constant, matching its branch in unlock.
     */
    public final static String ACHIEVEMENT_TWO_THOUSAND_MEGASHIFT = "CgkI8ruF54UDEAIQEw";
    public final static String ACHIEVEMENT_THREE_THOUSAND_MEGASHIFT = "CgkI8ruF54UDEAIQFA";
    public final static String ACHIEVEMENT_FOUR_THOUSAND_MEGASHIFT = "CgkI8ruF54UDEAIQFQ";
    public final static String ACHIEVEMENT_FIVE_THOUSAND_MEGASHIFT = "CgkI8ruF54UDEAIQFg";
    public final static String ACHIEVEMENT_TEN_THOUSAND_MEGASHIFT = "CgkI8ruF54UDEAIQFw";
    public final static String ACHIEVEMENT_TWENTY_THOUSAND_MEGASHIFT = "CgkI8ruF54UDEAIQHQ";
    public final static String ACHIEVEMENT_ONE_HUNDRED_THOUSAND_MEGASHIFT = "CgkI8ruF54UDEAIQIg";

    /**
     * CONTINUOUS has six score steps ending at ten thousand, matching the highest threshold
     * checked in its branch.
     */
    public final static String ACHIEVEMENT_ONE_THOUSAND_CONTINUOUS = "CgkI8ruF54UDEAIQGA";
    public final static String ACHIEVEMENT_TWO_THOUSAND_CONTINUOUS = "CgkI8ruF54UDEAIQGQ";
    public final static String ACHIEVEMENT_THREE_THOUSAND_CONTINUOUS = "CgkI8ruF54UDEAIQGg";
    public final static String ACHIEVEMENT_FOUR_THOUSAND_CONTINUOUS = "CgkI8ruF54UDEAIQGw";
    public final static String ACHIEVEMENT_FIVE_THOUSAND_CONTINUOUS = "CgkI8ruF54UDEAIQHA";
    public final static String ACHIEVEMENT_TEN_THOUSAND_CONTINUOUS = "CgkI8ruF54UDEAIQIw";

}
