/*
 * Draws the "New" and "Undo" labels of the play screen with the skin font. Each label turns dark
 * grey while its touched flag is set, and Undo also stays grey while the grid disallows undo. The
 * label positions are recomputed from the screen size whenever a GUI is built. height_on_screen is
 * a static initializer, so it reads Gdx.graphics when the class first loads.
 */
package com.aldaren.bubblebreaker.android.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.aldaren.bubblebreaker.android.logic.Grid;

public class GUI {
	private BitmapFont font;

	private Grid grid;

	public GUI(OrthographicCamera cam, Grid grid, Skin skin) {
		this.grid = grid;

		// On a 1080-pixel-wide screen, New starts at x = 554.04 and Undo at x = 795.27, both near
		// the top at 97.8% of screen height.
		newPosition = new Vector2(Gdx.graphics.getWidth() * 0.513f, height_on_screen);
		undoPosition = new Vector2(Gdx.graphics.getWidth() * 0.73636f, height_on_screen);

		font = skin.getFont("new_undo_font__PlayScreen");
	}

	public void update(float delta) {}

	public void render(SpriteBatch sb, float delta) {
		if(isNewTouched)
			font.setColor(0.25f, 0.25f, 0.25f, 0.95f);
		else
			font.setColor(Color.WHITE);
		font.draw(sb, "New", newPosition.x, newPosition.y);

		// The input processor clears isUndoAllowed after an undo, so this keeps Undo grey until a
		// move or a new game enables it again.
		if(isUndoTouched || grid.isUndoAllowed() == false)
			font.setColor(0.25f, 0.25f, 0.25f, 0.95f);
		else
			font.setColor(Color.WHITE);
		font.draw(sb, "Undo", undoPosition.x, undoPosition.y);
	}


	/**
	 * These are static so MyInputProcessor can set the touched flags on touchDown and clear them
	 * on touchUp without holding a GUI reference.
	 */
	public static Vector2 newPosition, undoPosition;
	public static boolean isNewTouched, isUndoTouched;

	public static float height_on_screen = Gdx.graphics.getHeight() * 0.978f;
}
