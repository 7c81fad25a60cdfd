/*
 * Keeps the play field as a two-dimensional array of Ball objects indexed [x][y], with the origin
 * at the lower left, and moves a turn through it. markSurroundingBalls flood-selects a group of
 * one color, and deleteSelectedBalls marks it DELETED and starts tinted pooled particle effects.
 * rearrange then moves deleted cells to the top and, depending on game mode, to the left, and
 * getEmptyColumnCount with refillColumns gives empty left columns new random balls. A second array
 * holds per-cell copies for undo, written by setOldGrid and read back by setGrid. render draws the
 * balls and running effects, and renderColorCount draws the per-color totals that updateColorCount
 * recounts.
 */
package com.aldaren.bubblebreaker.android.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.aldaren.bubblebreaker.android.logic.Ball.COLOR;
import com.aldaren.bubblebreaker.android.logic.Ball.State;
import com.aldaren.bubblebreaker.android.main.Assets;

import java.util.ArrayList;

/**
 * Only the play-mode constructor sets width, height, the undo array, the effect list and the font;
 * the layout constructor fills the ball array alone.
 */
public class Grid {
	// object: the grid of balls
	
	
	private Ball[][] grid;			// array with the current balls
	/**
	 * Written only by setOldGrid and read only by setGrid; each cell holds the Ball.cpy result for
	 * the matching grid cell.
	 */
	private Ball[][] oldGrid;		// array with the old balls for undo function
	
	/**
	 * Columns and rows as given to the play-mode constructor; generateGrid(boolean) uses height to
	 * place fly-in start positions above the board.
	 */
	private int width;
	private int height;
	
	// ------------------ ATTRIBUTES FOR PARTICLE EFFECTS ------------------
	private ArrayList<PooledEffect> pooledEffectArray;
	
	
	// ------------------ ATTRIBUTES FOR COLOR COUNTER ------------------
	private int countBlue, countRed, countYellow, countGreen, countPurple;
	/**
	 * Text x positions as fractions of the screen width; on a 1080-pixel-wide screen they come to
	 * 50, 250, 450, about 650 and about 850.
	 */
	private float countBlueX, countRedX, countYellowX, countGreenX, countPurpleX;
	private float colorCountY;
	private BitmapFont font;
	
	
	// ------------------ ATTRIBUTES FOR POINT COUNTER ------------------
	private int selectedBallCount;			// counter for number of selected and deleted balls
	/**
	 * Stored multiplied by SECRETNUMBER like selectedBallCount: setDeletedBallCount(4) stores 68
	 * and getDeletedBallCount returns 4.
	 */
	private int deletedBallCount;			
	/**
	 * Factor both ball counters are stored with; markSurroundingBalls adds it once per ball and
	 * the getters divide it out, so callers see plain counts.
	 */
	private static final int SECRETNUMBER = 17;
	
	
	// ------------------ ATTRIBUTES OF UNDO FUNCTION ------------------
	private boolean undoAllowed;
	
	
	// ------------------ ATTRIBUTE OF FLY-IN EFFECT ------------------
	private boolean flyIn;
	/**
	 * True until the first generateGrid(boolean) call ends; decides whether that call creates new
	 * Ball objects or recolors the existing ones.
	 */
	private boolean firstGrid;	// flag, if this is the first grid
	
	
	// ------------------ ATTRIBUTES FOR ADBANNER ------------------
	public static final int	ADBANNERSIZE = 2;	// in grid elements	
	
	

// ------------------ LAYOUT MODE -----------------
// ===================================================================================================	
	// constructor for layout mode

	public Grid(int width, int height) {
		// Layout balls are built by generateGrid() with the Ball(color, x, y) constructor, without
		// the ADBANNERSIZE shift.
		this.grid = new Ball[width][height];
		
		generateGrid();
	}

	
// ------------------ PLAY MODE (random colors) ------------------
// ===================================================================================================
	
