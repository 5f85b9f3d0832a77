/*
 * Plays a level on the emulated phone and checks the rules play rests on: moving and firing,
 * bombs, the charged missile shot and its gauge, lives, continues and death, the pause menu and
 * host pause, touch soft keys, pickups and medals, and turrets drawn at the right edge. Helpers
 * read ship and enemy fields by reflection and call the game's own spawn methods for shots,
 * enemies and pickups, so each rule is reached without waiting for play to bring it about.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** A level in play, and the rules it rests on. */
public class PlayTest extends OnThePhone {

	private Object player() throws Exception {
		return phone.get("GameState", "player");
	}

	private int at(Object sprite, String field) throws Exception {
		return ((Number) Phone.of(sprite, field)).intValue();
	}

	private Object[] units() throws Exception {
		return (Object[]) phone.get("EnemyManager", "units");
	}

	private int activeUnits() throws Exception {
		int n = 0;
		for (Object u : units()) {
			n += (Boolean) Phone.of(u, "active") ? 1 : 0;
		}
		return n;
	}

	private void shootPlayer() throws Exception {
		shootPlayer(0);
	}

	/** Variant 2 standing still is the wide, flat shot: it crosses the ship's box edge to edge. */
	private void shootPlayer(int variant) throws Exception {
		// The shot is spawned on the ship's position with its last two arguments zero, so it
		// stands still, and one frame lets the game check the hit.
		phone.call("EnemyPool", "spawn", variant, at(player(), "posX"), at(player(), "posY"), 0, 0);
		phone.frames(1);
	}

	@Test
	public void theShipMovesAndFiresAndTheWavesComeAndScore() throws Exception {
		phone = Phone.inLevel();
		int x = at(player(), "posX");
		phone.hold("LEFT", 3);
		// Three frames with LEFT held move the ship 18 pixels.
		assertEquals(x - 18, at(player(), "posX"));
		phone.frames(30);
		assertTrue(activeUnits() > 0);
		boolean firing = false;
		for (Object b : (Object[]) phone.get("BulletPool", "bullets")) {
			firing |= (Boolean) Phone.of(b, "active");
		}
		assertTrue(firing);
		// Another 250 frames give the waves time to come and be shot, so kills and score both
		// rise.
		phone.frames(250);
		assertTrue(phone.num("GameCanvas", "killCount") > 0);
		assertTrue(phone.num("GameState", "score") > 0);
	}

	@Test
	public void aBombClearsEnemyShotsPausesTheirFireAndHurtsEnemies() throws Exception {
		phone = Phone.inLevel();
		phone.type('v');
		// The PC keyboard's key reaches the canvas as a character, not a handset button, so bombs
		// stays at its starting 3.
		assertEquals("the keyboard's down key drops no bomb", 3, phone.num("GameState", "bombs"));
		Object enemy = units()[40];
		// A kind 2 enemy with 1000 health survives the bomb, so its damage can be read afterwards.
		phone.call("Enemy", "spawn", enemy, 2, 20, 40, 7);
		Phone.put(enemy, "health", 1000);
		// One enemy shot is placed so the bomb has something to clear.
		phone.call("EnemyPool", "spawn", 0, 100, 100, 0, 1);
		phone.press("7");
		assertEquals(2, phone.num("GameState", "bombs"));
		assertTrue(phone.flag("EnemyPool", "paused"));
		for (Object s : (Object[]) phone.get("EnemyPool", "sprites")) {
			assertFalse((Boolean) Phone.of(s, "active"));
		}
		phone.frames(1);
		// The bomb's damage lands on the next frame: 1000 drops to 995.
		assertEquals(995, at(enemy, "health"));
		phone.press("7");
		assertEquals("no second bomb while one is going off", 2, phone.num("GameState", "bombs"));
		// Sixty frames let the bomb end, after which enemy fire resumes and the blink effect is
		// off.
		phone.frames(60);
		assertFalse(phone.flag("EnemyPool", "paused"));
		assertFalse(phone.flag("BlinkController", "active"));
	}

	@Test
	public void pressingNineTwiceFiresMissilesSizedByTheGauge() throws Exception {
		phone = Phone.inLevel();
		// The first 9 starts charging and the second fires and empties the gauge; at 76 it fires
		// 24 missiles, as the next test's table also shows.
		phone.press("9");
		assertTrue(phone.flag("GameState", "powered"));
		phone.frames(1);
		assertEquals(1, phone.num("GameState", "gauge"));
		phone.set("GameState", "gauge", 75);
		phone.frames(2);
		assertEquals(76, phone.num("GameState", "gauge"));
		phone.press("9");
		assertFalse(phone.flag("GameState", "powered"));
		assertEquals(0, phone.num("GameState", "gauge"));
		phone.frames(30);
		int missiles = 0;
		for (Object m : (Object[]) phone.get("ParticlePool", "missiles")) {
			missiles += at(m, "timer") > 0 ? 1 : 0;
		}
		assertEquals(24, missiles);
	}

