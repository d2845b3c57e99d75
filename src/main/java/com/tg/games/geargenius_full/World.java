/*
 * Holds one level of a gear puzzle on a 13 by 8 grid of PinGear cells, builds it from
 * SettingsLevels data, and each frame runs the countdowns, works out which gears turn and which
 * are jammed, and decides between win and game over. The grid playGear is the shared state: every
 * pass reads and writes the cells' state, rotation, move, condition and besucht fields. After a
 * cell changes, hasChanged and lastSetX/lastSetY must be set, and the next update then runs a
 * fixed chain: reset, rotation flood from driver cells, jam search, jam flood, lone-gear fix,
 * stop-timer check. Cells mesh by type code: 10 with an orthogonal 20 and a diagonal 30, 20 with a
 * diagonal 20, and 30 with a 30 two cells away in a straight line.
 */
package com.tg.games.geargenius_full;

import com.tg.games.framework.Game;

import java.util.Random;

public class World{
	public static final float WORLD_WIDTH = 10;
	public static final float WORLD_HEIGHT = 300;
	/**
	 * The state field holds one of these codes; this class itself sets only running, next level
	 * and game over.
	 */
	public static final int WORLD_STATE_RUNNING = 0;
	public static final int WORLD_STATE_NEXT_LEVEL = 1;
	public static final int WORLD_STATE_GAME_OVER = 2;
	public static final int WORLD_STATE_PAUSE = 3;
	
	public SettingsLevels.LevelData levelData;
	/**
	 * Indexed [x][y] with x 0..12 and y 0..7; each pass over the grid reads all 104 cells, so none
	 * may be null.
	 */
	public final PinGear[][] playGear = new PinGear[13][8];
	/**
	 * Set after any change to the grid so the next update recomputes turning and jams; updateGears
	 * clears it at the end of every call.
	 */
	public Boolean hasChanged = false;
	public long levelTime = 60000;
	/**
	 * Milliseconds left on the level clock; zero or below ends the game in checkGameOver.
	 */
	public long remainingTime = 60000;
	/**
	 * Wall-clock time of the last countdown step in update.
	 */
	public long lastTimeCheck = System.currentTimeMillis();
	private long startTime = System.currentTimeMillis();
	public long stopTime = 5000;
	/**
	 * Milliseconds left on the jam countdown, restarted at 5000 when a driver first becomes
	 * jammed; zero or below also ends the game.
	 */
	public long remainingStopTime = 5000;
	private long startStopTime = System.currentTimeMillis();
	public int NextGearType;
	public int currentStage = 1;
	public int currentLevel = 1;
	public int remainingBombs = 3;
	public int score;
	public int state;
	/**
	 * Cell of the most recent placement, read by updateGears for the lone-gear fix; 99 is the
	 * starting value.
	 */
	public int lastSetX = 99;
	public int lastSetY = 99;
	/**
	 * True while a driver cell is jammed; only then does remainingStopTime fall.
	 */
	public boolean isStopped;
	public int stars;
	
	public final Random rand;
	
	/**
	 * Loads the level before resetting score and state, so generateLevel sees the given stage and
	 * level; the timestamps the countdowns start from are taken when the fields are initialised at
	 * construction.
	 */
	public World(int stage, int level, Game game) {
		currentStage = stage;
		currentLevel = level;
		rand = new Random();
		generateLevel(game);
		score = 0;
		state = WORLD_STATE_RUNNING;
	}
	
	/**
	 * Fills the grid in three passes whose order matters: pin rows first, then start and end
	 * gears, which replace the pin object at their cells. Pin row r lands at y = 7 - r, so data
	 * row 0 is y = 7; e.g. PinRows[0] = "1,0,1" fills (0,7), (1,7) and (2,7). Start entries read
	 * "x,y,size,direction" with the direction passed twice; end entries read "x,y,size" and get 10
	 * as last argument. The rows must cover all 13 by 8 cells, since any cell left unset stays
	 * null.
	 */
	private void generateLevel(Game game) {
		levelData = SettingsLevels.getLevelData(game, currentStage, currentLevel);
		// Seconds to milliseconds: 45 seconds gives 45000 for both the level length and the
		// countdown.
		levelTime = (levelData.AvailableTimeInSeconds * 1000);
		remainingTime = (levelData.AvailableTimeInSeconds * 1000);
		// The jam countdown starts each level at 5000 ms.
		stopTime = 5000;
		remainingStopTime = 5000;
		remainingBombs = levelData.AvailableBombs;
		
		for (int r = 0; r < levelData.PinRows.length; r++) {
			// Splits on commas; an entry that is not a number makes Integer.parseInt throw
			// NumberFormatException.
			String PinsInRow[] = levelData.PinRows[r].split("\\,");
			for (int c = 0; c < PinsInRow.length; c++) {
				playGear[c][7-r] = new PinGear(c, 7-r, Integer.parseInt(PinsInRow[c]), 99, 99, 99);
			}
		}
		for (int s = 0; s < levelData.GearsStart.length; s++) {
			String StartGear[] = levelData.GearsStart[s].split("\\,");
			int x = Integer.parseInt(StartGear[0]);
			int y = Integer.parseInt(StartGear[1]);
			int size = Integer.parseInt(StartGear[2]);
			int rot_direction = Integer.parseInt(StartGear[3]);
			playGear[x][y] = new PinGear(x, y, size, rot_direction, 1, rot_direction);
		}
		for (int z = 0; z < levelData.GearsEnd.length; z++) {
			String EndGear[] = levelData.GearsEnd[z].split("\\,");
			int x = Integer.parseInt(EndGear[0]);
			int y = Integer.parseInt(EndGear[1]);
			int size = Integer.parseInt(EndGear[2]);
			playGear[x][y] = new PinGear(x, y, size, 99, 99, 10);
		}
		// Draws the first gear type offered for placement.
		NextGearType = nextGear();
	}
	
