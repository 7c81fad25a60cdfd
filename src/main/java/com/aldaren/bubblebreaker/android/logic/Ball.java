/*
 * Models one ball with a color, a FREE/SELECTED/DELETED state and two positions: position, the
 * target cell, and oldPosition, where the ball is drawn, which moves toward the target on each
 * render call. Sprites are picked from Assets by the current ball type and night mode, at
 * construction and again whenever createSprites is called. Copies go through the copy constructor,
 * which duplicates the position vectors, so a copy and its original move independently. One extra
 * constructor builds just a positioned sprite for plain drawing.
 */
package com.aldaren.bubblebreaker.android.logic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.aldaren.bubblebreaker.android.main.Assets;

/**
 * Logic class for a ball with the states FREE, SELECTED and DELETED
 */
public class Ball
{

	public static enum COLOR { BLUE, RED, YELLOW, GREEN, PURPLE;
		public static COLOR getRandom()
		{
			COLOR[] colors = COLOR.values();
			// MathUtils.random(int, int) includes both ends, so 0..4 picks each of the five colors
			// with equal chance.
			return colors[MathUtils.random(0, colors.length - 1)];
		}
	}
	
	public static enum State { FREE, SELECTED, DELETED; }
	
	// Colors
	// simple Ball
	public static final Color SIMPLE_BLUE = new Color(0f, 38f/255f, 255f/255f, 1f);
	/**
	 * Tints for the white SIMPLE sprite, given as 0-255 components scaled to 0-1; for example,
	 * 58/255 is about 0.227.
	 */
	public static final Color SIMPLE_RED = new Color(255f/255f, 0f, 0f, 1f);
	public static final Color SIMPLE_YELLOW = new Color(255f/255f, 255f/255f, 0f, 1f);
	public static final Color SIMPLE_GREEN = new Color(58f/255f, 213f/255f, 35f/255f, 1f);
	public static final Color SIMPLE_PURPLE = new Color(159f/255f, 0f, 255f/255f, 1f);
	// sphere Ball
	public static final Color SPHERE_BLUE = new Color(0f, 100f/255f, 255f/255f, 1f);
	/**
	 * Tints for the white SPHERE sprite, chosen per color in createSprites.
	 */
	public static final Color SPHERE_RED = new Color(246f/255f, 21f/255f, 21f/255f, 1f);
	public static final Color SPHERE_YELLOW = new Color(255f/255f, 246f/255f, 6f/255f, 1f);
	public static final Color SPHERE_GREEN = new Color(0f, 218f/255f, 0f, 1f);
	public static final Color SPHERE_PURPLE = new Color(212f/255f, 33f/255f, 206f/255f, 1f);

	/**
	 * The ball is slightly smaller than the size-1 selection background. Both are anchored at the
	 * same bottom-left point, so the background shows as a 0.03 margin on the top and right.
	 */
	private static final float BALLSIZE = 0.97f;


	private State state;
	private COLOR color;
	private Vector2 position;
	/**
	 * render moves this toward position every frame, and that movement is the sliding animation
	 * after balls are removed or shifted.
	 */
	private Vector2 oldPosition;
	private Sprite ballSprite;

	private Sprite selectedBallBackground;

	/**
	 * Copies both vectors, so later changes to the caller's vectors do not move this ball. Sprites
	 * are built from the Assets settings in effect now.
	 */
	public Ball(COLOR color, State state, Vector2 oldPos, Vector2 position)
	{
		this.color = color;
		this.state = state;
		this.oldPosition = new Vector2(oldPos);
		this.position = new Vector2(position);

		// create Sprite
		createSprites();
	}

	/**
	 * Both positions start at (0, 0).
	 */
	public Ball(COLOR color, State state)
	{
		this(color, state, new Vector2(), new Vector2());
	}

	/**
	 * Copies color, state and both positions. Sprites are built again from the current settings
	 * instead of being taken from old.
	 */
	public Ball(Ball old)
	{
		this(old.getColor(), old.getState(), old.getOldPosition(), old.getPosition());
	}

	/**
	 * Sets up only a light-style sprite at (x, y) and leaves state, color and positions unset, so
	 * only render(SpriteBatch), which touches just the sprite, applies to such a ball. A new
	 * Sprite is made so that positioning it does not move the shared asset.
	 */
	public Ball(Ball.COLOR ballColor, float x, float y)
	{
		switch(ballColor)
		{
		case BLUE:
			this.ballSprite = new Sprite(Assets.blueBall_light);
			break;
		case RED:
			this.ballSprite = new Sprite(Assets.redBall_light);
			break;
		case YELLOW:
			this.ballSprite = new Sprite(Assets.yellowBall_light);
			break;
		case GREEN:
			this.ballSprite = new Sprite(Assets.greenBall_light);
			break;
		case PURPLE:
			this.ballSprite = new Sprite(Assets.purpleBall_light);
			break;
		}
		ballSprite.setSize(BALLSIZE, BALLSIZE);
		ballSprite.setOrigin(ballSprite.getWidth() / 2, ballSprite.getHeight() / 2);
		ballSprite.setPosition(x, y);
	}

