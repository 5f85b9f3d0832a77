/**
 * Homing missile that flies on its launch dx and dy until the eighth update, when it locks a
 * target through findTarget and spawns a type 1 trail tied to its slot. From then on it climbs at
 * 9 per update. While the target is active and more than 10 pixels above, dx is the x gap divided
 * by that excess clamped to 1..5, e.g. a 30 pixel gap at 5 gives dx 6. findTarget scans
 * round-robin from a shared searchStart for an active enemy over 20 pixels higher whose vertical
 * gap doubled over the horizontal gap exceeds 1. Above y -20 it deactivates.
 */
final class Missile extends Sprite {
	public int dx;
	public int dy;
	public int timer;
	private int distance;
	private int targetIndex;
	private static int searchStart;
	int slot;
	public static int damage;
	
	static {
		damage = 50;
		searchStart = 0;
	}

	public Missile() {
		timer = 0;
		active = false;
		boundLeft = -4;
		boundRight = 4;
		boundTop = -4;
		boundBottom = 4;
		targetIndex = -1;
	}

	public final void update() {
		if (active) {
			timer++;
			posX += dx;
			posY += dy;

			// Target lock and the trail effect happen once, on the eighth frame; the missile's
			// slot is passed as the trail's source index.
			if (timer == 8) {
				targetIndex = findTarget();
				EffectPool.spawn(1, posX, posY + 5, slot);
			}
			
			if (timer > 8) {
				dy = -9;
				dx = 0;
				if (targetIndex >= 0) {
					distance = posY - EnemyManager.units[targetIndex].posY - 10;
					if (distance > 0 && EnemyManager.units[targetIndex].active) {
						if (distance > 5) {
							distance = 5;
						}
						if (distance < 2) {
							distance = 1;
						}
						dy = -9;
						dx = (EnemyManager.units[targetIndex].posX - posX) / distance;
					}
				}
			}
		}
		if (posY < -20) {
			active = false;
		}
	}

	// Round-robin search for an active enemy above and roughly ahead; -1 if none.
	private int findTarget() {
		searchStart %= EnemyManager.count;

		for (int i = searchStart; i < EnemyManager.count; i++) {
			distance = EnemyManager.units[i].posX - posX;
			if (distance == 0) {
				distance = 1;
			}
			if (distance < 0) {
				distance = -distance;
			}
			if (EnemyManager.units[i].active && posY - EnemyManager.units[i].posY > 20 && (posY - EnemyManager.units[i].posY) * 2 / distance > 1) {
				searchStart = i + 1;
				return i;
			}
		}

		for (int i = 0; i < searchStart; i++) {
			distance = EnemyManager.units[i].posX - posX;
			if (distance == 0) {
				distance = 1;
			}
			if (distance < 0) {
				distance = -distance;
			}
			if (EnemyManager.units[i].active && posY - EnemyManager.units[i].posY > 20 && (posY - EnemyManager.units[i].posY) * 2 / distance > 1) {
				searchStart = i + 1;
				return i;
			}
		}
		return -1;
	}
}