	/**
	 * Picks a uniformly random entry of the level's gear type list and parses it; with three
	 * entries nextInt(3) yields 0, 1 or 2. An empty list makes nextInt throw
	 * IllegalArgumentException.
	 */
	public int nextGear() {
		int index = rand.nextInt(levelData.AvailableGearTypes.length);
		return Integer.parseInt(levelData.AvailableGearTypes[index]);
	}
	
	/**
	 * Advances the timers from the wall clock, not from deltaTime, then recomputes gears and
	 * checks the end conditions; the gear update and the checks run in every state, only the
	 * countdown is limited to running.
	 */
	public void update(float deltaTime) {
		if (state == WORLD_STATE_RUNNING) {
			// The startTime terms cancel, so this subtracts the milliseconds since the previous
			// check: last check at 1000, now 1016, 16 ms come off.
			remainingTime = remainingTime - ((System.currentTimeMillis()-startTime) - (lastTimeCheck-startTime));
			if (isStopped) {
				// The jam countdown falls by the same elapsed time, but only while isStopped.
				remainingStopTime = remainingStopTime - ((System.currentTimeMillis()-startStopTime) - (lastTimeCheck-startStopTime));
			}
			// Must follow both subtractions so the next frame does not count the same interval
			// again.
			lastTimeCheck = System.currentTimeMillis();
		}
		updateGears(deltaTime);
		checkWinOrGameOver();
	}
	
	/**
	 * When hasChanged is set, rebuilds move and rotation for the whole grid in a fixed order, each
	 * step relying on the marks of the one before. The per-cell update and the clearing of
	 * hasChanged run on every call.
	 */
	private void updateGears(float deltaTime) {
		if (hasChanged) {
			for (int x=0; x < 13; x++) {
				for (int y=0; y < 8; y++) {
					// Cells with condition 1 or 2 are the drivers: move 1 marks a turning cell, 99
					// one not yet reached; besucht is cleared once here for the whole jam search.
					playGear[x][y].besucht = false;
					if (playGear[x][y].condition == 1 || playGear[x][y].condition == 2) {
						playGear[x][y].move = 1;
					} else
						playGear[x][y].move = 99;
				}
			}
			// Floods turning outward from each driver; cells the flood never reaches keep move 99.
			for (int x=0; x < 13; x++) {
				for (int y=0; y < 8; y++) {
					if (playGear[x][y].condition == 1 || playGear[x][y].condition == 2) {
						updateRotations(x,y);
					}
				}
			}
			// Looks for meshing gears that turn the same way; besucht is cleared only once, so a
			// cell reached from an earlier driver is not searched again from a later one.
			for (int x=0; x < 13; x++) {
				for (int y=0; y < 8; y++) {
					if (playGear[x][y].condition == 1 || playGear[x][y].condition == 2) {
						searchStops(x,y);
					}
				}
			}
			// Each cell marked 0 spreads the jam to every gear meshing with it, including ones
			// still at move 99.
			for (int x=0; x < 13; x++) {
				for (int y=0; y < 8; y++) {
					if (playGear[x][y].move == 0) {
						updateStops(x,y);
					}
				}
			}
			// lastSetX and lastSetY index the grid here, so they must hold a cell inside 0..12 and
			// 0..7 whenever hasChanged is set; the starting 99 lies outside the grid.
			if (playGear[lastSetX][lastSetY].move == 99) {  // wenn neues Gear alleine steht
				updateNoneRotating(lastSetX, lastSetY);
			}
			// The stop countdown only starts when a driver itself is jammed; a jam that never
			// reaches a driver does not count.
			boolean hasToBeStopped = false;
			for (int x=0; x < 13; x++) {
				for (int y=0; y < 8; y++) {
					if (playGear[x][y].move == 0 && (playGear[x][y].condition == 2 || playGear[x][y].condition == 1))
						hasToBeStopped = true;
				}
			}
			if (hasToBeStopped) {
				// The countdown restarts at 5000 ms only on the change from not stopped to
				// stopped; while the jam lasts across later changes it keeps falling, and clearing
				// the jam drops isStopped without refilling it, which the next jam does.
				if (!isStopped) {
					stopTime = 5000;
					remainingStopTime = 5000;
					isStopped = true;
				}
			} else {
				isStopped = false;
			}
		}
		// Runs every frame, whether or not anything changed.
		for (int x=0; x < 13; x++) {
			for (int y=0; y < 8; y++) {
				playGear[x][y].update(deltaTime);
			}
		}
		hasChanged = false;
	}
	
