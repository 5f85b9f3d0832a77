/*
 * Owns a fixed array of 70 Enemy objects and updates, draws and resolves hits for the first count
 * of them. update advances each unit and a shared animation frame; render dispatches on kind to
 * helpers that choose a sprite-sheet part; checkCollisions applies bullets, missiles, the blink
 * effect and sparks to vulnerable enemies and contact damage to the player. The saw*Boss flags set
 * while rendering decide which boss image renderBossSprites draws.
 */
import javax.microedition.lcdui.Graphics;

final class EnemyManager {
	/**
	 * Number of slots iterated by update, render and collisions, and the modulus for
	 * Missile.findTarget; starts equal to capacity.
	 */
	public static int count;
	public static Enemy[] units;
	private static int capacity;
	/**
	 * Shared animation frame 0 to 3 used by renderIntro.
	 */
	public static int frame;
	public static int frameTick;
	public static int cycle;
	public static boolean sawLeftBoss;
	public static boolean sawMidBoss;
	public static boolean sawRightBoss;
	public static boolean sawFinalBoss;
	
	static {
		frame = 0;
		frameTick = 0;
		cycle = 0;
		
		capacity = 70;
		count = 70;
		units = new Enemy[capacity];
		for (int i = 0; i < capacity; i++) {
			units[i] = new Enemy();
			units[i].slotIndex = i;
		}
	}

	public static final void update() {
		for (int i = 0; i < count; i++) {
			units[i].update();
			// frameTick advances once per unit updated, not once per call, so with count 70 frame
			// moves on about 23 times per update; cycle advances and wraps alongside it.
			frameTick++;
			if (frameTick > 2) {
				frameTick = 0;
				frame++;
				if (frame >= 4) {
					frame = 0;
				}
				cycle++;
				if (cycle >= 4) {
					cycle = 0;
				}
			}
		}
	}

