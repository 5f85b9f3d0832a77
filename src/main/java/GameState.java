/*
 * Holds the player ship and its stats as static state shared with the shot, pickup and spark
 * pools. Each update moves the ship from the four movement flags, clamps it to the screen, picks
 * its animation frame, auto-fires every third call and runs the blinking respawn intro while
 * entering is set. takeDamage lowers hp and then either calls reset for another life or marks the
 * player dead. startLevel restores every counter for a new level, while reset restores only what
 * one life needs.
 */
import javax.microedition.lcdui.Graphics;

final class GameState
{
  public static int level = 0;
  public static Sprite player;
  private static int speed;
  public static boolean movingLeft;
  public static boolean movingRight;
  public static boolean movingUp;
  public static boolean movingDown;
  public static int weaponLevel;
  public static int shotTimer;
  public static int score;
  public static int hp;
  public static int lives;
  public static int bombs;
  public static boolean frozen;
  public static boolean entering;
  public static boolean dead;
  private static int introTimer;
  private static int animFrame;
  private static int overlayLeft;
  private static int overlayRight;
  public static boolean autoFire;
  public static int shipFrame;
  public static short              gaugeY = (short)(GameCanvas.screenHeight - 10);
  public static int                gauge = 0;
  public static boolean            powered = false;
  public static int                powerTimer = 0;

  static           
  {
    autoFire = true;
    shipFrame = 0;
    overlayLeft = 0;
    animFrame = 0;
    GameState.level = 1;
    introTimer = 0;
    entering = false;
    dead = false;
    GameState.player = new Sprite();
    GameState.player.posX = 88;
    GameState.player.posY = 190;
    GameState.player.boundLeft = -10;
    GameState.player.boundRight = 10;
    GameState.player.boundTop = -8;
    GameState.player.boundBottom = 12;
    GameState.player.active = true;
    GameState.speed = 6;
  }
  
  public static final void update()
  {
    if (!dead) 
    {
      // While powered, shipFrame cycles 0..3 for the overlay and the gauge fills by one per
      // update, capped at 76, the level SparkPool needs for four sparks.
      if(powered){
          shipFrame++;
          if(shipFrame>=4){
            shipFrame = 0;
          }
          gauge++;
          if(gauge>76){gauge = 76;}
          
        
    }
      // The base frame is three per level, so level 1 uses 0..2 and level 2 uses 3..5. Moving left
      // adds 1 and moving right adds 2.
      animFrame = 0 + (GameState.level - 1) * 3;
      if (!frozen) 
      {
        if (movingUp) 
        {
          player.posY = player.posY - speed;
        }
        if (movingDown) 
        {
          player.posY = player.posY + speed;
        }
        if (movingLeft) 
        {
          animFrame++;
          player.posX = player.posX - speed;
        }
        if (movingRight) 
        {
          animFrame = animFrame + 2;
          player.posX = player.posX + speed;
        }
        // Clamp to the play area; the top limit is skipped while GameCanvas.endingActive is set.
        if (player.posX < 7) 
        {
          player.posX = 7;
        }
        if (player.posY < 7 && !GameCanvas.endingActive) 
        {
          player.posY = 7;
        }
        if (player.posX > GameCanvas.screenWidth - 7) 
        {
          player.posX = GameCanvas.screenWidth - 8;
        }
        // The bottom limit keeps 30 pixels clear, the same row that reset uses for a respawn.
        if (player.posY > GameCanvas.screenHeight - 30) 
        {
          player.posY = GameCanvas.screenHeight - 30;
        }
      }
      // Frames 2 and 5 widen the span 22 pixels left; this span positions the powered overlay in
      // render.
      if (animFrame == 0 || animFrame == 3) 
      {
        overlayLeft = player.posX;
        overlayRight = player.posX + 4;
      }
      if (animFrame == 1 || animFrame == 4) 
      {
        overlayLeft = player.posX;
        overlayRight = player.posX + 4;
      }
      if (animFrame == 2 || animFrame == 5) 
      {
        overlayLeft = player.posX - 22;
        overlayRight = overlayLeft + 22 + 4;
      }
      // shotTimer fires on its third increment and restarts at 0, so shots leave every third
      // update; frozen blocks firing during the intro.
      shotTimer++;
      if (shotTimer > 2 && autoFire && !frozen) 
      {
        fire();
        shotTimer = 0;
      }
      if (entering) 
      {
        // hp is pinned at 100 on every intro update, so one enemy shot, at most 50 damage, cannot
        // empty it.
        hp = 100;
        introTimer++;
        // Toggling active on each update makes render skip the ship on odd ticks, so it blinks.
        if (introTimer % 2 == 0) 
        {
          player.active = true;
        } 
        else 
        {
          player.active = false;
        }
        if (introTimer < 100) 
        {
          bombs = 3;
          // On ticks 26 to 28 the ship rises 4 pixels each tick, 12 in all.
          if (introTimer > 25 && introTimer < 29) 
          {
            player.posY -= 4;
          }
          // From tick 50 control returns, but the blinking and the pinned hp last until tick 100.
          if (introTimer >= 50) 
          {
            frozen = false;
            GameCanvas.canInteract = true;
            return;
          }
        } 
        else 
        {
          // At tick 100 the intro ends with hp 1, so any later hit of at least 1 damage costs a
          // life.
          bombs = 3;
          entering = false;
          introTimer = 0;
          player.active = true;
          hp = 1;
        }
      }
    }
  }
  
