import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TextRenderer
{
  private static Image digitImage = null;
  private static int drawX;
  private static int drawY;
  private static int digitOffset;
  private static int currentChar;
  private static StringBuffer textBuffer = new StringBuffer(16);
  private static long lastValue = -1L;
  
  //static constructor that loads the font sprites
  
  static 
  {
    try
    {
      digitImage = Image.createImage("/number.c");
    }
    catch(Exception error)
    {
      
    }
    
  }
  
  /**
   * Draws glyphs 8 pixels apart from a vertical strip of 9-pixel cells; clip keeps one cell
   * visible while the strip is shifted up.
   */
  public static final void drawText(Graphics g, int x, int y, String text)
  {
    drawX = x;
    drawY = y;

    //loop over the characters in the text
    
    for (int loop = 0;loop < text.length();loop++) 
    {

      //get the character in integer value
      
      currentChar = text.charAt(loop);

      //check to see if its between 0 and 9, to calculate which digit it is

      if (currentChar >= '0' && currentChar <= '9') {
        // Cell index times cell height, e.g. '3' gives 27, so the strip is drawn 27 pixels higher.
        digitOffset = (currentChar - 48) * 9;
      }

      //check to see if its minus sign

      if (currentChar == '-') {
        // The minus glyph sits in the eleventh cell, after the ten digits.
        digitOffset = 90;
      }
      
      //if we are in screen region

      if (drawX < GameCanvas.screenWidth && drawY < GameCanvas.screenHeight)
      {
        //first setclip ...

        g.setClip(drawX, drawY + 2, 8, 9);
        
      // Spaces and '~' still advance the pen but draw nothing.
      if (currentChar != ' ' && currentChar != '~')
      {
        g.drawImage(digitImage, drawX, (drawY + 2) - digitOffset, Graphics.TOP | Graphics.LEFT);      //to draw a number
        }
      
    }
    
    GameCanvas.resetClip(g);
    drawX = drawX + 8;
        
}
    
}
  /**
   * The digit text is rebuilt only when the value changes, so repeated calls with the same number
   * skip the allocation.
   */
  public static final void drawNumber(Graphics g, int x, int y, long number) {
    if (lastValue != number || textBuffer.length() == 0) {
      lastValue = number;
      textBuffer.setLength(0);
      textBuffer.append(number);
      // '^' marks the end of the digits for the loop below.
      textBuffer.append('^');
    }
    drawX = x;
    drawY = y;
    for (int loop = 0; textBuffer.charAt(loop) != '^';loop++) {
      currentChar = textBuffer.charAt(loop);
      if (currentChar == ' ') {
        drawX += 8;
      }
      if (currentChar >= '0' && currentChar <= '9') {
        digitOffset = (currentChar - 48) * 9;

        if (drawX < GameCanvas.screenWidth && drawY < GameCanvas.screenHeight) {
          // Glyphs land 9 pixels left of the pen position.
          g.setClip(drawX - 9, drawY, 8, 9);
          g.drawImage(digitImage, drawX - 9, drawY - digitOffset, Graphics.TOP | Graphics.LEFT);
        }

        drawX = drawX + 8;
      }
    }
    GameCanvas.resetClip(g);
   }
}
