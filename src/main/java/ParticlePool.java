/*
 * Keeps a fixed ring of 30 missiles, reused in turn by spawn. tryStart turns the current gauge
 * into a burst size. While a burst runs, updateAll calls emit once per tick, and emit spawns one
 * missile at the player until the count runs out. A player below the screen bottom prevents a
 * burst from starting and ends one that is running.
 */
import javax.microedition.lcdui.Graphics;

final class ParticlePool {

    public static Missile[] missiles;
    public static int poolSize = 30;
    static boolean emitting;
    static int emitCount;
    static int tickCounter = 0;
    private static int nextIndex = 0;

    static {
        emitting = false;
        missiles = new Missile[poolSize];
        for (int i = 0; i < poolSize; i++) {
            missiles[i] = new Missile();
        }
    }

    public static final void updateAll() {
        for (int i = 0; i < poolSize; i++) {
            missiles[i].update();
        }

        if (emitting) {
            // With % 1 this is always true, so one missile comes out every tick while emitting.
            if (tickCounter % 1 == 0) {
                emit();
            }
            tickCounter++;
        }
    }

    public static final void spawn(int x, int y, int dx, int dy) {
        missiles[nextIndex].active = true;
        missiles[nextIndex].posX = x;
        missiles[nextIndex].posY = y;
        missiles[nextIndex].dx = dx;
        missiles[nextIndex].dy = dy;
        missiles[nextIndex].timer = 0;
        missiles[nextIndex].slot = nextIndex;
        // After slot 29 the index wraps to 0, so the 31st spawn reuses the first slot even if that
        // missile is still active.
        nextIndex = (nextIndex + 1) % poolSize;
    }

    public static final void drawAll(Graphics graphics) {
        for (int i = 0; i < poolSize; i++) {
            if (missiles[i].active) {
                GameCanvas.spriteSheetMain.drawAllParts(graphics, 11, missiles[i].posX, missiles[i].posY, 0, 0, 0);
            }
        }
    }

    /**
     * Spends the whole gauge, even when it is below 16 and nothing is emitted. Thresholds 16, 40
     * and 76 give 6, 12 and 24 missiles.
     */
    public static final void tryStart() {
        if (!emitting) {
            // While the player is below the screen bottom nothing starts and the gauge is kept.
            if (GameState.player.posY < GameCanvas.screenHeight) {
                if (GameState.gauge >= 76) {
                    emitting = true;
                    emitCount = 24;
                } else if (GameState.gauge >= 40) {
                    emitting = true;
                    emitCount = 12;
                } else if (GameState.gauge >= 16) {
                    emitting = true;
                    emitCount = 6;
                }
                GameState.gauge = 0;
            }
        }
    }

    public static final void emit() {
        // A player below the screen cancels the rest of the burst.
        if (GameState.player.posY > GameCanvas.screenHeight) {
            emitCount = 0;
        }

        if (emitCount > 0) {
            // nextInt() % 10 lies in -9..9 and % 4 in -3..3, so missiles scatter around the
            // player's position and all get dy 1.
            spawn(GameState.player.posX, GameState.player.posY + JJSeedGOW.random.nextInt() % 10,
                    JJSeedGOW.random.nextInt() % 4, 1);
        }

        // The count drops even when nothing was spawned, so a burst of 24 ends after 24 calls.
        emitCount--;
        if (emitCount <= 0) {
            emitting = false;
        }
    }

    /**
     * Deactivates every missile and stops any burst, so the next tryStart begins from a clear
     * pool.
     */
    public static final void reset() {
        for (int i = 0; i < poolSize; i++) {
            missiles[i].active = false;
        }
        emitting = false;
        tickCounter = 0;
        emitCount = 0;
    }
}
