/**
 * Holds three fixed nine-entry int patterns with per-pattern counters and flags; reset, also run
 * at class load, zeroes the counters and clears the flags and pending.
 */
final class TimingTable {
	static int[][] patterns = new int[3][];
	static boolean[] flags;
	static int[] counters;
	static boolean pending;

	static {
		patterns[0] = new int[] { 1, 1, 6, 6, 2, 5, 2, 5, 8 };
		patterns[1] = new int[] { 1, 2, 6, 5, 1, 2, 6, 5, 8 };
		patterns[2] = new int[] { 1, 5, 6, 2, 1, 5, 6, 2, 8 };

		flags = new boolean[3];
		counters = new int[3];

		reset();
	}

	public static final void reset() {
		pending = false;

		for (int i = 0; i < 3; i++) {
			counters[i] = 0;
			flags[i] = false;
		}
	}
}