  public static final void render(Graphics g)
  {
    if (GameState.player.active) 
    {
      // The powered overlay is drawn 26 pixels above the ship at overlayRight - 4, which equals
      // overlayLeft: posX, or posX - 22 for frames 2 and 5.
      GameCanvas.spriteSheetMain.drawAllParts(g, animFrame, player.posX, player.posY, 0,0,0);
        if(powered){
        GameCanvas.spriteSheetMain.drawFrame(g, 3, shipFrame,(overlayRight-4),player.posY-26,0,0,0);
        
       }
    }
    GameCanvas.resetClip(g);
    
    
  }
  
  public static final void fire()
  {
    int x = GameState.player.posX;
    int y = GameState.player.posY;
    // Level 1 fires 2, 3, 4 or 6 shots for weapon levels 0, 1, 2 and 3 or above, then returns;
    // other levels fire 2, 1, 3 or 5.
    if (GameState.level == 1) 
    {
      if (weaponLevel == 0) 
      {
        BulletPool.spawn(x - 1, y, 0, -16, 1,7,true);
        BulletPool.spawn(x + 5, y, 0, -16, 1,7,true);
      }
      if (weaponLevel == 1) 
      {
        BulletPool.spawn(x + 2, y - 7, 0, -16, 1,6,true);                   
        BulletPool.spawn(x, y, -2, -16, 0,6,true);
        BulletPool.spawn(x + 4, y, 2, -16, 2,6,true);
      }
      if (weaponLevel == 2) 
      {
        BulletPool.spawn(x - 1, y - 7, 0, -16, 1,6,true);
        BulletPool.spawn(x + 5, y - 7, 0, -16, 1,6,true);
        BulletPool.spawn(x, y, -2, -16, 0,6,true);
        BulletPool.spawn(x + 4, y, 2, -16, 2,6,true);
      }
      if (weaponLevel >= 3) 
      {
        BulletPool.spawn(x - 1, y - 7, 0, -16, 1,5,true);
        BulletPool.spawn(x + 5, y - 7, 0, -16, 1,5,true);
        BulletPool.spawn(x + 2, y, -2, -16, 0,5,true);
        BulletPool.spawn(x, y, 2, -16, 2,5,true);
        BulletPool.spawn(x, y, -3, -16, 0,5,true);
        BulletPool.spawn(x + 4, y, 3, -16, 2,5,true);
      }
      return;
    }
    if (weaponLevel == 0) 
    {
      BulletPool.spawn(x-1, y, 0, -16,3,7,true);
      BulletPool.spawn((x+5) ,y ,0 ,-16,3,7,true);
    }
    if (weaponLevel == 1) 
    {
      BulletPool.spawn((x+2) ,(y -7) ,0 ,-16,4,18,true);
    }
    if (weaponLevel == 2) 
    {
      BulletPool.spawn((x+2) ,(y -5) ,0 ,-16,4,12,true);
      BulletPool.spawn((x-3) ,y ,0 ,-16,3,7,true);
      BulletPool.spawn(x+7 ,y ,0 ,-16,3,7,true);
    }
    if (weaponLevel >= 3) 
    {
      BulletPool.spawn((x+2) ,(y -7) ,0 ,-16,4,8,true);
      BulletPool.spawn((x-3) ,(y -3) ,0 ,-16,3,5,true);
      BulletPool.spawn((x+7) ,y -3 ,0 ,-16,3,5,true);
      BulletPool.spawn((x-6) ,y ,0 ,-16,3,5,true);
      BulletPool.spawn((x+10) ,y ,0 ,-16,3,5,true);
    }
  }
  
