/*
 * Shows a centred progress bar while the asset manager loads, then finishes the shared setup and
 * switches to the menu. show() builds the bar from two generated one-pixel-wide textures, starts
 * Assets.load(), and queues three stage actions that run in turn: the first polls Assets.manager
 * each frame and copies its progress onto the bar, the second runs load() once, and the third
 * opens MenuScreen. load() takes sprites from the loaded skin, creates solid-colour textures in
 * Assets, and generates FreeType fonts that it registers in the skin under the names PlayScreen
 * later looks up. hide() disposes everything, so the screen cannot be shown again.
 */
package com.aldaren.bubblebreaker.android.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.aldaren.bubblebreaker.android.main.Assets;
import com.aldaren.bubblebreaker.android.main.MyGame;

public class LoadingScreen implements Screen {

	private Stage stage;
	private Image image;
	private ProgressBar progressBar;
	private Skin skin;
	private Pixmap pixmap_knob;
	private Pixmap pixmap_bg;
	private Texture texture_bg;
	private Texture texture_knob;
	/**
	 * Guards the second action so load() runs just once; it is cleared before load() is called.
	 */
	private boolean load = true;
	private MyGame game;

	public LoadingScreen(MyGame game) {
		this.game = game;
		// Ads stay hidden for the whole loading phase; PlayScreen turns them back on.
		MyGame.adRequestHandler.showAds(false);
	}

	@Override
	public void show() {
		/*
		 * ProgressBar
		 */
		int progressBarWidth = (int) (Gdx.graphics.getWidth() * 0.45F);
		// The bar is 45% of the screen width and 1/64 of its height, e.g. 486 by 30 pixels on a
		// 1080x1920 screen.
		int progressBarHeight = Gdx.graphics.getHeight() / 64;
		// Only one pixel wide because the drawable is stretched to the bar width.
		pixmap_bg = new Pixmap(1, progressBarHeight, Pixmap.Format.RGBA8888);
		pixmap_bg.setColor(Color.GRAY);
		pixmap_bg.fill();
		TextureRegionDrawable textureRegionDrawableBg = new TextureRegionDrawable(new TextureRegion(texture_bg = new Texture(pixmap_bg)));

		pixmap_knob = new Pixmap(1, progressBarHeight, Pixmap.Format.RGBA8888);
		pixmap_knob.setColor(Color.WHITE);
		pixmap_knob.fill();
		TextureRegionDrawable textureRegionDrawableKnob = new TextureRegionDrawable(new TextureRegion(texture_knob = new Texture(pixmap_knob)));

		ProgressBarStyle barStyle = new ProgressBarStyle();
		barStyle.background = textureRegionDrawableBg;
		barStyle.knob = textureRegionDrawableKnob;
		// Using the white drawable for knobBefore fills the part left of the knob, so the bar
		// grows white over the gray background.
		barStyle.knobBefore = textureRegionDrawableKnob;

		// The range 0 to 1 matches the fraction returned by getProgress().
		progressBar = new ProgressBar(0, 1, 0.01f, false, barStyle);
		progressBar.setSize(progressBarWidth, progressBarHeight);
		progressBar.setPosition(Gdx.graphics.getWidth() / 2 - progressBar.getWidth() / 2, Gdx.graphics.getHeight() / 2 - progressBar.getHeight() / 2);
		progressBar.setVisualInterpolation(Interpolation.linear);

		stage = new Stage();
		stage.addActor(progressBar);

		/*
		 * Actions
		 */
		Action loadAssets_updateProgressBar = new Action() {

			@Override
			public boolean act(float delta) {
				// update() loads the next step and returns true once the whole queue is done;
				// returning true lets the sequence move on to the next action.
				if (Assets.manager.update()) {
					progressBar.setValue(1f);
					return true;
				} else {
					// Returning false keeps this action running on the next frame.
					progressBar.setValue(Assets.manager.getProgress());
					return false;
				}
			}
		};

		Action load = new Action() {

			@Override
			public boolean act(float delta) {
				if (LoadingScreen.this.load) {
					LoadingScreen.this.load = false;
					LoadingScreen.this.load();
					return true;
				} else
					return false;
			}
		};

		Action openMenu = new Action() {

			@Override
			public boolean act(float delta) {
				Gdx.input.setCatchBackKey(true);
				// setScreen() calls hide() on this screen, which disposes its stage and textures.
				game.setScreen(new MenuScreen(game));
				return true;
			}
		};

		// Actions.sequence starts each action only after the one before it returns true, so load()
		// never runs before loading finishes.
		stage.addAction(Actions.sequence(loadAssets_updateProgressBar, load, openMenu));
		// Only queues the assets; the loading itself happens in the update() calls made from
		// render through the first action.
		Assets.load();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// act() with no argument uses the frame's delta time, which drives the actions above.
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		// Resources are released as soon as the screen is left.
		dispose();
	}

	@Override
	public void dispose() {
		stage.dispose();
		pixmap_bg.dispose();
		pixmap_knob.dispose();
		texture_bg.dispose();
		texture_knob.dispose();
	}

