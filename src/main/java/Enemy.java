/**
 * Runs one scripted enemy unit per instance. spawn loads the unit's row of unitStats and resets
 * its per-unit state. Each update of an active unit steps its timed script in scriptTable, moves
 * it by its velocity and fires every bullet pattern that is switched on. Opcode 4 in a script
 * toggles a pattern flag and fires that pattern once; update then calls each flagged pattern every
 * frame, and each pattern steps its own counter in patternTicks until its cycle wraps. applyDamage
 * ends a unit and, for some kinds, restarts the unit at EnemyManager.units[slotIndex] on an
 * effects script. The aiming helpers share the scratch fields dx, dy, shotVelX and shotVelY.
 */
final class Enemy extends Sprite {
   public byte kind; // indikator tipa entitas
   public boolean vulnerable;
   /**
    * Pattern switches indexed by the opcode 4 argument. update reads only indices 7 to 16 and 18
    * to 20, and spawn clears only 7 to 20. Scripts also toggle other indices, such as 1 to 6, 17
    * and 21, but nothing in this class reads them.
    */
   private boolean[] flags;
   /**
    * While set, update calls fireSpread every frame. Opcode 4 with argument 3 sets it, and
    * fireSpread clears it itself once its 31-call cycle ends.
    */
   private boolean shooting;
   /**
    * Gates all firing: the flagged patterns in update, and both the flag toggle and the immediate
    * shot of opcode 4. spawn sets it, and a kill clears it.
    */
   public boolean attacking;
   public boolean hittable;
   /**
    * When set, update moves the unit by velX and velY even while it is inactive. A dying kind-3
    * unit sets it, so its wreck keeps drifting. If the unit is also active, it moves twice per
    * frame.
    */
   public boolean triggered;
   /**
    * Written by blink (two frames shown, then three hidden) and set true by spawn.
    */
   public boolean visible;
   /**
    * Set by opcode 13 and cleared by spawn. While true, update calls blink every frame.
    */
   public boolean animated;
   /**
    * Counts frames since spawn. update increments it after runScript, so rows with time 0 run on
    * the first update. Opcode 2 rewinds it.
    */
   public int scriptTime;
   /**
    * blink's counter. It runs 1 to 5, wraps to 0 and is not reset by spawn.
    */
   public int animFrame;
   /**
    * Selects the script in scriptTable. It must be 0 to 27.
    */
   public int scriptId;
   /**
    * Index of the next row of the script not yet run. It comes to rest on the -1 terminator row,
    * which runScript never passes.
    */
   public int scriptPos;
   public int health;
   /**
    * Index into EnemyManager.units of the unit that applyDamage restarts on an effects script.
    * This class reads it but never sets it.
    */
   public int slotIndex;
   public int scoreValue;
   /**
    * Scratch outputs of the aiming helpers. Every call overwrites them before the spawn, so they
    * hold only the last shot's velocity.
    */
   public int shotVelY;
   public int shotVelX;
   /**
    * Per-frame displacement set by script opcodes 1, 3, 6, 7 and 8. spawn does not reset it, but
    * every script opens with an opcode 1 row at time 0 that sets both components.
    */
   public int velX;
   public int velY;
   /**
    * Scratch vector from the muzzle to the player, shared by fireAimed, fireAimedAt and
    * fireAimedWithLimit. The helpers may replace a zero value with 1 before dividing by it.
    */
   public int dx;
   public int dy;
   public static int aimDelta; // shared divisor for the aiming steps of runScript
   /**
    * fireSpread's step counter. It runs 0 to 30, is reset by spawn, and advances even while
    * EnemyPool.paused blocks the shots.
    */
   private short spreadPhase;
   // each row: { time, opcode, arg1, arg2 }, terminated by a row starting with -1
   private static short[][][] scriptTable;
   /**
    * Per-pattern frame counters indexed like flags. Opcode 4 zeroes the entry for the pattern it
    * toggles, and each pattern method advances its own entry on every call, whether or not it
    * fires.
    */
   private short[] patternTicks;
   /**
    * One row per kind, read by spawn in this column order: health, scoreValue, image index for
    * level.getImage, then boundLeft, boundRight, boundTop and boundBottom. For example, kind 4
    * gets 1500 health and 2000 score, and hard mode adds 500 health.
    */
   private static short[][] unitStats = {
         { 2, 100, 12, -10, 10, -8, 8 }, 
         { 2, 100, 12, -10, 10, -8, 8 }, 
         { 300, 1000, 13, -20, 20, -8, 10 }, 
         { 80, 800, 36, -8, 8, -8, 8 }, 
         { 1500, 2000, 14, -30, 30, -20, 20 }, 
         { 2, 100, 12, -10, 10, -8, 8 }, 
         { 2500, 2500, 15, -55, 55, -10, 45 }, 
         { 500, 1500, 20, -20, 32, -8, 5 }, 
         { 3500, 3000, 44, -30, 30, -20, 20 }, 
         { 5000, 4000, 45, -30, 30, -20, 20 }, 
         { 20, 150, 47, 0, 30, -8, 8 }, 
         { 20, 150, 48, -15, 15, -8, 10 }
      };