	public static final void render(Graphics g) {
		for (int i = 0; i < count; i++) {
			// Inactive or hidden units still get an intro drawing when triggered.
			if (!units[i].active || !units[i].visible) {
				if (units[i].triggered ) {
					renderIntro(i, g);
				}
				continue;
			} else {
				// Kinds 1 and 5 share the bomber drawing; any kind not listed falls back to part 6
				// of the small sheet.
				if (units[i].kind != 1 && units[i].kind != 5) {
					if (units[i].kind == 3) {
						renderIntro(i, g);
					} else if (units[i].kind == 4) {
						// Because renderBossSprites tests the flags in left, mid, right, final
						// order, the earliest set flag picks the image, not this unit's kind.
						sawLeftBoss = true;
						renderBossSprites(i, g);
					} else if (units[i].kind == 6) {
						sawMidBoss = true;
						renderBossSprites(i, g);
					} else if (units[i].kind == 8) {
						sawRightBoss = true;
						renderBossSprites(i, g);
					} else if (units[i].kind == 9) {
						sawFinalBoss = true;
						renderBossSprites(i, g);
					} else if (units[i].kind == 7) {
						renderMarker(i, g);
					} else if (units[i].kind == 10) {
						renderDrone(i, g);
					} else if (units[i].kind == 11) {
						renderTurret(i, g);
					} else {
						GameCanvas.spriteSheetSmall.drawAllParts(g, 6, units[i].posX, units[i].posY, 0, 0, 0);
					}
				} else {
					renderBomber(i, g);
				}
			}
		}
	}
	/**
	 * Facing follows velX: negative draws part 9 with flag 0, positive draws it with flag 1 only
	 * while posX - 8 is left of the screen width, and zero draws part 10; a positive velX further
	 * right draws nothing.
	 */
	private static void renderBomber(int i, Graphics g) {
		if (units[i].velX < 0) {
			GameCanvas.spriteSheetSmall.drawAllParts(g, 9, units[i].posX, units[i].posY, 0, 0, 0);
		} else if (units[i].velX > 0 && units[i].posX - 8 < GameCanvas.screenWidth) {
			GameCanvas.spriteSheetSmall.drawAllParts(g, 9, units[i].posX, units[i].posY, 1, 0, 0);
		} else if (units[i].velX == 0) {
			GameCanvas.spriteSheetSmall.drawAllParts(g, 10, units[i].posX, units[i].posY, 0, 0, 0);
		}
		GameCanvas.resetClip(g);
	}
	/**
	 * Same facing rules as renderBomber, with parts 2 and 3.
	 */
	private static void renderDrone(int i, Graphics g) {
		if (units[i].velX < 0) {
			GameCanvas.spriteSheetSmall.drawAllParts(g, 2, units[i].posX, units[i].posY, 0, 0, 0);
		} else if (units[i].velX > 0 && units[i].posX - 8 < GameCanvas.screenWidth) {
			GameCanvas.spriteSheetSmall.drawAllParts(g, 2, units[i].posX, units[i].posY, 1, 0, 0);
		} else if (units[i].velX == 0) {
			GameCanvas.spriteSheetSmall.drawAllParts(g, 3, units[i].posX, units[i].posY, 0, 0, 0);
		}
		GameCanvas.resetClip(g);
	}
	/**
	 * Same facing rules, with parts 0 and 1.
	 */
	private static void renderTurret(int i, Graphics g) {
		if (units[i].velX < 0) {
			GameCanvas.spriteSheetSmall.drawAllParts(g, 0, units[i].posX, units[i].posY, 0, 0, 0);
		} else if (units[i].velX > 0 && units[i].posX - 8 < GameCanvas.screenWidth) {
			GameCanvas.spriteSheetSmall.drawAllParts(g, 0, units[i].posX, units[i].posY, 1, 0, 0);
		} else if (units[i].velX == 0) {
			GameCanvas.spriteSheetSmall.drawAllParts(g, 1, units[i].posX, units[i].posY, 0, 0, 0);
		}
		GameCanvas.resetClip(g);
	}
	/**
	 * Each draw is skipped once posY reaches screenHeight; the final boss image is drawn at x 0
	 * instead of relative to posX.
	 */
	public static final void renderBossSprites(int i, Graphics g) {
		if (sawLeftBoss) {
			if (units[i].posY < GameCanvas.screenHeight) {
				GameCanvas.spriteSheetEffect.drawAllParts(g, 0, units[i].posX - 40, units[i].posY - 30, 0, 0, 0);
			}
		} else if (sawMidBoss) {
			if (units[i].posY < GameCanvas.screenHeight) {
				GameCanvas.spriteSheetEffect.drawAllParts(g, 1, units[i].posX - 61, units[i].posY, 0, 0, 0);
			}
		} else if (sawRightBoss) {
			if (units[i].posY < GameCanvas.screenHeight) {
				GameCanvas.spriteSheetEffect.drawAllParts(g, 2, units[i].posX - 41, units[i].posY - 30, 0, 0, 0);
			}
		} else if (sawFinalBoss && units[i].posY < GameCanvas.screenHeight) {
			GameCanvas.spriteSheetEffect.drawAllParts(g, 3, 0, units[i].posY, 0, 0, 0);
		}
		GameCanvas.resetClip(g);
	}