	private void load() {
		MyGame.inAppBilling.queryPremium();// Important for showing ads correct
		// Blocks until the queue is empty; because the first action already waited for update() to
		// return true, this normally returns at once.
		Assets.manager.finishLoading();

		Assets.loadPools();

		// Ball Sprites
		skin = Assets.manager.get(Assets.skin);
		Assets.whiteBall_simple = skin.getSprite("white_simple");
		Assets.whiteBall_sphere = skin.getSprite("white_sphere");
		Assets.blueBall_light = skin.getSprite("blue_light");
		Assets.redBall_light = skin.getSprite("red_light");
		Assets.yellowBall_light = skin.getSprite("yellow_light");
		Assets.greenBall_light = skin.getSprite("green_light");
		Assets.purpleBall_light = skin.getSprite("purple_light");
		Assets.blueBall_dark = skin.getSprite("blue_dark");
		Assets.redBall_dark = skin.getSprite("red_dark");
		Assets.yellowBall_dark = skin.getSprite("yellow_dark");
		Assets.greenBall_dark = skin.getSprite("green_dark");
		Assets.purpleBall_dark = skin.getSprite("purple_dark");

		// A 1x1 translucent black texture; PlayScreen uses it to dim the screen behind its
		// game-over dialog.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
		pixmap.setColor(0, 0, 0, 0.47058824f);
		pixmap.fill();
		Assets.transparent = new Texture(pixmap);
		pixmap.dispose();

		Pixmap pixmap_day = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
		pixmap_day.setColor(0.32941177f, 0.32941177f, 0.32941177f, 0.6666667f);
		pixmap_day.fill();
		// PlayScreen draws this texture, tinted, as the band near the top of the play area.
		Assets.selectedBallBackgroundDay = new Texture(pixmap_day);
		pixmap_day.dispose();

		Pixmap pixmap_night = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
		pixmap_night.setColor(0.7058824f, 0.7058824f, 0.7058824f, 0.6666667f);
		pixmap_night.fill();
		Assets.selectedBallBackgroundNight = new Texture(pixmap_night);
		pixmap_night.dispose();

		Pixmap pixmap_white = new Pixmap(1, 1, Pixmap.Format.RGB565);
		pixmap_white.setColor(Color.WHITE);
		pixmap_white.fill();
		Assets.white = new Texture(pixmap_white);
		pixmap_white.dispose();

		Assets.scoreBackground = skin.getSprite("scoreBackground");

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("res/fonts/bubble_w.ttf"));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		// Only these characters get glyphs, so this font can draw digits and spaces only.
		parameter.characters = "0 1 2 3 4 5 6 7 8 9";
		// Font sizes scale with the screen width, e.g. 1080 / 13.5 = 80 pixels.
		parameter.size = (int) (Gdx.graphics.getWidth() / 13.5f);
		BitmapFont totalScoreFont = generator.generateFont(parameter);
		skin.add("totalScoreFont_PlayScreen", totalScoreFont);

		// The same parameter object is reused, so every field not set again keeps its last value.
		parameter.characters = "0 1 2 3 4 5 6 7 8 9";
		parameter.size = (int) (Gdx.graphics.getWidth() / 44f);
		BitmapFont scoreFont = generator.generateFont(parameter);
		skin.add("scoreFont_PlayScreen", scoreFont);

		parameter.characters = "N e w U n d o";
		parameter.size = (int) (Gdx.graphics.getWidth() / 16.5f);
		BitmapFont new_undo_font = generator.generateFont(parameter);
		skin.add("new_undo_font__PlayScreen", new_undo_font);

		parameter.characters = "a b c d e f g h i j k l m n o p q r s t u v w x y z A B C D E F G H I J K L M N O P Q R S T U V W X Y Z 0 1 2 3 4 5 6 7 8 9 :";
		parameter.size = (int) (Gdx.graphics.getWidth() / 24f);
		BitmapFont contentFont_PlayScreen = generator.generateFont(parameter);
		skin.add("contentFont_PlayScreen", contentFont_PlayScreen);

		// Heading on MenuScreen
		parameter.characters = "B U L E R A K";
		parameter.size = (int) (Gdx.graphics.getWidth() / 9f);
		// The border set here stays on the parameter, so the button font below is generated with
		// the same border (8.4375 pixels on a 1080-wide screen).
		parameter.borderWidth =  Gdx.graphics.getWidth() / 128f;
		BitmapFont font_heading_MenuScreen = generator.generateFont(parameter);
		// add font to skin
		skin.add("font_heading_MenuScreen", font_heading_MenuScreen);

		// Buttons on MenuScreen
		parameter.characters = "s o u n d f m e i g h t a y r p c v w b l S G M C N H L :";
		// Integer division, e.g. 1080 / 18 = 60.
		parameter.size = Gdx.graphics.getWidth() / 18;
		BitmapFont font_button_MenuScreen = generator.generateFont(parameter);
		// add font to skin
		skin.add("font_button_MenuScreen", font_button_MenuScreen);

		// Only the generator is released here; the generated fonts stay registered in the skin.
		generator.dispose();
	}
}