   static {
      // There are 28 scripts. Rows within a script need nondecreasing times, because runScript
      // stops at the first row whose time is still ahead, and that row holds back every row after
      // it. Every script opens with an opcode 1 row at time 0.
      scriptTable = new short[28][][];
      // The unit falls at 8 per frame, then bends left as velY drops to 5. At time 10, two rows
      // run in one call: velocity becomes (-1,7), and opcode 4 with argument 1 fires one aimed
      // shot.
      scriptTable[0] = new short[][] { 
            { 0, 1, 0, 8 }, 
            { 5, 1, -1, 8 }, 
            { 10, 1, -1, 7 }, 
            { 10, 4, 1, 0 }, 
            { 15, 1, -2, 7 }, 
            { 20, 1, -2, 6 }, 
            { 25, 1, -3, 5 }, 
            { -1, 0, 0, 0 }
         };
      // Mirror of script 0: the same timing, with positive horizontal velocities, so the unit
      // bends right instead of left.
      scriptTable[1] = new short[][] { 
            { 0, 1, 0, 8 }, 
            { 5, 1, 1, 8 }, 
            { 10, 1, 1, 7 }, 
            { 10, 4, 1, 0 }, 
            { 15, 1, 2, 7 }, 
            { 20, 1, 2, 6 }, 
            { 25, 1, 3, 5 }, 
            { -1, 0, 0, 0 }
         };
      // Weaves right every 3 frames with velY between 3 and 7, and fires one aimed shot at time
      // 15. Script 3 below is its mirror with negated velX.
      scriptTable[2] = new short[][] { 
            { 0, 1, 0, 7 }, 
            { 3, 1, 1, 6 }, 
            { 6, 1, 2, 5 }, 
            { 9, 1, 2, 6 }, 
            { 12, 1, 3, 5 }, 
            { 15, 1, 4, 4 }, 
            { 15, 4, 1, 0 }, 
            { 18, 1, 4, 3 }, 
            { 21, 1, 4, 4 }, 
            { 24, 1, 3, 5 }, 
            { 27, 1, 3, 6 }, 
            { 30, 1, 2, 6 }, 
            { 33, 1, 2, 6 }, 
            { 36, 1, 2, 7 }, 
            { -1, 0, 0, 0 }
         };
      scriptTable[3] = new short[][] { 
            { 0, 1, 0, 7 }, 
            { 3, 1, -1, 6 }, 
            { 6, 1, -2, 5 }, 
            { 9, 1, -2, 6 }, 
            { 12, 1, -3, 5 }, 
            { 15, 1, -4, 4 }, 
            { 15, 4, 1, 0 }, 
            { 18, 1, -4, 3 }, 
            { 21, 1, -4, 4 }, 
            { 24, 1, -3, 5 }, 
            { 27, 1, -3, 6 }, 
            { 30, 1, -2, 6 }, 
            { 33, 1, -2, 6 }, 
            { 36, 1, -2, 7 }, 
            { -1, 0, 0, 0 }
         };
      // Falls straight at 6 per frame and fires one aimed shot at time 8.
      scriptTable[4] = new short[][] { { 0, 1, 0, 6 }, { 8, 4, 1, 0 }, { -1, 0, 0, 0 } };
      // Negative velY moves the unit up the screen. Script 5 climbs to the right at (3,-3), script
      // 6 climbs to the left, and each fires one aimed shot at time 15.
      scriptTable[5] = new short[][] { { 0, 1, 3, -3 }, { 15, 4, 1, 0 }, { -1, 0, 0, 0 } };
      scriptTable[6] = new short[][] { { 0, 1, -3, -3 }, { 15, 4, 1, 0 }, { -1, 0, 0, 0 } };
      // Drifts left for one frame, then falls at 1 per frame and fires aimed shots at times 50 and
      // 100. Toggling flags[1] twice has no effect, because update never reads that flag.
      scriptTable[7] = new short[][] { { 0, 1, -1, 1 }, { 1, 1, 0, 1 }, { 50, 4, 1, 0 }, { 100, 4, 1, 0 }, { -1, 0, 0, 0 } };
      // Falls fast, slows to (1,1), fires one aimed shot at time 17, stops at time 20, and leaves
      // upward from time 39, speeding up at 45. Script 9 mirrors it horizontally.
      scriptTable[8] = new short[][] { { 0, 1, 1, 8 }, { 15, 1, 1, 3 }, { 17, 1, 1, 1 }, { 17, 4, 1, 0 }, { 20, 1, 0, 0 }, { 39, 1, 1, -3 }, { 45, 1, 1, -7 }, { -1, 0, 0, 0 } };
      scriptTable[9] = new short[][] { { 0, 1, -1, 8 }, { 15, 1, -1, 3 }, { 17, 1, -1, 1 }, { 17, 4, 1, 0 }, { 20, 1, 0, 0 }, { 39, 1, -1, -3 }, { 45, 1, -1, -7 }, { -1, 0, 0, 0 } };
      // Enters, halts at time 23, fires cross volleys (argument 2) at 23, 28, 108 and 113, then
      // accelerates up and to the left from time 125.
      scriptTable[10] = new short[][] {
            { 0, 1, -1, 4 },
            { 20, 1, -1, 3 },
            { 22, 1, -1, 1 },
            { 23, 1, 0, 0 },
            { 23, 4, 2, 0 },
            { 28, 4, 2, 0 },
            { 108, 4, 2, 0 },
            { 113, 4, 2, 0 },
            { 125, 1, -1, -1 },
            { 126, 1, -1, -3 },
            { 127, 1, -1, -5 },
            { -1, 0, 0, 0 }
         };
      // Halts at time 23 and fires single aimed shots at 23, 28, 80 and 88 before leaving up and
      // to the right.
      scriptTable[11] = new short[][] {
            { 0, 1, -3, 4 },
            { 20, 1, -3, 3 },
            { 22, 1, -3, 1 },
            { 23, 1, 0, 0 },
            { 23, 4, 1, 0 },
            { 28, 4, 1, 0 },
            { 80, 4, 1, 0 },
            { 88, 4, 1, 0 },
            { 100, 1, 1, -1 },
            { 101, 1, 1, -3 },
            { 102, 1, 1, -5 },
            { -1, 0, 0, 0 }
         };
      // Halts at time 23 and starts fireSpread at 23, 80, 130 and 180. Each start is 50 or more
      // frames after the one before, so the 31-frame spread cycle has finished and shooting is
      // false again.
      scriptTable[12] = new short[][] {
            { 0, 1, 0, 4 },
            { 20, 1, 0, 2 },
            { 22, 1, 0, 1 },
            { 23, 1, 0, 0 },
            { 23, 4, 3, 0 },
            { 80, 4, 3, 0 },
            { 130, 4, 3, 0 },
            { 180, 4, 3, 0 },
            { 200, 1, 1, -1 },
            { 201, 1, 1, -3 },
            { 202, 1, 1, -5 },
            { -1, 0, 0, 0 }
         };
      scriptTable[13] = new short[][] {
            { 0, 1, 3, 4 },
            { 20, 1, 3, 3 },
            { 22, 1, 3, 1 },
            { 23, 1, 0, 0 },
            { 23, 4, 1, 0 },
            { 28, 4, 1, 0 },
            { 80, 4, 1, 0 },
            { 88, 4, 1, 0 },
            { 100, 1, -1, -1 },
            { 101, 1, -1, -3 },
            { 102, 1, -1, -5 },
            { -1, 0, 0, 0 }
         };
      // Climbs from below while slowing horizontally: velY starts at -5 and reaches -8 as velX
      // falls from -4 to -1. Fires one aimed shot at time 15. Script 15 mirrors it.
      scriptTable[14] = new short[][] {
            { 0, 1, -4, -5 },
            { 5, 1, -3, -6 },
            { 10, 1, -3, -7 },
            { 15, 4, 1, 0 },
            { 15, 1, -2, -7 },
            { 20, 1, -2, -8 },
            { 25, 1, -1, -8 },
            { -1, 0, 0, 0 }
         };
      scriptTable[15] = new short[][] {
            { 0, 1, 4, -5 },
            { 5, 1, 3, -6 },
            { 10, 1, 3, -7 },
            { 15, 4, 1, 0 },
            { 15, 1, 2, -7 },
            { 20, 1, 2, -8 },
            { 25, 1, 1, -8 },
            { -1, 0, 0, 0 }
         };
      // Halts at time 23 and fires two groups of four wide bursts (argument 4), three frames
      // apart, at 23 to 32 and 100 to 109.
      scriptTable[16] = new short[][] {
            { 0, 1, -1, 4 },
            { 20, 1, -1, 3 },
            { 22, 1, -1, 1 },
            { 23, 1, 0, 0 },
            { 23, 4, 4, 0 },
            { 26, 4, 4, 0 },
            { 29, 4, 4, 0 },
            { 32, 4, 4, 0 },
            { 100, 4, 4, 0 },
            { 103, 4, 4, 0 },
            { 106, 4, 4, 0 },
            { 109, 4, 4, 0 },
            { 125, 1, -1, -1 },
            { 126, 1, -1, -3 },
            { 127, 1, -1, -5 },
            { -1, 0, 0, 0 }
         };
      // A slower entry than script 8: it falls at 4 per frame for 35 frames, fires one aimed shot
      // at 37, stops at 40 and leaves upward from 59. Script 18 mirrors it.
      scriptTable[17] = new short[][] {
            { 0, 1, 2, 4 },
            { 35, 1, 2, 3 },
            { 37, 1, 1, 1 },
            { 37, 4, 1, 0 },
            { 40, 1, 0, 0 },
            { 59, 1, 1, -3 },
            { 65, 1, 1, -4 },
            { -1, 0, 0, 0 }
         };
      scriptTable[18] = new short[][] {
            { 0, 1, -2, 4 },
            { 35, 1, -2, 3 },
            { 37, 1, -1, 1 },
            { 37, 4, 1, 0 },
            { 40, 1, 0, 0 },
            { 59, 1, -1, -3 },
            { 65, 1, -1, -4 },
            { -1, 0, 0, 0 }
         };
      // Halts at time 23, then alternates grid volleys (argument 5) and cardinal volleys (argument
      // 6) in pairs 20 frames apart. At time 300 its last cardinal volley and its departure
      // velocity share one call.
      scriptTable[19] = new short[][] {
            { 0, 1, 0, 4 },
            { 20, 1, 0, 2 },
            { 22, 1, 0, 1 },
            { 23, 1, 0, 0 },
            { 43, 4, 5, 0 },
            { 63, 4, 6, 0 },
            { 120, 4, 5, 0 },
            { 140, 4, 6, 0 },
            { 200, 4, 5, 0 },
            { 220, 4, 6, 0 },
            { 280, 4, 5, 0 },
            { 300, 4, 6, 0 },
            { 300, 1, 1, -1 },
            { 303, 1, 1, -3 },
            { 306, 1, 1, -5 },
            { -1, 0, 0, 0 }
         };
      // Halts at time 23, then fires three groups, each one cross volley followed by four aimed
      // shots a few frames apart, and leaves up and to the left from 225.
      scriptTable[20] = new short[][] {
            { 0, 1, -1, 4 },
            { 20, 1, -1, 3 },
            { 22, 1, -1, 1 },
            { 23, 1, 0, 0 },
            { 28, 4, 2, 0 },
            { 33, 4, 1, 0 },
            { 36, 4, 1, 0 },
            { 39, 4, 1, 0 },
            { 42, 4, 1, 0 },
            { 105, 4, 2, 0 },
            { 115, 4, 1, 0 },
            { 118, 4, 1, 0 },
            { 121, 4, 1, 0 },
            { 123, 4, 1, 0 },
            { 175, 4, 2, 0 },
            { 185, 4, 1, 0 },
            { 188, 4, 1, 0 },
            { 191, 4, 1, 0 },
            { 193, 4, 1, 0 },
            { 225, 1, -1, -1 },
            { 226, 1, -1, -3 },
            { 227, 1, -1, -5 },
            { -1, 0, 0, 0 }
         };
      // Slows to a stop at time 50 and sets vulnerable through opcode 16. It then switches on side
      // patterns 7 and 9 at 60, rotating pattern 8 at 115, and radial pattern 10 for the spans
      // 155-165 and 265-275. At 450, opcode 2 jumps to row 1, setting scriptTime to 50, so the
      // rows from time 50 on run again. Because opcode 4 toggles, the second pass switches
      // patterns 7, 9 and 8 off, and the third pass switches them on again.
      scriptTable[21] = new short[][] {
            { 0, 1, 0, 2 },
            { 50, 1, 0, 0 },
            { 50, 16, 0, 0 },
            { 60, 4, 7, 0 },
            { 60, 4, 9, 0 },
            { 80, 1, 0, 1 },
            { 110, 1, 0, 0 },
            { 115, 4, 8, 0 },
            { 155, 4, 10, 0 },
            { 165, 4, 10, 0 },
            { 185, 1, 0, 0 },
            { 200, 1, -1, -1 },
            { 235, 1, 0, 0 },
            { 265, 4, 10, 0 },
            { 275, 4, 10, 0 },
            { 315, 1, 1, 0 },
            { 380, 1, 0, 0 },
            { 400, 1, -1, 0 },
            { 430, 1, 0, 0 },
            { 450, 2, 1, 0 },
            { -1, 0, 0, 0 }
         };
      // Opcodes 17 and 18 fall to the default case and do nothing. Patterns 14 and 15 are switched
      // on and then off by later rows for the same argument. At 570, the script jumps to row 3,
      // rewinding scriptTime to 35, so it loops from the halt at time 35. Each pass re-toggles
      // patterns 11, 13, 12 and 16, as in script 21.
      scriptTable[22] = new short[][] {
            { 0, 1, 0, 4 },
            { 20, 1, 0, 3 },
            { 22, 1, 0, 2 },
            { 35, 1, 0, 0 },
            { 35, 16, 0, 0 },
            { 40, 4, 11, 0 },
            { 50, 18, 0, 0 },
            { 50, 4, 15, 0 },
            { 58, 17, 0, 0 },
            { 59, 4, 15, 0 },
            { 70, 18, 0, 0 },
            { 70, 4, 14, 0 },
            { 75, 17, 0, 0 },
            { 76, 1, 0, 2 },
            { 79, 4, 14, 0 },
            { 95, 1, 0, 0 },
            { 95, 4, 13, 0 },
            { 101, 4, 11, 0 },
            { 120, 1, -1, -1 },
            { 155, 1, 0, 0 },
            { 155, 4, 13, 0 },
            { 165, 4, 16, 0 },
            { 205, 4, 16, 0 },
            { 240, 4, 11, 0 },
            { 250, 18, 0, 0 },
            { 250, 4, 15, 0 },
            { 258, 17, 0, 0 },
            { 259, 4, 15, 0 },
            { 270, 18, 0, 0 },
            { 270, 4, 14, 0 },
            { 275, 17, 0, 0 },
            { 279, 4, 14, 0 },
            { 280, 4, 13, 0 },
            { 280, 1, 2, 0 },
            { 301, 4, 11, 0 },
            { 300, 1, 1, 0 },
            { 340, 1, 0, 0 },
            { 345, 4, 13, 0 },
            { 355, 4, 12, 0 },
            { 410, 4, 12, 0 },
            { 440, 4, 11, 0 },
            { 450, 18, 0, 0 },
            { 450, 4, 15, 0 },
            { 458, 17, 0, 0 },
            { 459, 4, 15, 0 },
            { 470, 18, 0, 0 },
            { 470, 4, 14, 0 },
            { 475, 17, 0, 0 },
            { 479, 4, 14, 0 },
            { 480, 1, -1, 0 },
            { 480, 4, 13, 0 },
            { 501, 4, 11, 0 },
            { 525, 1, 0, 0 },
            { 525, 4, 13, 0 },
            { 570, 2, 3, 0 },
            { -1, 0, 0, 0 }
         };
      // At time 0, opcode 15 clears EnemyPool and sets endingActive. Then opcode 14 spawns an
      // effect and a type-3 EnemyBulletPool item every 2 frames until 18, opcode 10 spawns random
      // effects every 2 frames from 20 to 68, and opcode 11 deactivates the unit at 76.
      // applyDamage assigns this script for kinds 4, 6 and 8.
      scriptTable[23] = new short[][] {
            {
                  0,
                  1,
                  0,
                  1 },
            {
                  0,
                  1,
                  0,
                  1 },
            {
                  0,
                  15,
                  0,
                  0 },
            {
                  0,
                  14,
                  0,
                  0 },
            {
                  2,
                  14,
                  0,
                  0 },
            {
                  4,
                  14,
                  0,
                  0 },
            {
                  6,
                  14,
                  0,
                  0 },
            {
                  8,
                  14,
                  0,
                  0 },
            {
                  10,
                  14,
                  0,
                  0 },
            {
                  12,
                  14,
                  0,
                  0 },
            {
                  14,
                  14,
                  0,
                  0 },
            {
                  16,
                  14,
                  0,
                  0 },
            {
                  18,
                  14,
                  0,
                  0 },
            {
                  20,
                  10,
                  0,
                  0 },
            {
                  22,
                  10,
                  0,
                  0 },
            {
                  24,
                  10,
                  0,
                  0 },
            {
                  26,
                  10,
                  0,
                  0 },
            {
                  28,
                  10,
                  0,
                  0 },
            {
                  30,
                  10,
                  0,
                  0 },
            {
                  32,
                  10,
                  0,
                  0 },
            {
                  34,
                  10,
                  0,
                  0 },
            {
                  36,
                  10,
                  0,
                  0 },
            {
                  38,
                  10,
                  0,
                  0 },
            {
                  40,
                  10,
                  0,
                  0 },
            {
                  42,
                  10,
                  0,
                  0 },
            {
                  44,
                  10,
                  0,
                  0 },
            {
                  46,
                  10,
                  0,
                  0 },
            {
                  48,
                  10,
                  0,
                  0 },
            {
                  50,
                  10,
                  0,
                  0 },
            {
                  52,
                  10,
                  0,
                  0 },
            {
                  54,
                  10,
                  0,
                  0 },
            {
                  56,
                  10,
                  0,
                  0 },
            {
                  58,
                  10,
                  0,
                  0 },
            {
                  60,
                  10,
                  0,
                  0 },
            {
                  62,
                  10,
                  0,
                  0 },
            {
                  64,
                  10,
                  0,
                  0 },
            {
                  66,
                  10,
                  0,
                  0 },
            {
                  68,
                  10,
                  0,
                  0 },
            {
                  76,
                  11,
                  0,
                  0 },
            {
                  -1,
                  0,
                  0,
                  0 }
         };
      // Starts blinking through opcode 13 at time 0, spawns effect-and-debris pairs through opcode
      // 14 every 4 frames, and deactivates at 22 in the same call as its last pair. applyDamage
      // assigns this script for kinds 2 and 7.
      scriptTable[24] = new short[][] {
            {
                  0,
                  1,
                  0,
                  1 },
            {
                  0,
                  1,
                  0,
                  1 },
            {
                  0,
                  14,
                  0,
                  0 },
            {
                  0,
                  13,
                  0,
                  0 },
            {
                  6,
                  14,
                  0,
                  0 },
            {
                  10,
                  14,
                  0,
                  0 },
            {
                  14,
                  14,
                  0,
                  0 },
            {
                  18,
                  14,
                  0,
                  0 },
            {
                  22,
                  14,
                  0,
                  0 },
            {
                  22,
                  11,
                  0,
                  0 },
            {
                  -1,
                  0,
                  0,
                  0 }
         };
      // Opcode 9 at times 68 and 210 matches no case and does nothing. At 100, argument 21
      // respawns the four turret units. Volleys follow at 140 to 170, and circle pattern 15 is on
      // from 180 until its second toggle at 215. At 230, the script jumps to row 3 with scriptTime
      // 100, so the turrets are redeployed on every loop.
      scriptTable[25] = new short[][] {
            {
                  0,
                  1,
                  0,
                  2 },
            {
                  68,
                  1,
                  0,
                  0 },
            {
                  68,
                  9,
                  0,
                  0 },
            {
                  100,
                  4,
                  21,
                  0 },
            {
                  140,
                  4,
                  17,
                  0 },
            {
                  150,
                  4,
                  17,
                  0 },
            {
                  160,
                  4,
                  17,
                  0 },
            {
                  170,
                  4,
                  17,
                  0 },
            {
                  180,
                  4,
                  15,
                  0 },
            {
                  210,
                  9,
                  0,
                  0 },
            {
                  215,
                  4,
                  15,
                  0 },
            {
                  230,
                  2,
                  3,
                  0 },
            {
                  -1,
                  0,
                  0,
                  0 }
         };
      // Opcode 15 fires at time 0. After that, opcodes 19 and 20 spawn effects (and, for 20,
      // type-3 items) at the fixed screen points in columns 2 and 3, not relative to the unit. The
      // final opcode 11 row has time 0, so it runs in the same call as the time-66 rows, right
      // after them. applyDamage assigns this script for kind 9.
      scriptTable[26] = new short[][] {
            { 0, 1, 0, 0 },
            { 0, 1, 0, 0 },
            { 0, 15, 0, 0 },
            { 2, 20, 16, 66 },
            { 4, 20, 30, 56 },
            { 6, 20, 18, 36 },
            { 8, 20, 36, 28 },
            { 10, 20, 18, 15 },
            { 12, 20, 50, 6 },
            { 14, 20, 64, 28 },
            { 16, 20, 88, 28 },
            { 18, 20, 112, 28 },
            { 20, 20, 128, 12 },
            { 22, 19, 164, 18 },
            { 24, 19, 148, 34 },
            { 26, 19, 163, 48 },
            { 28, 19, 148, 60 },
            { 30, 19, 164, 70 },
            { 32, 19, 20, 68 },
            { 34, 19, 156, 64 },
            { 36, 19, 22, 44 },
            { 38, 20, 154, 44 },
            { 40, 19, 33, 20 },
            { 42, 19, 138, 20 },
            { 44, 19, 60, 12 },
            { 46, 10, 110, 12 },
            { 48, 20, 88, 8 },
            { 50, 19, 88, 28 },
            { 54, 19, 14, 12 },
            { 54, 19, 162, 12 },
            { 58, 19, 53, 18 },
            { 58, 20, 130, 18 },
            { 62, 19, 30, 45 },
            { 62, 19, 146, 45 },
            { 66, 19, 72, 10 },
            { 66, 19, 116, 10 },
            { 66, 19, 80, 28 },
            { 66, 20, 116, 28 },
            { 0, 11, 0, 0 },
            { -1, 0, 0, 0 }
         };
      // Halts at time 50, sets vulnerable, and at 60 fires one wave to each side (each wave clears
      // its own flag after 13 frames). It then sways between velX -2 and 2 while fireHorns is
      // toggled every 15 to 20 frames. fireHorns clears its own flag after 24 frames, so a toggle
      // that lands within 24 frames of the last one, as at 140, switches the pattern off. At 285,
      // the script jumps to row 4, rewinding scriptTime to 60.
      scriptTable[27] = new short[][] {
            { 0, 1, 0, 2 },
            { 50, 1, 0, 0 },
            { 50, 16, 0, 0 },
            { 60, 4, 18, 0 },
            { 60, 4, 19, 0 },
            { 120, 1, -2, 0 },
            { 120, 4, 20, 0 },
            { 140, 1, 2, 0 },
            { 140, 4, 20, 0 },
            { 155, 4, 20, 0 },
            { 170, 4, 20, 0 },
            { 180, 1, -2, 0 },
            { 185, 4, 20, 0 },
            { 200, 4, 20, 0 },
            { 215, 4, 20, 0 },
            { 220, 1, 2, 0 },
            { 230, 4, 20, 0 },
            { 245, 4, 20, 0 },
            { 260, 1, -2, 0 },
            { 260, 4, 20, 0 },
            { 280, 1, 0, 0 },
            { 285, 2, 4, 0 },
            { -1, 0, 0, 0 }
         };
   }

