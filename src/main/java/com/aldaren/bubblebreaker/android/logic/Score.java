package com.aldaren.bubblebreaker.android.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.aldaren.bubblebreaker.android.input.GUI;
import com.aldaren.bubblebreaker.android.main.Assets;

/**
 * Shows the total score and the score of the current selection.
 */
public class Score {
    /**
     * Factor by which the total score is kept scaled in memory
     */
    private static final int SECRETNUMBER = 13;
    /**
     * Instance to grid
     */
    private Grid grid;
    private Sprite scoreBackground;
    private BitmapFont scoreFont, totalScoreFont;
    /**
     * Used to paint score in appropriate position
     */
    private float width, height;
    /**
     * Score for removing a number of balls, not total score in grid game
     */
    private int score;
    /**
     * Integer to show the total score
     */
    private int totalScore;
    /**
     * These are stored exactly as callers pass them and are not scaled by SECRETNUMBER, unlike
     * totalScore.
     */
    private int oldTotalScore, oldoldTotalScore;
    private boolean showScore;

    /**
     * Constructor
     *
     * @param grid   grid over which totalScore is placed
     * @param skin   instance of skin
     */
    public Score(Grid grid, Skin skin) {
        // Kept so setScorePosition can scan the ball states each time it is called.
        this.grid = grid;

        // This is the shared static sprite from Assets, so the size, origin and position set here
        // apply to every other user of Assets.scoreBackground.
        scoreBackground = Assets.scoreBackground;

        // Resize image to draw to make the score in appropriate size according to actual screen resolution
        width = Gdx.graphics.getWidth() / 11;
        height = Gdx.graphics.getHeight() / 19.5555f;
        // The size is fixed once here, so a later change in screen size is not picked up.
        scoreBackground.setSize(width, height);

        // The origin is centred so any scaling or rotation of the background happens around its
        // middle.
        scoreBackground.setOrigin(scoreBackground.getWidth() / 2, scoreBackground.getHeight() / 2);

        // The skin must define both font names.
        scoreFont = skin.getFont("scoreFont_PlayScreen");

        totalScoreFont = skin.getFont("totalScoreFont_PlayScreen");
    }

    /**
     * Renders both scores
     *
     * @param batch      instance of spritebatch
     * @param deltatime  elapsed time between renders
     */
    public void render(SpriteBatch batch, float deltatime) {
        // Show the total score always
        totalScoreFont.setColor(Color.WHITE);
        // totalScore is held multiplied by SECRETNUMBER, so it is divided here before display.
        totalScoreFont.draw(batch, " " + (totalScore / SECRETNUMBER), 0, GUI.height_on_screen);

        // Show the selection score if enabled
        if (showScore == true) {
            // Draw the selection score on its background
            scoreBackground.draw(batch);
            scoreFont.setColor(Color.WHITE);

            // Aligns the number depending on how many digits it has
            if (score < 10) {
                // Fewer digits use a larger divisor, which pushes the number further right so it
                // stays roughly centred on the background.
                scoreFont.draw(batch, "" + score, scoreBackground.getX() + scoreBackground.getWidth() / 2.6f, scoreBackground.getY() + scoreBackground.getHeight() / 1.54f);
            } else if (score >= 10 && score < 100) {
                scoreFont.draw(batch, "" + score, scoreBackground.getX() + scoreBackground.getWidth() / 3.9f, scoreBackground.getY() + scoreBackground.getHeight() / 1.54f);
            } else if (score >= 100 && score < 1000) {
                scoreFont.draw(batch, "" + score, scoreBackground.getX() + scoreBackground.getWidth() / 6.5f, scoreBackground.getY() + scoreBackground.getHeight() / 1.54f);
            } else if (score >= 1000 && score < 10000) {
                scoreFont.draw(batch, "" + score, scoreBackground.getX() + scoreBackground.getWidth() / 25f, scoreBackground.getY() + scoreBackground.getHeight() / 1.55f);
            } else {
                // With five or more digits the text starts at the left edge of the background.
                scoreFont.draw(batch, "" + score, scoreBackground.getX(), scoreBackground.getY() + scoreBackground.getHeight() / 1.5f);
            }
        }
    }