	/**
	 * Depth-first walk from a driver over meshing neighbours that have a rotation other than 99
	 * and are not already jammed; a neighbour turning the same way as the current cell gets move
	 * 0, since meshing gears must turn opposite ways. The walk goes on into the neighbour either
	 * way, so the check covers the whole connected train, and besucht keeps each cell to one
	 * visit. Example: a type 10 at (4,4) and a type 20 at (5,4), both with rotation 1, mark (5,4)
	 * jammed.
	 */
	private void searchStops(int x, int y) {
		if (playGear[x][y].besucht == false) {
			playGear[x][y].besucht = true;
		
			// Type 10 meshes with type 30 on the four diagonals and type 20 on the four sides; the
			// checks x >= 1, x <= 11, y >= 1, y <= 6 keep every index inside the grid.
			if (playGear[x][y].state == 10) {
				if (x >= 1 && y >= 1 && playGear[x-1][y-1].state == 30 && playGear[x-1][y-1].rotation != 99 && playGear[x-1][y-1].move != 0) { 
					if (playGear[x-1][y-1].rotation == playGear[x][y].rotation)
						playGear[x-1][y-1].move = 0;
					searchStops(x-1,y-1);
				}
				if (x >= 1 && y <= 6 && playGear[x-1][y+1].state == 30 && playGear[x-1][y+1].rotation != 99 && playGear[x-1][y+1].move != 0) {
					if (playGear[x-1][y+1].rotation == playGear[x][y].rotation)
						playGear[x-1][y+1].move = 0;
					searchStops(x-1,y+1);
				}
				if (x <= 11 && y >= 1 && playGear[x+1][y-1].state == 30 && playGear[x+1][y-1].rotation != 99 && playGear[x+1][y-1].move != 0) {
					if (playGear[x+1][y-1].rotation == playGear[x][y].rotation)
						playGear[x+1][y-1].move = 0;
					searchStops(x+1,y-1);
				}
				if (x <= 11 && y <= 6 && playGear[x+1][y+1].state == 30 && playGear[x+1][y+1].rotation != 99 && playGear[x+1][y+1].move != 0) {
					if (playGear[x+1][y+1].rotation == playGear[x][y].rotation)
						playGear[x+1][y+1].move = 0;
					searchStops(x+1,y+1);
				}
				if (x >= 1 && playGear[x-1][y].state == 20 && playGear[x-1][y].rotation != 99 && playGear[x-1][y].move != 0) {
					if (playGear[x-1][y].rotation == playGear[x][y].rotation)
						playGear[x-1][y].move = 0;
					searchStops(x-1,y);
				}
				if (x <= 11 && playGear[x+1][y].state == 20 && playGear[x+1][y].rotation != 99 && playGear[x+1][y].move != 0) {
					if (playGear[x+1][y].rotation == playGear[x][y].rotation)
						playGear[x+1][y].move = 0;
					searchStops(x+1,y);
				}
				if (y >= 1 && playGear[x][y-1].state == 20 && playGear[x][y-1].rotation != 99 && playGear[x][y-1].move != 0) {
					if (playGear[x][y-1].rotation == playGear[x][y].rotation)
						playGear[x][y-1].move = 0;
					searchStops(x,y-1);
				}
				if (y <= 6 && playGear[x][y+1].state == 20 && playGear[x][y+1].rotation != 99 && playGear[x][y+1].move != 0) {
					if (playGear[x][y+1].rotation == playGear[x][y].rotation)
						playGear[x][y+1].move = 0;
					searchStops(x,y+1);
				}
			}  else if (playGear[x][y].state == 20) {
				// Type 20 meshes with a diagonal type 20 and an orthogonal type 10.
				if (x >= 1 && y >= 1 && playGear[x-1][y-1].state == 20 && playGear[x-1][y-1].rotation != 99 && playGear[x-1][y-1].move != 0) {
					if (playGear[x-1][y-1].rotation == playGear[x][y].rotation)
						playGear[x-1][y-1].move = 0;
					searchStops(x-1,y-1);
				}
				if (x >= 1 && y <= 6 && playGear[x-1][y+1].state == 20 && playGear[x-1][y+1].rotation != 99 && playGear[x-1][y+1].move != 0) {
					if (playGear[x-1][y+1].rotation == playGear[x][y].rotation)
						playGear[x-1][y+1].move = 0;
					searchStops(x-1,y+1);
				}
				if (x <= 11 && y >= 1 && playGear[x+1][y-1].state == 20 && playGear[x+1][y-1].rotation != 99 && playGear[x+1][y-1].move != 0) {
					if (playGear[x+1][y-1].rotation == playGear[x][y].rotation)
						playGear[x+1][y-1].move = 0;
					searchStops(x+1,y-1);
				}
				if (x <= 11 && y <= 6 && playGear[x+1][y+1].state == 20 && playGear[x+1][y+1].rotation != 99 && playGear[x+1][y+1].move != 0) {
					if (playGear[x+1][y+1].rotation == playGear[x][y].rotation)
						playGear[x+1][y+1].move = 0;
					searchStops(x+1,y+1);
				}
				if (x >= 1 && playGear[x-1][y].state == 10 && playGear[x-1][y].rotation != 99 && playGear[x-1][y].move != 0) {
					if (playGear[x-1][y].rotation == playGear[x][y].rotation)
						playGear[x-1][y].move = 0;
					searchStops(x-1,y);
				}
				if (x <= 11 && playGear[x+1][y].state == 10 && playGear[x+1][y].rotation != 99 && playGear[x+1][y].move != 0) {
					if (playGear[x+1][y].rotation == playGear[x][y].rotation)
						playGear[x+1][y].move = 0;
					searchStops(x+1,y);
				}
				if (y >= 1 && playGear[x][y-1].state == 10 && playGear[x][y-1].rotation != 99 && playGear[x][y-1].move != 0) {
					if (playGear[x][y-1].rotation == playGear[x][y].rotation)
						playGear[x][y-1].move = 0;
					searchStops(x,y-1);
				}
				if (y <= 6 && playGear[x][y+1].state == 10 && playGear[x][y+1].rotation != 99 && playGear[x][y+1].move != 0) {
					if (playGear[x][y+1].rotation == playGear[x][y].rotation)
						playGear[x][y+1].move = 0;
					searchStops(x,y+1);
				}
			} else if (playGear[x][y].state == 30) {
				// Type 30 meshes with a diagonal type 10 and with a type 30 two cells away in a
				// straight line, hence the wider bounds 2 and 10 for x and 2 and 5 for y.
				if (x >= 1 && y >= 1 && playGear[x-1][y-1].state == 10 && playGear[x-1][y-1].rotation != 99 && playGear[x-1][y-1].move != 0) {
					if (playGear[x-1][y-1].rotation == playGear[x][y].rotation)
						playGear[x-1][y-1].move = 0;
					searchStops(x-1,y-1);
				}
				if (x >= 1 && y <= 6 && playGear[x-1][y+1].state == 10 && playGear[x-1][y+1].rotation != 99 && playGear[x-1][y+1].move != 0) {
					if (playGear[x-1][y+1].rotation == playGear[x][y].rotation)
						playGear[x-1][y+1].move = 0;
					searchStops(x-1,y+1);
				}
				if (x <= 11 && y >= 1 && playGear[x+1][y-1].state == 10 && playGear[x+1][y-1].rotation != 99 && playGear[x+1][y-1].move != 0) {
					if (playGear[x+1][y-1].rotation == playGear[x][y].rotation)
						playGear[x+1][y-1].move = 0;
					searchStops(x+1,y-1);
				}
				if (x <= 11 && y <= 6 && playGear[x+1][y+1].state == 10 && playGear[x+1][y+1].rotation != 99 && playGear[x+1][y+1].move != 0) {
					if (playGear[x+1][y+1].rotation == playGear[x][y].rotation)
						playGear[x+1][y+1].move = 0;
					searchStops(x+1,y+1);
				}
				if (x >= 2 && playGear[x-2][y].state == 30 && playGear[x-2][y].rotation != 99 && playGear[x-2][y].move != 0) {
					if (playGear[x-2][y].rotation == playGear[x][y].rotation)
						playGear[x-2][y].move = 0;
					searchStops(x-2,y);
				}
				if (x <= 10 && playGear[x+2][y].state == 30 && playGear[x+2][y].rotation != 99 && playGear[x+2][y].move != 0) {
					if (playGear[x+2][y].rotation == playGear[x][y].rotation)
						playGear[x+2][y].move = 0;
					searchStops(x+2,y);
				}
				if (y >= 2 && playGear[x][y-2].state == 30 && playGear[x][y-2].rotation != 99 && playGear[x][y-2].move != 0) {
					if (playGear[x][y-2].rotation == playGear[x][y].rotation)
						playGear[x][y-2].move = 0;
					searchStops(x,y-2);
				}
				if (y <= 5 && playGear[x][y+2].state == 30 && playGear[x][y+2].rotation != 99 && playGear[x][y+2].move != 0) {
					if (playGear[x][y+2].rotation == playGear[x][y].rotation)
						playGear[x][y+2].move = 0;
					searchStops(x,y+2);
				}
			}
		}
	}