	@Test
	public void theGaugeSizesEitherPlanesChargeAndIsSpentEvenBelowTheFirstStep() throws Exception {
		phone = Phone.inLevel();
		// Each gauge value gives a missile and spark count: 10 gives none, 16 gives 6 and 1, 40
		// gives 12 and 2, 76 gives 24 and 4; the gauge is emptied even at 10, below the first
		// step.
		int[] gauges = { 10, 16, 40, 76 };
		int[] missiles = { 0, 6, 12, 24 };
		int[] sparks = { 0, 1, 2, 4 };
		for (int i = 0; i < gauges.length; i++) {
			// Both pools are cleared first so the counts of the last case do not add in.
			phone.call("ParticlePool", "reset");
			phone.call("SparkPool", "clear");
			phone.set("GameState", "gauge", gauges[i]);
			phone.call("ParticlePool", "tryStart");
			assertEquals(missiles[i], phone.num("ParticlePool", "emitCount"));
			assertEquals(0, phone.num("GameState", "gauge"));
			phone.set("GameState", "gauge", gauges[i]);
			phone.call("SparkPool", "spawnSparks");
			int lit = 0;
			for (Object s : (Object[]) phone.get("SparkPool", "sparks")) {
				lit += (Boolean) Phone.of(s, "active") ? 1 : 0;
			}
			assertEquals(sparks[i], lit);
			assertEquals(0, phone.num("GameState", "gauge"));
		}
	}

	@Test
	public void deathOffersAContinueOnTheLeftSoftKeyAndTheMenuOnTheRight() throws Exception {
		phone = Phone.inLevel();
		// With one life a hit kills outright and sets dead; SOFT1 continues with 5 lives and the
		// ship entering again.
		phone.set("GameState", "lives", 1);
		shootPlayer();
		assertTrue(phone.flag("GameState", "dead"));
		phone.frames(2);
		phone.press("SOFT1");
		assertFalse(phone.flag("GameState", "dead"));
		assertEquals(5, phone.num("GameState", "lives"));
		assertTrue(phone.flag("GameState", "entering"));
		// 110 frames pass before the next shot so the entering intro is over.
		phone.frames(110);
		phone.set("GameState", "lives", 2);
		// With two lives the wide variant 2 costs a life and the ship respawns instead of dying,
		// leaving 1.
		shootPlayer(2);
		assertFalse("a life is lost, the ship respawns", phone.flag("GameState", "dead"));
		assertEquals(1, phone.num("GameState", "lives"));
		phone.frames(110);
		shootPlayer();
		assertTrue(phone.flag("GameState", "dead"));
		// On the death screen SOFT2 goes to the menu.
		phone.press("SOFT2");
		assertEquals(1, phone.state());
	}

	@Test
	public void thePauseMenuFreezesPlayAndOffersResumeSoundHelpExitAndTheMainMenu() throws Exception {
		phone = Phone.inLevel();
		// scrollOffsets is the game's live array, so reading scroll[0] after frames shows whether
		// the background moved.
		int[] scroll = (int[]) phone.get("Background", "scrollOffsets");
		// SOFT1 in play opens the pause overlay, and frames played while it is open leave the
		// background still.
		phone.press("SOFT1");
		assertTrue(phone.flag("GameCanvas", "overlayVisible"));
		int frozen = scroll[0];
		phone.frames(5);
		assertEquals(frozen, scroll[0]);
		// Two DOWNs reach sound, toggled on and off; DOWN then reaches help, closed by SOFT2, then
		// exit, state 11, whose SOFT2 returns to play with the overlay open until SELECT resumes.
		phone.press("DOWN");
		phone.press("DOWN");
		phone.press("SELECT");
		assertTrue(phone.flag("GameCanvas", "soundOn"));
		phone.press("SELECT");
		phone.press("DOWN");
		phone.press("SELECT");
		assertTrue(phone.flag("GameCanvas", "showHelp"));
		phone.frames(1);
		phone.press("SOFT2");
		assertFalse(phone.flag("GameCanvas", "showHelp"));
		phone.press("DOWN");
		phone.press("SELECT");
		assertEquals(11, phone.state());
		phone.frames(1);
		phone.press("SOFT2");
		assertEquals(3, phone.state());
		phone.press("SELECT");
		assertFalse(phone.flag("GameCanvas", "overlayVisible"));
		phone.frames(5);
		assertNotEquals(frozen, scroll[0]);
		// The entry below resume opens a confirm box; SOFT2 cancels it, and opening it again and
		// pressing SOFT1 goes to the menu.
		phone.press("SOFT1");
		phone.press("DOWN");
		phone.press("SELECT");
		assertTrue(phone.flag("GameCanvas", "confirmShown"));
		phone.press("SOFT2");
		assertEquals(3, phone.state());
		phone.press("SELECT");
		phone.press("SOFT1");
		assertEquals(1, phone.state());
	}

