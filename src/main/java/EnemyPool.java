/*
 * Runs a ring of 100 enemy shots. spawn writes the next slot in turn and sets the shot's hitbox,
 * image and damage from its variant; once the ring wraps, it overwrites whatever the slot held.
 * For variant 2 it also picks a clip window and image shift from the shot's direction, and render
 * uses these to show one angle from a strip image. checkHits either damages the player through
 * GameState.takeDamage or lets the bomb blast cancel shots.
 */
import javax.microedition.lcdui.Graphics;

final class EnemyPool
{
  public static boolean paused = false;
  public static Shot[] sprites;
  static  int poolSize = 100;
  private static int nextSlot;

  //static constructor to inititalize everything
  static
  {
    sprites = new Shot[poolSize];
    for (int loop = 0; loop < poolSize; loop++)
    {
      sprites[loop] = new Shot();
    }
    nextSlot = 0;
  }
  
  //this method updates each active bullet

  public final static void update()
  {

    //loop over the entire array

    for (int loop = 0; loop < poolSize; loop++)
    {

      //is this bullet active?

      if (sprites[loop].active)
      {

        //update it

        sprites[loop].update();

      }
    }
  }
    
    //this method spawns a new bullet from the array
    
    public static final void spawn(int variant,int x, int y, int velocityX,int velocityY)
  {
    //set the new bullets properties
    
    sprites[nextSlot].posX = x;
    sprites[nextSlot].posY = y;
    // Velocities are narrowed to short, so values outside -32768..32767 would wrap.
    sprites[nextSlot].velX = (short)velocityX;
    sprites[nextSlot].velY = (short)velocityY;
    sprites[nextSlot].active = true;
    sprites[nextSlot].variant = (byte) variant;

    // Variant picks hitbox, image and the damage dealt to the player.
    // Unlisted variants keep whatever the slot held before.
    if(variant == 5)
    {

      sprites[nextSlot].boundLeft = -5;
      sprites[nextSlot].boundRight = 5;
      sprites[nextSlot].boundTop = -5;
      sprites[nextSlot].boundBottom = 5;
      sprites[nextSlot].image = JJSeedGOW.level.getImage(JJSeedGOW.enemyShotImage2);
      sprites[nextSlot].damage = 20;

    }

    if(variant == 0)

    {

      sprites[nextSlot].boundLeft = -2;
      sprites[nextSlot].boundRight = 2;
      sprites[nextSlot].boundTop = -2;
      sprites[nextSlot].boundBottom = 2;
      sprites[nextSlot].image = JJSeedGOW.level.getImage(JJSeedGOW.enemyShotImage1);
      sprites[nextSlot].damage = 10;

    }

    if(variant == 1)

    {

      sprites[nextSlot].boundLeft = -2;
      sprites[nextSlot].boundRight = 2;
      sprites[nextSlot].boundTop = -3;
      sprites[nextSlot].boundBottom = 3;
      sprites[nextSlot].image = JJSeedGOW.level.getImage(JJSeedGOW.enemyShotImage2);
      sprites[nextSlot].damage = 20;

    }

    if(variant == 2)

    {

      sprites[nextSlot].image = JJSeedGOW.level.getImage(JJSeedGOW.enemyShotImage3);
      sprites[nextSlot].damage = 50;
      // A zero vertical speed takes the horizontal 26x2 box here, which also keeps the ratio tests
      // below from dividing by zero.
      if(velocityY==0)
      {

        sprites[nextSlot].boundLeft = -13;
        sprites[nextSlot].boundRight = 13;
        sprites[nextSlot].boundTop = -1;
        sprites[nextSlot].boundBottom = 1;
        // frameShift moves the image left so the matching angle frame shows through the clip.
        sprites[nextSlot].clipOffset = -15;
        sprites[nextSlot].frameShift = -76;
        sprites[nextSlot].clipWidth = 30;

      }

      else
      {
        //pick hitbox and clip window from the ratio of the velocities

        if((velocityX * 10 / velocityY) >= -1 && (velocityX * 10 / velocityY) <= 1)

        {

          // The ratio is velocityX*10/velocityY in integer division, and the seven ranges below
          // cover every value, so exactly one branch runs. Example: velocityX 1 and velocityY 8
          // give 10/8 = 1, this near-vertical case with a 2x26 box.
          sprites[nextSlot].boundLeft = -1;
          sprites[nextSlot].boundRight = 1;
          sprites[nextSlot].boundTop = -13;
          sprites[nextSlot].boundBottom = 13;
          sprites[nextSlot].clipOffset = -2;
          sprites[nextSlot].frameShift = -2;
          sprites[nextSlot].clipWidth = 2;

        }

        if((velocityX * 10 / velocityY) >= -7 && (velocityX * 10 / velocityY) <= -2)
        {

          // Example: velocityX -3 and velocityY 6 give -30/6 = -5. Any pair with opposite signs
          // and this steepness lands here, with a 2x16 box.
          sprites[nextSlot].boundLeft = -1;
          sprites[nextSlot].boundRight = 1;
          sprites[nextSlot].boundTop = -8;
          sprites[nextSlot].boundBottom = 8;
          sprites[nextSlot].clipOffset = -6;
          sprites[nextSlot].frameShift = -10;
          sprites[nextSlot].clipWidth = 10;

        }

        if((velocityX * 10 / velocityY) >= -12 && (velocityX * 10 / velocityY) <= -8)

        {

          // Example: velocityX -4 and velocityY 4 give -10, the 45-degree case with a small 6x6
          // box.
          sprites[nextSlot].boundLeft = -3;
          sprites[nextSlot].boundRight = 3;
          sprites[nextSlot].boundTop = -3;
          sprites[nextSlot].boundBottom = 3;
          sprites[nextSlot].clipOffset = -11;
          sprites[nextSlot].frameShift = -25;
          sprites[nextSlot].clipWidth = 21;

        }

        if((velocityX * 10 / velocityY) <= -13)

        {

          // Ratios of -13 or less are shallow angles; for example, velocityX -6 and velocityY 3
          // give -20. The box here is wide and flat, 16x2.
          sprites[nextSlot].boundLeft = -8;
          sprites[nextSlot].boundRight = 8;
          sprites[nextSlot].boundTop = -1;
          sprites[nextSlot].boundBottom = 1;
          sprites[nextSlot].clipOffset = -14;
          sprites[nextSlot].frameShift = -49;
          sprites[nextSlot].clipWidth = 26;

        }

        if((velocityX * 10 / velocityY) >= 13)

        {

          // Mirror of the case above for same-sign velocities, using a frame further along the
          // strip.
          sprites[nextSlot].boundLeft = -8;
          sprites[nextSlot].boundRight = 8;
          sprites[nextSlot].boundTop = -1;
          sprites[nextSlot].boundBottom = 1;
          sprites[nextSlot].clipOffset = -13;
          sprites[nextSlot].frameShift = -104;
          sprites[nextSlot].clipWidth = 26;

        }

        if((velocityX * 10 / velocityY) >= 8 && (velocityX * 10 / velocityY) <= 12)

        {

          // Example: velocityX 3 and velocityY 3 give 10.
          sprites[nextSlot].boundLeft = -3;
          sprites[nextSlot].boundRight = 3;
          sprites[nextSlot].boundTop = -3;
          sprites[nextSlot].boundBottom = 3;
          sprites[nextSlot].clipOffset = -11;
          sprites[nextSlot].frameShift = -128;
          sprites[nextSlot].clipWidth = 20;

        }

        if((velocityX * 10 / velocityY) >= 2 && (velocityX * 10 / velocityY) <= 7)

        {

          // Example: velocityX 2 and velocityY 5 give 4.
          sprites[nextSlot].boundLeft = -1;
          sprites[nextSlot].boundRight = 1;
          sprites[nextSlot].boundTop = -8;
          sprites[nextSlot].boundBottom = 8;
          sprites[nextSlot].clipOffset = -6;
          sprites[nextSlot].frameShift = -145;
          sprites[nextSlot].clipWidth = 11;

        }
      }
    }
    
    //increment the array slot pointer
    
    nextSlot++;
    // The modulo wraps the slot index to 0 after 99, so a spawn past 100 live shots overwrites the
    // oldest.
    nextSlot = nextSlot % poolSize;
  }

