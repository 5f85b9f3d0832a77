/**
 * Pooled timed animation: each update bumps tick, advances step once tick passes speed*(step+1),
 * and deactivates after speed*lifeFrames ticks; type 1 tracks a missile.
 */
final class EffectSprite extends Sprite {
	public byte type;
	public short lifeFrames;
	public short step;
	public int tick;
	public short speed;
	int sourceIndex;

	public EffectSprite() {
		speed = 2;
		lifeFrames = 6;
		step = 0;
		tick = 0;
		active = false;
	}

	public final void update() {
		if (!active) {
			return;
		}
		tick++;

		if (tick > speed * (step + 1)) {
			step++;
		}
		if (tick > speed * lifeFrames) {
			active = false;
		}
		// type 1 follows the missile it was spawned for
		if (type == 1) {
			posX = ParticlePool.missiles[sourceIndex].posX;
			posY = ParticlePool.missiles[sourceIndex].posY + 5;
		}
	}
}