    /**
     * Calculates the score for the removed balls and adds it to the total score
     *
     * @param gameCount amount of selected balls
     */
    public void addToTotal(int gameCount) {
        // Divide to get the unscaled value back
        totalScore /= SECRETNUMBER;

        // Actual calculation of score
        totalScore += calcScore(gameCount);

        // Multiply to store the scaled value again
        totalScore *= SECRETNUMBER;
    }

    /**
     * Sets score
     *
     * @param value value we want to set
     */
    public void setScore(int value) {
        score = value;
    }

    /**
     * Get actual score
     *
     * @return actual score
     */
    public int getScore() {
        return score;
    }

    /**
     * Sets totalScore
     *
     * @param value value we want to set
     */
    public void setTotalScore(int value) {
        // This takes an unscaled value. For example, setTotalScore(20) stores 260 and
        // getTotalScore() returns 20. In addToTotal(4), 260 / 13 = 20, plus 12 gives 32, and 32 *
        // 13 stores 416.
        totalScore = value * SECRETNUMBER;
    }

    /**
     * Get actual total score
     *
     * @return total score
     */
    public int getTotalScore() {
        // Use division when GETTING the value
        return totalScore / SECRETNUMBER;
    }

    /**
     * Get last total score we had (before)
     *
     * @return old total score
     */
    public int getOldTotalScore() {
        return oldTotalScore;
    }

    /**
     * Set last total score we had (before)
     *
     * @param oldTotalScore old total score
     */
    public void setOldTotalScore(int oldTotalScore) {
        this.oldTotalScore = oldTotalScore;
    }

    /**
     * Get total score before last (before-before)
     *
     * @return oldold totalscore
     */
    public int getOldOldTotalScore() {
        return oldoldTotalScore;
    }

    /**
     * Set total score before last (before-before)
     *
     * @param oldoldTotalScore oldold total score
     */
    public void setOldOldTotalScore(int oldoldTotalScore) {
        this.oldoldTotalScore = oldoldTotalScore;
    }

    /**
     * Draw score if its true and does not draw it if its false
     *
     * @param showScore show gamecount true or false
     */
    public void setShowScore(boolean showScore) {
        this.showScore = showScore;
    }

    /**
     * Places the score background next to the leftmost selected ball
     */
    public void setScorePosition() {
        // The start values lie outside any grid index. If no ball is selected they are kept, and
        // the background is placed far from the grid.
        int selectedColumn = 1000;
        int selectedRow = -1000;
        for (int i = 0; i < grid.getGrid().length; i++) {
            for (int j = 0; j < grid.getGrid()[i].length; j++) {
                if (grid.getGrid()[i][j].getState() == Ball.State.SELECTED) {
                    if (i <= selectedColumn) {
                        selectedColumn = i;
                        if (j > selectedRow) {
                            selectedRow = j;
                        }
                    }
                }
            }
        }

        // Set X so the gamecount is placed in the middle
        if (selectedColumn == 0) {
            // In column 0 the background is shifted right instead of left, so that it does not
            // start at a negative x. It is always placed two and a half cell heights above the
            // chosen row.
            scoreBackground.setPosition(selectedColumn * width + width * 0.5f, selectedRow * height + height * 2.5f);
        } else {
            scoreBackground.setPosition(selectedColumn * width - width * 0.5f, selectedRow * height + height * 2.5f);
        }
    }

    /**
     * Calculate the value of the score
     *
     * @param gameCount amount of selected balls
     * @return value of the score
     */
    public int calcScore(int gameCount) {
        // The score grows quadratically. For example, 5 balls give 5 * 4 = 20, and 1 or 0 balls
        // give 0.
        return gameCount * (gameCount - 1);
    }

    public void update(float deltatime) {
    }
}