	public Grid(int width, int height, Skin skin) {
		this.width = width;
		this.height = height;
		
		this.grid = new Ball[width][height];
		this.oldGrid = new Ball[width][height];
		
		firstGrid = true;
		
		pooledEffectArray = new ArrayList<PooledEffect>();
		// firstGrid is true here, so this call creates every Ball; it has to run before setOldGrid
		// and updateColorCount, which read every cell.
		generateGrid(true);
		// the undo grid starts as a copy, so that printing it (key O) works before the first move
		setOldGrid();
		
		updateColorCount();
		font = skin.getFont("totalScoreFont_PlayScreen");
		// getHeight returns an int, so the division truncates before the result becomes a float; a
		// 1920-pixel-tall screen gives y = 120.
		colorCountY = Gdx.graphics.getHeight() / 16;
		countBlueX = Gdx.graphics.getWidth() / 21.6f;
		countRedX = Gdx.graphics.getWidth() / 4.32f;
		countYellowX = Gdx.graphics.getWidth() / 2.4f;
		countGreenX = Gdx.graphics.getWidth() / 1.6615f;
		countPurpleX = Gdx.graphics.getWidth() / 1.2706f;
	}
	
	
	public void update(float deltaTime) {
		
	}
	

	public void render(SpriteBatch spriteBatch, float deltaTime) {
		// update movement and render sprite (ball)

		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				// flyIn is the flag left by the last generateGrid(boolean) or setFlyIn call.
				grid[i][j].render(spriteBatch, deltaTime, flyIn);
			}
		}
		
		// render particle effects
		for (int i = 0; i < pooledEffectArray.size(); i++) {
			if (pooledEffectArray.get(i) != null) {
				if (!pooledEffectArray.get(i).isComplete()) {
					pooledEffectArray.get(i).draw(spriteBatch, deltaTime);
				} else {
					// A finished effect returns to the pool and leaves the list; i steps back
					// because the removal shifts the next effect into slot i, which would
					// otherwise be skipped.
					pooledEffectArray.get(i).free();
					pooledEffectArray.remove(pooledEffectArray.get(i));
					i--;
				}
			}
		}

	}
	
	// render without updating
	public void render(SpriteBatch spriteBatch) {
		// Unlike the other render, draws no particle effects and passes neither deltaTime nor
		// flyIn.
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				grid[i][j].render(spriteBatch);
			}
		}
	}
	
	public void renderColorCount(SpriteBatch spriteBatch, float delta) {
		font.setColor(Ball.SIMPLE_BLUE);
		// A leading space makes single-digit values two characters long, like two-digit ones drawn
		// at the same x.
		if (countBlue < 10) {
			font.draw(spriteBatch, " " + countBlue, countBlueX, colorCountY);
		} else {
			font.draw(spriteBatch, String.valueOf(countBlue), countBlueX, colorCountY);
		}
		
		font.setColor(Ball.SIMPLE_RED);
		if (countRed < 10) {
			font.draw(spriteBatch, " " + countRed, countRedX, colorCountY);
		} else {
			font.draw(spriteBatch, String.valueOf(countRed), countRedX, colorCountY);
		}
		
		font.setColor(Ball.SIMPLE_YELLOW);
		if (countYellow < 10) {
			font.draw(spriteBatch, " " + countYellow, countYellowX, colorCountY);
		} else {
			font.draw(spriteBatch, String.valueOf(countYellow), countYellowX, colorCountY);
		}
		
		font.setColor(Ball.SIMPLE_GREEN);
		if (countGreen < 10) {
			font.draw(spriteBatch, " " + countGreen, countGreenX, colorCountY);
		} else {
			font.draw(spriteBatch, String.valueOf(countGreen), countGreenX, colorCountY);
		}
		
		font.setColor(Ball.SIMPLE_PURPLE);
		if (countPurple < 10) {
			font.draw(spriteBatch, " " + countPurple, countPurpleX, colorCountY);
		} else {
			font.draw(spriteBatch, String.valueOf(countPurple), countPurpleX, colorCountY);
		}
	}

	
	public void createParticleEffect (float x, float y, COLOR color) {
		// Only emitter 0 is changed: its scale limits become 5% and its velocity limits 1% of the
		// values kept in Assets; render draws the effect and frees it to the pool once complete.
		PooledEffect effect = Assets.particlePool.obtain();
		effect.getEmitters().get(0).getScale().setHighMax(Assets.spreadEffect_ScalingHighMax * 0.05f);
		effect.getEmitters().get(0).getScale().setHighMin(Assets.spreadEffect_ScalingHighMin * 0.05f);
		effect.getEmitters().get(0).getVelocity().setHighMax(Assets.spreadEffect_VelocityScalingHighMax * 0.01f);
		effect.getEmitters().get(0).getVelocity().setHighMin(Assets.spreadEffect_VelocityScalingHighMin * 0.01f);
		effect.setPosition(x, y);
		
		// Tint is set to the RGB of the matching simple color; for any other color the pooled
		// effect keeps whatever tint it already had.
		switch (color) {
		case BLUE:
			effect.getEmitters().get(0).getTint().setColors(new float[]{Ball.SIMPLE_BLUE.r, Ball.SIMPLE_BLUE.g, Ball.SIMPLE_BLUE.b});
			break;
		case RED:
			effect.getEmitters().get(0).getTint().setColors(new float[]{Ball.SIMPLE_RED.r, Ball.SIMPLE_RED.g, Ball.SIMPLE_RED.b});
			break;
		case YELLOW:
			effect.getEmitters().get(0).getTint().setColors(new float[]{Ball.SIMPLE_YELLOW.r, Ball.SIMPLE_YELLOW.g, Ball.SIMPLE_YELLOW.b});
			break;
		case GREEN:
			effect.getEmitters().get(0).getTint().setColors(new float[]{Ball.SIMPLE_GREEN.r, Ball.SIMPLE_GREEN.g, Ball.SIMPLE_GREEN.b});
			break;
		case PURPLE:
			effect.getEmitters().get(0).getTint().setColors(new float[]{Ball.SIMPLE_PURPLE.r, Ball.SIMPLE_PURPLE.g, Ball.SIMPLE_PURPLE.b});
			break;
		default:
			break;
		}
		pooledEffectArray.add(effect);
	}
	
	public void generateGrid(boolean flyIn) {
		// generate new grid for play mode
		// all grid elements will be free and contains a random color
		
		this.flyIn = flyIn;
		
		int flyInYOffset = 0;
		
		for (int i = 0; i < grid.length; i++) {
			// Reset for each column, so all columns start their balls at the same heights.
			flyInYOffset = 0;
			
			for (int j = 0; j < grid[i].length; j++) {
				Ball ball = grid[i][j];
				
				// first grid for this game
				if (firstGrid) {
					ball = new Ball(COLOR.getRandom(), State.FREE);
				} else {
					// Later grids reuse the existing Ball objects, set a new color and FREE state
					// and call createSprites again after the color change.
					ball.setColor(COLOR.getRandom());
					ball.setState(State.FREE);
					ball.createSprites();
				}
				
				// for spawn position
				if (flyIn) {
					// Fly-in starts sit height rows above the board, and each higher row starts 4
					// units further up; with height 10, row 3 starts at 3+2+10+12 = 27 and ends at
					// y 5.
					ball.setOldPosition(i, j + ADBANNERSIZE + height + flyInYOffset);
					flyInYOffset += 4; // 4 = offset
				} else {
					ball.setOldPosition(i, j + ADBANNERSIZE);
				}
				
				ball.setPosition(i, j + ADBANNERSIZE);
				grid[i][j] = ball;
			}
		}
		
		// change flag, because this is not the first grid
		if (firstGrid) {
			firstGrid = false;
		}
	}
	
	public void generateGrid() {
		// generate new grid for level editor
		// all grid elements contain a random color
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				grid[i][j] = new Ball(COLOR.getRandom(), i, j);
			}
		}
	}
	
