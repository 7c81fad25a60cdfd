package com.aldaren.bubblebreaker.android.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.aldaren.bubblebreaker.android.logic.Ball;
import com.aldaren.bubblebreaker.android.logic.Grid;
import com.aldaren.bubblebreaker.android.logic.Score;
import com.aldaren.bubblebreaker.android.main.Assets;
import com.aldaren.bubblebreaker.android.main.MyGame;
import com.aldaren.bubblebreaker.android.screens.MenuScreen;
import com.aldaren.bubblebreaker.android.screens.PlayScreen;
import com.aldaren.bubblebreaker.android.storage.Achievements;

public class MyInputProcessor implements InputProcessor
{
	private Grid grid;
	private Vector3 touch;
	private MyGame game;
	private PlayScreen playScreen;
	private Score score;

	private OrthographicCamera camera;
	private Rectangle newRectangle, undoRectangle;

	public MyInputProcessor(MyGame game, PlayScreen playScreen, Grid grid, Score score, OrthographicCamera camera)
	{
		this.touch = new Vector3();
		this.game = game;
		this.playScreen = playScreen;
		this.grid = grid;
		this.score = score;
		this.camera = camera;
	}

	/**
	 * This must run before the first touchDown, since the rectangles start out null. They are in
	 * camera viewport units: with a viewport height of 16, both rectangles start at y = 15.
	 */
	public void updateUIRects()
	{
		newRectangle = new Rectangle();
		newRectangle.set(camera.viewportWidth / 2, camera.viewportHeight - camera.viewportHeight / 16f, camera.viewportWidth / 5.05f, camera.viewportHeight / 18.5f);
		undoRectangle = new Rectangle();
		undoRectangle.set(camera.viewportWidth / 1.37f, camera.viewportHeight - camera.viewportHeight / 16f, camera.viewportWidth / 4.05f, camera.viewportHeight / 19.2f);
	}

