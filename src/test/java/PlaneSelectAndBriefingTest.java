/*
 * Checks the plane select screen and the briefing: which plane LEFT, RIGHT, 4 and 6 pick, that the
 * briefing's strip animates and its soft keys lead to play or back, and that a locked third level
 * leads to the shop screen. atPlaneSelect brings each test to state 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Choosing a plane and the briefing before a level. */
public class PlaneSelectAndBriefingTest extends OnThePhone {

	private Phone atPlaneSelect() throws Exception {
		phone = Phone.atMenu("SOFT2");
		phone.press("SELECT");
		phone.frames(1);
		assertEquals(2, phone.state());
		return phone;
	}

	@Test
	public void leftAndRightChooseOneOfTwoPlanesAndSelectFliesIt() throws Exception {
		atPlaneSelect();
		// introFrames holds the chosen plane on this screen, 1 or 2, and the choice later shows as
		// GameState.level once play starts.
		assertEquals(1, phone.num("GameCanvas", "introFrames"));
		phone.press("RIGHT");
		phone.frames(1);
		assertEquals(2, phone.num("GameCanvas", "introFrames"));
		phone.press("4");
		phone.frames(1);
		assertEquals(1, phone.num("GameCanvas", "introFrames"));
		phone.press("6");
		phone.frames(1);
		phone.press("SELECT");
		assertEquals(5, phone.state());
		phone.frames(1);
		phone.press("SOFT1");
		phone.frames(2);
		assertEquals(3, phone.state());
		assertEquals("the second plane", 2, phone.num("GameState", "level"));
	}

	@Test
	public void briefingAnimatesItsStripAndTheLeftSoftKeyStartsTheFirstLevel() throws Exception {
		atPlaneSelect();
		phone.press("SELECT");
		phone.frames(1);
		int strip = phone.num("GameCanvas", "scrollFrame");
		phone.frames(4);
		assertNotEquals(strip, phone.num("GameCanvas", "scrollFrame"));
		// SOFT2 leaves the briefing in state 5 and SOFT1 then starts play in state 3, with level 1
		// named 1-1.
		phone.press("SOFT2");
		assertEquals(5, phone.state());
		phone.press("SOFT1");
		assertEquals(3, phone.state());
		phone.frames(2);
		assertEquals(1, phone.num("Stage", "level"));
		assertEquals("1-1", ((String[]) phone.get("Stage", "levelNames"))[1]);
		// Twenty frames are enough for the level intro to end.
		phone.frames(20);
		assertTrue(!phone.flag("GameCanvas", "introActive"));
	}

	@Test
	public void aLockedThirdLevelOpensTheShopScreenAndTheRightSoftKeyLeavesForTheMenu() throws Exception {
		atPlaneSelect();
		phone.press("SELECT");
		((byte[]) phone.get("GameCanvas", "unlockFlags"))[4] = 0;
		phone.set("Stage", "level", 2);
		phone.press("SOFT1");
		assertEquals(99, phone.state());
		// changeState(5) returns to the briefing directly, and a score is set so the test can see
		// that leaving for the menu clears it.
		phone.call("GameCanvas", "changeState", 5);
		phone.set("GameState", "score", 1200);
		phone.press("SOFT2");
		assertEquals(1, phone.state());
		assertEquals(0, phone.num("GameState", "score"));
	}
}