// ------------------------------ METHODS TO ALGORITHM (RECURSIVE) -----------------
	// select free field in grid
	public void markSurroundingBalls(int i, int j, COLOR color) {

		/*	
		 * RULES:
		 * - zero point: left lower corner
		 * - array: first dimension = row, second dimension = column
		 */

		grid[i][j].setState(State.SELECTED);		// get selected

		// search in all directions for free fields with the same color
		try{
			// Flood fill: every matching FREE neighbor adds SECRETNUMBER and is marked SELECTED by
			// the recursive call before other neighbors are tested, so no ball is counted twice;
			// the start ball adds nothing. Starting in a group of three adds 34, which
			// getSelectedBallCount reads as 2.
			if (grid[i+1][j].getState() == State.FREE && grid[i+1][j].getColor() == color) {	// right
				selectedBallCount+=SECRETNUMBER;	// increase counter of selected fields
				markSurroundingBalls(i+1, j, color);	// --> select next free field
			}
		} catch(ArrayIndexOutOfBoundsException e) {
		} finally {
			// Neighbors past the grid edge throw and are ignored; the nested finally blocks make
			// sure all four directions are still tried after one fails.
			try{
				if (grid[i-1][j].getState() == State.FREE && grid[i-1][j].getColor() == color) {	// left
					selectedBallCount+=SECRETNUMBER;	
					markSurroundingBalls(i-1, j, color);
				}
			} catch(ArrayIndexOutOfBoundsException e) {
			} finally {
				try{
					if (grid[i][j+1].getState() == State.FREE && grid[i][j+1].getColor() == color) {	// top
						selectedBallCount+=SECRETNUMBER;
						markSurroundingBalls(i, j+1, color);
					}
				} catch(ArrayIndexOutOfBoundsException e) {
				} finally {
					try{
						if (grid[i][j-1].getState() == State.FREE && grid[i][j-1].getColor() == color) {	// bottom
							selectedBallCount+=SECRETNUMBER;
							markSurroundingBalls(i, j-1, color);
						}
					} catch(ArrayIndexOutOfBoundsException e) {};
				}
			}
		}
	}
	
	public boolean canBeSelected(int i, int j, final COLOR color) {
		
		/*	
		 * RULES:
		 * - zero point: left lower corner
		 * - array: first dimension = row, second dimension = column
		 */

		// search in all directions for free fields with the same color
		try{
			// A return inside try still runs the finally blocks, which can only return true too,
			// so the result is true when any of the four neighbors is FREE with the given color;
			// the cell itself is not checked.
			if (grid[i+1][j].getState() == State.FREE && grid[i+1][j].getColor() == color) {	// right
				return true;
			}
		} catch(ArrayIndexOutOfBoundsException e) {
		} finally {
			try{
				if (grid[i-1][j].getState() == State.FREE && grid[i-1][j].getColor() == color) {	// left
					return true;
				}
			} catch(ArrayIndexOutOfBoundsException e) {
			} finally {
				try{
					if (grid[i][j+1].getState() == State.FREE && grid[i][j+1].getColor() == color) {	// top
						return true;
					}
				} catch(ArrayIndexOutOfBoundsException e) {
				} finally {
					try{
						if (grid[i][j-1].getState() == State.FREE && grid[i][j-1].getColor() == color) {	// bottom			
							return true;
						}
					} catch(ArrayIndexOutOfBoundsException e) {};
				}
			}
		}
		
		return false;
	}
	
	public void deselectAllBalls() {
		
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				// Only SELECTED balls change, back to FREE; DELETED cells keep their state, so
				// gaps stay gaps.
				if (grid[i][j].getState() != State.DELETED) {
					grid[i][j].setState(State.FREE);
				}
			}
		}
	}
	
	public void deleteSelectedBalls() {
		
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				Ball ball = grid[i][j];
				if (ball.getState() == State.SELECTED) {
					// The effect sits at the cell center in grid units, shifted up by ADBANNERSIZE
					// like the balls; cell (0, 0) gives (0.5, 2.5).
					createParticleEffect(i+0.5f, j+ADBANNERSIZE+0.5f, ball.getColor());
					ball.setState(State.DELETED);
				}
			}
		}
	}
	
	public void rearrange() {
		
		/*	
		 * RULES:
		 * - zero point: left lower corner
		 * - array: first dimension = row (x-axis), second dimension = column (y-axis)
		 */
		
		// first vertical movement of deleted fields
		for (int i = grid.length-1; i >= 0; i--) {
			// Scanning each column top-down, every DELETED cell is swapped upward past FREE and
			// DELETED cells until j+1 is out of range, so balls above a gap drop; a column F D F
			// from the bottom becomes F F D.
			for (int j = grid[i].length-1; j >= 0; j--) {
				if (grid[i][j].getState() == State.DELETED) {	// find deleted field
					try {
						changeRecursiveVertical(i, j);
					} catch (ArrayIndexOutOfBoundsException e) {
						// thrown when the grid edge is reached
					}
				}
			}
		}
		
		// second horizontal movement of deleted fields or of completely empty columns
		int emptyGridFields = 0;	// column counter
		for (int i = 0; i < grid.length; i++) {
			// Counts the DELETED cells of the current column, starting again at zero for each
			// column.
			emptyGridFields = 0;
			for (int j = 0; j < grid[i].length; j++) {
				if (grid[i][j].getState() == State.DELETED) {
					
					// In SHIFTER and MEGASHIFT every DELETED cell is pushed to column 0 so balls
					// slide right; in other modes only columns with every cell deleted are moved.
					if (Assets.gameMode == Assets.Gamemode.SHIFTER || Assets.gameMode == Assets.Gamemode.MEGASHIFT) {	// horizontal shifting			
						try {
							changeRecursiveHorizontal(i, j);
						} catch (ArrayIndexOutOfBoundsException e) {
							// thrown when the grid edge is reached
						}
					} else {	// count deleted fields in this column
						emptyGridFields++;
					}
				}
				// The count can reach the column height only at the top row, once every cell in
				// the column is DELETED; then every row of that column is pushed to column 0. With
				// three columns and column 2 empty, old columns 0 and 1 end in 1 and 2.
				if (emptyGridFields == grid[i].length) {
					for (int l = 0; l < emptyGridFields; l++) {
						int k = j-l;	// position which can be changed with 0-field
						try {
							changeRecursiveHorizontal(i, k);
						} catch (ArrayIndexOutOfBoundsException e) {
							// thrown when the grid edge is reached
						}
					}
				}
			}
		}
		
	}
	
	// recursive movement of deleted fields in vertical direction
	private void changeRecursiveVertical(int i, int j) {
		
		// Swaps upward while the cell above is FREE or DELETED and keeps the moving cell DELETED;
		// an out-of-range j+1 ends the recursion through the exception caught in rearrange.
		if (grid[i][j+1].getState() == State.FREE || grid[i][j+1].getState() == State.DELETED) {
			Ball ball = grid[i][j+1];
			grid[i][j+1] = grid[i][j];
			grid[i][j] = ball;
			
			grid[i][j+1].setState(State.DELETED);
			
			changeRecursiveVertical(i, j+1);
		}
	}
	
	// recursive movement of deleted fields in horizontal direction
	private void changeRecursiveHorizontal(int i, int j) {
		
		// Swaps with the left neighbor while it is FREE or DELETED, until i-1 reaches -1 and
		// throws; the ball moved right has its x raised by one and the DELETED cell keeps moving
		// left.
		if (grid[i-1][j].getState() == State.DELETED || grid[i-1][j].getState() == State.FREE) {
			Ball ball = grid[i-1][j];
			grid[i-1][j] = grid[i][j];
			
			ball.setPosition(ball.getPosition().x + 1, ball.getPosition().y);
			grid[i][j] = ball;
			
			
			grid[i-1][j].setState(State.DELETED);
				
			changeRecursiveHorizontal(i-1, j);
		}
	}
	
	public int getEmptyColumnCount() {
		int count = 0;
		
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				// A FREE or SELECTED ball ends the scan of this column; getting to the top row
				// without one means every cell is DELETED.
				if (grid[i][j].getState() == State.FREE || grid[i][j].getState() == State.SELECTED) {
					break;
				}
				if (j == grid[i].length-1) {	// last ball in column and column is empty
					count++;
				}
			}
		}
		
		return count;
	}
	
	public void refillColumns(int emptyColumnCount) {
		
		// Refills columns 0 up to emptyColumnCount-1, so the empty columns are expected at the
		// left, where rearrange moves them.
		for (int i = 0; i < emptyColumnCount; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				// new random color
				grid[i][j].setColor(COLOR.getRandom());
				grid[i][j].setState(State.FREE);
				
				// set spawn position
				grid[i][j].setOldPosition(i-emptyColumnCount, j+ADBANNERSIZE);
				// Start x is shifted left by the count, so with 2 empty columns column 0 slides in
				// from x -2 and column 1 from x -1.
				grid[i][j].setPosition(i, j+ADBANNERSIZE);
				// createSprites is called after the new color is set, as in generateGrid.
				grid[i][j].createSprites();
			}
		}
	}
	
	public boolean isGameOver() {
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				// A non-deleted ball with a FREE neighbor of its color means a move remains;
				// SELECTED neighbors don't match, so this expects nothing to be selected.
				if (grid[i][j].getState() != State.DELETED && canBeSelected(i, j, grid[i][j].getColor())) {
					return false;
				}
			}
		}
		return true;
	}
	
	public boolean isCleared() {
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				if (grid[i][j].getState() != State.DELETED) {
					return false;
				}
			}
		}
		return true;
	}
	
	public void setOldPosition() {
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				// Same y shift by ADBANNERSIZE as setPosition, so both methods place a ball on its
				// current cell.
				grid[i][j].setOldPosition(i, j+ADBANNERSIZE);
			}
		}
	}
	
	public void setPosition() {
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				grid[i][j].setPosition(i, j+ADBANNERSIZE);
			}
		}
	}
	
	public boolean isAnyBallDeleted() {
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				if (grid[i][j].getState() == State.DELETED) {
					return true;
				}
			}
		}
		return false;
	}
	