   public Enemy()
   {
      // Sized past the highest pattern index used, 21 for deployTurrets. patternTicks has 22
      // entries for the same reason.
      this.flags = new boolean[39];
      this.patternTicks = new short[22];
      this.scoreValue = 0;
      // The unit stays inert until spawn. update skips scripts and firing while active is false.
      this.active = false;
      this.vulnerable = false;
   }

   public final void update()
   {
      // Moves the unit before the active branch. A triggered wreck keeps moving after death, and a
      // unit that is both triggered and active is moved twice per frame.
      if (this.triggered) {
         this.posX += this.velX;
         this.posY += this.velY;
      }
      if (this.active) {
         // The script runs before movement, so a velocity change at the current scriptTime takes
         // effect in the same frame.
         runScript(this);
         this.posX += this.velX;
         this.posY += this.velY;
         // Advancing time after the script means rows with time t run on the (t+1)th update since
         // spawn.
         this.scriptTime++;
         if (this.animated) {
            this.blink();
         }
         // Patterns are polled after movement, so their shots leave from the unit's new position.
         // Index 17 (fireVolley) is not polled; it fires only when a script calls it through
         // opcode 4.
         if (this.attacking) {
            if (this.shooting) {
               this.fireSpread();
            }
            if (this.flags[7]) {
               this.fireSideA();
            }
            if (this.flags[8]) {
               this.fireRotating();
            }
            if (this.flags[9]) {
               this.fireSideB();
            }
            if (this.flags[10]) {
               this.fireRadial();
            }
            if (this.flags[11]) {
               this.fireDrops();
            }
            if (this.flags[12]) {
               this.fireRandomBurst();
            }
            if (this.flags[13]) {
               this.fireSwirl();
            }
            if (this.flags[14]) {
               this.fireCircleA();
            }
            if (this.flags[15]) {
               this.fireCircleB();
            }
            if (this.flags[16]) {
               this.fireOutline();
            }
            if (this.flags[18]) {
               this.fireWaveRight();
            }
            if (this.flags[19]) {
               this.fireWaveLeft();
            }
            if (this.flags[20]) {
               this.fireHorns();
            }
         }
      }
      // Culling only clears active. A triggered unit still drifts outside these bounds. The
      // 225-pixel margin above the screen keeps units spawned above it, such as the turrets at y
      // -30, from being culled at once.
      if (this.posX < -50 || this.posX > GameCanvas.screenWidth + 50 || this.posY < -225 || this.posY > GameCanvas.screenHeight + 60) {
         this.active = false;
      }
   }

