/*
 * Fixed ring of Bullet objects sized by JJSeedGOW.bulletCount: spawn overwrites the slot at
 * nextIndex and advances it, so the oldest bullet is recycled once the ring wraps. update moves
 * only active bullets, render draws active visible ones, and deactivateAll clears them all. groups
 * holds 20 rows of bullet indices that releaseGroups checks.
 */
import javax.microedition.lcdui.Graphics;

final class BulletPool {
	public static Bullet[] bullets;
	private static int nextIndex;
	public static short[][] groups;

	static {
		// A fresh row has count 0 in column 5, so releaseGroups skips it until that column is
		// filled.
		groups = new short[20][7];
		for (int i = 0; i < 20; i++) {
			groups[i][6] = 10;
		}
		nextIndex = 0;
		bullets = new Bullet[JJSeedGOW.bulletCount];
		for (int i = 0; i < JJSeedGOW.bulletCount; i++) {
			bullets[i] = new Bullet();
		}
	}

	public static final void update() {
		if (GameState.powered) {
			// autoFire is always the inverse of powered, recomputed on every update.
			GameState.autoFire = false;
		} else {
			GameState.autoFire = true;
		}
		for (int i = 0; i < JJSeedGOW.bulletCount; i++) {
			if (bullets[i].active) {
				bullets[i].update();
			}
		}
	}

	public static final void spawn(int x, int y, int velocityX, int velocityY, int kind, int damage, boolean visible) {
		bullets[nextIndex].kind = (byte) kind;
		bullets[nextIndex].active = true;
		bullets[nextIndex].posX = x - 2;
		bullets[nextIndex].posY = y;
		// Velocities and damage are narrowed to byte, so values outside -128..127 wrap.
		bullets[nextIndex].velX = (byte) velocityX;
		bullets[nextIndex].velY = (byte) velocityY;
		bullets[nextIndex].damage = (byte) damage;
		bullets[nextIndex].visible = visible;
		nextIndex = (nextIndex + 1) % JJSeedGOW.bulletCount;
	}

	public static final void render(Graphics g) {
		for (int i = 0; i < JJSeedGOW.bulletCount; i++) {
			if (bullets[i].active && bullets[i].visible) {
				// The main-sheet part is kind plus 6, e.g. kind 1 draws part 7.
				GameCanvas.spriteSheetMain.drawAllParts(g, bullets[i].kind + 6, bullets[i].posX, bullets[i].posY, 0, 0, 0);
			}
		}
	}
	public static final void deactivateAll() {
		for (int i = 0; i < JJSeedGOW.bulletCount; i++) {
			bullets[i].active = false;
		}

	}
	// Column 5 holds a group's member count, column 6 its reset value.
	// Once any member is inactive, the whole group is reset and made visible.
	public static final void releaseGroups() {
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < groups[i][5]; j++) {
				if (!bullets[groups[i][j]].active) {
					groups[i][6] = 10;
					for (int k = 0; k < groups[i][5]; k++) {
						bullets[groups[i][k]].visible = true;
					}
					break;
				}
			}
		}
	}

}
