import org.junit.After;

/** A test that plays the game on a phone of its own, ended after the test. */
abstract class OnThePhone {
	protected Phone phone;

	@After
	public void stop() throws Exception {
		// phone is null if the test failed before starting one.
		if (phone != null) {
			phone.stop();
		}
	}
}