   /**
    * Subtracts damage. At zero or below, the unit is killed once: active, vulnerable and attacking
    * are cleared, and score and killCount are credited. Further hits after death would credit them
    * again if the caller still delivers damage.
    */
   public final void applyDamage(int amount)
   {
      this.health -= amount;
      // Uses <= so that overkill also kills. For example, a kind-0 unit with 2 health dies to one
      // 2-point hit, leaving -1 or lower, and credits scoreValue 100.
      if (this.health <= 0) {
         GameCanvas.killCount++;
         this.active = false;
         this.vulnerable = false;
         this.attacking = false;
         // Spawns effect 0 at the death point. Kinds 2, 3 and 7 add more effects at fixed offsets
         // around it below.
         EffectPool.spawn(0, this.posX, this.posY, 0);
         GameState.score += this.scoreValue;
         // Kind 5 also leaves a type-0 EnemyBulletPool item where it died.
         if (this.kind == 5) {
            EnemyBulletPool.spawn(this.posX, this.posY, 0);
         }
         // Kinds 2 and 7 leave type-0 and type-1 items 10 pixels to the left of the death point.
         if (this.kind == 2 || this.kind == 7) {
            EnemyBulletPool.spawn(this.posX - 10, this.posY, 0);
            EnemyBulletPool.spawn(this.posX - 10, this.posY, 1);
            EffectPool.spawn(0, this.posX + 10, this.posY - 20, 0);
            EffectPool.spawn(0, this.posX - 5, this.posY + 10, 0);
            // Restarts the unit at EnemyManager.units[slotIndex] on script 24 with active true,
            // unhittable and not attacking. This comes after active was cleared above, so if
            // slotIndex points to this same unit, the later write wins and the unit plays the
            // effects script instead of going idle.
            EnemyManager.units[this.slotIndex].vulnerable = false;
            EnemyManager.units[this.slotIndex].attacking = false;
            EnemyManager.units[this.slotIndex].hittable = false;
            EnemyManager.units[this.slotIndex].active = true;
            EnemyManager.units[this.slotIndex].scriptId = 24;
            EnemyManager.units[this.slotIndex].scriptPos = 0;
            EnemyManager.units[this.slotIndex].scriptTime = 0;
         }
         if (this.kind == 3) {
            EffectPool.spawn(0, this.posX - 8, this.posY, 0);
            EffectPool.spawn(0, this.posX, this.posY - 30, 0);
            EffectPool.spawn(0, this.posX, this.posY + 30, 0);
            // Sets triggered, so update keeps moving the now-inactive kind-3 unit by its last
            // velocity.
            this.triggered = true;
         }
         if (this.kind == 4 || this.kind == 6 || this.kind == 8) {
            EnemyManager.units[this.slotIndex].vulnerable = false;
            EnemyManager.units[this.slotIndex].attacking = false;
            EnemyManager.units[this.slotIndex].hittable = false;
            EnemyManager.units[this.slotIndex].active = true;
            // Kinds 4, 6 and 8 restart the slot unit on script 23, whose time-0 row clears
            // EnemyPool and sets endingActive.
            EnemyManager.units[this.slotIndex].scriptId = 23;
            EnemyManager.units[this.slotIndex].scriptPos = 0;
            EnemyManager.units[this.slotIndex].scriptTime = 0;
         }
         if (this.kind == 9) {
            EnemyManager.units[this.slotIndex].vulnerable = false;
            EnemyManager.units[this.slotIndex].attacking = false;
            EnemyManager.units[this.slotIndex].hittable = false;
            EnemyManager.units[this.slotIndex].active = true;
            // Kind 9 restarts the slot unit on script 26, which also clears EnemyPool and sets
            // endingActive at time 0 and then places effects at fixed screen points.
            EnemyManager.units[this.slotIndex].scriptId = 26;
            EnemyManager.units[this.slotIndex].scriptPos = 0;
            EnemyManager.units[this.slotIndex].scriptTime = 0;
         }
      }
   }

   /**
    * Reinitialises a pooled unit in place; no new object is created. Fields outside this method,
    * such as velX, velY, triggered, animFrame and slotIndex, keep their previous values.
    */
   public static final void spawn(Enemy unit, int kind, int x, int y, int scriptId)
   {
      unit.animated = false;
      unit.visible = true;
      unit.attacking = true;
      unit.shooting = false;
      unit.spreadPhase = 0;
      // Clears only the per-frame patterns that update reads. Flags 0 to 6 and 21 up to 38 keep
      // any earlier toggles.
      for (int i = 7; i < 21; i++) {
         unit.flags[i] = false;
         unit.patternTicks[i] = 0;
      }
      // Restarting at row 0 and time 0 makes the script's time-0 rows run on the next update.
      unit.scriptPos = 0;
      unit.kind = (byte)kind;
      unit.scriptTime = 0;
      unit.vulnerable = true;
      unit.active = true;
      // Kind 3 spawns unhittable and relies on another path to become hittable. Kind 4 also
      // starts unhittable, below.
      if (kind != 3) {
         unit.hittable = true;
      }
      else {
         unit.hittable = false;
      }
      unit.posX = x;
      unit.posY = y;
      // Maps spawn x into screen space. Values below 88 are kept, exactly 88 becomes the screen
      // centre, and values above 88 are shifted right by 50. For example, deployTurrets passes
      // 136, which becomes 186, while 4 stays 4.
      if (unit.posX >= 88) {
         if (unit.posX == 88) {
            unit.posX = GameCanvas.screenWidth >> 1;
         }
         else {
            unit.posX += 50;
         }
      }
      unit.scriptId = scriptId;
      // kind indexes unitStats directly, so it must be 0 to 11 or this throws
      // ArrayIndexOutOfBoundsException.
      unit.health = unitStats[kind][0];
      unit.scoreValue = unitStats[kind][1];
      // The image and the four bounds are narrowed to byte. The table values from -55 to 45 all
      // fit.
      unit.image = JJSeedGOW.level.getImage(unitStats[kind][2]);
      unit.boundLeft = (byte)unitStats[kind][3];
      unit.boundRight = (byte)unitStats[kind][4];
      unit.boundTop = (byte)unitStats[kind][5];
      unit.boundBottom = (byte)unitStats[kind][6];
      // The difficulty override replaces the table health before hard mode adds to it. For kind 2
      // on difficulty 1 in hard mode: 300 becomes 200, then 300.
      switch (kind) {
      case 2:
         if (Stage.difficulty == 1) {
            unit.health = 200;
         }
         if (Stage.hardMode) {
            unit.health += 100;
         }
         break;
      case 3:
         // Kind 3 traces the same way: 80 becomes 100 on difficulty 1, then 200 in hard mode.
         if (Stage.difficulty == 1) {
            unit.health = 100;
         }
         if (Stage.hardMode) {
            unit.health += 100;
         }
         break;
      case 4:
         // Kind 4 starts inactive for collision. A later opcode 16 in its script sets vulnerable
         // again.
         unit.vulnerable = false;
         unit.hittable = false;
         if (Stage.hardMode) {
            unit.health += 500;
         }
         break;
      case 6:
         if (Stage.hardMode) {
            unit.health += 1000;
         }
         break;
      case 8:
         if (Stage.hardMode) {
            unit.health += 1500;
         }
         break;
      case 9:
         if (Stage.hardMode) {
            unit.health += 2000;
         }
         break;
      default:
         break;
      }
   }

   /**
    * Runs every row of the unit's script whose time has come, in order, within one call. Several
    * rows with the same time, such as a velocity change and a shot at time 10 in script 0, all
    * take effect in the same frame. The call returns at the first future row or at the terminator.
    */
   public static final void runScript(Enemy unit)
   {
      // The -1 check keeps scriptPos on the terminator row, because -1 <= scriptTime is otherwise
      // always true. Without a terminator the index would run off the script's array.
      while (scriptTable[unit.scriptId][unit.scriptPos][0] <= unit.scriptTime && scriptTable[unit.scriptId][unit.scriptPos][0] != -1) {
         switch (scriptTable[unit.scriptId][unit.scriptPos][1]) {
         // Opcode 0 teleports the unit to absolute coordinates (arg1, arg2).
         case 0:
            unit.posX = scriptTable[unit.scriptId][unit.scriptPos][2];
            unit.posY = scriptTable[unit.scriptId][unit.scriptPos][3];
            break;
         // Opcode 1 sets velocity to (arg1, arg2). A negative arg2 moves the unit up the screen.
         case 1:
            unit.velX = scriptTable[unit.scriptId][unit.scriptPos][2];
            unit.velY = scriptTable[unit.scriptId][unit.scriptPos][3];
            break;
         // Opcode 2 jumps to row arg1 and sets scriptTime to that row's time. scriptPos is set one
         // short because the increment at the end of the loop adds it back. Example: script 21's
         // row at time 450 with arg1 1 sets scriptTime to 50 and scriptPos to 0, then 1. Row 1 and
         // row 2 (both time 50) run again in the same call.
         case 2:
            unit.scriptTime = scriptTable[unit.scriptId][scriptTable[unit.scriptId][unit.scriptPos][2]][0];
            unit.scriptPos = scriptTable[unit.scriptId][unit.scriptPos][2] - 1;
            break;
         // Opcode 3 places the unit at a random x, using a remainder that ranges from -(w/2+29) to
         // w/2+29. With screenWidth 176, x spans 1 to 235. The unit then falls at 7 per frame
         // toward the player.
         case 3:
            unit.posX = 30 + GameCanvas.screenWidth / 2 + JJSeedGOW.random.nextInt() % (GameCanvas.screenWidth / 2 + 30);
            unit.velY = 7;
            // The vertical gap to the player is the divisor. It is forced to 1 when zero to avoid
            // an ArithmeticException, and a player above the unit makes it negative, which flips
            // the sign of velX.
            aimDelta = GameState.player.posY - unit.posY;
            if (aimDelta == 0) {
               aimDelta = 1;
            }
            // velX = 7 * (horizontal gap plus up to ±49 jitter) / vertical gap, truncated toward
            // zero. For a gap of -50 across and 100 down with no jitter, velX = -350 / 100 = -3.
            // The result is then clamped to ±7.
            unit.velX = unit.velY * (GameState.player.posX - unit.posX + JJSeedGOW.random.nextInt() % 50) / aimDelta;
            if (unit.velX > 7) {
               unit.velX = 7;
            }
            if (unit.velX < -7) {
               unit.velX = -7;
            }
            break;
         // Opcode 4 handles pattern arg1. It toggles that pattern's flag and zeroes its tick
         // counter only while attacking, even if EnemyPool is paused.
         case 4:
            if (unit.attacking) {
               unit.flags[scriptTable[unit.scriptId][unit.scriptPos][2]] = !unit.flags[scriptTable[unit.scriptId][unit.scriptPos][2]];
               unit.patternTicks[scriptTable[unit.scriptId][unit.scriptPos][2]] = 0;
            }
            // Fires the pattern once right away. For polled patterns this shot uses tick 0 and
            // advances the counter to 1, and update then calls the pattern again in the same frame
            // at tick 1, so a pattern starts two ticks in.
            if (unit.attacking && !EnemyPool.paused) {
               switch (scriptTable[unit.scriptId][unit.scriptPos][2]) {
               case 1:
                  unit.fireAimed();
                  break;
               case 2:
                  unit.fireCross();
                  break;
               case 3:
                  // Argument 3 only sets shooting. Its shots come from fireSpread, which update
                  // calls in the same frame.
                  unit.shooting = true;
                  break;
               case 4:
                  unit.fireWideBurst();
                  break;
               case 5:
                  unit.fireGrid();
                  break;
               case 6:
                  unit.fireCardinal();
                  break;
               case 7:
                  unit.fireSideA();
                  break;
               case 8:
                  unit.fireRotating();
                  break;
               case 9:
                  unit.fireSideB();
                  break;
               case 10:
                  unit.fireRadial();
                  break;
               case 11:
                  unit.fireDrops();
                  break;
               case 12:
                  unit.fireRandomBurst();
                  break;
               case 13:
                  unit.fireSwirl();
                  break;
               case 14:
                  unit.fireCircleA();
                  break;
               case 15:
                  unit.fireCircleB();
                  break;
               case 16:
                  unit.fireOutline();
                  break;
               case 17:
                  unit.fireVolley();
                  break;
               case 18:
                  unit.fireWaveRight();
                  break;
               case 19:
                  unit.fireWaveLeft();
                  break;
               case 20:
                  unit.fireHorns();
                  break;
               // Argument 21 respawns the first four EnemyManager units as turrets.
               case 21:
                  unit.deployTurrets();
                  break;
               }
            }
            break;
         // Opcode 5 nudges the position by (arg1, arg2), relative to where the unit is.
         case 5:
            unit.posX += scriptTable[unit.scriptId][unit.scriptPos][2];
            unit.posY += scriptTable[unit.scriptId][unit.scriptPos][3];
            break;
         // Opcode 6 re-aims the unit at the player like opcode 3, without moving it first. It uses
         // wider jitter (up to ±79) and clamps velX to ±6.
         case 6:
            unit.velY = 7;
            aimDelta = GameState.player.posY - unit.posY;
            if (aimDelta == 0) {
               aimDelta = 1;
            }
            unit.velX = unit.velY * (GameState.player.posX - unit.posX + JJSeedGOW.random.nextInt() % 80) / aimDelta;
            if (unit.velX > 6) {
               unit.velX = 6;
            }
            if (unit.velX < -6) {
               unit.velX = -6;
            }
            break;
         // Opcode 7 sets a slow straight fall. Opcode 8 below sets the same fall speed but keeps
         // the current velX.
         case 7:
            unit.velY = 2;
            unit.velX = 0;
            break;
         case 8:
            unit.velY = 2;
            break;
         // Opcode 10 spawns an effect within ±39 pixels of the unit on each axis.
         case 10:
            EffectPool.spawn(0, unit.posX + JJSeedGOW.random.nextInt() % 40, unit.posY + JJSeedGOW.random.nextInt() % 40, 0);
            break;
         // Opcode 11 deactivates the unit. Rows with the same time that follow it in the script
         // still run in this call.
         case 11:
            unit.active = false;
            break;
         case 12:
            GameCanvas.introActive = true;
            break;
         case 13:
            unit.animated = true;
            break;
         // Opcode 14 spawns a random effect near the unit plus a type-3 EnemyBulletPool item
         // within ±9 pixels.
         case 14:
            EffectPool.spawn(0, unit.posX + JJSeedGOW.random.nextInt() % 40, unit.posY + JJSeedGOW.random.nextInt() % 40, 0);
            EnemyBulletPool.spawn(unit.posX + JJSeedGOW.random.nextInt() % 10, unit.posY + JJSeedGOW.random.nextInt() % 10, 3);
            break;
         // Opcode 15 clears EnemyPool and sets endingActive. Scripts 23 and 26 run it at time 0.
         case 15:
            EnemyPool.clear();
            GameCanvas.endingActive = true;
            break;
         // Opcode 16 sets vulnerable, which spawn leaves false for kind 4.
         case 16:
            unit.vulnerable = true;
            break;
         // Opcodes 19 and 20 take their position from the row, not from the unit, so their effects
         // land at fixed screen points.
         case 19:
            EffectPool.spawn(0, scriptTable[unit.scriptId][unit.scriptPos][2], scriptTable[unit.scriptId][unit.scriptPos][3], 0);
            break;
         case 20:
            EffectPool.spawn(0, scriptTable[unit.scriptId][unit.scriptPos][2], scriptTable[unit.scriptId][unit.scriptPos][3], 0);
            EnemyBulletPool.spawn(scriptTable[unit.scriptId][unit.scriptPos][2] + JJSeedGOW.random.nextInt() % 10, scriptTable[unit.scriptId][unit.scriptPos][3] + JJSeedGOW.random.nextInt() % 10, 3);
            break;
         // Any opcode without a case, such as 9, 17 or 18 in the scripts, falls through here and
         // only advances scriptPos.
         default:
            break;
         }
         // Advances past every row that has run, including a jump row, whose target was stored one
         // short for this reason.
         unit.scriptPos++;
      }
   }

