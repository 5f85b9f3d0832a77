/**
 * Runs the levels. Each level is a timeline of enemy waves that ends with its boss; once the boss
 * is out nothing more comes, and the boss's death script ends the level.
 */
final class Stage {
	public static int level = 0;
	public static boolean altRoute;
	public static boolean hardMode;
	public static boolean keepScore;
	public static int difficulty;
	public static boolean showLevelName = true;
	public static String[] levelNames = { "", "1-1", "1-2", "1-3", "1-4" };
	public static int stageIndex = 1;
	public static int bonusLevel;
	public static int bonusCount;
	private static int timer;
	private static int nextRow;

	/**
	 * One table per level, rows in time order: { time, kind, x, y, script, count }. A row spawns
	 * count units at once, each 24 pixels above the last, so they follow one another along the
	 * same script. x uses Enemy.spawn's layout: 88 is the centre and larger values shift right.
	 */
	private static final short[][][] timelines = {
		{
			{ 20, 0, 120, -10, 0, 4 }, { 90, 0, 40, -10, 1, 4 }, { 160, 1, 20, -10, 2, 3 },
			{ 220, 1, 150, -10, 3, 3 }, { 290, 5, 30, -10, 4, 1 }, { 290, 5, 140, -10, 4, 1 },
			{ 350, 0, 60, -10, 8, 2 }, { 350, 0, 110, -10, 9, 2 }, { 420, 2, 88, -20, 10, 1 },
			{ 600, 0, 120, -10, 0, 4 }, { 660, 0, 40, -10, 1, 4 }, { 760, 4, 88, -70, 21, 1 }
		},
		{
			{ 20, 1, 20, -10, 2, 3 }, { 80, 1, 150, -10, 3, 3 }, { 140, 3, 40, -20, 7, 1 },
			{ 140, 3, 130, -20, 7, 1 }, { 200, 0, 60, -10, 8, 3 }, { 260, 0, 110, -10, 9, 3 },
			{ 320, 5, 88, -10, 4, 1 }, { 380, 7, 88, -20, 20, 1 }, { 620, 0, 120, -10, 0, 4 },
			{ 680, 0, 40, -10, 1, 4 }, { 760, 6, 88, -100, 22, 1 }
		},
		{
			{ 20, 0, 40, -10, 17, 3 }, { 60, 0, 130, -10, 18, 3 }, { 130, 5, 30, -10, 11, 1 },
			{ 130, 5, 140, -10, 13, 1 }, { 240, 3, 88, -20, 7, 1 }, { 300, 2, 60, -20, 16, 1 },
			{ 480, 1, 20, -10, 2, 4 }, { 540, 1, 150, -10, 3, 4 }, { 620, 0, 120, -10, 0, 4 },
			{ 760, 8, 88, -110, 25, 1 }
		},
		{
			{ 20, 0, 120, -10, 0, 4 }, { 60, 0, 40, -10, 1, 4 }, { 120, 1, 20, -10, 2, 4 },
			{ 180, 5, 88, -10, 12, 1 }, { 260, 7, 88, -20, 19, 1 }, { 440, 3, 40, -20, 7, 1 },
			{ 440, 3, 130, -20, 7, 1 }, { 520, 2, 60, -20, 16, 1 }, { 640, 0, 60, -10, 8, 3 },
			{ 640, 0, 110, -10, 9, 3 }, { 760, 9, 88, -70, 27, 1 }
		}
	};

	/**
	 * index is the level to come, 0 to 3. The second round is the harder one, and the score of the
	 * first carries into it.
	 */
	public static final void loadLevel(int index) {
		// stageIndex is one-based: index 0 gives stageIndex 1, which selects timelines[0].
		stageIndex = index + 1;
		hardMode = altRoute;
		keepScore = altRoute;
		timer = 0;
		nextRow = 0;
		EnemyManager.reset();
		EnemyPool.clear();
		EnemyBulletPool.clear();
		// The ship comes back from the last level's fly-out through the respawn intro.
		GameState.reset();
	}

	public static final void updateStage() {
		// stageIndex must be 1 to 4, the number of tables.
		short[][] rows = timelines[stageIndex - 1];
		timer++;
		// A while loop, so every row whose time has come spawns in the same frame. Rows must be in
		// time order, or a later row waits behind an earlier one. timer is raised before the
		// check, so a row at time 20 spawns on the 20th update.
		while (nextRow < rows.length && rows[nextRow][0] <= timer) {
			short[] row = rows[nextRow++];
			for (int n = 0; n < row[5]; n++) {
				// Slots 0 to 3 stay free, since Enemy.deployTurrets overwrites them.
				for (int i = 4; i < EnemyManager.count; i++) {
					if (!EnemyManager.units[i].active && !EnemyManager.units[i].triggered) {
						// Example: a row with y -10 and count 4 places its units at -10, -34, -58
						// and -82.
						Enemy.spawn(EnemyManager.units[i], row[1], row[2], row[3] - n * 24, row[4]);
						break;
					}
				}
			}
		}
	}
}
