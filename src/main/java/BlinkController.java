/*
 * Runs a timed bomb effect: trigger spends one bomb and starts a 60-tick countdown, update
 * advances a blink phase and an animation part on each tick, and draw shows the animation on the
 * visible ticks. All state is static and shared, so update must run once per tick for the blinking
 * and the countdown to move. When the countdown ends, update clears EnemyPool.paused.
 */
import javax.microedition.lcdui.Graphics;

final class BlinkController {

    public static Sprite blast;

    public static int blinkTicks;
    public static boolean active;
    public static int cycleCount;
    public static int cycleIndex;
    public static int phase;
    public static int phaseStep = 3;
    public static int remainingTicks;


    static {
        blast = new Sprite();

        blast.active = false;
        cycleCount = 4;
        cycleIndex = 0;
        phase = 0;
        active = false;
        blinkTicks = 0;
        // Bounds are relative to posX/posY, which follow the player: 22 pixels wide and 40 tall.
        blast.boundLeft = -11;
        blast.boundRight = 11;

        blast.boundTop = -25;
        blast.boundBottom = 15;

        blinkTicks = 0;
    }

    public static final void draw(Graphics graphics) {
        blast.posX = GameState.player.posX;
        blast.posY = GameState.player.posY;

        // Because trigger resets blinkTicks to 0, nothing is drawn until the second update after
        // it.
        if (blast.active
                && blinkTicks >= 2) {
            // Draws animation 2 at part cycleIndex in three fixed screen spots; transform 1
            // mirrors the second one horizontally.
            GameCanvas.spriteSheetMain.drawFrame(graphics, 2, cycleIndex, 140, 101, 0, 0, 0);

            GameCanvas.spriteSheetMain.drawFrame(graphics, 2, cycleIndex, 96, 101, 1, 0, 0);

            GameCanvas.spriteSheetMain.drawFrame(graphics, 2, cycleIndex, 90, 20, 0, 0, 0);

            GameCanvas.resetClip(graphics);
        }
    }

    public static final void update() {
        if (active) {
            blinkTicks++;

            blast.posX = GameState.player.posX;
            blast.posY = GameState.player.posY;

            phase++;
            // With phaseStep 3 the part advances at phase 4, 7 and 10. At phase 13 it reaches 4,
            // but the wrap below resets both, so draw only sees parts 0 to 3.
            if (phase > phaseStep * (cycleIndex + 1)) {
                cycleIndex++;
            }
            if (phase > phaseStep * cycleCount) {
                phase = 0;
                cycleIndex = 0;
            }

            // Odd phases show the blast and even ones hide it, so it flickers on every tick.
            if (phase % 2 == 0) {
                blast.active = false;
            } else {
                blast.active = true;
            }
        }
        if (active) {
            remainingTicks--;
            // remainingTicks starts at 60 in trigger, so the effect ends after 60 updates.
            if (remainingTicks <= 0) {
                EnemyPool.paused = false;
                active = false;
                blast.active = false;
            }
        }
    }

    public static final void trigger() {
        if (GameState.bombs != 0
                && !active) {
            GameState.bombs--;
            if (GameState.bombs <= 0) {
                GameState.bombs = 0;
            }

            // Set position from the player's current location
            blast.posX = GameState.player.posX;
            blast.posY = GameState.player.posY;

            active = true;
            blast.active = true;
            blinkTicks = 0;
            remainingTicks = 60;
        }
    }
}
