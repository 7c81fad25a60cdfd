/*
 * Runs one game: a ball grid drawn in world units through an orthographic camera, plus the score,
 * GUI and a scene2d stage for the game-over dialog. show() creates the Grid, Score and GUI from
 * the shared skin and sends input first to MyInputProcessor, then to the stage. Each render adds
 * to stateTime, updates and draws the grid, switches the batch to the stage's pixel projection for
 * the colour count, score and GUI, and then draws the stage. The public static gameOver flag is
 * polled after drawing; when set, it triggers achievements, score submission and a modal dialog
 * whose buttons call resetAfterDialogClosed() to start a new grid.
 */
package com.aldaren.bubblebreaker.android.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.aldaren.bubblebreaker.android.input.GUI;
import com.aldaren.bubblebreaker.android.input.MyInputProcessor;
import com.aldaren.bubblebreaker.android.logic.Grid;
import com.aldaren.bubblebreaker.android.logic.Score;
import com.aldaren.bubblebreaker.android.main.Assets;
import com.aldaren.bubblebreaker.android.main.MyGame;
import com.aldaren.bubblebreaker.android.storage.Achievements;

public class PlayScreen implements Screen {

	public static final float VIEWPORT_WIDTH = 11;
	/**
	 * The world is 11 by about 19.56 units, a 9:16 portrait ratio; the width equals the 11 columns
	 * passed to Grid.
	 */
	public static final float VIEWPORT_HEIGHT = 19.555555f;

	/**
	 * Static, so it can be raised from outside this instance; render clears it before acting, so
	 * one game over builds one dialog.
	 */
	public static boolean gameOver;

	private Grid grid;
	private Score score;
	private GUI gui;

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private MyInputProcessor mip;

	private float stateTime;
	private Stage stage;

	private Skin skin;
	private Sprite whiteBackground;
	private Sprite transparentLineBackground;

	private boolean drawWhiteBackgroundSprite;
	private Dialog dialog;
	private boolean showDialog;
	private String dialogTitle;
	/**
	 * Stays -1 until submitScore() reads the stored value.
	 */
	private int highscore = -1;

	private MyGame game;
	/**
	 * One-shot flag that render checks to request ads a short time after the screen starts.
	 */
	private boolean ads;

	public PlayScreen(MyGame game) {
		this.game = game;
		Gdx.input.setCatchBackKey(true);
		// ads are shown in render once stateTime has reached 0.6
		ads = true;
	}