  public static final void takeDamage(int damage)
  {
    hp -= damage;
    // Any drop to zero or below clears the power state and blocks input, even during the intro.
    if (hp <= 0) 
    {
      powered = false;
      powerTimer = 0;
      GameCanvas.canInteract = false;
      
    }
    if (hp <= 0 && !entering) 
    {
      // Drops a kind-0 pickup at the ship, which raises weaponLevel when collected, along with
      // effect 0.
      EnemyBulletPool.spawn(GameState.player.posX, GameState.player.posY, 0);
      EffectPool.spawn(0, GameState.player.posX, GameState.player.posY, 0);
      lives--;
      // When setting 0 equals 1, the life is given back, so this hit costs none.
      if (GameCanvas.settingsValues[0] == 1) 
      {
        lives++;
      }
      if (lives > 0) 
      {
        reset();
      }
      if (lives <= 0) 
      {
        dead = true;
        GameState.player.active = false;
        // Moving the ship to y 500 puts it below the screen, which also stops
        // SparkPool.spawnSparks.
        GameState.player.posY = 500;
      }
    }
  }
  
  public static final void reset()
  {
    if (TimingTable.flags[0]) 
    {
      lives = 5;
    }
    
    // frozen and entering start the intro that update runs; hp 1 becomes 100 on the first intro
    // tick.
    frozen = true;
    entering = true;
    hp = 1;
    GameState.player.posX = GameCanvas.screenWidth >> 1;
    GameState.player.posY = GameCanvas.screenHeight - 30;
    weaponLevel = 0;
    bombs = 3;
    if (TimingTable.flags[1]) 
    {
      weaponLevel = 3;
    }
    gauge = 0;
    
    if (GameCanvas.settingsValues[2] == 1) 
    {
      gauge = 76;
    }
    movingLeft = false;
    movingRight = false;
    movingUp = false;
    movingDown = false;
  }
  
  public static final void startLevel(int level)
  {
    GameState.level = level;
    gauge = 0;
    autoFire = true;
    overlayLeft = 0;
    animFrame = 0;
    introTimer = 0;
    entering = false;
    dead = false;
    frozen = false;
    lives = 5;
    bombs = 3;
    if (TimingTable.flags[0]) 
    {
      lives = 5;
    }
    hp = 1; 
    // Stage.keepScore carries the score into this level instead of zeroing it.
    if (!Stage.keepScore) 
    {
      score = 0;
    }
    shotTimer = 0;
    weaponLevel = 0;
    if (TimingTable.flags[1]) 
    {
      weaponLevel = 3;
    }
    movingLeft = false;
    movingRight = false;
    movingUp = false;
    movingDown = false;
    GameState.player.active = true;
  }
  
  public static final void drawLives(Graphics g, int x, int y)
  {
    // Draws lives - 1 icons 14 pixels apart, leaving out the life in play, and the break after
    // index 5 caps it at six icons. Example: 3 lives draw 2 icons.
    for (int loop = 0; loop < lives - 1; loop++) 
    {
      GameCanvas.spriteSheetMain.drawAllParts(g, GameState.level - 1 + 45, x + loop * 14, y, 0,0,0);
      if (loop >= 5) 
      {
        break;
      }
    }
    GameCanvas.resetClip(g);
    
  }
  
  public static final void drawBombs(Graphics g, int x, int y)
  {
    for (int loop = 0; loop < bombs; loop++) 
    {
      GameCanvas.spriteSheetMain.drawAllParts(g, 47, x + loop * 13, y, 0,0,0);
    }
  }
  
  public static final void drawGauge(Graphics g)
  {
    // The red bar shows the full gauge width, then green overwrites the parts that have passed 16,
    // 40 and 76, the SparkPool thresholds. Example: gauge 50 shows green over 0..40 and red over
    // 40..50.
    g.setColor(255, 0, 0);                    //setting of the color of gauge to red
    g.fillRect(133, gaugeY, gauge, 4);
    if (gauge >= 16) 
    {
      g.setColor(23, 255, 0);                   //setting of the color of gauge first progress to green
      g.fillRect(133, gaugeY, 16, 4);
    }
    if (gauge >= 40) 
    {
      g.setColor(0, 255, 0);                  //setting of the color of gauge second progress to green
      g.fillRect(133, gaugeY, 40, 4);
    }
    if (gauge >= 76) 
    {
      g.setColor(0, 255, 0);               //setting of the color of gauge third progress to green
      g.fillRect(133, gaugeY, 76, 4);
    }
    GameCanvas.spriteSheetMain.drawAllParts(g, 48,110,gaugeY-4,0,0,0);
  }

}
