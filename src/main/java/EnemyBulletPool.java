/*
 * Manages a ring of 30 Pickup items that the player collects. spawn fills the next slot in turn
 * and gives the item a random drift, and it overwrites the oldest item once all 30 slots have been
 * used. update and render touch only active slots. checkHits removes any item the player's box
 * overlaps and applies its reward to GameState: a weapon level, a bomb capped at 3, or points by
 * stage.
 */
import javax.microedition.lcdui.Graphics;

final class EnemyBulletPool
{
  public static Pickup[] bullets;
  private static int poolSize = 30;
  private static int nextSlot;
  private static int randomValue;
  
  static 
  {
    bullets = new Pickup[poolSize];
    for (int loop = 0; loop < poolSize; loop++) 
    {
      bullets[loop] = new Pickup();
    }
    nextSlot = 0;
  }
  
  public static final void update()
  {
    for (int loop = 0; loop < poolSize; loop++) 
    {
      if (bullets[loop].active) 
      {
        bullets[loop].update();
      }
    }
  }
  
  public static final void spawn(int posX,int posY,int kind)
  {
    try
    {

        bullets[nextSlot].posX = posX;
        bullets[nextSlot].posY = posY;
        // Java's % keeps the sign of nextInt, so this yields -2..2. Zero is replaced by 2, so each
        // axis drifts by -2, -1, 1 or 2.
        randomValue = JJSeedGOW.random.nextInt() % 3;
        if (randomValue == 0) 
        {
          randomValue = 2;
        }
        bullets[nextSlot].velX = randomValue;
        randomValue = JJSeedGOW.random.nextInt() % 3;
        if (randomValue == 0) 
        {
          randomValue = 2;
        }
        bullets[nextSlot].velY = randomValue;
        bullets[nextSlot].active = true;
        // Every field below is reset because the slot may still hold a previous item's values.
        bullets[nextSlot].bounceTimer = 800;
        bullets[nextSlot].kind = (byte)kind;
        bullets[nextSlot].elapsed = 0;
        bullets[nextSlot].stage = 0;
        bullets[nextSlot].age = 0;
        if (kind == 0) 
        {
          bullets[nextSlot].limit = 4;
        }
        if (kind == 1) 
        {
          bullets[nextSlot].limit = 4;
        }
        if (kind == 2) 
        {
          bullets[nextSlot].limit = 6;
          // Kind 2 replaces the random drift with velX 0 and velY 1.
          bullets[nextSlot].velX = 0;
          bullets[nextSlot].velY = 1;
        }
        if (kind == 3) 
        {
          bullets[nextSlot].limit = 6;
          // Kind 3 may get zero or negative speed, ranging -4..4.
          randomValue = JJSeedGOW.random.nextInt() % 5;
          bullets[nextSlot].velX = randomValue;
          randomValue = JJSeedGOW.random.nextInt() % 5;
          bullets[nextSlot].velY = randomValue;
        }
        // Wraps from 29 back to slot 0 whether or not that slot is still active.
        nextSlot += 1;
        nextSlot %= poolSize;

    }
    catch (Exception e) 
    {
      
    }
  }
  
  public static final int bulletFrame(int slot)
  {
    // Maps kind to a drawing index: kind 0 gives 1, kind 1 gives 0, and kinds 2, 3 and any other
    // give 2.
    switch(bullets[slot].kind)
    {
		case 0: return 1;
    
    case 1: return 0;
    
    default: return 2;
    }
  } 

  public static final void render(Graphics g)
  {
    for (int loop = 0; loop < poolSize; loop++) 
    {
      // Items within 2 pixels of the bottom edge, or below it, are skipped. Drawn items appear 5
      // pixels above posY.
      if (bullets[loop].active && bullets[loop].posY < GameCanvas.screenHeight - 2) 
      {
        GameCanvas.spriteSheetHud.drawFrame(g, bulletFrame(loop), bullets[loop].stage, bullets[loop].posX, bullets[loop].posY - 5,0,0,0);
      }
    }
    GameCanvas.resetClip(g);
  }
  
  public static final void checkHits()
  {
    for (int loop = 0; loop < poolSize; loop++) 
    {
      if (bullets[loop].active && GameState.player.overlaps(bullets[loop])) 
      {
        bullets[loop].active = false;
        if (bullets[loop].kind == 0) 
        {
          GameState.weaponLevel++;
        }
        if (bullets[loop].kind == 1) 
        {
          GameState.bombs++;
          if (GameState.bombs >= 3) 
          {
            GameState.bombs = 3;
          }
        }
        if (bullets[loop].kind == 2 || bullets[loop].kind == 3) 
        {
          // Stage below 3 pays 200, stage 4 pays 500, and stage 3 or any stage above 4 pays 1000,
          // each with its own effect.
          if (bullets[loop].stage < 3) 
          {
            GameState.score += 200;
            EffectPool.spawn(5, bullets[loop].posX, bullets[loop].posY, 0);
          } 
          else 
          {
            if (bullets[loop].stage == 4) 
            {
              GameState.score += 500;
              EffectPool.spawn(6, bullets[loop].posX, bullets[loop].posY, 0);
            } 
            else 
            {
              GameState.score += 1000;
              EffectPool.spawn(7, bullets[loop].posX, bullets[loop].posY, 0);
            }
          }
        }
      }
    }
  }
    
    public static final void clear()
    {
      for (int loop = 0; loop < poolSize; loop++) 
      {
        bullets[loop].active = false;
      }
    }
    
  }
