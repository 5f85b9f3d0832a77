final class Shot extends Sprite {
	public short velX;
	public short velY;
	public byte damage;
	public short clipOffset;
	public short clipWidth;
	public short frameShift;
	
	public byte variant;

	public Shot() {
		// Every shot takes its image from the level bank at the index JJSeedGOW.enemyShotImage1.
		image = JJSeedGOW.level.getImage(JJSeedGOW.enemyShotImage1);
		active = false;
		boundLeft = -3;
		boundRight = 3;
		boundTop = -3;
		boundBottom = 3;
	}

	public final void update() {
		posX += velX;
		posY += velY;
		// Shots get 40 pixels of slack below the screen but only 20 on the other sides.
		if (posX < -20 || posX > GameCanvas.screenWidth + 20 || posY < -20 || posY > GameCanvas.screenHeight + 40) {
			active = false;
		}
	}
}
