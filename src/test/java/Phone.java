import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.InputMethodImpl;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs the game the way a phone does: MicroEmulator's headless mode, with the handset profile
 * from stubs/, constructs JJSeedGOW and calls startApp. The game's classes live in the MIDlet
 * class loader, so the tests reach them by name.
 */
final class Phone {
	final MIDlet midlet;
	final Canvas canvas;
	private Thread loop;
	/**
	 * Off-screen 240 by 320 target for paints driven by frames().
	 */
	private final Graphics screen = Image.createImage(240, 320).getGraphics();

	private Phone(MIDlet midlet) throws Exception {
		this.midlet = midlet;
		this.canvas = (Canvas) get("JJSeedGOW", "canvas");
	}

	/** Starts the MIDlet and waits for the sound question, with the game's own loop running. */
	static Phone start() throws Exception {
		Headless.main(new String[] { "--quiet", "--device", "handset/device.xml", "JJSeedGOW" });
		Phone phone = new Phone(MIDletBridge.getCurrentMIDlet());
		// Waits for state 13. A timeout does not fail here; the caller sees the wrong state
		// instead.
		phone.waitFor(13);
		return phone;
	}

	/** Starts the MIDlet, answers the sound question and steps the frames up to the main menu. */
	static Phone atMenu(String soundAnswer) throws Exception {
		Phone phone = start();
		// The loop is held before anything is pressed, so from here on each frame is one paint
		// made by the test.
		phone.holdLoop();
		phone.press(soundAnswer);
		// Never returns if the menu is not reached.
		while (phone.state() != 1) {
			phone.frames(1);
		}
		phone.frames(1);
		return phone;
	}

	/** The path of a new game: menu, first plane, briefing, left soft key, the level's intro. */
	static Phone inLevel() throws Exception {
		return inLevel(0);
	}

	/** A new game whose briefing is set to the given level (0 to 3) before it starts. */
	static Phone inLevel(int index) throws Exception {
		Phone phone = atMenu("SOFT2");
		phone.press("SELECT");
		phone.frames(2);
		phone.press("SELECT");
		phone.frames(2);
		// Set once the briefing is up, so the left soft key starts this level.
		phone.set("Stage", "level", index);
		phone.press("SOFT1");
		phone.frames(18);
		return phone;
	}

