/*
 * Starts the phone, answers the opening state with SOFT1, then polls until state 1 and checks the
 * order of the states passed, stopping the phone even on failure.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Start-up, with the game's own run loop painting and the handset's soft keys. */
public class StartUpTest {

	@Test
	public void soundQuestionThenLogoSceneAndStoryLeadToTheMainMenu() throws Exception {
		Phone phone = Phone.start();
		try {
			assertEquals(13, phone.state());
			assertEquals(-21, phone.keyCode("SOFT1"));
			phone.press("SOFT1");
			assertTrue(phone.flag("GameCanvas", "soundOn"));
			List<Integer> seen = new ArrayList<Integer>();
			// Caps the wait at 1000 polls of 20 ms, about 20 seconds.
			for (int i = 0; i < 1000 && phone.state() != 1; i++) {
				// Drops consecutive repeats, so only changes of state are recorded.
				if (seen.isEmpty() || seen.get(seen.size() - 1) != phone.state()) {
					seen.add(phone.state());
				}
				Thread.sleep(20);
			}
			// The loop exits before recording state 1, so it is added here.
			seen.add(phone.state());
			assertEquals("[15, 8, 1]", seen.toString());
		} finally {
			phone.stop();
		}
		assertTrue(phone.ended());
	}
}
