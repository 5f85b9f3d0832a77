/*
 * Drives whole levels on the emulated phone and checks the order of waves and boss, the result
 * screen and briefing between levels, and the choice offered after the fourth level. playLevel
 * sets each test up, await watches EnemyManager.units frame by frame for units that newly turn
 * active, and killBoss builds on await to force the boss down and then wait out the ending.
 * OnThePhone's teardown stops the phone after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The levels' waves and bosses, the result screen, and the second round. */
public class LevelTest extends OnThePhone {

	/** A new game started at the briefing of the given level (0 to 3); enemy shots miss. */
	private void playLevel(int index) throws Exception {
		phone = Phone.inLevel(index);
		phone.set("JJSeedGOW", "invincible", true);
		((int[]) phone.get("GameCanvas", "settingsValues"))[0] = 1;
	}

	private int kind(Object unit) throws Exception {
		return ((Number) Phone.of(unit, "kind")).intValue();
	}

	private boolean active(Object unit) throws Exception {
		return (Boolean) Phone.of(unit, "active");
	}

	/** Plays until a unit of the kind is out, noting the kinds that came before it. */
	private Object await(int boss, List<Integer> before) throws Exception {
		Object[] units = (Object[]) phone.get("EnemyManager", "units");
		// was holds each slot's active flag from the frame before, so only a change from inactive
		// to active counts as a new unit, and a slot reused by a later wave counts again.
		boolean[] was = new boolean[units.length];
		for (int i = 0; i < units.length; i++) {
			was[i] = active(units[i]);
		}
		// 900 frames bound the wait; every boss row in Stage's tables is at time 760, so a boss
		// that is due appears inside it, and a null return means no unit of that kind came.
		for (int f = 0; f < 900; f++) {
			phone.frames(1);
			for (int i = 0; i < units.length; i++) {
				if (active(units[i]) && !was[i]) {
					if (kind(units[i]) == boss) {
						assertTrue("the boss keeps clear of the turret slots", i >= 4);
						return units[i];
					}
					// Every other newcomer is recorded once per unit, so a row of four units adds
					// four entries.
					before.add(kind(units[i]));
				}
				was[i] = active(units[i]);
			}
		}
		// With boss -1 no kind matches, so the loop runs all 900 frames and only fills before; the
		// first test uses this to show nothing follows the boss.
		return null;
	}

	/** Lets the boss come, keeps the ship under it with the boss on its last hit point. */
	private void killBoss(int kind) throws Exception {
		Object boss = await(kind, new ArrayList<Integer>());
		assertNotNull(boss);
		Object player = phone.get("GameState", "player");
		// Each frame the boss is held at one hit point once it can take damage and the ship is put
		// under it on x, so the ship's own fire finishes it; the loop stops when the boss's death
		// sets endingActive, or after 400 frames.
		for (int f = 0; f < 400 && !phone.flag("GameCanvas", "endingActive"); f++) {
			if ((Boolean) Phone.of(boss, "vulnerable")) {
				Phone.put(boss, "health", 1);
			}
			Phone.put(player, "posX", Phone.of(boss, "posX"));
			phone.frames(1);
		}
		assertTrue(phone.flag("GameCanvas", "endingActive"));
		// Up to 300 more frames let the ending finish, so callers see the screen that follows it.
		for (int f = 0; f < 300 && phone.flag("GameCanvas", "endingActive"); f++) {
			phone.frames(1);
		}
	}

	@Test
	public void aLevelBringsItsWavesThenItsBossAndNothingAfter() throws Exception {
		playLevel(0);
		List<Integer> waves = new ArrayList<Integer>();
		assertNotNull(await(4, waves));
		// Level 1's table spawns 4+4+3+3+1+1+2+2+1+4+4 = 29 units before its boss row, so more
		// than 20 leaves a margin.
		assertTrue(waves.size() > 20);
		// These are the wave kinds of the first table; the boss row is kind 4.
		assertTrue(waves.contains(0) && waves.contains(1) && waves.contains(5) && waves.contains(2));
		List<Integer> after = new ArrayList<Integer>();
		assertEquals(null, await(-1, after));
		assertEquals("[]", after.toString());
	}

	@Test
	public void killingTheBossEndsTheLevelWithItsResultsThenTheNextBriefingAndLevel() throws Exception {
		playLevel(0);
		killBoss(4);
		// State 7 is the result screen; one frame runs before killCount is read.
		assertEquals(7, phone.state());
		phone.frames(1);
		assertTrue(phone.num("GameCanvas", "killCount") > 0);
		// The right soft key leaves the results for the briefing, state 5, with level already
		// moved on to 1.
		phone.press("SOFT2");
		assertEquals(5, phone.state());
		assertEquals(1, phone.num("Stage", "level"));
		phone.frames(1);
		phone.press("SOFT1");
		phone.frames(2);
		// Starting the briefing moves level to 2, and the ship comes in through its entering
		// intro; kind 6 is the boss row of the second table.
		assertEquals(2, phone.num("Stage", "level"));
		assertTrue("the ship enters again", phone.flag("GameState", "entering"));
		assertNotNull(await(6, new ArrayList<Integer>()));
	}

	@Test
	public void afterLevelFourYesStartsAHarderSecondRoundThatKeepsTheScore() throws Exception {
		playLevel(3);
		killBoss(9);
		assertEquals(3, phone.state());
		assertTrue(phone.flag("GameCanvas", "victoryShown"));
		phone.frames(2);
		int score = phone.num("GameState", "score");
		assertTrue(score > 0);
		// Yes on the left soft key starts the second round: hardMode on, the score carried over,
		// level back to 1 and its name now 2-1.
		phone.press("SOFT1");
		phone.frames(2);
		assertTrue(phone.flag("Stage", "hardMode"));
		assertEquals(score, phone.num("GameState", "score"));
		assertEquals(1, phone.num("Stage", "level"));
		assertEquals("2-1", ((String[]) phone.get("Stage", "levelNames"))[1]);
		killBoss(4);
		assertEquals("no result screen between levels of the second round", 3, phone.state());
		phone.frames(2);
		assertEquals(2, phone.num("Stage", "level"));
		assertEquals("2-2", ((String[]) phone.get("Stage", "levelNames"))[2]);
	}

	@Test
	public void afterLevelFourNoReturnsToTheMenuAndANewGameStartsFromNoScore() throws Exception {
		playLevel(3);
		killBoss(9);
		// No on the right soft key returns to the menu with altRoute off, the old score still held
		// until a new game starts.
		phone.press("SOFT2");
		assertEquals(1, phone.state());
		assertFalse(phone.flag("Stage", "altRoute"));
		assertTrue(phone.num("GameState", "score") > 0);
		// SELECT opens plane select, SELECT again the briefing, and SOFT1 starts the level; the
		// new game begins at score 0 in normal mode.
		phone.press("SELECT");
		phone.frames(1);
		phone.press("SELECT");
		phone.press("SOFT1");
		phone.frames(2);
		assertEquals(0, phone.num("GameState", "score"));
		assertFalse(phone.flag("Stage", "hardMode"));
		assertEquals(1, phone.num("Stage", "level"));
	}
}