	public static final void renderMarker(int i, Graphics g) {
		if (units[i].posY < GameCanvas.screenHeight) {
			GameCanvas.spriteSheetSmall.drawAllParts(g, 11, units[i].posX - 20, units[i].posY - 30, 0, 0, 0);
			GameCanvas.resetClip(g);
		}
	}
	/**
	 * Triggered units draw small-sheet part 8 or 5 plus an animated main-sheet frame from set 6;
	 * untriggered ones draw part 7 or 4. A stage index below 3 picks the first of each pair.
	 */
	public static final void renderIntro(int i, Graphics g) {
		if (units[i].triggered) {
			if (units[i].posY < GameCanvas.screenHeight + 40) {
				if (Stage.stageIndex < 3) {
					GameCanvas.spriteSheetSmall.drawAllParts(g, 8, units[i].posX - 20, units[i].posY - 60, 0, 0, 0);
					GameCanvas.spriteSheetMain.drawFrame(g, 6, frame, units[i].posX - 10, units[i].posY - 38, 0, 0, 0);
				} else {
					GameCanvas.spriteSheetSmall.drawAllParts(g, 5, units[i].posX - 20, units[i].posY - 60, 0, 0, 0);
					GameCanvas.spriteSheetMain.drawFrame(g, 6, frame, units[i].posX - 13, units[i].posY - 20, 0, 0, 0);
				}
				GameCanvas.resetClip(g);
				return;
			}
		} else if (units[i].posY < GameCanvas.screenHeight + 40) {
			if (Stage.stageIndex < 3) {
				GameCanvas.spriteSheetSmall.drawAllParts(g, 7, units[i].posX - 20, units[i].posY - 60, 0, 0, 0);
			} else {
				GameCanvas.spriteSheetSmall.drawAllParts(g, 4, units[i].posX - 20, units[i].posY - 60, 0, 0, 0);
			}
			GameCanvas.resetClip(g);
		}
	}
	/**
	 * Five passes run in order: bullets, missiles, player contact, blink damage, sparks. A bullet
	 * or missile is deactivated on its first hit, so it damages at most one enemy, while sparks
	 * stay active and can damage every enemy they cross.
	 */
	public static final void checkCollisions() {
		for (int i = 0; i < count; i++) {
			// Enemies not yet vulnerable are immune to bullets, missiles, the blink effect and
			// sparks.
			if (!units[i].active || !units[i].vulnerable || GameState.dead) {
				continue;
			}
			for (int j = 0; j < JJSeedGOW.bulletCount; j++) {
				if (BulletPool.bullets[j].active && units[i].overlaps(BulletPool.bullets[j])) {
					BulletPool.bullets[j].active = false;
					units[i].applyDamage(BulletPool.bullets[j].damage);
					EffectPool.spawn(2, BulletPool.bullets[j].posX, BulletPool.bullets[j].posY, 0);
				}
			}
		}

		for (int i = 0; i < count; i++) {
			if (!units[i].active || !units[i].vulnerable || GameState.dead) {
				continue;
			}
			for (int j = 0; j < ParticlePool.poolSize; j++) {
				if (ParticlePool.missiles[j].active && units[i].overlaps(ParticlePool.missiles[j])) {
					EffectPool.spawn(4, ParticlePool.missiles[j].posX, ParticlePool.missiles[j].posY, 0);
					ParticlePool.missiles[j].active = false;
					units[i].applyDamage(Missile.damage);
					EffectPool.spawn(4, ParticlePool.missiles[j].posX, ParticlePool.missiles[j].posY, 0);
				}
			}
		}

		for (int i = 0; i < count; i++) {
			// Contact damage to the player uses hittable rather than vulnerable.
			if (!units[i].active || !units[i].hittable) {
				continue;
			}
			if (GameState.player.overlaps(units[i])) {
				// Each overlapping enemy costs 2, so touching two at once calls takeDamage twice.
				GameState.takeDamage(2);
			}
		}

		for (int i = 0; i < count; i++) {
			if (units[i].active && BlinkController.active && units[i].vulnerable && !GameState.dead) {
				// While BlinkController.active holds, every call deals 5 to each vulnerable enemy.
				units[i].applyDamage(5);
			}
		}

		for (int i = 0; i < count; i++) {
			if (!units[i].active || GameState.dead) {
				continue;
			}
			for (int j = 0; j < SparkPool.sparkCount; j++) {
				if (!SparkPool.sparks[j].active || !units[i].vulnerable) {
					continue;
				}
				// Vertically only the enemy's top edge is tested, e.g. spark bottom 10 against
				// enemy top 10 skips.
				if (SparkPool.sparks[j].posY + SparkPool.sparks[j].boundBottom <= units[i].posY + units[i].boundTop) {
					continue;
				}
				// skip when neither horizontal edge of the spark lies inside the enemy
				if ((SparkPool.sparks[j].posX + SparkPool.sparks[j].boundLeft <= units[i].posX + units[i].boundLeft
						|| SparkPool.sparks[j].posX + SparkPool.sparks[j].boundLeft >= units[i].posX + units[i].boundRight)
						&& (SparkPool.sparks[j].posX + SparkPool.sparks[j].boundRight <= units[i].posX + units[i].boundLeft
								|| SparkPool.sparks[j].posX + SparkPool.sparks[j].boundRight >= units[i].posX + units[i].boundRight)) {
					continue;
				}
				units[i].applyDamage(SparkPool.damage);
				// Two hit effects 5 pixels apart are placed at the enemy's y, not the spark's.
				EffectPool.spawn(2, SparkPool.sparks[j].posX, units[i].posY, 0);
				EffectPool.spawn(2, SparkPool.sparks[j].posX + 5, units[i].posY, 0);
			}
		}
	}
	public static final void reset() {
		// Loops over capacity, so slots beyond count are cleared too.
		for (int i = 0; i < capacity; i++) {
			units[i].active = false;
			units[i].triggered = false;
		}
	}
	
}