  //this method draws each active bullet
  
  public final static void render(Graphics g)
  {
    //loop over the entire array

    for (int loop = 0; loop < poolSize; loop++)

    {
      
      //is this bullet active?
      
      if (sprites[loop].active)

      {
        // Variant 2 draws through a clip 27 pixels tall starting 14 above posY, clipWidth wide
        // from posX + clipOffset. The image is shifted by frameShift so that only the angle frame
        // chosen in spawn falls inside the window.
        if(sprites[loop].variant == 2)
        {

          g.setClip(sprites[loop].posX + sprites[loop].clipOffset, sprites[loop].posY - 14, sprites[loop].clipWidth, 27);

          // Shots 5 or more pixels past the right or bottom edge are not drawn, though the clip is
          // still set and reset.
          if(sprites[loop].posX < GameCanvas.screenWidth +5 && sprites[loop].posY < GameCanvas.screenHeight +5)
	  {
      		g.drawImage(sprites[loop].image,sprites[loop].posX + sprites[loop].frameShift,sprites[loop].posY,Graphics.LEFT | Graphics.VCENTER);
         }
   	 // Resetting the clip keeps later draws from being cut to this shot's window.
   	 GameCanvas.resetClip(g);
       }

       else

        if (sprites[loop].variant == 5)

        {

          // Variant 5 draws its image four times, 5 pixels right, left, below and above the
          // centre, matching its 10x10 hitbox.
          g.drawImage(sprites[loop].image,sprites[loop].posX + 5,sprites[loop].posY,Graphics.HCENTER | Graphics.VCENTER);
          g.drawImage(sprites[loop].image,sprites[loop].posX - 5,sprites[loop].posY,Graphics.HCENTER | Graphics.VCENTER);
          g.drawImage(sprites[loop].image,sprites[loop].posX,sprites[loop].posY + 5,Graphics.HCENTER | Graphics.VCENTER);
          g.drawImage(sprites[loop].image,sprites[loop].posX,sprites[loop].posY - 5,Graphics.HCENTER | Graphics.VCENTER);

        }

        else

        {

          // Other variants draw once, centred on the shot position.
          g.drawImage(sprites[loop].image,sprites[loop].posX,sprites[loop].posY,Graphics.HCENTER | Graphics.VCENTER);

        }

      }

    }

  }

  /**
   * Player hits are skipped while JJSeedGOW.invincible is true; the second loop runs regardless and
   * removes shots touching the bomb blast for 50 points each.
   */
  public static final void checkHits()

  {

    if(!JJSeedGOW.invincible)

    {

      for (int loop = 0; loop < poolSize; loop++)

      {

        // Each hit removes the shot, so one shot damages the player at most once.
        if (sprites[loop].active && GameState.player.overlaps(sprites[loop]))

        {

         GameState.takeDamage(sprites[loop].damage);

         sprites[loop].active = false;

        }

      }

    }

      for (int loop = 0; loop < poolSize; loop++)

      {

        // BlinkController.active is tested before overlaps, so the blast box cancels shots only
        // while it is active.
        if (sprites[loop].active && BlinkController.active && BlinkController.blast.overlaps(sprites[loop]))

        {

          sprites[loop].active = false;

          GameState.score = GameState.score + 50;

        }

      }

    }

   public static final void clear()

   {

    for (int loop = 0; loop < poolSize; loop++)

	{

      	 // Only the flag is cleared; positions and other fields stay until spawn overwrites them.
      	 sprites[loop].active = false;

        }

      }

}
