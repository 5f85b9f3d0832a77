/**
 * Moves by velX and velY each update, cycles its animation stage, and goes inactive once well off
 * screen.
 */
final class Pickup extends Sprite {
	public int velX;
	public int velY;
	public byte kind;
	public int bounceTimer;
	public short limit;
	public short stage;
	public int elapsed;
	public short stepSize;
	public int age;

	public Pickup() {
		stepSize = 5;
		boundLeft = -5;
		boundRight = 15;
		boundTop = -5;
		boundBottom = 15;
	}

	public final void update() {
		age++;
		elapsed++;

		// Animation stage advances every stepSize frames and wraps after limit steps.
		if (elapsed > stepSize * (stage + 1)) {
			stage++;
		}

		// Example with stepSize 5 and limit 4: stage becomes 1, 2 and 3 at elapsed 6, 11 and 16.
		// At 21 it reaches 4 and is reset here in the same update, so after an update stage runs
		// only from 0 to limit - 1.
		if (elapsed > stepSize * limit) {
			stage = 0;
			elapsed = 0;
		}
		// In kind 3 the speed limits tighten in three steps after ages 10, 13 and 15, ending with
		// horizontal speed at most 1 and downward speed 4.
		if (kind == 3 && age > 10) {
			if (velX < -3) {
				velX = -3;
			}
			if (velX > 3) {
				velX = 3;
			}
			velY = 2;
		}
		if (kind == 3 && age > 13) {
			if (velX < -2) {
				velX = -2;
			}
			if (velX > 2) {
				velX = 2;
			}
			velY = 3;
		}
		// The three blocks run in order, so past age 15 this last clamp is the one that holds.
		if (kind == 3 && age > 15) {
			if (velX < -1) {
				velX = -1;
			}
			if (velX > 1) {
				velX = 1;
			}
			velY = 4;
		}

		posX += velX;
		posY += velY;
		// The timer keeps counting down below zero, so bouncing stops for good once it runs out.
		bounceTimer--;

		// While the bounce timer is positive, kinds other than 2 and 3 bounce off the screen
		// edges, reversing only when moving outward.
		if (bounceTimer > 0 && kind != 2 && kind != 3) {
			if (posX < 0 && velX < 0) {
				velX = -velX;
			}
			if (posX > GameCanvas.screenWidth - 5 && velX > 0) {
				velX = -velX;
			}
			if (posY < 0 && velY < 0) {
				velY = -velY;
			}
			if (posY > GameCanvas.screenHeight - 5 && velY > 0) {
				velY = -velY;
			}
		}
		// Anything more than 20 pixels outside the screen is dropped.
		if (posX < -20 || posX > GameCanvas.screenWidth + 20 || posY < -20 || posY > GameCanvas.screenHeight + 20) {
			active = false;
		}
	}
}