// ------------------------------ GETTER AND SETTER METHODS -----------------
	// printGrid method can be used for debugging
	public static void printGrid(Ball[][] grid) {
		// Rows print from the top index down so the bottom row comes last, matching the lower-left
		// origin; each cell shows color letter, state and position.
		for (int h = grid[0].length-1; h >= 0; h--) {
			for (int w = 0; w < grid.length; w++) {
				switch (grid[w][h].getColor()) {
				case BLUE:
					System.out.print("B" + "/" + grid[w][h].getState() + "/" + grid[w][h].getPosition() + " | ");
					break;
				case RED:
					System.out.print("R" + "/" + grid[w][h].getState() + "/" + grid[w][h].getPosition() + " | ");
					break;
				case YELLOW:
					System.out.print("Y" + "/" + grid[w][h].getState() + "/" + grid[w][h].getPosition() + " | ");
					break;
				case GREEN:
					System.out.print("G" + "/" + grid[w][h].getState() + "/" + grid[w][h].getPosition() + " | ");
					break;
				case PURPLE:
					System.out.print("P" + "/" + grid[w][h].getState() + "/" + grid[w][h].getPosition() + " | ");
					break;
				default:
					break;
				}		
			}
			System.out.println();
		}	
	}
	
	public static void printGridStates(Ball[][] grid) {
		// Prints one state letter per cell, top row first.
		for (int h = grid[0].length-1; h >= 0; h--) {
			for (int w = 0; w < grid.length; w++) {
				switch (grid[w][h].getState()) {
				case FREE:
					System.out.print("F ");
					break;
				case SELECTED:
					System.out.print("S ");
					break;
				case DELETED:
					System.out.print("D ");
					break;
				default:
					break;
				}
			}
			System.out.println();
		}
	}
	
	public static void printGridColors(Ball[][] grid) {
		// Prints one color letter per cell, top row first.
		for (int h = grid[0].length-1; h >= 0; h--) {
			for (int w = 0; w < grid.length; w++) {
				switch (grid[w][h].getColor()) {
				case BLUE:
					System.out.print("B ");
					break;
				case RED:
					System.out.print("R ");
					break;
				case YELLOW:
					System.out.print("Y ");
					break;
				case GREEN:
					System.out.print("G ");
					break;
				case PURPLE:
					System.out.print("P ");
					break;
				default:
					break;
				}
			}
			System.out.println();
		}
	}

	public Ball[][] getGrid() {
		// Returns the live array, so changes made by callers change the board.
		return grid;
	}
	
	public void setGrid() {
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				// Restores the board from the undo snapshot cell by cell; oldGrid itself is not
				// changed, so calling this again restores the same state.
				grid[i][j] = Ball.cpy(oldGrid[i][j]);
			}
		}
	}

	public Ball[][] getOldGrid() {
		return oldGrid;
	}

	public void setOldGrid() {
		for (int i = 0; i < oldGrid.length; i++) {
			for (int j = 0; j < oldGrid[i].length; j++) {
				// Takes the undo snapshot; it must run before a move for setGrid to return to the
				// state before that move.
				oldGrid[i][j] = Ball.cpy(grid[i][j]);
			}
		}
	}

	public boolean isUndoAllowed() {
		return undoAllowed;
	}

	public void setUndoAllowed(boolean undoAllowed) {
		this.undoAllowed = undoAllowed;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSelectedBallCount(int selectedBallCount) {
		// Takes a plain count and stores it multiplied to match how markSurroundingBalls adds;
		// setting 0 before a selection makes the getter return the number of neighbors added.
		this.selectedBallCount = selectedBallCount*SECRETNUMBER;
	}
	
	public int getSelectedBallCount() {
		return selectedBallCount/SECRETNUMBER;
	}
	
	public void setDeletedBallCount(int deletedBallCount) {
		this.deletedBallCount = deletedBallCount*SECRETNUMBER;
	}
	
	public int getDeletedBallCount() {
		return deletedBallCount/SECRETNUMBER;
	}

	public boolean isFlyIn() {
		return flyIn;
	}

	public void setFlyIn(boolean flyIn) {
		this.flyIn = flyIn;
	}
	
	public void updateColorCount() {
		// Recounts from zero over every non-deleted ball, so renderColorCount shows current totals
		// only after this is called following a board change.
		countBlue = 0;
		countRed = 0;
		countYellow = 0;
		countGreen = 0;
		countPurple = 0;
		
		// count all balls with same colors
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				if (grid[i][j].getState() != State.DELETED) {
					switch (grid[i][j].getColor()) {
					case BLUE:
						countBlue++;
						break;
					case RED:
						countRed++;
						break;
					case YELLOW:
						countYellow++;
						break;
					case GREEN:
						countGreen++;
						break;
					case PURPLE:
						countPurple++;
						break;
					default:
						break;
					}
				}
			}
		}
	}
}
