/*
 * Scrolls two copies of the back buffer down a pixel per call, tiling a 320-pixel-tall view
 * without gaps.
 */
import javax.microedition.lcdui.Graphics;

final class Background
{
  public static int[] scrollOffsets = 
  {
    0, -320
  };
  
  public static final void scroll()
  {
    for (int loop = 0; loop < 2; loop++) 
    {
      scrollOffsets[loop]++;
      // A copy leaving the bottom jumps to -320, above its partner.
      if (scrollOffsets[loop] >= 320) 
      {
        scrollOffsets[loop] = -320;
      }
    }
  }

  public static final void render(Graphics g)
  {
    g.setClip(0, 0, 240, 320);
    for (int loop = 0; loop < 2; loop++) 
    {
        g.drawImage(GameCanvas.backBuffer,0,scrollOffsets[loop],Graphics.TOP | Graphics.LEFT);
    }
  }
}
