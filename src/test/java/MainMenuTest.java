/*
 * Checks the main menu through key presses on the emulated phone: cursor movement and its wrap,
 * the about, help and sound entries, the more-games entry's request to the host, and the two-step
 * exit that ends the MIDlet. Each test starts at the menu with sound refused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The main menu, "more games" and the way out. */
public class MainMenuTest extends OnThePhone {

	private int cursor() throws Exception {
		return phone.num("GameCanvas", "menuCursor");
	}

	@Test
	public void cursorWrapsAboutAndHelpCloseWithTheRightSoftKeyAndSoundToggles() throws Exception {
		phone = Phone.atMenu("SOFT2");
		// From the top entry UP wraps to the last, 5, and the number key 8 steps down and wraps
		// back to 0, so the menu has six entries.
		phone.press("UP");
		assertEquals(5, cursor());
		phone.press("8");
		assertEquals(0, cursor());
		phone.press("DOWN");
		phone.press("DOWN");
		phone.press("DOWN");
		phone.press("SELECT");
		assertTrue(phone.flag("GameCanvas", "showAbout"));
		phone.press("DOWN");
		phone.frames(1);
		assertEquals("keys other than the right soft key are ignored", 3, cursor());
		phone.press("SOFT2");
		assertFalse(phone.flag("GameCanvas", "showAbout"));
		phone.press("DOWN");
		// Entry 4 is help, and the number key 5 selects it.
		phone.press("5");
		assertTrue(phone.flag("GameCanvas", "showHelp"));
		phone.frames(1);
		phone.press("SOFT2");
		assertFalse(phone.flag("GameCanvas", "showHelp"));
		// The number key 2 steps up twice, from 4 to 2, the sound entry; each SELECT flips
		// soundOn.
		phone.press("2");
		phone.press("2");
		phone.press("SELECT");
		assertTrue(phone.flag("GameCanvas", "soundOn"));
		phone.press("SELECT");
		assertFalse(phone.flag("GameCanvas", "soundOn"));
		assertEquals(1, phone.state());
	}

	@Test
	public void moreGamesAsksTheHostToOpenItsAddress() throws Exception {
		final List<String> asked = new CopyOnWriteArrayList<String>();
		// The request to open a page reaches the host as a message, so a listener registered
		// before the phone starts can record its text.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				asked.add(text);
			}
		});
		phone = Phone.atMenu("SOFT2");
		phone.press("DOWN");
		phone.press("SELECT");
		// The message comes on another thread, so the test polls up to 100 times, 20 ms apart.
		for (int i = 0; i < 100 && asked.isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals(1, asked.size());
		assertTrue(asked.get(0), asked.get(0).endsWith("http://wap.games.example/?from=game"));
		assertEquals(1, phone.state());
	}

	@Test
	public void exitScreenGoesBackOrOnToTheLastScreenWhichEndsTheMidlet() throws Exception {
		phone = Phone.atMenu("SOFT2");
		// UP from the top picks the last entry; state 11 is the exit question, where SOFT2 goes
		// back to the menu and SOFT1 goes on to state 12.
		phone.press("UP");
		phone.press("SELECT");
		assertEquals(11, phone.state());
		phone.frames(1);
		phone.press("SOFT2");
		assertEquals(1, phone.state());
		phone.press("UP");
		phone.press("SELECT");
		phone.press("SOFT1");
		assertEquals(12, phone.state());
		phone.frames(1);
		phone.press("SOFT2");
		// The last screen's SOFT2 sets state -1, but the MIDlet only ends once Phone.stop resumes
		// the held loop, which acts on that state.
		assertEquals(-1, phone.state());
		assertFalse(phone.ended());
		phone.stop();
		assertTrue(phone.ended());
	}
}