   /**
    * Fires one type-0 shot from the unit's centre toward the player. The dominant axis gets speed
    * 5 and the other axis is scaled and clamped to ±5, so diagonal shots move faster than straight
    * ones.
    */
   public final void fireAimed()
   {
      if (!EnemyPool.paused) {
         // These are the same scratch fields that fireAimedAt and fireAimedWithLimit overwrite.
         this.dx = GameState.player.posX - this.posX;
         this.dy = GameState.player.posY - this.posY;
         if (Math.abs(this.dx) > Math.abs(this.dy)) {
            // In this branch |dx| > |dy| >= 0, so dx is never zero here. The guard only matters in
            // the other branch, where both gaps can be zero.
            this.dx = this.dx == 0 ? 1 : this.dx;
            this.shotVelX = this.dx < 0 ? -5 : 5;
            // The minor-axis speed is 5 * (dy + jitter) / dx, where jitter is from -29 to 29. For
            // dx 100 and dy 40 with no jitter, that gives shotVelY = 200 / 100 = 2.
            this.shotVelY = this.shotVelX * (this.dy + JJSeedGOW.random.nextInt() % 30) / this.dx;
            this.shotVelY = this.shotVelY > 5 ? 5 : this.shotVelY;
            this.shotVelY = this.shotVelY < -5 ? -5 : this.shotVelY;
         }
         else {
            // If the player sits exactly on the unit, both gaps are 0. dy becomes 1, so the shot
            // goes down at 5, with a horizontal speed taken from jitter alone.
            this.dy = this.dy == 0 ? 1 : this.dy;
            this.shotVelY = this.dy < 0 ? -5 : 5;
            this.shotVelX = this.shotVelY * (this.dx + JJSeedGOW.random.nextInt() % 30) / this.dy;
            this.shotVelX = this.shotVelX > 5 ? 5 : this.shotVelX;
            this.shotVelX = this.shotVelX < -5 ? -5 : this.shotVelX;
         }
         EnemyPool.spawn(0, this.posX, this.posY, this.shotVelX, this.shotVelY);
         // In hard mode, adds one random fireBurst shot to every aimed shot.
         if (Stage.hardMode) {
            this.fireBurst(1);
         }
      }
   }

   /**
    * Four type-1 shots aimed at the player from the corners (±20, ±10) of the unit, plus four
    * burst shots in hard mode.
    */
   public final void fireCross()
   {
      if (!EnemyPool.paused) {
         this.fireAimedAt(-20, -10, 1);
         this.fireAimedAt(20, -10, 1);
         this.fireAimedAt(20, 10, 1);
         this.fireAimedAt(-20, 10, 1);
         if (Stage.hardMode) {
            this.fireBurst(4);
         }
      }
   }

   /**
    * Runs over 31 calls. Phases 0 to 18 (every third call) fire six type-0 shots in left/right
    * pairs from three muzzles, and phase 30 fires four aimed shots. Other phases fire nothing.
    */
   public final void fireSpread() {
      if (!EnemyPool.paused) {
         switch (this.spreadPhase) {
         case 0:
            // Across the phases, the pairs' horizontal speed shrinks from 4 to 0 while their fall
            // speed grows from 1 to 4, so the fan narrows into straight drops by phase 18.
            EnemyPool.spawn(0, this.posX + 10, this.posY - 10, 4, 1);
            EnemyPool.spawn(0, this.posX - 10, this.posY - 10, -4, 1);
            EnemyPool.spawn(0, this.posX + 10 + 20, this.posY + 20, 4, 1);
            EnemyPool.spawn(0, this.posX - 10 + 20, this.posY + 20, -4, 1);
            EnemyPool.spawn(0, this.posX + 10 - 20, this.posY + 20, 4, 1);
            EnemyPool.spawn(0, this.posX - 10 - 20, this.posY + 20, -4, 1);
            break;
         case 3:
            EnemyPool.spawn(0, this.posX + 10, this.posY - 10, 4, 2);
            EnemyPool.spawn(0, this.posX - 10, this.posY - 10, -4, 2);
            EnemyPool.spawn(0, this.posX + 10 + 20, this.posY + 20, 4, 2);
            EnemyPool.spawn(0, this.posX - 10 + 20, this.posY + 20, -4, 2);
            EnemyPool.spawn(0, this.posX + 10 - 20, this.posY + 20, 4, 2);
            EnemyPool.spawn(0, this.posX - 10 - 20, this.posY + 20, -4, 2);
            break;
         case 6:
            EnemyPool.spawn(0, this.posX + 10, this.posY - 10, 3, 2);
            EnemyPool.spawn(0, this.posX - 10, this.posY - 10, -3, 2);
            EnemyPool.spawn(0, this.posX + 10 + 20, this.posY + 20, 3, 2);
            EnemyPool.spawn(0, this.posX - 10 + 20, this.posY + 20, -3, 2);
            EnemyPool.spawn(0, this.posX + 10 - 20, this.posY + 20, 3, 2);
            EnemyPool.spawn(0, this.posX - 10 - 20, this.posY + 20, -3, 2);
            break;
         case 9:
            EnemyPool.spawn(0, this.posX + 10, this.posY - 10, 3, 3);
            EnemyPool.spawn(0, this.posX - 10, this.posY - 10, -3, 3);
            EnemyPool.spawn(0, this.posX + 10 + 20, this.posY + 20, 3, 3);
            EnemyPool.spawn(0, this.posX - 10 + 20, this.posY + 20, -3, 3);
            EnemyPool.spawn(0, this.posX + 10 - 20, this.posY + 20, 3, 3);
            EnemyPool.spawn(0, this.posX - 10 - 20, this.posY + 20, -3, 3);
            break;
         case 12:
            EnemyPool.spawn(0, this.posX + 10, this.posY - 10, 3, 3);
            EnemyPool.spawn(0, this.posX - 10, this.posY - 10, -3, 3);
            EnemyPool.spawn(0, this.posX + 10 + 20, this.posY + 20, 3, 3);
            EnemyPool.spawn(0, this.posX - 10 + 20, this.posY + 20, -3, 3);
            EnemyPool.spawn(0, this.posX + 10 - 20, this.posY + 20, 3, 3);
            EnemyPool.spawn(0, this.posX - 10 - 20, this.posY + 20, -3, 3);
            break;
         case 15:
            EnemyPool.spawn(0, this.posX + 10, this.posY - 10, 1, 4);
            EnemyPool.spawn(0, this.posX - 10, this.posY - 10, -1, 4);
            EnemyPool.spawn(0, this.posX + 10 + 20, this.posY + 20, 1, 4);
            EnemyPool.spawn(0, this.posX - 10 + 20, this.posY + 20, -1, 4);
            EnemyPool.spawn(0, this.posX + 10 - 20, this.posY + 20, 1, 4);
            EnemyPool.spawn(0, this.posX - 10 - 20, this.posY + 20, -1, 4);
            break;
         case 18:
            EnemyPool.spawn(0, this.posX + 10, this.posY - 10, 0, 4);
            EnemyPool.spawn(0, this.posX - 10, this.posY - 10, 0, 4);
            EnemyPool.spawn(0, this.posX + 10 + 20, this.posY + 20, 0, 4);
            EnemyPool.spawn(0, this.posX - 10 + 20, this.posY + 20, 0, 4);
            EnemyPool.spawn(0, this.posX + 10 - 20, this.posY + 20, 0, 4);
            EnemyPool.spawn(0, this.posX - 10 - 20, this.posY + 20, 0, 4);
            break;
         case 30:
            this.fireAimedAt(0, -10, 1);
            this.fireAimedAt(0, 10, 1);
            this.fireAimedAt(10, 0, 1);
            this.fireAimedAt(-10, 0, 1);
            break;
         }
      }
      // The phase advances even while paused, so a pause drops shots without delaying the cycle.
      ++this.spreadPhase;
      // After the 31st call the pattern stops itself. Only another opcode 4 with argument 3
      // restarts it.
      if (this.spreadPhase > 30) {
         this.spreadPhase = 0;
         this.shooting = false;
         if (Stage.hardMode) {
            this.fireBurst(4);
         }
      }
   }

