/*
 * Tests World's placement and turning rules without any screen. Each test starts from a board of
 * 13x8 blank pins. It places start and end gears directly, then uses set, which repeats what
 * GameScreen does on a tap. update(0) makes the World re-evaluate the train, the jam and the
 * clocks.
 */
package com.tg.games.geargenius_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldRulesTest {
	static final int SMALL = PinGear.STATE_SMALL, MIDDLE = PinGear.STATE_MIDDLE, BIG = PinGear.STATE_BIG;
	World world;

	// a running level whose board is all free pins
	@Before
	public void emptyBoard() {
		world = new World(1, 1, Robolectric.buildActivity(MainActivity.class).setup().get());
		clear();
	}

	void clear() {
		// The board is 13 pins wide and 8 high, as in the level files.
		for (int x = 0; x < 13; x++)
			for (int y = 0; y < 8; y++)
				world.playGear[x][y] = new PinGear(x, y, PinGear.STATE_BLANK, 99, 99, 99);
	}

	void start(int x, int y, int size, int rotation) {
		world.playGear[x][y] = new PinGear(x, y, size, rotation, 1, rotation);
	}

	void end(int x, int y, int size) {
		world.playGear[x][y] = new PinGear(x, y, size, 99, 99, 10);
	}

	// as GameScreen sets a gear on a tap
	void set(int x, int y, int size) {
		// Asserting the fit first makes a refused cell fail here, not later.
		assertTrue(world.isNewGearPlacementOK(x, y, size));
		world.lastSetX = x;
		world.lastSetY = y;
		world.playGear[x][y].state = size;
		// A new gear starts idle, with 99 as the blank pins have, until update turns it.
		world.playGear[x][y].move = 99;
		world.playGear[x][y].rotation = 99;
		// Without hasChanged, update would not look at the new gear.
		world.hasChanged = true;
		world.update(0);
	}

	// whether a gear fits at 5,4 beside one other gear at 5+dx, 4+dy
	boolean fits(int size, int dx, int dy, int neighbour) {
		// Clearing before each check leaves exactly one neighbour, so fits(SMALL, 1, 0, BIG) puts
		// a big gear at 6,4.
		clear();
		world.playGear[5 + dx][4 + dy].state = neighbour;
		return world.isNewGearPlacementOK(5, 4, size);
	}

	@Test
	public void smallGearsKeepBigOnesOffTheirSides() {
		// A small gear refuses a big one only at its sides, not at a diagonal.
		assertTrue(fits(SMALL, 1, 0, SMALL));
		assertTrue(fits(SMALL, 0, 1, MIDDLE));
		assertFalse(fits(SMALL, -1, 0, BIG));
		assertFalse(fits(SMALL, 0, -1, BIG));
		assertTrue(fits(SMALL, 1, 1, BIG));
	}

	@Test
	public void middleGearsNeedMiddleOnesDiagonalAndBigOnesFarther() {
		// A middle gear refuses another middle one at its side but takes it diagonally. It needs a
		// big gear two cells away.
		assertTrue(fits(MIDDLE, 1, 0, SMALL));
		assertFalse(fits(MIDDLE, 1, 0, MIDDLE));
		assertFalse(fits(MIDDLE, 0, 1, BIG));
		assertTrue(fits(MIDDLE, 1, 1, MIDDLE));
		assertFalse(fits(MIDDLE, -1, -1, BIG));
		assertTrue(fits(MIDDLE, 2, 0, BIG));
	}

	@Test
	public void bigGearsTouchNothingAtTheirSidesAndOnlySmallOnesDiagonally() {
		// A big gear refuses anything at its sides, and diagonally it takes only a small one.
		assertFalse(fits(BIG, 1, 0, SMALL));
		assertFalse(fits(BIG, 0, -1, MIDDLE));
		assertTrue(fits(BIG, 1, -1, SMALL));
		assertFalse(fits(BIG, -1, 1, MIDDLE));
		assertFalse(fits(BIG, 1, 1, BIG));
		assertTrue(fits(BIG, 0, 2, BIG));
	}

	@Test
	public void gearsGoOnlyOnFreePinsAndTheBoardsEdgesBlockNothing() {
		for (int size : new int[] {SMALL, MIDDLE, BIG}) {
			// Each corner passes, so cells beyond the edge block nothing.
			assertTrue(world.isNewGearPlacementOK(0, 0, size));
			assertTrue(world.isNewGearPlacementOK(12, 7, size));
			assertTrue(world.isNewGearPlacementOK(0, 7, size));
			assertTrue(world.isNewGearPlacementOK(12, 0, size));
		}
		// A cell without a pin, or one already holding a gear, takes no gear.
		world.playGear[3][3].state = PinGear.STATE_NONE;
		world.playGear[4][4].state = SMALL;
		for (int size : new int[] {SMALL, MIDDLE, BIG}) {
			assertFalse(world.isNewGearPlacementOK(3, 3, size));
			assertFalse(world.isNewGearPlacementOK(4, 4, size));
		}
	}

	@Test
	public void turningSpreadsThroughEachMeshingPairWithOppositeDirectionsUntilTheEndGearTurns() {
		start(1, 1, SMALL, PinGear.ROTATION_RIGHT);
		end(9, 3, BIG);
		// Each gear meshes with the one before it, ending beside the end gear at 9,3.
		int[][] train = {{2, 1, MIDDLE}, {3, 2, MIDDLE}, {4, 2, SMALL}, {5, 3, BIG}, {7, 3, BIG}};
		int rotation = PinGear.ROTATION_RIGHT;
		for (int[] gear : train) {
			assertEquals(World.WORLD_STATE_RUNNING, world.state);
			set(gear[0], gear[1], gear[2]);
			// Each meshing gear turns opposite to the one before, flipping between 1 and 2.
			rotation = rotation == 1 ? 2 : 1;
			assertEquals(PinGear.MOVE_ROTATE, world.playGear[gear[0]][gear[1]].move);
			assertEquals(rotation, world.playGear[gear[0]][gear[1]].rotation);
		}
		assertEquals(PinGear.MOVE_ROTATE, world.playGear[9][3].move);
		// Once the end gear turns, the World moves on to the next level.
		assertEquals(World.WORLD_STATE_NEXT_LEVEL, world.state);
	}

	@Test
	public void aGearOffTheTrainStaysIdle() {
		start(1, 1, SMALL, PinGear.ROTATION_RIGHT);
		end(9, 3, BIG);
		set(6, 6, MIDDLE);
		// The gear at 6,6 meshes with nothing, so it and the end gear keep 99.
		assertEquals(99, world.playGear[6][6].move);
		assertEquals(99, world.playGear[9][3].move);
		assertEquals(World.WORLD_STATE_RUNNING, world.state);
	}

	@Test
	public void anOddRingJamsTheTrainAndItsStopClockEndsTheGame() throws Exception {
		start(0, 0, SMALL, PinGear.ROTATION_RIGHT);
		end(12, 7, SMALL);
		set(1, 0, MIDDLE);
		assertFalse(world.isStopped);
		set(0, 1, MIDDLE);
		assertTrue(world.isStopped);
		for (int[] gear : new int[][] {{0, 0}, {1, 0}, {0, 1}})
			assertEquals(PinGear.MOVE_STOP, world.playGear[gear[0]][gear[1]].move);

		// update(0) still lowers the stop clock after a real 50 ms sleep, so that clock follows
		// the wall time and not the given delta.
		Thread.sleep(50);
		world.update(0);
		assertTrue(world.remainingStopTime < world.stopTime);
		assertEquals(World.WORLD_STATE_RUNNING, world.state);
		world.remainingStopTime = 10;
		Thread.sleep(50);
		world.update(0);
		assertEquals(World.WORLD_STATE_GAME_OVER, world.state);
	}

	@Test
	public void twoStartGearsTurningTheSameWayJamEachOtherUntilOneIsRemoved() {
		// Two meshing start gears that both turn right cannot both turn, so they jam.
		start(0, 0, SMALL, PinGear.ROTATION_RIGHT);
		start(1, 0, MIDDLE, PinGear.ROTATION_RIGHT);
		set(6, 6, MIDDLE);
		assertTrue(world.isStopped);
		assertEquals(PinGear.MOVE_STOP, world.playGear[0][0].move);
		assertEquals(PinGear.MOVE_STOP, world.playGear[1][0].move);

		// Blanking one start gear and marking the board changed lets the other turn again.
		world.playGear[1][0].state = PinGear.STATE_BLANK;
		world.playGear[1][0].condition = 99;
		world.hasChanged = true;
		world.update(0);
		assertFalse(world.isStopped);
		assertEquals(PinGear.MOVE_ROTATE, world.playGear[0][0].move);
	}

	@Test
	public void theGameIsOverWhenTheTimeRunsOutAndEveryGearFalls() {
		end(9, 3, BIG);
		world.update(0);
		assertEquals(World.WORLD_STATE_RUNNING, world.state);
		// With the time at 0, every gear gets the free-fall effect.
		world.remainingTime = 0;
		world.update(0);
		assertEquals(World.WORLD_STATE_GAME_OVER, world.state);
		assertEquals(PinGear.EFFECT_FREEFALL, world.playGear[9][3].effect);
	}

	@Test
	public void zoomingTextShrinksByGrowingSquaresToItsEndSizeAndHidesThereOnlyWhenAsked() {
		for (boolean hide : new boolean[] {true, false}) {
			ZoomOutText text = new ZoomOutText(0, 0, 330, 330, 200, 200, hide, null);
			text.visible = true;
			// The width shrinks by 1, 4, 9, 16, 25, then 36, down to 239. The next step of 49
			// would reach 190, so it stops at the end size 200.
			for (float width : new float[] {330, 329, 325, 316, 300, 275, 239, 200, 200}) {
				text.update(0);
				assertEquals(width, text.textWidth, 0);
			}
			// Only the hiding variant turns invisible when it reaches its end size.
			assertEquals(!hide, text.visible);
		}
	}
}