	@Override
	public boolean keyDown(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		// back or escape
		if(keycode == Keys.ESCAPE || keycode == Keys.BACK)
		{
			// Back first closes an open dialog and only leaves for the menu when no dialog is
			// shown.
			if(playScreen.isShowDialog())
			{
				playScreen.getDialog().hide();
				playScreen.resetAfterDialogClosed();
			}
			else
				game.setScreen(new MenuScreen(game));
		}

		// These are keyboard shortcuts for New and Undo. Unlike the touch buttons, they leave GUI
		// highlights and Achievements.undoUsedDuringAGame untouched.
		if(keycode == Keys.E)
			_new();

		if(keycode == Keys.R)
			undo();

		// show OldGrid
		if(keycode == Keys.O)
		{
			System.out.println("OldGrid: ");
			Grid.printGridStates(grid.getOldGrid());
			System.out.println();
		}

		// show Grid
		if(keycode == Keys.G)
		{
			System.out.println("Grid: ");
			Grid.printGrid(grid.getGrid());
			System.out.println();
		}

		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		// If at least one ball is flying -> a touch will stop all flying balls
		if(grid.isFlyIn())
			grid.setFlyIn(false);

		// if Dialog is showing, only touches on Dialog allowed
		if(playScreen.isShowDialog())
			return false;

		this.touch.set(screenX, screenY, 0);
		// Turns y-down screen pixels into camera coordinates, which is the space the button
		// rectangles use.
		this.camera.unproject(touch);

		// if "new" was touched => create new grid
		if(newRectangle.contains(touch.x, touch.y))
		{
			GUI.isNewTouched = true;
			Achievements.undoUsedDuringAGame = false;
			_new();
			return false;
		}
		// if "undo" was touched => restore old grid
		else if(undoRectangle.contains(touch.x, touch.y))
		{
			GUI.isUndoTouched = true;
			Achievements.undoUsedDuringAGame = true;
			undo();
			return false;
		}

		// Cell sizes are in screen pixels: 11 columns across the width. On a 1080-pixel-wide
		// screen a cell is about 98.2 pixels.
		float ballWidth = Gdx.graphics.getWidth() / PlayScreen.VIEWPORT_WIDTH;
		float ballHeight = Gdx.graphics.getHeight() / PlayScreen.VIEWPORT_HEIGHT;

		int x = (int) (screenX / ballWidth);
		// y counts cells down from the top of the grid area, whose top edge sits (height + 2)
		// cells above the screen bottom. With a 1920-pixel screen, a cell height of 98.2 and 16
		// rows, the offset is 152.7, so screenY 300 gives y = 1. Math.floor rounds down, so a touch
		// above the grid gives a negative y.
		int y = (int) Math.floor((screenY - (Gdx.graphics.getHeight() - ((grid.getHeight() + Grid.ADBANNERSIZE) * ballHeight))) / ballHeight);

		// out of bounds
		if(x >= grid.getWidth() || y < 0 || y >= grid.getHeight() || screenY <= ballHeight * 1.4f)
		{
			grid.deselectAllBalls();
			score.setShowScore(false);
			return false;
		}

		// grid rows are counted from the bottom
		int row = grid.getHeight() - y - 1;

		// if marked balls get touched -> delete
		Ball.State state;
		Ball.COLOR color;
		try
		{
			state = grid.getGrid()[x][row].getState();
			color = grid.getGrid()[x][row].getColor();
		}
		// if e.g. empty space on screen was touched
		catch (ArrayIndexOutOfBoundsException e)
		{
			grid.deselectAllBalls();
			score.setShowScore(false);
			return false;
		}
		// delete selected balls
		if(state == Ball.State.SELECTED)
		{
			score.setShowScore(false);

			// The order matters here. The old grid is stored before any ball is deleted, and old
			// positions are saved before rearrange moves the balls.
			grid.setUndoAllowed(true);
			grid.setOldGrid();
			Assets.playSound(Assets.bubblePop);
			grid.deleteSelectedBalls();
			grid.setOldPosition();
			grid.rearrange();
			grid.setPosition();

			grid.setDeletedBallCount(grid.getSelectedBallCount());
			// getScore holds the points shown for this selection. undo later subtracts this value
			// from the total.
			score.setOldTotalScore(score.getScore());
			score.addToTotal(grid.getDeletedBallCount());

			int emptyColumnCount = grid.getEmptyColumnCount();
			// refill columns
			if(Assets.gameMode == Assets.Gamemode.CONTINUOUS || Assets.gameMode == Assets.Gamemode.MEGASHIFT)
			{
				if(emptyColumnCount > 0)
					grid.refillColumns(emptyColumnCount);

				// MEGASHIFT rearranges a second time so the refilled columns are compacted as
				// well.
				if(Assets.gameMode == Assets.Gamemode.MEGASHIFT)
					grid.rearrange();
			}

			// if it is game over...
			if(grid.isGameOver())
				PlayScreen.gameOver = true;

			if(MyGame.inAppBilling.isPremiumUser())
				grid.updateColorCount();
		}
		else
		{
			// if free ball get touched => mark all neighbor balls of the same color
			if(state == Ball.State.FREE)
			{
				grid.deselectAllBalls();
				// if ball can be selected
				if(grid.canBeSelected(x, row, color))
				{
					// The touched ball itself counts as one before its neighbours are marked.
					grid.setSelectedBallCount(1);
					grid.markSurroundingBalls(x, row, color);
				}
				score.setShowScore(true);
				score.setScore(score.calcScore(grid.getSelectedBallCount()));
				score.setScorePosition();
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		// if Dialog is showing, only touches on Dialog allowed
		if(playScreen.isShowDialog())
			return false;

		// Releases the New and Undo highlights, but not while a dialog is open.
		GUI.isNewTouched = false;
		GUI.isUndoTouched = false;

		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}

	@Override
	public boolean scrolled(int amount)
	{
		return false;
	}
	
	private void undo()
	{
		// Undo works once per move: the flag stays false until the next deletion or New.
		if(grid.isUndoAllowed())
		{
			grid.setUndoAllowed(false);
			score.setShowScore(false);
			// Both totals are zero only right after _new. In that case the total is restored from
			// the value _new saved.
			if(score.getTotalScore() == 0 && score.getOldTotalScore() == 0)
			{
				score.setTotalScore(score.getOldOldTotalScore());
			}
			else
			{
				score.setTotalScore(score.getTotalScore() - score.getOldTotalScore());
			}
			grid.setGrid();
			grid.deselectAllBalls();
		}

		// This runs even when undo was refused.
		if(MyGame.inAppBilling.isPremiumUser())
		{
			grid.updateColorCount();
		}
	}
	
	private void _new()
	{
		// The total is saved before it is reset, so an undo right after New can bring it back.
		score.setOldOldTotalScore(score.getTotalScore());
		score.setOldTotalScore(0);
		score.setTotalScore(0);
		score.setShowScore(false);

		grid.setUndoAllowed(true);
		grid.setDeletedBallCount(0);
		grid.setOldGrid();
		if(grid.isAnyBallDeleted())
		{
			grid.generateGrid(true);
		}
		else
			grid.generateGrid(false);

		if(MyGame.inAppBilling.isPremiumUser())
		{
			grid.updateColorCount();
		}
	}
}