   /**
    * Four type-0 shots capped at speed 5, from two muzzles near the top corners. Each shot gets
    * its own fixed jitter, which pushes it off the direct line to the player and fans the four
    * into a spread.
    */
   public final void fireWideBurst()
   {
      if (!EnemyPool.paused) {
         this.fireAimedWithLimit(-20, -10, 60, 0, 0, 5);
         this.fireAimedWithLimit(-20, -10, -60, 0, 0, 5);
         this.fireAimedWithLimit(23, -10, -20, 0, 0, 5);
         this.fireAimedWithLimit(23, -10, 100, 0, 0, 5);
         if (Stage.hardMode) {
            this.fireBurst(2);
         }
      }
   }

   /**
    * Twelve slow type-0 shots capped at speed 3. Each of six muzzles on a 20-pixel grid fires
    * twice, once with jitter +30 and once with -30, so every muzzle sends a pair either side of
    * the player.
    */
   public final void fireGrid()
   {
      if (!EnemyPool.paused) {
         // jitterX applies only when the vertical gap dominates, jitterY only when the horizontal
         // one does. For a player 100 straight below, this shot moves by x = 3 * (dx + 30) / dy.
         this.fireAimedWithLimit(20, 20, 30, 30, 0, 3);
         this.fireAimedWithLimit(20, 20, -30, -30, 0, 3);
         this.fireAimedWithLimit(0, 20, 30, 30, 0, 3);
         this.fireAimedWithLimit(0, 20, -30, -30, 0, 3);
         this.fireAimedWithLimit(0, 0, 30, 30, 0, 3);
         this.fireAimedWithLimit(0, 0, -30, -30, 0, 3);
         this.fireAimedWithLimit(-20, 0, 30, 30, 0, 3);
         this.fireAimedWithLimit(-20, 0, -30, -30, 0, 3);
         this.fireAimedWithLimit(0, -20, 30, 30, 0, 3);
         this.fireAimedWithLimit(0, -20, -30, -30, 0, 3);
         this.fireAimedWithLimit(-20, -20, 30, 30, 0, 3);
         this.fireAimedWithLimit(-20, -20, -30, -30, 0, 3);
         if (Stage.hardMode) {
            this.fireBurst(5);
         }
      }
   }

   /**
    * Four type-1 aimed shots from muzzles 10 pixels above, below, right and left of the unit.
    * Phase 30 of fireSpread fires the same volley.
    */
   public final void fireCardinal()
   {
      if (!EnemyPool.paused) {
         this.fireAimedAt(0, -10, 1);
         this.fireAimedAt(0, 10, 1);
         this.fireAimedAt(10, 0, 1);
         this.fireAimedAt(-10, 0, 1);
         if (Stage.hardMode) {
            this.fireBurst(2);
         }
      }
   }

   /**
    * Fires from a point 30 right of and 20 below the unit. Three downward type-1 shots go out at
    * ticks 0 and 5, and two at tick 10, then nothing until the counter wraps after 61 calls. It
    * repeats for as long as flags[7] stays on.
    */
   public final void fireSideA()
   {
      if (!EnemyPool.paused) {
         switch (this.patternTicks[7]) {
         case 0:
            EnemyPool.spawn(1, this.posX + 30, this.posY + 20, -2, 7);
            EnemyPool.spawn(1, this.posX + 30, this.posY + 20, 0, 7);
            EnemyPool.spawn(1, this.posX + 30, this.posY + 20, 2, 7);
            break;
         case 5:
            EnemyPool.spawn(1, this.posX + 30, this.posY + 20, -2, 7);
            EnemyPool.spawn(1, this.posX + 30, this.posY + 20, 0, 7);
            EnemyPool.spawn(1, this.posX + 30, this.posY + 20, 2, 7);
            break;
         case 10:
            EnemyPool.spawn(1, this.posX + 30, this.posY + 20, -1, 7);
            EnemyPool.spawn(1, this.posX + 30, this.posY + 20, 1, 7);
            break;
         }
      }
      // The counter advances while paused, like every pattern counter here. In hard mode a
      // four-shot burst is added at each wrap.
      this.patternTicks[7]++;
      if (this.patternTicks[7] > 60) {
         this.patternTicks[7] = 0;
         if (Stage.hardMode) {
            this.fireBurst(4);
         }
      }
   }

