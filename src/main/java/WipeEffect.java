/*
 * Draws a 10x10 grid of black rectangles that shrink by 6 pixels on each call, and clears
 * GameCanvas.showWipe once the rectangles reach zero size.
 */
import javax.microedition.lcdui.Graphics;

public final class WipeEffect {

    public static int cellWidth = 42;
    public static int cellHeight = 44;

    /**
     * Each call shrinks the cells by 6 pixels, so from 42x44 the wipe collapses in 8 calls (44 -
     * 6*8 < 0); once both reach zero the wipe ends.
     */
    public static final void render(Graphics graphics) {
        cellWidth -= 6;
        cellHeight -= 6;

        if (cellWidth <= 0) {
            cellWidth = 0;
        }

        if (cellHeight <= 0) {
            cellHeight = 0;
        }

        if (cellWidth <= 0 && cellHeight <= 0) {
            GameCanvas.showWipe = false;
        }

        // Columns before 2 and rows before 3 keep their base position, and the rest shift left by
        // cellHeight and up by cellWidth. Column 2 is never drawn, and the clip is left set to the
        // last cell.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                graphics.setColor(0);
                int xShift;
                if (i < 2) {
                    xShift = 0;
                } else {
                    xShift = cellHeight;
                }
                int yShift;
                if (j < 3) {
                    yShift = 0;
                } else {
                    yShift = cellWidth;
                }
                if (i != 2) {
                    graphics.setClip(i * 44 - xShift, j * 42 - yShift, cellWidth, cellHeight);
                    graphics.fillRect(i * 44 - xShift, j * 42 - yShift, cellWidth, cellHeight);
                }
            }
        }
    }
}