	/**
	 * Holds the game's run loop, so that the test plays each frame itself. The game unpauses its
	 * loop on its own (back to the main menu, for one), so the loop's thread is held outright,
	 * outside a repaint.
	 */
	@SuppressWarnings({ "deprecation", "removal" })
	void holdLoop() throws Exception {
		set("GameCanvas", "paused", true);
		// Gives the loop time to see paused before its thread is looked up.
		Thread.sleep(150);
		// The loop thread is the one with GameCanvas.run on its stack. If none is found, loop
		// stays null and suspend throws.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals("GameCanvas") && e.getMethodName().equals("run")) {
					loop = t;
				}
			}
		}
		while (true) {
			// A thread caught inside a repaint is resumed and tried again 20 ms later, so the hold
			// never lands mid-paint.
			loop.suspend();
			boolean painting = false;
			for (StackTraceElement e : loop.getStackTrace()) {
				painting |= e.getMethodName().toLowerCase().contains("repaint");
			}
			if (!painting) {
				return;
			}
			loop.resume();
			Thread.sleep(20);
		}
	}

	/** Lets the run loop go again and ends the MIDlet the way the game does, through state -1. */
	@SuppressWarnings({ "deprecation", "removal" })
	void stop() throws Exception {
		if (loop != null) {
			// Resumed first, or the held loop would never act on state -1.
			loop.resume();
		}
		set("GameCanvas", "state", -1);
		// Polls for up to 5 s. stop returns even if the MIDlet has not ended.
		for (int i = 0; i < 100 && ended() == false; i++) {
			Thread.sleep(50);
		}
	}

	boolean ended() {
		// The context is null once the MIDlet is gone.
		return MIDletBridge.getMIDletContext(midlet) == null;
	}

	int state() throws Exception {
		return num("GameCanvas", "state");
	}

	void waitFor(int state) throws Exception {
		// Polls for up to 400 times 25 ms, that is 10 s, and does not fail on a timeout.
		for (int i = 0; i < 400 && state() != state; i++) {
			Thread.sleep(25);
		}
	}

	/** Presses and releases a button of the handset and waits until the canvas has had both. */
	void press(String button) throws Exception {
		press(button(button), '\0');
	}

	/** Presses and releases a key of a PC keyboard that is no button: the canvas gets its character. */
	void type(char key) throws Exception {
		press(null, key);
	}

	private void press(J2SEButton b, char key) throws Exception {
		J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		input.buttonPressed(b, key);
		input.buttonReleased(b, key);
		Thread.sleep(80);
		settle();
	}

	/** Holds a button down while the given number of frames play. */
	void hold(String button, int frames) throws Exception {
		J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		input.buttonPressed(button(button), '\0');
		// Settling before the frames makes sure the canvas has the key down when the first frame
		// plays.
		settle();
		frames(frames);
		input.buttonReleased(button(button), '\0');
		Thread.sleep(80);
		settle();
	}

	void tap(int x, int y) throws Exception {
		((InputMethodImpl) DeviceFactory.getDevice().getInputMethod()).pointerPressed(x, y);
		settle();
	}

	int keyCode(String button) {
		return button(button).getKeyCode();
	}

	private J2SEButton button(String name) {
		for (Object o : DeviceFactory.getDevice().getButtons()) {
			if (((J2SEButton) o).getName().equals(name)) {
				return (J2SEButton) o;
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Waits until the host's event queue has delivered everything sent so far. */
	void settle() throws Exception {
		// Once the MIDlet has ended there is no display to queue on.
		if (ended()) {
			return;
		}
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events queued before it, so the latch opens once they are
		// all handled. A 5 s timeout returns without failing.
		Display.getDisplay(midlet).callSerially(done::countDown);
		done.await(5, TimeUnit.SECONDS);
	}

	/** Plays frames as the run loop does: each paint of the canvas is one frame. */
	void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			// paint runs on the test's thread, not the game's loop.
			call("GameCanvas", "paint", screen);
		}
	}

	Class<?> type(String cls) throws Exception {
		return midlet.getClass().getClassLoader().loadClass(cls);
	}

	Object get(String cls, String field) throws Exception {
		return field(cls, field).get(null);
	}

	int num(String cls, String field) throws Exception {
		return ((Number) get(cls, field)).intValue();
	}

	boolean flag(String cls, String field) throws Exception {
		return (Boolean) get(cls, field);
	}

	void set(String cls, String field, Object value) throws Exception {
		field(cls, field).set(null, value);
	}

	/** A field of an object of the game, such as an enemy in EnemyManager.units. */
	static Object of(Object target, String field) throws Exception {
		Field f = find(target.getClass(), field);
		f.setAccessible(true);
		return f.get(target);
	}

	static void put(Object target, String field, Object value) throws Exception {
		Field f = find(target.getClass(), field);
		f.setAccessible(true);
		f.set(target, value);
	}

	private static Field find(Class<?> c, String field) throws Exception {
		// Walks up the superclasses, so fields declared in Sprite are found too.
		for (; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(field);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(field);
	}

	private Field field(String cls, String field) throws Exception {
		// Looks only in the named class itself, not its superclasses.
		Field f = type(cls).getDeclaredField(field);
		f.setAccessible(true);
		return f;
	}

	/** Calls a method of the game by name; instance methods of GameCanvas run on the canvas. */
	Object call(String cls, String method, Object... args) throws Exception {
		for (Method m : type(cls).getDeclaredMethods()) {
			// The first method matching the name and argument count is used, whatever the argument
			// types.
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				try {
					// Static methods get a null receiver; any instance method runs on the canvas,
					// whatever class was named.
					return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : canvas, args);
				} catch (InvocationTargetException e) {
					// Unwraps the cause, so the test sees the game's own error or exception.
					if (e.getCause() instanceof Error) {
						throw (Error) e.getCause();
					}
					throw (Exception) e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(cls + "." + method);
	}
}