	@Test
	public void theHostHidingTheGameOpensThePauseMenuAndBringingItBackRunsTheLoopAgain() throws Exception {
		phone = Phone.inLevel();
		// paused is cleared first because holding the loop set it; the host's pauseApp then sets
		// it and opens the overlay, and startApp clears it while the pause menu stays open.
		phone.set("GameCanvas", "paused", false);
		org.microemu.MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
		phone.settle();
		assertTrue(phone.flag("GameCanvas", "paused"));
		assertTrue(phone.flag("GameCanvas", "overlayVisible"));
		org.microemu.MIDletBridge.getMIDletAccess(phone.midlet).startApp();
		phone.settle();
		phone.settle();
		assertFalse(phone.flag("GameCanvas", "paused"));
		assertTrue(phone.flag("GameCanvas", "menuOpen"));
	}

	@Test
	public void tappingTheBottomCornersActsAsTheSoftKeys() throws Exception {
		phone = Phone.atMenu("SOFT2");
		// Two UPs from entry 0 wrap round to 4, the help entry.
		phone.press("UP");
		phone.press("UP");
		phone.press("SELECT");
		assertTrue(phone.flag("GameCanvas", "showHelp"));
		// Taps use the 240 by 320 screen: the bottom middle does nothing, the bottom right acts as
		// SOFT2 and the bottom left as SOFT1, here selecting entry 0 and opening plane select.
		phone.tap(120, 316);
		assertTrue(phone.flag("GameCanvas", "showHelp"));
		phone.tap(236, 316);
		assertFalse(phone.flag("GameCanvas", "showHelp"));
		phone.press("DOWN");
		phone.press("DOWN");
		phone.tap(2, 316);
		assertEquals(2, phone.state());
	}

	/** Places a pickup of the given kind and animation step on the ship, as play would. */
	private int pickUp(int kind, int stage) throws Exception {
		// Every active pickup gets the given stage, and checkHits is called directly so the score
		// change it makes can be returned.
		phone.call("EnemyBulletPool", "spawn", at(player(), "posX"), at(player(), "posY"), kind);
		for (Object p : (Object[]) phone.get("EnemyBulletPool", "bullets")) {
			if ((Boolean) Phone.of(p, "active")) {
				Phone.put(p, "stage", (short) stage);
			}
		}
		int score = phone.num("GameState", "score");
		phone.call("EnemyBulletPool", "checkHits");
		return phone.num("GameState", "score") - score;
	}

	private String newestLabel() throws Exception {
		Object[] effects = (Object[]) phone.get("EffectPool", "pool");
		// The newest effect sits one before cursor in the ring, with length added so cursor 0
		// wraps to the last slot; type 5 picks the 200 label, 6 the 500 label, anything else the
		// 1000 one.
		int type = at(effects[(phone.num("EffectPool", "cursor") + effects.length - 1) % effects.length], "type");
		return (String) phone.get("EffectPool", type == 5 ? "label200" : type == 6 ? "label500" : "label1000");
	}

	@Test
	public void pickupsRaiseTheWeaponAddBombsUpToThreeAndMedalsScoreWhatTheirLabelShows() throws Exception {
		phone = Phone.inLevel();
		pickUp(0, 0);
		// Kind 0 raises weaponLevel to 1, and kind 1 adds a bomb up to 3 and no further.
		assertEquals(1, phone.num("GameState", "weaponLevel"));
		phone.set("GameState", "bombs", 2);
		pickUp(1, 0);
		assertEquals(3, phone.num("GameState", "bombs"));
		pickUp(1, 0);
		assertEquals(3, phone.num("GameState", "bombs"));
		// Medal stage 1 scores 200, stage 4 scores 500, stages 3 and 5 score 1000, and the label
		// shown must match.
		int[] stages = { 1, 3, 4, 5 };
		int[] scores = { 200, 1000, 500, 1000 };
		for (int i = 0; i < stages.length; i++) {
			assertEquals(scores[i], pickUp(2, stages[i]));
			assertEquals(String.valueOf(scores[i]), newestLabel());
		}
	}

	@Test
	public void turretsMovingRightAreDrawnUpToTheRightEdge() throws Exception {
		phone = Phone.inLevel();
		Object[] units = units();
		// Kinds 11 and 10 spawned near the right edge and moving right must still be drawn at x
		// 205 and 185; drawing onto black and reading those pixels finds the grey they are drawn
		// in.
		phone.call("Enemy", "spawn", units[0], 11, 150, 100, 2);
		phone.call("Enemy", "spawn", units[1], 10, 140, 200, 2);
		Phone.put(units[0], "velX", 1);
		Phone.put(units[1], "velX", 1);
		Image screen = Image.createImage(240, 320);
		Graphics g = screen.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		phone.call("EnemyManager", "render", g);
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 205, 100, 1, 1);
		assertEquals(0xa0a0a0, pixel[0] & 0xffffff);
		screen.getRGB(pixel, 0, 1, 185, 200, 1, 1);
		assertEquals(0xa0a0a0, pixel[0] & 0xffffff);
	}
}
