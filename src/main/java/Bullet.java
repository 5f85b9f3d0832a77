/**
 * Pooled bullet that moves by its byte velocity each update and deactivates once its y drops below
 * -5.
 */
final class Bullet extends Sprite {
	byte velX;
	byte velY;
	byte damage;
	public byte kind;
	boolean visible;

	public Bullet() {
		visible = true;
		active = false;
		boundLeft = -2;
		boundRight = 2;
		boundTop = -4;
		boundBottom = 4;
	}

	public final void update() {
		posX += velX;
		posY += velY;

		if (posY < -5) {
			active = false;
		}
	}
}
