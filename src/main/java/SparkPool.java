/*
 * Fires up to four sparks from the ship by spending the power gauge, then animates and expires
 * them together. spawnSparks runs only when no sparks are active and the ship is on screen. It
 * places 4, 2 or 1 sparks for a gauge of at least 76, 40 or 16, then zeroes the gauge. update
 * cycles each spark's frame and retires it after 51 updates, and render draws two sprite-sheet
 * parts for each active spark.
 */
import javax.microedition.lcdui.Graphics;

final class SparkPool
{
  public static Sprite[] sparks;
  public static int[] sparkTimers;
  public static int[] sparkFrames;
  public static int sparkCount = 4;
  public static int damage = 6;
  public static boolean sparksActive = false;
  
    
  static          
  {
    sparks = new Sprite[sparkCount];
    sparkTimers = new int[sparkCount];
    sparkFrames = new int[sparkCount];
    for (int loop = 0; loop < sparkCount; loop++) 
    {
      sparks[loop] = new Sprite();
      sparks[loop].image = GameCanvas.bannerImage;
      sparks[loop].active = false;
      sparks[loop].frame = 0;
      // The hitbox runs from 100 to 5 pixels above posY and from 1 to 6 pixels right of posX, a
      // column above the spark.
      sparks[loop].boundLeft = 1;
      sparks[loop].boundRight = 6;
      sparks[loop].boundTop = -100;
      sparks[loop].boundBottom = -5;
      sparkFrames[loop] = 0;
    }
    
  }
  
  public static final void spawnSparks()
  {
    if (!sparksActive && GameState.player.posY < GameCanvas.screenHeight) 
    {
      if (GameState.gauge >= 76) 
      {
        
        // The four sparks sit 14 and 34 pixels left and 6 and 26 pixels right of posX, with the
        // inner pair 10 pixels higher.
        sparks[0].posX = GameState.player.posX - 4 - 10;
        sparks[0].posY = GameState.player.posY - 10;
        sparks[0].active = true;
        sparks[0].frame = 0;
        
        sparks[1].posX = GameState.player.posX - 4 + 10;
        sparks[1].posY = GameState.player.posY - 10;
        sparks[1].active = true;
        sparks[1].frame = 1;
        
        sparks[2].posX = GameState.player.posX - 4 - 30;
        sparks[2].posY = GameState.player.posY;
        sparks[2].active = true;
        sparks[2].frame = 2;
        
        sparks[3].posX = GameState.player.posX - 4 + 30;
        sparks[3].posY = GameState.player.posY;
        sparks[3].active = true;
        sparks[3].frame = 4;
        
        sparkFrames[0] = 0;
        sparkFrames[1] = 0;
        sparkFrames[2] = 0;
        sparkFrames[3] = 0;
        
        sparksActive = true;
      }
      else 
      {
        if (GameState.gauge >= 40) 
        {
          sparks[0].posX = GameState.player.posX - 4 + 10;
          sparks[0].posY = GameState.player.posY;
          sparks[0].active = true;
          
          sparks[1].posX = GameState.player.posX - 4 - 10;
          sparks[1].posY = GameState.player.posY;
          sparks[1].active = true;
          
          sparkFrames[0] = 0;
          sparkFrames[1] = 0;
          sparksActive = true;
        } 
        else 
        {
          if (GameState.gauge >= 16) 
          {
            sparks[0].posX = GameState.player.posX - 4;
            sparks[0].posY = GameState.player.posY;
            sparks[0].active = true;
            
            sparkFrames[0] = 0;
            sparksActive = true;
          }
          
        }
        
      }
      
      // The gauge is zeroed even when it is below 16 and nothing spawns, so a low gauge is lost
      // without a spark.
      GameState.gauge = 0;
      
    }
    
  }
  
  public static final void render(Graphics g)          
  {
    for (int loop = 0; loop < sparkCount; loop++) 
    {
      if (sparks[loop].active) 
      {

        // The frame part is drawn 156 pixels above and 9 left of the spark, the second part 25
        // above it.
        GameCanvas.spriteSheetMain.drawFrame(g, 1, sparks[loop].frame, (sparks[loop].posX - 9), sparks[loop].posY - 156, 0,0,0);
        GameCanvas.spriteSheetMain.drawAllParts(g, 16, sparks[loop].posX, sparks[loop].posY - 25,0,0,0);

      }

    }

    GameCanvas.resetClip(g);

  }
  
  public static final void update()
  {
    for (int loop = 0; loop < sparkCount; loop++) 
    {
      if (sparks[loop].active) 
      {
        // frame cycles 0..3; spark 3 starts at 4 and drops to 0 on its first update.
        sparks[loop].frame++;
        
        if (sparks[loop].frame >= 4) 
        {
          sparks[loop].frame = 0;
        }
        
        sparkTimers[loop] = (sparkTimers[loop] + 10) % 90;
        // sparkFrames counts a spark's age. Once the count passes 50 the spark is deactivated and
        // sparksActive is cleared, so another spawn can run.
        sparkFrames[loop]++;
        
        if (sparkFrames[loop] > 50) 
        {
          sparks[loop].active = false;
          sparksActive = false;
        }
        
      }
      
    }
    
  }
  
  public static final void clear()
  {
    for (int loop = 0; loop < sparkCount; loop++) 
    {
      sparks[loop].active = false;
      sparksActive = false;
    }
    
  }
  
}