	public void createSprites()
	{
		// SIMPLE and SPHERE make a fresh copy of one white sprite per ball and tint it with the
		// matching constant.
		if(Assets.getBallType() == Assets.Balltype.SIMPLE)
		{
			switch(this.color)
			{
			case BLUE:
				ballSprite = new Sprite(Assets.whiteBall_simple);
				ballSprite.setColor(SIMPLE_BLUE);
				break;
			case RED:
				ballSprite = new Sprite(Assets.whiteBall_simple);
				ballSprite.setColor(SIMPLE_RED);
				break;
			case YELLOW:
				ballSprite = new Sprite(Assets.whiteBall_simple);
				ballSprite.setColor(SIMPLE_YELLOW);
				break;
			case GREEN:
				ballSprite = new Sprite(Assets.whiteBall_simple);
				ballSprite.setColor(SIMPLE_GREEN);
				break;
			case PURPLE:
				ballSprite = new Sprite(Assets.whiteBall_simple);
				ballSprite.setColor(SIMPLE_PURPLE);
				break;
			}
		}
		else if(Assets.getBallType() == Assets.Balltype.SPHERE)
		{
			switch(this.color)
			{
			case BLUE:
				ballSprite = new Sprite(Assets.whiteBall_sphere);
				ballSprite.setColor(SPHERE_BLUE);
				break;
			case RED:
				ballSprite = new Sprite(Assets.whiteBall_sphere);
				ballSprite.setColor(SPHERE_RED);
				break;
			case YELLOW:
				ballSprite = new Sprite(Assets.whiteBall_sphere);
				ballSprite.setColor(SPHERE_YELLOW);
				break;
			case GREEN:
				ballSprite = new Sprite(Assets.whiteBall_sphere);
				ballSprite.setColor(SPHERE_GREEN);
				break;
			case PURPLE:
				ballSprite = new Sprite(Assets.whiteBall_sphere);
				ballSprite.setColor(SPHERE_PURPLE);
				break;
			}
		}
		else if(Assets.getBallType() == Assets.Balltype.LIGHT)
		{
			// LIGHT and DARK use the asset Sprite itself, without a copy, so every ball of that
			// color shares one object. The size set below and the position set in render apply to
			// that shared sprite, so each ball must set its position right before drawing it, as
			// render does.
			switch(this.color)
			{
			case BLUE:
				ballSprite = Assets.blueBall_light;
				break;
			case RED:
				ballSprite = Assets.redBall_light;
				break;
			case YELLOW:
				ballSprite = Assets.yellowBall_light;
				break;
			case GREEN:
				ballSprite = Assets.greenBall_light;
				break;
			case PURPLE:
				ballSprite = Assets.purpleBall_light;
				break;
			}
		}

		else if(Assets.getBallType() == Assets.Balltype.DARK)
		{
			switch(this.color)
			{
			case BLUE:
				ballSprite = Assets.blueBall_dark;
				break;
			case RED:
				ballSprite = Assets.redBall_dark;
				break;
			case YELLOW:
				ballSprite = Assets.yellowBall_dark;
				break;
			case GREEN:
				ballSprite = Assets.greenBall_dark;
				break;
			case PURPLE:
				ballSprite = Assets.purpleBall_dark;
				break;
			}
		}
		ballSprite.setSize(BALLSIZE, BALLSIZE);
		ballSprite.setOrigin(ballSprite.getWidth() / 2, ballSprite.getHeight() / 2);

		// The background is a fresh copy per ball, taken from the night or day asset as night mode
		// stands at this call.
		selectedBallBackground = new Sprite(Assets.isNightModeEnabled() ? Assets.selectedBallBackgroundNight : Assets.selectedBallBackgroundDay);
		selectedBallBackground.setSize(1, 1);
		selectedBallBackground.setOrigin(selectedBallBackground.getWidth() / 2, selectedBallBackground.getHeight() / 2);
	}

	public void update(float delta)
	{

	}

	/**
	 * Each call closes a fixed fraction of the gap between oldPosition and position. With fast the
	 * gap shrinks by 10% per frame (1.0, 0.9, 0.81), otherwise by 30% (1.0, 0.7, 0.49), so fast
	 * actually glides more slowly.
	 */
	public void render(SpriteBatch batch, float delta, boolean fast)
	{
		// Deleted balls are neither moved nor drawn.
		if(this.state != State.DELETED)
		{
			// move
			if(fast)
				oldPosition.interpolate(position, 0.1f, Interpolation.linear);
			else
				oldPosition.interpolate(position, 0.3f, Interpolation.linear);

			// The background is drawn first so the ball appears on top of it.
			if(this.state == State.SELECTED)
			{
				selectedBallBackground.setPosition(oldPosition.x, oldPosition.y);
				selectedBallBackground.draw(batch);
			}

			ballSprite.setPosition(oldPosition.x, oldPosition.y);
			ballSprite.draw(batch);
		}
	}

	/**
	 * Draws wherever the sprite already sits, with no movement or selection background.
	 */
	public void render(SpriteBatch batch)
	{
		ballSprite.draw(batch);
	}

	/**
	 * A new Ball through the copy constructor, so positions are duplicated and sprites rebuilt.
	 */
	public static Ball cpy(Ball old)
	{
		return new Ball(old);
	}

	public Sprite getBallSprite() {
		return ballSprite;
	}

	public void setBallSprite(Sprite ballSprite) {
		this.ballSprite = ballSprite;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public COLOR getColor() {
		return color;
	}

	public void setColor(COLOR color) {
		this.color = color;
	}

	/**
	 * Returns the live vector, so changing it moves this ball's target.
	 */
	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(float x, float y) {
		this.position.set(x, y);
	}

	public Vector2 getOldPosition() {
		return oldPosition;
	}

	public void setOldPosition(float x, float y) {
		this.oldPosition.set(x, y);
	}

	/**
	 * Multi-line dump of state, color and both positions, used for debugging output.
	 */
	@Override
	public String toString() {
		return "\nSTATE: " + state + "\nCOLOR: " + color
				+ "\nPosition: [ " + position.x + " : " + position.y + " ]" 
				+ "\nOldPosition: [ " + oldPosition.x + " : " + oldPosition.y + " ]";
	}
}