   /**
    * A four-way cross of type-0 shots from 8 pixels above the unit. Every 5 ticks each velocity
    * steps one unit along |vx|+|vy| = 6, so the cross turns and the set repeats every 30 ticks.
    */
   public final void fireRotating()
   {
      if (!EnemyPool.paused) {
         // Ticks 0 to 60 and 100 to 160 fire 13 volleys each. Ticks 65 to 95 and 165 to 180 are
         // silent, and the counter wraps after 181 calls.
         switch (this.patternTicks[8]) {
         case 0:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 0, -6);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 6, 0);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 0, 6);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -6, 0);
            break;
         case 5:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 1, -5);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 5, 1);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -1, 5);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -5, -1);
            break;
         case 10:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 2, -4);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 4, 2);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -2, 4);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -4, -2);
            break;
         case 15:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 3, -3);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 3, 3);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -3, 3);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -3, -3);
            break;
         case 20:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 4, -2);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 2, 4);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -4, 2);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -2, -4);
            break;
         case 25:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 5, -1);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 1, 5);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -5, 1);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -1, -5);
            break;
         case 30:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 6, 0);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 0, 6);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -6, 0);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 0, -6);
            break;
         case 35:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 5, 1);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -1, 5);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -5, -1);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 1, -5);
            break;
         case 40:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 4, 2);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -2, 4);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -4, -2);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 2, -4);
            break;
         case 45:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 3, 3);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -3, 3);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -3, -3);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 3, -3);
            break;
         case 50:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 2, 4);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -4, 2);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -2, -4);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 4, -2);
            break;
         case 55:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 1, 5);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -5, 1);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -1, -5);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 5, -1);
            break;
         case 60:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 0, 6);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -6, 0);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 0, -6);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 6, 0);
            break;
         // The second active span, ticks 100 to 160, repeats the vectors of ticks 0 to 60.
         case 100:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 0, -6);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 6, 0);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 0, 6);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -6, 0);
            break;
         case 105:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 1, -5);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 5, 1);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -1, 5);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -5, -1);
            break;
         case 110:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 2, -4);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 4, 2);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -2, 4);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -4, -2);
            break;
         case 115:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 3, -3);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 3, 3);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -3, 3);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -3, -3);
            break;
         case 120:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 4, -2);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 2, 4);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -4, 2);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -2, -4);
            break;
         case 125:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 5, -1);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 1, 5);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -5, 1);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -1, -5);
            break;
         case 130:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 6, 0);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 0, 6);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -6, 0);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 0, -6);
            break;
         case 135:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 5, 1);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -1, 5);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -5, -1);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 1, -5);
            break;
         case 140:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 4, 2);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -2, 4);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -4, -2);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 2, -4);
            break;
         case 145:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 3, 3);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -3, 3);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -3, -3);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 3, -3);
            break;
         case 150:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 2, 4);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -4, 2);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -2, -4);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 4, -2);
            break;
         case 155:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 1, 5);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -5, 1);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -1, -5);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 5, -1);
            break;
         case 160:
            EnemyPool.spawn(0, this.posX, this.posY - 8, 0, 6);
            EnemyPool.spawn(0, this.posX, this.posY - 8, -6, 0);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 0, -6);
            EnemyPool.spawn(0, this.posX, this.posY - 8, 6, 0);
            break;
         }
      }
      this.patternTicks[8]++;
      if (this.patternTicks[8] > 180) {
         this.patternTicks[8] = 0;
      }
   }

   /**
    * Same shape as fireSideA, from 30 left of and 23 below the unit, with a longer 81-call cycle.
    */
   public final void fireSideB()
   {
      if (!EnemyPool.paused) {
         switch (this.patternTicks[9]) {
         case 0:
            EnemyPool.spawn(1, this.posX - 30, this.posY + 23, -2, 7);
            EnemyPool.spawn(1, this.posX - 30, this.posY + 23, 0, 7);
            EnemyPool.spawn(1, this.posX - 30, this.posY + 23, 2, 7);
            break;
         case 5:
            EnemyPool.spawn(1, this.posX - 30, this.posY + 23, -2, 7);
            EnemyPool.spawn(1, this.posX - 30, this.posY + 23, 0, 7);
            EnemyPool.spawn(1, this.posX - 30, this.posY + 23, 2, 7);
            break;
         case 10:
            EnemyPool.spawn(1, this.posX - 30, this.posY + 23, -1, 7);
            EnemyPool.spawn(1, this.posX - 30, this.posY + 23, 1, 7);
            break;
         }
      }
      this.patternTicks[9]++;
      if (this.patternTicks[9] > 80) {
         this.patternTicks[9] = 0;
         if (Stage.hardMode) {
            this.fireBurst(4);
         }
      }
   }

   /**
    * Every third call while flagged, fires 18 type-0 shots: six downward and six upward from rows
    * 10 pixels below and above the unit, and three each to the left and right from 20 pixels out.
    */
   public final void fireRadial()
   {
      if (!EnemyPool.paused) {
         switch (this.patternTicks[10]) {
         case 0:
            EnemyPool.spawn(0, this.posX - 20, this.posY + 10, -1, 4);
            EnemyPool.spawn(0, this.posX - 10, this.posY + 10, -1, 4);
            EnemyPool.spawn(0, this.posX - 5, this.posY + 10, 0, 4);
            EnemyPool.spawn(0, this.posX + 5, this.posY + 10, 0, 4);
            EnemyPool.spawn(0, this.posX + 10, this.posY + 10, 1, 4);
            EnemyPool.spawn(0, this.posX + 20, this.posY + 10, 1, 4);
            EnemyPool.spawn(0, this.posX - 20, this.posY - 10, -1, -4);
            EnemyPool.spawn(0, this.posX - 10, this.posY - 10, -1, -4);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 10, 0, -4);
            EnemyPool.spawn(0, this.posX + 5, this.posY - 10, 0, -4);
            EnemyPool.spawn(0, this.posX + 10, this.posY - 10, 1, -4);
            EnemyPool.spawn(0, this.posX + 20, this.posY - 10, 1, -4);
            EnemyPool.spawn(0, this.posX - 20, this.posY - 5, -4, -2);
            EnemyPool.spawn(0, this.posX - 20, this.posY, -4, 0);
            EnemyPool.spawn(0, this.posX - 20, this.posY + 5, -4, 2);
            EnemyPool.spawn(0, this.posX + 20, this.posY - 5, 4, -2);
            EnemyPool.spawn(0, this.posX + 20, this.posY, 4, 0);
            EnemyPool.spawn(0, this.posX + 20, this.posY + 5, 4, 2);
            break;
         }
      }
      // The counter wraps after tick 2, so the volley fires on calls 0, 3, 6 and so on.
      this.patternTicks[10]++;
      if (this.patternTicks[10] > 2) {
         this.patternTicks[10] = 0;
      }
   }

   /**
    * Fires two type-2 shots straight down at speed 5 from two muzzles 18 pixels apart, at ticks 0,
    * 20, 40 and 60.
    */
   public final void fireDrops()
   {
      if (!EnemyPool.paused) {
         switch (this.patternTicks[11]) {
         case 0:
            EnemyPool.spawn(2, this.posX - 12, this.posY + 10, 0, 5);
            EnemyPool.spawn(2, this.posX + 6, this.posY + 10, 0, 5);
            break;
         case 20:
            EnemyPool.spawn(2, this.posX - 12, this.posY + 10, 0, 5);
            EnemyPool.spawn(2, this.posX + 6, this.posY + 10, 0, 5);
            break;
         case 40:
            EnemyPool.spawn(2, this.posX - 12, this.posY + 10, 0, 5);
            EnemyPool.spawn(2, this.posX + 6, this.posY + 10, 0, 5);
            break;
         case 60:
            EnemyPool.spawn(2, this.posX - 12, this.posY + 10, 0, 5);
            EnemyPool.spawn(2, this.posX + 6, this.posY + 10, 0, 5);
            break;
         }
      }
      // The cycle is 62 calls, so the volley at tick 60 and the next one at tick 0 are only 2
      // frames apart.
      this.patternTicks[11]++;
      if (this.patternTicks[11] > 61) {
         this.patternTicks[11] = 0;
      }
   }

   /**
    * At ticks 0 and 2 of a 9-call cycle, fires four type-1 shots, each from a random muzzle (±19,
    * ±9) with random jitter up to ±59, capped at speed 5.
    */
   public final void fireRandomBurst()
   {
      if (!EnemyPool.paused) {
         switch (this.patternTicks[12]) {
         case 0:
            this.fireAimedWithLimit(JJSeedGOW.random.nextInt() % 20, JJSeedGOW.random.nextInt() % 10, JJSeedGOW.random.nextInt() % 60, JJSeedGOW.random.nextInt() % 60, 1, 5);
            this.fireAimedWithLimit(JJSeedGOW.random.nextInt() % 20, JJSeedGOW.random.nextInt() % 10, JJSeedGOW.random.nextInt() % 60, JJSeedGOW.random.nextInt() % 60, 1, 5);
            this.fireAimedWithLimit(JJSeedGOW.random.nextInt() % 20, JJSeedGOW.random.nextInt() % 10, JJSeedGOW.random.nextInt() % 60, JJSeedGOW.random.nextInt() % 60, 1, 5);
            this.fireAimedWithLimit(JJSeedGOW.random.nextInt() % 20, JJSeedGOW.random.nextInt() % 10, JJSeedGOW.random.nextInt() % 60, JJSeedGOW.random.nextInt() % 60, 1, 5);
            break;
         case 2:
            this.fireAimedWithLimit(JJSeedGOW.random.nextInt() % 20, JJSeedGOW.random.nextInt() % 10, JJSeedGOW.random.nextInt() % 60, JJSeedGOW.random.nextInt() % 60, 1, 5);
            this.fireAimedWithLimit(JJSeedGOW.random.nextInt() % 20, JJSeedGOW.random.nextInt() % 10, JJSeedGOW.random.nextInt() % 60, JJSeedGOW.random.nextInt() % 60, 1, 5);
            this.fireAimedWithLimit(JJSeedGOW.random.nextInt() % 20, JJSeedGOW.random.nextInt() % 10, JJSeedGOW.random.nextInt() % 60, JJSeedGOW.random.nextInt() % 60, 1, 5);
            this.fireAimedWithLimit(JJSeedGOW.random.nextInt() % 20, JJSeedGOW.random.nextInt() % 10, JJSeedGOW.random.nextInt() % 60, JJSeedGOW.random.nextInt() % 60, 1, 5);
            break;
         }
      }
      this.patternTicks[12]++;
      if (this.patternTicks[12] > 8) {
         this.patternTicks[12] = 0;
      }
   }

   /**
    * Every second tick from 0 to 20, fires three type-0 shots from 25 above the unit. Each step
    * rotates the three vectors along |vx|+|vy| = 8, so they form a turning three-arm spiral over
    * the 22-call cycle.
    */
   public final void fireSwirl()
   {
      if (!EnemyPool.paused) {
         switch (this.patternTicks[13]) {
         case 0:
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 0, -8);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 5, 3);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -6, 2);
            break;
         case 2:
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 1, -7);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 4, 4);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -7, 1);
            break;
         case 4:
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 2, -6);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 3, 5);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -8, 0);
            break;
         case 6:
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 3, -5);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 2, 6);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -7, -1);
            break;
         case 8:
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 4, -4);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 1, 7);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -6, -2);
            break;
         case 10:
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 5, -3);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 0, 8);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -5, -3);
            break;
         case 12:
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 6, -2);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -1, 7);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -4, -4);
            break;
         case 14:
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 7, -1);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -2, 6);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -3, -5);
            break;
         case 16:
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 8, 0);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -3, 5);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -2, -6);
            break;
         case 18:
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 7, 1);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -4, 4);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -1, -7);
            break;
         case 20:
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 6, 2);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, -5, 3);
            EnemyPool.spawn(0, this.posX - 5, this.posY - 25, 0, -8);
            break;
         }
      }
      this.patternTicks[13]++;
      if (this.patternTicks[13] > 21) {
         this.patternTicks[13] = 0;
      }
   }

   /**
    * A four-way cross of type-1 shots from (x-3, y+24). At ticks 0 to 8 it turns one step along
    * |vx|+|vy| = 9 per volley, then snaps back to (0,-9) when the 10-call cycle wraps.
    */
   public final void fireCircleA()
   {
      if (!EnemyPool.paused) {
         switch (this.patternTicks[14]) {
         case 0:
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, 0, -9);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, 9, 0);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, 0, 9);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, -9, 0);
            break;
         case 2:
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, 2, -7);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, 7, 2);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, -2, 7);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, -7, -2);
            break;
         case 4:
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, 4, -5);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, 5, 4);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, -4, 5);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, -5, -4);
            break;
         case 6:
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, 6, -3);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, 3, 6);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, -6, 3);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, -3, -6);
            break;
         case 8:
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, 8, -1);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, 1, 8);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, -8, 1);
            EnemyPool.spawn(1, this.posX - 3, this.posY + 24, -1, -8);
            break;
         }
      }
      this.patternTicks[14]++;
      if (this.patternTicks[14] > 9) {
         this.patternTicks[14] = 0;
      }
   }

   /**
    * Same vectors and timing as fireCircleA, but with type-2 shots from one pixel further left.
    */
   public final void fireCircleB()
   {
      if (!EnemyPool.paused) {
         switch (this.patternTicks[15]) {
         case 0:
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, 0, -9);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, 9, 0);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, 0, 9);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, -9, 0);
            break;
         case 2:
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, 2, -7);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, 7, 2);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, -2, 7);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, -7, -2);
            break;
         case 4:
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, 4, -5);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, 5, 4);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, -4, 5);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, -5, -4);
            break;
         case 6:
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, 6, -3);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, 3, 6);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, -6, 3);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, -3, -6);
            break;
         case 8:
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, 8, -1);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, 1, 8);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, -8, 1);
            EnemyPool.spawn(2, this.posX - 4, this.posY + 24, -1, -8);
            break;
         }
      }
      this.patternTicks[15]++;
      if (this.patternTicks[15] > 9) {
         this.patternTicks[15] = 0;
      }
   }

   /**
    * On the first of every 10 calls, fires 14 type-1 shots from a ring of fixed offsets around the
    * unit. Each shot aims at the player from its own muzzle with no jitter, capped at speed 6, so
    * the ring closes in on the player.
    */
   public final void fireOutline()
   {
      if (!EnemyPool.paused && this.patternTicks[16] == 0) {
         this.fireAimedWithLimit(-5, 29, 0, 0, 1, 6);
         this.fireAimedWithLimit(-10, 22, 0, 0, 1, 6);
         this.fireAimedWithLimit(-17, 7, 0, 0, 1, 6);
         this.fireAimedWithLimit(-19, 0, 0, 0, 1, 6);
         this.fireAimedWithLimit(-17, -15, 0, 0, 1, 6);
         this.fireAimedWithLimit(-14, -21, 0, 0, 1, 6);
         this.fireAimedWithLimit(-5, -30, 0, 0, 1, 6);
         this.fireAimedWithLimit(3, -30, 0, 0, 1, 6);
         this.fireAimedWithLimit(15, -25, 0, 0, 1, 6);
         this.fireAimedWithLimit(18, -19, 0, 0, 1, 6);
         this.fireAimedWithLimit(18, -6, 0, 0, 1, 6);
         this.fireAimedWithLimit(12, -3, 0, 0, 1, 6);
         this.fireAimedWithLimit(0, -13, 0, 0, 1, 6);
         this.fireAimedWithLimit(-2, -22, 0, 0, 1, 6);
         if (Stage.hardMode) {
            this.fireBurst(5);
         }
      }
      this.patternTicks[16]++;
      if (this.patternTicks[16] > 9) {
         this.patternTicks[16] = 0;
      }
   }

   /**
    * Called only through opcode 4 with argument 17; update never polls it. It fires type-1 shots
    * falling at 7 per frame from fixed screen columns 88, 21 and 155, at heights relative to the
    * unit.
    */
   public final void fireVolley()
   {
      if (!EnemyPool.paused) {
         int pattern;
         // Picks 0 for the centre column, 1 for the two side columns, or 2 for all three at once.
         switch (pattern = Math.abs(JJSeedGOW.random.nextInt()) % 3) {
         case 0:
            EnemyPool.spawn(1, 88, this.posY + 20, -2, 7);
            EnemyPool.spawn(1, 88, this.posY + 20, 0, 7);
            EnemyPool.spawn(1, 88, this.posY + 20, 2, 7);
            EnemyPool.spawn(1, 88, this.posY + 10, -1, 7);
            EnemyPool.spawn(1, 88, this.posY + 10, 1, 7);
            EnemyPool.spawn(1, 88, this.posY, 0, 7);
            break;
         case 1:
            EnemyPool.spawn(1, 21, this.posY + 60, -2, 7);
            EnemyPool.spawn(1, 21, this.posY + 60, 0, 7);
            EnemyPool.spawn(1, 21, this.posY + 50, -1, 7);
            EnemyPool.spawn(1, 21, this.posY + 50, 1, 7);
            EnemyPool.spawn(1, 21, this.posY + 40, 0, 7);
            EnemyPool.spawn(1, 155, this.posY + 60, -2, 7);
            EnemyPool.spawn(1, 155, this.posY + 60, 0, 7);
            EnemyPool.spawn(1, 155, this.posY + 60, 2, 7);
            EnemyPool.spawn(1, 155, this.posY + 50, -1, 7);
            EnemyPool.spawn(1, 155, this.posY + 50, 1, 7);
            EnemyPool.spawn(1, 155, this.posY + 40, 0, 7);
            break;
         case 2:
            EnemyPool.spawn(1, 88, this.posY + 20, -2, 7);
            EnemyPool.spawn(1, 88, this.posY + 20, 0, 7);
            EnemyPool.spawn(1, 88, this.posY + 20, 2, 7);
            EnemyPool.spawn(1, 88, this.posY + 10, -1, 7);
            EnemyPool.spawn(1, 88, this.posY + 10, 1, 7);
            EnemyPool.spawn(1, 88, this.posY, 0, 7);
            EnemyPool.spawn(1, 21, this.posY + 60, -2, 7);
            EnemyPool.spawn(1, 21, this.posY + 60, 0, 7);
            EnemyPool.spawn(1, 21, this.posY + 50, -1, 7);
            EnemyPool.spawn(1, 21, this.posY + 50, 1, 7);
            EnemyPool.spawn(1, 21, this.posY + 40, 0, 7);
            EnemyPool.spawn(1, 155, this.posY + 60, -2, 7);
            EnemyPool.spawn(1, 155, this.posY + 60, 0, 7);
            EnemyPool.spawn(1, 155, this.posY + 60, 2, 7);
            EnemyPool.spawn(1, 155, this.posY + 50, -1, 7);
            EnemyPool.spawn(1, 155, this.posY + 50, 1, 7);
            EnemyPool.spawn(1, 155, this.posY + 40, 0, 7);
            break;
         }
      }
      // Counts volleys rather than frames. On every seventh call the counter wraps, and
      // fireBurst(0) adds no shots.
      this.patternTicks[17]++;
      if (this.patternTicks[17] > 6) {
         this.patternTicks[17] = 0;
         if (Stage.hardMode) {
            this.fireBurst(0);
         }
      }
   }

   /**
    * One cycle of three volleys like fireSideA's, from 35 right of and 45 below the unit. After 13
    * calls it clears its own flag, so each opcode 4 toggle gives one cycle.
    */
   public final void fireWaveRight()
   {
      if (!EnemyPool.paused) {
         switch (this.patternTicks[18]) {
         case 0:
            EnemyPool.spawn(1, this.posX + 35, this.posY + 45, -2, 7);
            EnemyPool.spawn(1, this.posX + 35, this.posY + 45, 0, 7);
            EnemyPool.spawn(1, this.posX + 35, this.posY + 45, 2, 7);
            break;
         case 5:
            EnemyPool.spawn(1, this.posX + 35, this.posY + 45, -2, 7);
            EnemyPool.spawn(1, this.posX + 35, this.posY + 45, 0, 7);
            EnemyPool.spawn(1, this.posX + 35, this.posY + 45, 2, 7);
            break;
         case 10:
            EnemyPool.spawn(1, this.posX + 35, this.posY + 45, -1, 7);
            EnemyPool.spawn(1, this.posX + 35, this.posY + 45, 1, 7);
            break;
         }
      }
      this.patternTicks[18]++;
      // The flag clears here rather than by a second toggle. The next opcode 4 for argument 18
      // therefore turns the wave on again instead of off.
      if (this.patternTicks[18] > 12) {
         this.patternTicks[18] = 0;
         this.flags[18] = false;
         if (Stage.hardMode) {
            this.fireBurst(4);
         }
      }
   }

   /**
    * Left-hand counterpart of fireWaveRight, from 35 left of the unit, with the same 13-call
    * self-ending cycle.
    */
   public final void fireWaveLeft()
   {
      if (!EnemyPool.paused) {
         switch (this.patternTicks[19]) {
         case 0:
            EnemyPool.spawn(1, this.posX - 35, this.posY + 45, -2, 7);
            EnemyPool.spawn(1, this.posX - 35, this.posY + 45, 0, 7);
            EnemyPool.spawn(1, this.posX - 35, this.posY + 45, 2, 7);
            break;
         case 5:
            EnemyPool.spawn(1, this.posX - 35, this.posY + 45, -2, 7);
            EnemyPool.spawn(1, this.posX - 35, this.posY + 45, 0, 7);
            EnemyPool.spawn(1, this.posX - 35, this.posY + 45, 2, 7);
            break;
         case 10:
            EnemyPool.spawn(1, this.posX - 35, this.posY + 45, -1, 7);
            EnemyPool.spawn(1, this.posX - 35, this.posY + 45, 1, 7);
            break;
         }
      }
      this.patternTicks[19]++;
      if (this.patternTicks[19] > 12) {
         this.patternTicks[19] = 0;
         this.flags[19] = false;
         if (Stage.hardMode) {
            this.fireBurst(4);
         }
      }
   }

   /**
    * Type-2 shots falling at 5 per frame from two points 35 either side of the unit: six at tick
    * 0, four at tick 8 and two at tick 16. It clears its own flag after 24 calls.
    */
   public final void fireHorns()
   {
      if (!EnemyPool.paused) {
         switch (this.patternTicks[20]) {
         case 0:
            EnemyPool.spawn(2, this.posX - 35, this.posY + 45, -2, 5);
            EnemyPool.spawn(2, this.posX - 32, this.posY + 45, 2, 5);
            EnemyPool.spawn(2, this.posX - 35, this.posY + 42, 0, 5);
            EnemyPool.spawn(2, this.posX + 35, this.posY + 45, -2, 5);
            EnemyPool.spawn(2, this.posX + 35, this.posY + 42, 2, 5);
            EnemyPool.spawn(2, this.posX + 35, this.posY + 42, 0, 5);
            break;
         case 8:
            EnemyPool.spawn(2, this.posX - 35, this.posY + 45, -2, 5);
            EnemyPool.spawn(2, this.posX - 32, this.posY + 45, 2, 5);
            EnemyPool.spawn(2, this.posX + 35, this.posY + 45, -2, 5);
            EnemyPool.spawn(2, this.posX + 35, this.posY + 42, 2, 5);
            break;
         case 16:
            EnemyPool.spawn(2, this.posX - 35, this.posY + 42, 0, 5);
            EnemyPool.spawn(2, this.posX + 35, this.posY + 42, 0, 5);
            break;
         }
      }
      this.patternTicks[20]++;
      if (this.patternTicks[20] > 23) {
         this.patternTicks[20] = 0;
         this.flags[20] = false;
         if (Stage.hardMode) {
            this.fireBurst(4);
         }
      }
   }

   /**
    * Overwrites slots 0 to 3 of EnemyManager.units, including the calling unit if it sits in one
    * of them. Kinds 10 and 11 get 20 health and 150 score each.
    */
   public final void deployTurrets()
   {
      // x 4 stays at 4, and x 136 becomes 186 through spawn's shift of values above 88. Scripts 2
      // and 3 are mirror-image weaves.
      spawn(EnemyManager.units[0], 10, 4, -30, 2);
      spawn(EnemyManager.units[1], 10, 136, -30, 3);
      spawn(EnemyManager.units[2], 11, 3, 59, 2);
      spawn(EnemyManager.units[3], 11, 135, 59, 3);
   }

   /**
    * Like fireAimed, but aims from the muzzle point (pos + offset), spawns there, and takes the
    * bullet type from the caller. The speed cap is 5 and the random jitter is up to ±29.
    */
   public final void fireAimedAt(int offsetX, int offsetY, int type) {
      if (!EnemyPool.paused) {
         // Subtracting the offset measures the gap from the muzzle, not from the centre, so shots
         // from different corners converge on the player.
         this.dx = GameState.player.posX - this.posX - offsetX;
         this.dy = GameState.player.posY - this.posY - offsetY;
         if (Math.abs(this.dx) > Math.abs(this.dy)) {
            this.dx = this.dx == 0 ? 1 : this.dx;
            this.shotVelX = this.dx < 0 ? -5 : 5;
            this.shotVelY = this.shotVelX * (this.dy + JJSeedGOW.random.nextInt() % 30) / this.dx;
            this.shotVelY = this.shotVelY > 5 ? 5 : this.shotVelY;
            this.shotVelY = this.shotVelY < -5 ? -5 : this.shotVelY;
         }
         else {
            this.dy = this.dy == 0 ? 1 : this.dy;
            this.shotVelY = this.dy < 0 ? -5 : 5;
            this.shotVelX = this.shotVelY * (this.dx + JJSeedGOW.random.nextInt() % 30) / this.dy;
            this.shotVelX = this.shotVelX > 5 ? 5 : this.shotVelX;
            this.shotVelX = this.shotVelX < -5 ? -5 : this.shotVelX;
         }
         EnemyPool.spawn(type, this.posX + offsetX, this.posY + offsetY, this.shotVelX, this.shotVelY);
      }
   }

   /**
    * Deterministic variant of fireAimedAt. The caller supplies the jitter for each axis and the
    * speed cap, and no random numbers are drawn here.
    */
   public final void fireAimedWithLimit(int offsetX, int offsetY, int jitterX, int jitterY, int type, int maxSpeed) {
      if (!EnemyPool.paused) {
         this.dx = GameState.player.posX - this.posX - offsetX;
         this.dy = GameState.player.posY - this.posY - offsetY;
         if (Math.abs(this.dx) > Math.abs(this.dy)) {
            this.dx = this.dx == 0 ? 1 : this.dx;
            this.shotVelX = this.dx < 0 ? -maxSpeed : maxSpeed;
            // Only the minor axis gets jitter: jitterY when the horizontal gap dominates. For
            // maxSpeed 6, dx 120, dy 30 and jitterY 0, shotVelY = 6 * 30 / 120 = 1.
            this.shotVelY = this.shotVelX * (this.dy + jitterY) / this.dx;
            this.shotVelY = this.shotVelY > maxSpeed ? maxSpeed : this.shotVelY;
            this.shotVelY = this.shotVelY < -maxSpeed ? -maxSpeed : this.shotVelY;
         }
         else {
            this.dy = this.dy == 0 ? 1 : this.dy;
            this.shotVelY = this.dy < 0 ? -maxSpeed : maxSpeed;
            this.shotVelX = this.shotVelY * (this.dx + jitterX) / this.dy;
            this.shotVelX = this.shotVelX > maxSpeed ? maxSpeed : this.shotVelX;
            this.shotVelX = this.shotVelX < -maxSpeed ? -maxSpeed : this.shotVelX;
         }
         EnemyPool.spawn(type, this.posX + offsetX, this.posY + offsetY, this.shotVelX, this.shotVelY);
      }
   }

   /**
    * Each shot gets a random muzzle offset (±14) and random jitter (±79), is type 1 and is capped
    * at speed 6.
    */
   public final void fireBurst(int count) {
      // A count of 0 or less fires nothing.
      for (int i = 0; i < count; ++i) {
         this.fireAimedWithLimit(JJSeedGOW.random.nextInt() % 15, JJSeedGOW.random.nextInt() % 15, JJSeedGOW.random.nextInt() % 80, JJSeedGOW.random.nextInt() % 80, 1, 6);
      }
   }

   /**
    * Over each 5-frame cycle, the unit is visible at counts 1 and 2 and hidden at 3, 4 and 5.
    */
   public final void blink() {
      ++this.animFrame;
      if (this.animFrame > 2) {
         this.visible = false;
      }
      else {
         this.visible = true;
      }
      // Resetting after frame 5 makes the next call start at 1, so the unit shows again on the
      // following frame.
      if (this.animFrame > 4) {
         this.animFrame = 0;
      }
   }
}