	@Override
	public void show() {
		batch = new SpriteBatch();

		camera = new OrthographicCamera();
		camera.setToOrtho(false, VIEWPORT_WIDTH, VIEWPORT_HEIGHT);

		// Stage coordinates are in screen pixels, unlike the world-unit camera used for the grid.
		stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));

		skin = Assets.manager.get(Assets.skin);
		// An 11-column by 16-row grid built from the shared skin.
		grid = new Grid(11, 16, skin);
		score = new Score(grid, skin);
		gui = new GUI(camera, grid, skin);

		// In night mode no background sprite is made, and only the clear colour shows behind the
		// grid.
		if (!Assets.isNightModeEnabled()) {
			Pixmap pixmap_white = new Pixmap(1, 1, Pixmap.Format.RGB565);
			pixmap_white.setColor(0.91764706f, 0.91764706f, 0.91764706f, 1);
			pixmap_white.fill();
			whiteBackground = new Sprite(new Texture(pixmap_white));
			pixmap_white.dispose();
			whiteBackground.setSize(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
			drawWhiteBackgroundSprite = true;
		}

		transparentLineBackground = new Sprite(Assets.selectedBallBackgroundDay);
		transparentLineBackground.setSize(VIEWPORT_WIDTH, 1.5f);
		transparentLineBackground.setOrigin(transparentLineBackground.getWidth() / 2, transparentLineBackground.getHeight() / 2);
		// The band covers y 18.1 to 19.6, at the top of the 19.56-unit view, and is tinted almost
		// black.
		transparentLineBackground.setPosition(0, 18.1f);
		transparentLineBackground.setColor(0.08f, 0.08f, 0.08f, 1f);

		mip = new MyInputProcessor(game, this, grid, score, camera);
		// MyInputProcessor sees each event first; the stage, and so the dialog, only gets events
		// it does not consume.
		Gdx.input.setInputProcessor(new InputMultiplexer(mip, stage));

		// Reset the undo tracking used by the achievements
		Achievements.undoUsedDuringAGame = false;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(MyGame.r, MyGame.g, MyGame.b, MyGame.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stateTime += delta;

		// The grid gets the total time since show(), not the frame delta.
		grid.update(stateTime);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		if (drawWhiteBackgroundSprite)
			whiteBackground.draw(batch);

		transparentLineBackground.draw(batch);

		grid.render(batch, delta);

		// Changing the projection inside begin/end makes SpriteBatch flush, so the grid is drawn
		// in world units and the rest in stage pixels.
		batch.setProjectionMatrix(stage.getCamera().combined);

		if (MyGame.inAppBilling.isPremiumUser())
			grid.renderColorCount(batch, delta);

		score.render(batch, delta);
		gui.render(batch, delta);
		batch.end();

		stage.act();
		stage.draw();

		// Checked after the frame is drawn, so the dialog appears on top from the next frame on.
		if (gameOver) {
			gameOver = false;
			gameOver();
		}
		
		//Show ad
		if(ads && stateTime >= .6f){
			// Cleared first so the ad request runs only once, 0.6 seconds in, and never for
			// premium users.
			ads = false;
			if (!MyGame.inAppBilling.isPremiumUser())
				MyGame.adRequestHandler.showAds(true);
		}
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		// The input processor's UI rectangles depend on the new viewport size.
		mip.updateUIRects();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void dispose() {
		batch.dispose();
		stage.dispose();
		// The white background texture exists only in day mode, so the same flag guards its
		// disposal; the shared Assets textures are left alone.
		if (drawWhiteBackgroundSprite)
			whiteBackground.getTexture().dispose();
	}

	private void gameOver() {
		// Undo is switched off and the per-move score hidden; the total score is kept for the
		// steps below.
		grid.setUndoAllowed(false);
		score.setScore(0);
		score.setShowScore(false);
		showDialog = true;

		// Achievements are checked while the grid and totals still hold the finished game.
		Achievements.unlock(grid, score);
		submitScore();
		gameOverDialog();
	}

	private void submitScore() {
		// The total goes to the leaderboard for the current mode before the local highscore is
		// compared.
		MyGame.googleServices.submitScore(score.getTotalScore(), Assets.gameMode);

		highscore = Assets.readHighscore(Assets.gameMode);
		// Only a strictly higher total replaces the stored highscore, e.g. with 500 stored a total
		// of 500 gives "Game over" and 501 gives "New Highscore" and writes 501.
		if (highscore < score.getTotalScore()) {
			dialogTitle = "New Highscore";
			highscore = score.getTotalScore();
			Assets.writeHighscore(highscore, Assets.gameMode);
		} else
			dialogTitle = "Game over";
	}

	private void gameOverDialog() {
		Window.WindowStyle windowStyle = new Window.WindowStyle(skin.getFont("font_button_MenuScreen"), Color.WHITE, skin.getDrawable("lightGrey_dialog"));
		// The stage background dims everything behind the dialog with the translucent texture made
		// in LoadingScreen.
		windowStyle.stageBackground = new TextureRegionDrawable(new TextureRegion(Assets.transparent));
		dialog = new Dialog("", windowStyle) {

			// Left empty because each button handles its own clicks.
			@Override
			protected void result(Object object) {
			}
		};
		dialog.setModal(true);
		dialog.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Touches outside the dialog's bounds in its own coordinates close it; this path
				// only clears showDialog and does not reset the grid or scores.
				if (x < 0 || x > dialog.getWidth() || y < 0 || y > dialog.getHeight()) {
					showDialog = false;
					dialog.hide();
					return true;
				}
				return false;
			}
		});

		// The title is green for a new highscore and red otherwise; adding under the same name
		// replaces the style left from an earlier game over.
		if (dialogTitle.equalsIgnoreCase("New Highscore"))
			skin.add("labelStyle_title", new LabelStyle(skin.getFont("font_button_MenuScreen"), Color.GREEN));
		else
			skin.add("labelStyle_title", new LabelStyle(skin.getFont("font_button_MenuScreen"), Color.RED));

		skin.add("labelStyle_content", new LabelStyle(skin.getFont("contentFont_PlayScreen"), Color.WHITE));

		Label labelTitle = new Label(dialogTitle, skin, "labelStyle_title");
		labelTitle.setAlignment(Align.center);

		Label labelMode = new Label("Game Mode: " + Assets.gameMode, skin, "labelStyle_content");
		labelMode.setAlignment(Align.center);

		Label labelScore = new Label("Your score: " + score.getTotalScore(), skin, "labelStyle_content");
		labelScore.setAlignment(Align.center);

		Label labelHighscore = new Label("Local Highscore: " + highscore, skin, "labelStyle_content");
		labelHighscore.setAlignment(Align.center);

		TextButtonStyle style = new TextButtonStyle(skin.getDrawable("roundButton_purpleUp"), skin.getDrawable("roundButton_purpleDown"), null, skin.getFont("font_button_MenuScreen"));
		style.fontColor = Color.WHITE;
		style.pressedOffsetX = 1;
		style.pressedOffsetY = -1;
		TextButton googleServicesButton = new TextButton("Leaderboard", style);
		googleServicesButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.googleServices.showLeaderboards();
				resetAfterDialogClosed();
				dialog.hide();
			}
		});

		TextButton closeButton = new TextButton("Close", style);
		closeButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				resetAfterDialogClosed();
				dialog.hide();
			}
		});

		// Sizes follow the screen, e.g. on 1080x1920: 864 wide content, 140-pixel title, 100-pixel
		// lines and pads of 24, 10, 20 and 20 pixels, the last four by integer division.
		float contentPrefWidth = Gdx.graphics.getWidth() / 1.25f;
		float titlePrefHeight = Gdx.graphics.getHeight() / 13.7143f;
		float letterPrefHeight = Gdx.graphics.getHeight() / 19.2f;
		float padTop_Bottom_Left_Right = Gdx.graphics.getWidth() / 45;
		float padTop_Bottom = Gdx.graphics.getHeight() / 192;
		float padLeft_Right = Gdx.graphics.getWidth() / 54;
		float padTop_Bottom_Buttons = Gdx.graphics.getHeight() / 96;

		dialog.getContentTable().add(labelTitle).width(contentPrefWidth).height(titlePrefHeight).padTop(padTop_Bottom).padLeft(padTop_Bottom_Left_Right).padRight(padTop_Bottom_Left_Right)
				.padBottom(padTop_Bottom).row();
		dialog.getContentTable().add(labelMode).width(contentPrefWidth).height(letterPrefHeight).row();
		dialog.getContentTable().add(labelScore).width(contentPrefWidth).height(letterPrefHeight).row();
		dialog.getContentTable().add(labelHighscore).width(contentPrefWidth).height(letterPrefHeight).padBottom(padTop_Bottom).row();

		dialog.getButtonTable().add(googleServicesButton).height(titlePrefHeight).pad(padTop_Bottom_Buttons, padLeft_Right, padTop_Bottom_Buttons, padLeft_Right).row();
		dialog.getButtonTable().add(closeButton).height(titlePrefHeight).pad(padTop_Bottom_Buttons, padLeft_Right, padTop_Bottom_Buttons, padLeft_Right).row();

		dialog.setMovable(false);
		// Shown on the stage as modal and not movable.
		dialog.show(stage);
	}

	/**
	 * Starts a new game: clears all three stored totals and the undo mark used by achievements,
	 * then regenerates the grid.
	 */
	public void resetAfterDialogClosed() {
		showDialog = false;
		Achievements.undoUsedDuringAGame = false;
		score.setTotalScore(0);
		score.setOldTotalScore(0);
		score.setOldOldTotalScore(0);
		grid.generateGrid(true);

		// The colour count is refreshed only for premium users, the same ones for whom render
		// draws it.
		if (MyGame.inAppBilling.isPremiumUser())
			grid.updateColorCount();
	}

	public Dialog getDialog() {
		return dialog;
	}

	public boolean isShowDialog() {
		return showDialog;
	}

}