	/**
	 * Depth-first flood from a turning cell: each meshing neighbour still at move 99 gets the
	 * opposite rotation (2 becomes 1, anything else becomes 2), is marked 1 and floods on. A cell
	 * already at move 1 is never rewritten, so where a ring of gears closes, the two meeting gears
	 * can end up turning the same way, which searchStops then finds. Example: a type 10 driver at
	 * (3,3) with rotation 2 gives a type 20 at (4,3) rotation 1, and a type 10 at (5,3) then gets
	 * 2.
	 */
	private void updateRotations(int x, int y) {
		if (playGear[x][y].state == 10) {
			if (x >= 1 && y >= 1 && playGear[x-1][y-1].state == 30 && playGear[x-1][y-1].move == 99) {
				playGear[x-1][y-1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x-1][y-1].move = 1;
				updateRotations(x-1, y-1);
			}
			if (x >= 1 && y <= 6 && playGear[x-1][y+1].state == 30 && playGear[x-1][y+1].move == 99) {
				playGear[x-1][y+1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x-1][y+1].move = 1;
				updateRotations(x-1, y+1);
			}
			if (x <= 11 && y >= 1 && playGear[x+1][y-1].state == 30  && playGear[x+1][y-1].move == 99) {
				playGear[x+1][y-1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x+1][y-1].move = 1;
				updateRotations(x+1, y-1);
			}
			if (x <= 11 && y <= 6 && playGear[x+1][y+1].state == 30 && playGear[x+1][y+1].move == 99) {
				playGear[x+1][y+1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x+1][y+1].move = 1;
				updateRotations(x+1, y+1);
			}
			if (x >= 1 && playGear[x-1][y].state == 20 && playGear[x-1][y].move == 99) {
				playGear[x-1][y].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x-1][y].move = 1;
				updateRotations(x-1, y);
			}
			if (x <= 11 && playGear[x+1][y].state == 20 && playGear[x+1][y].move == 99) {
				playGear[x+1][y].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x+1][y].move = 1;
				updateRotations(x+1,y);
			}
			if (y >= 1 && playGear[x][y-1].state == 20 && playGear[x][y-1].move == 99) {
				playGear[x][y-1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x][y-1].move = 1;
				updateRotations(x,y-1);
			}
			if (y <= 6 && playGear[x][y+1].state == 20 && playGear[x][y+1].move == 99) {
				playGear[x][y+1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x][y+1].move = 1;
				updateRotations(x,y+1);
			}
		} else if (playGear[x][y].state == 20) {
			if (x >= 1 && y >= 1 && playGear[x-1][y-1].state == 20 && playGear[x-1][y-1].move == 99) {
				playGear[x-1][y-1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x-1][y-1].move = 1;
				updateRotations(x-1, y-1);
			}
			if (x >= 1 && y <= 6 && playGear[x-1][y+1].state == 20 && playGear[x-1][y+1].move == 99) {
				playGear[x-1][y+1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x-1][y+1].move = 1;
				updateRotations(x-1, y+1);
			}
			if (x <= 11 && y >= 1 && playGear[x+1][y-1].state == 20 && playGear[x+1][y-1].move == 99) {
				playGear[x+1][y-1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x+1][y-1].move = 1;
				updateRotations(x+1, y-1);
			}
			if (x <= 11 && y <= 6 && playGear[x+1][y+1].state == 20 && playGear[x+1][y+1].move == 99) {
				playGear[x+1][y+1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x+1][y+1].move = 1;
				updateRotations(x+1, y+1);
			}
			if (x >= 1 && playGear[x-1][y].state == 10 && playGear[x-1][y].move == 99) {
				playGear[x-1][y].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x-1][y].move = 1;
				updateRotations(x-1, y);
			}
			if (x <= 11 && playGear[x+1][y].state == 10 && playGear[x+1][y].move == 99) {
				playGear[x+1][y].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x+1][y].move = 1;
				updateRotations(x+1,y);
			}
			if (y >= 1 && playGear[x][y-1].state == 10 && playGear[x][y-1].move == 99) {
				playGear[x][y-1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x][y-1].move = 1;
				updateRotations(x,y-1);
			}
			if (y <= 6 && playGear[x][y+1].state == 10 && playGear[x][y+1].move == 99) {
				playGear[x][y+1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x][y+1].move = 1;
				updateRotations(x,y+1);
			}
		} else if (playGear[x][y].state == 30) {
			if (x >= 1 && y >= 1 && playGear[x-1][y-1].state == 10 && playGear[x-1][y-1].move == 99) {
				playGear[x-1][y-1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x-1][y-1].move = 1;
				updateRotations(x-1, y-1);
			}
			if (x >= 1 && y <= 6 && playGear[x-1][y+1].state == 10 && playGear[x-1][y+1].move == 99) {
				playGear[x-1][y+1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x-1][y+1].move = 1;
				updateRotations(x-1, y+1);
			}
			if (x <= 11 && y >= 1 && playGear[x+1][y-1].state == 10 && playGear[x+1][y-1].move == 99) {
				playGear[x+1][y-1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x+1][y-1].move = 1;
				updateRotations(x+1, y-1);
			}
			if (x <= 11 && y <= 6 && playGear[x+1][y+1].state == 10 && playGear[x+1][y+1].move == 99) {
				playGear[x+1][y+1].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x+1][y+1].move = 1;
				updateRotations(x+1, y+1);
			}
			if (x >= 2 && playGear[x-2][y].state == 30 && playGear[x-2][y].move == 99) {
				playGear[x-2][y].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x-2][y].move = 1;
				updateRotations(x-2,y);
			}
			if (x <= 10 && playGear[x+2][y].state == 30 && playGear[x+2][y].move == 99) {
				playGear[x+2][y].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x+2][y].move = 1;
				updateRotations(x+2,y);
			}
			if (y >= 2 && playGear[x][y-2].state == 30 && playGear[x][y-2].move == 99) {
				playGear[x][y-2].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x][y-2].move = 1;
				updateRotations(x,y-2);
			}
			if (y <= 5 && playGear[x][y+2].state == 30 && playGear[x][y+2].move == 99) {
				playGear[x][y+2].rotation = playGear[x][y].rotation == 2 ? 1 : 2;
				playGear[x][y+2].move = 1;
				updateRotations(x,y+2);
			}
		}
	}

	/**
	 * Spreads a jam: each gear meshing with a jammed cell and not yet at 0 is set to 0 and spreads
	 * further, whatever its rotation and whether or not the rotation flood reached it. The move !=
	 * 0 test both ends the recursion and keeps each cell to one visit.
	 */
	private void updateStops(int x, int y) {
		if (playGear[x][y].state == 10) {
			if (x >= 1 && y >= 1 && playGear[x-1][y-1].state == 30 && playGear[x-1][y-1].move != 0) {
				playGear[x-1][y-1].move = 0;
				updateStops(x-1, y-1);
			}
			if (x >= 1 && y <= 6 && playGear[x-1][y+1].state == 30 && playGear[x-1][y+1].move != 0) {
				playGear[x-1][y+1].move = 0;
				updateStops(x-1, y+1);
			}
			if (x <= 11 && y >= 1 && playGear[x+1][y-1].state == 30 && playGear[x+1][y-1].move != 0) {
				playGear[x+1][y-1].move = 0;
				updateStops(x+1, y-1);
			}
			if (x <= 11 && y <= 6 && playGear[x+1][y+1].state == 30 && playGear[x+1][y+1].move != 0) {
				playGear[x+1][y+1].move = 0;
				updateStops(x+1, y+1);
			}
			if (x >= 1 && playGear[x-1][y].state == 20 && playGear[x-1][y].move != 0) {
				playGear[x-1][y].move = 0;
				updateStops(x-1, y);
			}
			if (x <= 11 && playGear[x+1][y].state == 20 && playGear[x+1][y].move != 0) {
				playGear[x+1][y].move = 0;
				updateStops(x+1, y);
			}
			if (y >= 1 && playGear[x][y-1].state == 20 && playGear[x][y-1].move != 0) {
				playGear[x][y-1].move = 0;
				updateStops(x, y-1);
			}
			if (y <= 6 && playGear[x][y+1].state == 20 && playGear[x][y+1].move != 0) {
				playGear[x][y+1].move = 0;
				updateStops(x, y+1);
			}
		} else if (playGear[x][y].state == 20) {
			if (x >= 1 && y >= 1 && playGear[x-1][y-1].state == 20 && playGear[x-1][y-1].move != 0) {
				playGear[x-1][y-1].move = 0;
				updateStops(x-1, y-1);
			}
			if (x >= 1 && y <= 6 && playGear[x-1][y+1].state == 20 && playGear[x-1][y+1].move != 0) {
				playGear[x-1][y+1].move = 0;
				updateStops(x-1, y+1);
			}
			if (x <= 11 && y >= 1 && playGear[x+1][y-1].state == 20 && playGear[x+1][y-1].move != 0) {
				playGear[x+1][y-1].move = 0;
				updateStops(x+1, y-1);
			}
			if (x <= 11 && y <= 6 && playGear[x+1][y+1].state == 20 && playGear[x+1][y+1].move != 0) {
				playGear[x+1][y+1].move = 0;
				updateStops(x+1, y+1);
			}
			if (x >= 1 && playGear[x-1][y].state == 10 && playGear[x-1][y].move != 0) {
				playGear[x-1][y].move = 0;
				updateStops(x-1, y);
			}
			if (x <= 11 && playGear[x+1][y].state == 10 && playGear[x+1][y].move != 0) {
				playGear[x+1][y].move = 0;
				updateStops(x+1, y);
			}
			if (y >= 1 && playGear[x][y-1].state == 10 && playGear[x][y-1].move != 0) {
				playGear[x][y-1].move = 0;
				updateStops(x, y-1);
			}
			if (y <= 6 && playGear[x][y+1].state == 10 && playGear[x][y+1].move != 0) {
				playGear[x][y+1].move = 0;
				updateStops(x, y+1);
			}
		} else if (playGear[x][y].state == 30) {
			if (x >= 1 && y >= 1 && playGear[x-1][y-1].state == 10 && playGear[x-1][y-1].move != 0) {
				playGear[x-1][y-1].move = 0;
				updateStops(x-1, y-1);
			}
			if (x >= 1 && y <= 6 && playGear[x-1][y+1].state == 10 && playGear[x-1][y+1].move != 0) {
				playGear[x-1][y+1].move = 0;
				updateStops(x-1, y+1);
			}
			if (x <= 11 && y >= 1 && playGear[x+1][y-1].state == 10 && playGear[x+1][y-1].move != 0) {
				playGear[x+1][y-1].move = 0;
				updateStops(x+1, y-1);
			}
			if (x <= 11 && y <= 6 && playGear[x+1][y+1].state == 10 && playGear[x+1][y+1].move != 0) {
				playGear[x+1][y+1].move = 0;
				updateStops(x+1, y+1);
			}
			if (x >= 2 && playGear[x-2][y].state == 30 && playGear[x-2][y].move != 0) {
				playGear[x-2][y].move = 0;
				updateStops(x-2,y);
			}
			if (x <= 10 && playGear[x+2][y].state == 30 && playGear[x+2][y].move != 0) {
				playGear[x+2][y].move = 0;
				updateStops(x+2,y);
			}
			if (y >= 2 && playGear[x][y-2].state == 30 && playGear[x][y-2].move != 0) {
				playGear[x][y-2].move = 0;
				updateStops(x,y-2);
			}
			if (y <= 5 && playGear[x][y+2].state == 30 && playGear[x][y+2].move != 0) {
				playGear[x][y+2].move = 0;
				updateStops(x,y+2);
			}
		}
	}
	
	/**
	 * Gives a cell the flood did not reach the rotation opposite to a meshing neighbour; the
	 * checks run in a fixed order and each match overwrites the one before, so the last meshing
	 * neighbour found decides, and a neighbour at 99 also yields 2. With no meshing neighbour the
	 * rotation stays as it was, and move is left at 99 in every case.
	 */
	private void updateNoneRotating(int x, int y) {
		if (playGear[x][y].state == 10) {
			if (x >= 1 && y >= 1 && playGear[x-1][y-1].state == 30) {
				playGear[x][y].rotation = playGear[x-1][y-1].rotation == 2 ? 1 : 2;
			}
			if (x >= 1 && y <= 6 && playGear[x-1][y+1].state == 30) {
				playGear[x][y].rotation = playGear[x-1][y+1].rotation == 2 ? 1 : 2;
			}
			if (x <= 11 && y >= 1 && playGear[x+1][y-1].state == 30) {
				playGear[x][y].rotation = playGear[x+1][y-1].rotation == 2 ? 1 : 2;
			}
			if (x <= 11 && y <= 6 && playGear[x+1][y+1].state == 30) {
				playGear[x][y].rotation = playGear[x+1][y+1].rotation == 2 ? 1 : 2;
			}
			if (x >= 1 && playGear[x-1][y].state == 20) {
				playGear[x][y].rotation = playGear[x-1][y].rotation == 2 ? 1 : 2;
			}
			if (x <= 11 && playGear[x+1][y].state == 20) {
				playGear[x][y].rotation = playGear[x+1][y].rotation == 2 ? 1 : 2;
			}
			if (y >= 1 && playGear[x][y-1].state == 20) {
				playGear[x][y].rotation = playGear[x][y-1].rotation == 2 ? 1 : 2;
			}
			if (y <= 6 && playGear[x][y+1].state == 20) {
				playGear[x][y].rotation = playGear[x][y+1].rotation == 2 ? 1 : 2;
			}
		} else if (playGear[x][y].state == 20) {
			if (x >= 1 && y >= 1 && playGear[x-1][y-1].state == 20) {
				playGear[x][y].rotation = playGear[x-1][y-1].rotation == 2 ? 1 : 2;
			}
			if (x >= 1 && y <= 6 && playGear[x-1][y+1].state == 20) {
				playGear[x][y].rotation = playGear[x-1][y+1].rotation == 2 ? 1 : 2;
			}
			if (x <= 11 && y >= 1 && playGear[x+1][y-1].state == 20) {
				playGear[x][y].rotation = playGear[x+1][y-1].rotation == 2 ? 1 : 2;
			}
			if (x <= 11 && y <= 6 && playGear[x+1][y+1].state == 20) {
				playGear[x][y].rotation = playGear[x+1][y+1].rotation == 2 ? 1 : 2;
			}
			if (x >= 1 && playGear[x-1][y].state == 10) {
				playGear[x][y].rotation = playGear[x-1][y].rotation == 2 ? 1 : 2;
			}
			if (x <= 11 && playGear[x+1][y].state == 10) {
				playGear[x][y].rotation = playGear[x+1][y].rotation == 2 ? 1 : 2;
			}
			if (y >= 1 && playGear[x][y-1].state == 10) {
				playGear[x][y].rotation = playGear[x][y-1].rotation == 2 ? 1 : 2;
			}
			if (y <= 6 && playGear[x][y+1].state == 10) {
				playGear[x][y].rotation = playGear[x][y+1].rotation == 2 ? 1 : 2;
			}
		} else if (playGear[x][y].state == 30) {
			if (x >= 1 && y >= 1 && playGear[x-1][y-1].state == 10) {
				playGear[x][y].rotation = playGear[x-1][y-1].rotation == 2 ? 1 : 2;
			}
			if (x >= 1 && y <= 6 && playGear[x-1][y+1].state == 10) {
				playGear[x][y].rotation = playGear[x-1][y+1].rotation == 2 ? 1 : 2;
			}
			if (x <= 11 && y >= 1 && playGear[x+1][y-1].state == 10) {
				playGear[x][y].rotation = playGear[x+1][y-1].rotation == 2 ? 1 : 2;
			}
			if (x <= 11 && y <= 6 && playGear[x+1][y+1].state == 10) {
				playGear[x][y].rotation = playGear[x+1][y+1].rotation == 2 ? 1 : 2;
			}
			if (x >= 2 && playGear[x-2][y].state == 30) {
				playGear[x][y].rotation = playGear[x-2][y].rotation == 2 ? 1 : 2;
			}
			if (x <= 10 && playGear[x+2][y].state == 30) {
				playGear[x][y].rotation = playGear[x+2][y].rotation == 2 ? 1 : 2;
			}
			if (y >= 2 && playGear[x][y-2].state == 30) {
				playGear[x][y].rotation = playGear[x][y-2].rotation == 2 ? 1 : 2;
			}
			if (y <= 5 && playGear[x][y+2].state == 30) {
				playGear[x][y].rotation = playGear[x][y+2].rotation == 2 ? 1 : 2;
			}
		}
	}
	
	/**
	 * Accepts a placement only on a cell whose state is 1 and only for types 10, 20 and 30; any
	 * other type returns false. Each clause reads (in bounds && neighbour allowed || at the edge):
	 * && binds tighter than ||, so at an edge the clause is true without reading outside the
	 * array. x and y must themselves lie in 0..12 and 0..7.
	 */
	public boolean isNewGearPlacementOK(int x, int y, int GearType) {
		boolean erg = false;
		
		if (playGear[x][y].state == 1) {
			if (GearType == 10) {
				// Type 10 is refused next to an orthogonal type 30; e.g. at (0,3) the left clause
				// is true from x == 0 and only (1,3), (0,2) and (0,4) are read.
				if ((x >= 1 && playGear[x-1][y].state != 30 || x==0) && (x <= 11 && playGear[x+1][y].state != 30 || x==12) && (y >= 1 && playGear[x][y-1].state != 30 || y==0) && (y <= 6 && playGear[x][y+1].state != 30 || y==7)) {
					erg = true;
				}
			} else if (GearType == 20) {
				// Type 20 is refused beside an orthogonal 20 or 30 or a diagonal 30.
				if ((x >= 1 && playGear[x-1][y].state != 20 && playGear[x-1][y].state != 30 || x==0) && (x <= 11 && playGear[x+1][y].state != 20 && playGear[x+1][y].state != 30 || x==12) && (y >= 1 && playGear[x][y-1].state != 20 && playGear[x][y-1].state != 30 || y==0) && (y <= 6 && playGear[x][y+1].state != 20 && playGear[x][y+1].state != 30 || y==7) &&
						(x >= 1 && y >= 1 && playGear[x-1][y-1].state != 30 || x==0 || y==0) && (x >= 1 && y <= 6 && playGear[x-1][y+1].state != 30 || x==0 || y==7) && (x <= 11 && y >= 1 && playGear[x+1][y-1].state != 30 || x==12 || y==0) && (x <= 11 && y <= 6 && playGear[x+1][y+1].state != 30 || x==12 || y==7)) {
					erg = true;
				}
			} else if (GearType == 30) {
				// Type 30 is refused beside any orthogonal gear of type 10, 20 or 30 and beside a
				// diagonal 20 or 30; a diagonal 10, with which it meshes, is allowed.
				if ((x >= 1 && playGear[x-1][y].state != 10 && playGear[x-1][y].state != 20 && playGear[x-1][y].state != 30 || x==0) && (x <= 11 && playGear[x+1][y].state != 10 && playGear[x+1][y].state != 20 && playGear[x+1][y].state != 30 || x==12) && (y >= 1 && playGear[x][y-1].state != 10 && playGear[x][y-1].state != 20 && playGear[x][y-1].state != 30 || y==0) && (y <= 6 && playGear[x][y+1].state != 10 && playGear[x][y+1].state != 20 && playGear[x][y+1].state != 30 || y==7) &&
						(x >= 1 && y >= 1 && playGear[x-1][y-1].state != 20 && playGear[x-1][y-1].state != 30 || x==0 || y==0) && (x >= 1 && y <= 6 && playGear[x-1][y+1].state != 20 && playGear[x-1][y+1].state != 30 || x==0 || y==7) && (x <= 11 && y >= 1 && playGear[x+1][y-1].state != 20 && playGear[x+1][y-1].state != 30 || x==12 || y==0) && (x <= 11 && y <= 6 && playGear[x+1][y+1].state != 20 && playGear[x+1][y+1].state != 30 || x==12 || y==7)) {
					erg = true;
				}
			}
		}
		return erg;
	}
	
	/**
	 * Win is checked first, so when both hold in the same frame the game-over state written second
	 * is the one that stays.
	 */
	private void checkWinOrGameOver() {
		checkWin();
		checkGameOver();
	}

	/**
	 * The level counts as solved when every cell with condition 10 has move 1, that is, it is
	 * reached by the flood and not jammed; a grid with no condition-10 cell passes at once. It
	 * runs every frame and keeps setting the state while the condition holds.
	 */
	private void checkWin() {
		boolean NotRotatingEnd = false;
		for (int x=0; x < 13; x++) {
			for (int y=0; y < 8; y++) {
				if (playGear[x][y].condition == 10 && playGear[x][y].move != 1)
					NotRotatingEnd = true;
			}
		}
		if (NotRotatingEnd == false)
			state = WORLD_STATE_NEXT_LEVEL;
	}

	/**
	 * Ends the level when either the level clock or the jam countdown reaches zero or below; the
	 * jam countdown only falls while isStopped. Every cell's effect is set to 0 before the state
	 * changes.
	 */
	private void checkGameOver() {
		if (remainingTime <= 0 || remainingStopTime <= 0) {
			for (int x=0; x < 13; x++) {
				for (int y=0; y < 8; y++) {
					playGear[x][y].effect = 0;
				}
			}
			state = WORLD_STATE_GAME_OVER;
			return;
		}	
	}
}
