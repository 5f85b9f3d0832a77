/*
 * Ring of 15 EffectSprite slots for short animations and score popups. spawn writes the slot at
 * cursor and advances it modulo 15, overwriting that slot whether or not it is still active.
 * update ticks every slot, and render picks a drawing by type: main-sheet frames for types 0, 1
 * and 2, a circle and frames for type 4, and text labels for types 5, 6 and 7. deactivateAll hides
 * every slot without moving the cursor.
 */
import javax.microedition.lcdui.Graphics;

final class EffectPool {
	private static int poolSize = 15;
	private static int cursor = 0;
	private static EffectSprite[] pool = new EffectSprite[poolSize];
	/**
	 * Score popup strings drawn by types 5, 6 and 7.
	 */
	private static String label200 = "200";
	private static String label500 = "500";
	private static String label1000 = "1000";
	
	static {
		for (int i = 0; i < poolSize; i++) {
			pool[i] = new EffectSprite();
		}
	}

	public static final void spawn(int type, int x, int y, int sourceIndex) {
		// type is stored even when no branch below matches; such a slot keeps its previous
		// position and active state, yet the cursor still advances.
		pool[cursor].type = (byte) type;

		if (type == 0) {
			pool[cursor].posX = x;
			pool[cursor].posY = y;
			// Lifetime is speed times lifeFrames in ticks, e.g. 2 * 6 = 12, so type 0 stays active
			// until its tick passes 12.
			pool[cursor].lifeFrames = 6;
			pool[cursor].step = 0;
			pool[cursor].tick = 0;
			pool[cursor].active = true;
			pool[cursor].speed = 2;
		}
		if (type == 1) {
			pool[cursor].posX = x;
			pool[cursor].posY = y;
			pool[cursor].lifeFrames = 4;
			pool[cursor].step = 0;
			pool[cursor].tick = 0;
			pool[cursor].active = true;
			pool[cursor].speed = 2;
			// Only type 1 records sourceIndex; EffectSprite.update reads it as a ParticlePool index
			// every frame.
			pool[cursor].sourceIndex = sourceIndex;
		}
		if (type == 2) {
			pool[cursor].posX = x;
			pool[cursor].posY = y;
			pool[cursor].lifeFrames = 3;
			pool[cursor].step = 0;
			pool[cursor].tick = 0;
			pool[cursor].active = true;
			pool[cursor].speed = 2;
		}
		if (type == 4) {
			pool[cursor].posX = x;
			pool[cursor].posY = y;
			pool[cursor].lifeFrames = 5;
			pool[cursor].step = 0;
			pool[cursor].tick = 0;
			pool[cursor].active = true;
			pool[cursor].speed = 2;
		}
		if (type == 5) {
			pool[cursor].posX = x;
			pool[cursor].posY = y;
			pool[cursor].lifeFrames = 6;
			pool[cursor].step = 0;
			pool[cursor].tick = 0;
			pool[cursor].active = true;
			pool[cursor].speed = 2;
		}
		if (type == 6) {
			pool[cursor].posX = x;
			pool[cursor].posY = y;
			pool[cursor].lifeFrames = 6;
			pool[cursor].step = 0;
			pool[cursor].tick = 0;
			pool[cursor].active = true;
			pool[cursor].speed = 2;
		}
		if (type == 7) {
			pool[cursor].posX = x;
			pool[cursor].posY = y;
			pool[cursor].lifeFrames = 6;
			pool[cursor].step = 0;
			pool[cursor].tick = 0;
			pool[cursor].active = true;
			pool[cursor].speed = 2;
		}

		cursor++;
		cursor %= poolSize;
	}

	public static final void update() {
		for (int i = 0; i < poolSize; i++) {
			pool[i].update();
		}
	}

	public static final void render(Graphics g) {
		for (int i = 0; i < poolSize; i++) {
			if (!pool[i].active) {
				continue;
			}
			if (pool[i].type == 0) {
				GameCanvas.spriteSheetMain.drawFrame(g, 4, pool[i].step, pool[i].posX - 40, pool[i].posY - 18, 0, 0, 0);
			} else if (pool[i].type == 1) {
				GameCanvas.spriteSheetMain.drawFrame(g, 0, pool[i].step, pool[i].posX, pool[i].posY, 0, 0, 0);
			} else if (pool[i].type == 2) {
				GameCanvas.spriteSheetMain.drawFrame(g, 5, pool[i].step, pool[i].posX - 5, pool[i].posY - 25, 0, 0, 0);
			} else if (pool[i].type == 4) {
				// Type 4 clips to a 20x20 box centred on its position: step 1 fills a white
				// circle, steps 0 and 2 to 4 draw frames of set 7 and drop speed to 1, so later
				// steps and the end come every tick instead of every two, and step 5 draws the
				// last frame.
				g.setClip(pool[i].posX - 10, pool[i].posY - 10, 20, 20);
				g.setColor(255, 255, 255);
				if (pool[i].step == 1) {
					g.fillArc(pool[i].posX - 10, pool[i].posY - 10, 20, 20, 0, 360);
				} else if (pool[i].step <= 4) {
					GameCanvas.spriteSheetMain.drawFrame(g, 7, pool[i].step, pool[i].posX - 10, pool[i].posY - 10, 0, 0, 0);
					pool[i].speed = 1;
				}
				if (pool[i].step == 5) {
					GameCanvas.spriteSheetMain.drawFrame(g, 7, 5, pool[i].posX - 10, pool[i].posY - 10, 0, 0, 0);
				}
			} else if (pool[i].type == 5) {
				// Labels are clipped to a 32x20 box starting at the position.
				g.setClip(pool[i].posX, pool[i].posY, 32, 20);
				TextRenderer.drawText(g, pool[i].posX, pool[i].posY, label200);
			} else if (pool[i].type == 6) {
				g.setClip(pool[i].posX, pool[i].posY, 32, 20);
				TextRenderer.drawText(g, pool[i].posX, pool[i].posY, label500);
			} else if (pool[i].type == 7) {
				g.setClip(pool[i].posX, pool[i].posY, 32, 20);
				TextRenderer.drawText(g, pool[i].posX, pool[i].posY, label1000);
			}
		}
		// The clip is restored once after the loop because the type 4 to 7 branches narrow it.
		GameCanvas.resetClip(g);
	}

	public static final void deactivateAll() {
		for (int i = 0; i < poolSize; i++) {
			pool[i].active = false;
		}
	}
}
