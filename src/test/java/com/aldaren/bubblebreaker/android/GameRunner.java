package com.aldaren.bubblebreaker.android;

import com.aldaren.bubblebreaker.android.interfaces.IActivityRequestHandler;
import com.aldaren.bubblebreaker.android.interfaces.IGoogleServices;
import com.aldaren.bubblebreaker.android.interfaces.IInAppBilling;
import com.aldaren.bubblebreaker.android.logic.Ball;
import com.aldaren.bubblebreaker.android.logic.Grid;
import com.aldaren.bubblebreaker.android.logic.Score;
import com.aldaren.bubblebreaker.android.main.Assets;
import com.aldaren.bubblebreaker.android.main.MyGame;
import com.aldaren.bubblebreaker.android.screens.MenuScreen;
import com.aldaren.bubblebreaker.android.screens.PlayScreen;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game once per test JVM in a real window, with services that record what the game hands
 * them, and sends input to the input processor the current screen set.
 */
public class GameRunner implements IActivityRequestHandler, IGoogleServices, IInAppBilling {
	public static final GameRunner services = new GameRunner();
	public static MyGame game;
	public static final List<Screen> screensRendered = Collections.synchronizedList(new ArrayList<Screen>());
	public static Thread loop;

	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	public boolean paid;

	public static synchronized void start() throws Exception {
		if (loop != null)
			return;
		new File("target/test-prefs/" + Assets.PREFS_NAME).delete();
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(540, 960);
		config.setPreferencesConfig("target/test-prefs/", Files.FileType.Local);
		game = new MyGame(services, services, services) {
			@Override
			public void render() {
				if (screensRendered.isEmpty() || screensRendered.get(screensRendered.size() - 1) != getScreen())
					screensRendered.add(getScreen());
				super.render();
			}
		};
		loop = new Thread(() -> new Lwjgl3Application(game, config));
		loop.start();
		waitUntil(() -> game.getScreen() instanceof MenuScreen);
	}

	public interface Action {
		void run() throws Exception;
	}

	/** Runs the action on the render thread, between two frames. */
	public static void run(Action action) throws Exception {
		on(() -> {
			action.run();
			return null;
		});
	}

	/** Runs the task on the render thread, between two frames, and hands back its result. */
	public static <T> T on(Callable<T> task) throws Exception {
		final FutureTask<T> future = new FutureTask<T>(task);
		Gdx.app.postRunnable(future);
		try {
			return future.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!(loop.isAlive() && Gdx.app != null && on(condition))) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Lets the given number of frames render. */
	public static void frames(int count) throws Exception {
		for (int i = 0; i < count; i++)
			run(() -> {});
	}

	public static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	public static Stage stage() {
		for (InputProcessor processor : ((InputMultiplexer) input()).getProcessors())
			if (processor instanceof Stage)
				return (Stage) processor;
		return null;
	}

	public static Skin skin() {
		return Assets.manager.get(Assets.skin);
	}

	public static void touch(float screenX, float screenY) {
		input().touchDown((int) screenX, (int) screenY, 0, 0);
		input().touchUp((int) screenX, (int) screenY, 0, 0);
	}

	public static void key(int keycode) {
		input().keyDown(keycode);
		input().keyUp(keycode);
	}

	/** Touches the middle of an actor of the current stage. */
	public static void click(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(point);
		touch(point.x, point.y);
	}

	/** Every actor of the current stage, depth first. */
	public static List<Actor> actors() {
		List<Actor> all = new ArrayList<Actor>();
		addActors(stage().getRoot(), all);
		return all;
	}

	private static void addActors(Group group, List<Actor> all) {
		for (Actor actor : group.getChildren()) {
			all.add(actor);
			if (actor instanceof Group)
				addActors((Group) actor, all);
		}
	}

	/** The visible text button or label of the current stage showing the text, or null. */
	public static Actor text(String text) {
		for (Actor actor : actors()) {
			if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text))
				return actor;
			if (actor instanceof Label && actor.isVisible() && ((Label) actor).getText().toString().equals(text))
				return actor;
		}
		return null;
	}

	/** The menu's image button of the style name. */
	public static ImageButton menuButton(String style) {
		for (Actor actor : stage().getActors())
			if (actor instanceof ImageButton && ((ImageButton) actor).getStyle() == skin().get(style, ImageButton.ImageButtonStyle.class))
				return (ImageButton) actor;
		return null;
	}

	/** Clicks Play in the menu and then the game mode, and waits for the game. */
	public static void play(final String mode) throws Exception {
		run(() -> game.setScreen(new MenuScreen(game)));
		run(() -> click(menuButton("play")));
		run(() -> click(text(mode)));
		waitUntil(() -> game.getScreen() instanceof PlayScreen);
	}

	/** Touches the middle of the ball in column i, row j (row 0 at the bottom) of the game. */
	public static void touchBall(int i, int j) {
		float cell = Gdx.graphics.getHeight() / PlayScreen.VIEWPORT_HEIGHT;
		touch((i + 0.5f) * Gdx.graphics.getWidth() / 11f, Gdx.graphics.getHeight() - (j + Grid.ADBANNERSIZE + 0.5f) * cell);
	}

	/** Colours the grid so that no two neighbours match, with purple left out for the groups a test paints. */
	public static void noGroups(Grid grid) {
		Ball[][] balls = grid.getGrid();
		for (int i = 0; i < balls.length; i++)
			for (int j = 0; j < balls[i].length; j++) {
				balls[i][j].setColor(Ball.COLOR.values()[(i + 2 * j) % 4]);
				balls[i][j].setState(Ball.State.FREE);
			}
	}

	/** Paints the cells given as column, row pairs purple. */
	public static void purple(Grid grid, int... cells) {
		for (int c = 0; c < cells.length; c += 2)
			grid.getGrid()[cells[c]][cells[c + 1]].setColor(Ball.COLOR.PURPLE);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	public static Grid grid() throws Exception {
		return field(game.getScreen(), "grid");
	}

	public static Score score() throws Exception {
		return field(game.getScreen(), "score");
	}

	public boolean called(String call) {
		return calls.contains(call);
	}

	private void record(String call) {
		calls.add(call);
	}

	@Override public boolean isShowAds() { return calls.lastIndexOf("showAds true") > calls.lastIndexOf("showAds false"); }
	@Override public void showAds(boolean show) { record("showAds " + show); }
	@Override public void showToast(String text) { record("showToast " + text); }
	@Override public void startSignInIntent(int requestCode) { record("startSignInIntent"); }
	@Override public boolean isSignedIn() { return false; }
	@Override public void submitScore(long score, Assets.Gamemode gamemode) { record("submitScore " + score + " " + gamemode); }
	@Override public void unlockAchievement(String achievement) { record("unlockAchievement " + achievement); }
	@Override public void showAchievements() { record("showAchievements"); }
	@Override public void showLeaderboards() { record("showLeaderboards"); }
	@Override public void queryPremium() { record("queryPremium"); }
	@Override public boolean isPremiumUser() { return paid; }
	@Override public void showUpgradeAlertDialog() { record("showUpgradeAlertDialog"); }
	@Override public void purchasePremium() { record("purchasePremium"); }
}
