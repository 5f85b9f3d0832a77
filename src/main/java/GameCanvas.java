/*
 * Runs the whole game on one full-screen MIDP canvas. A thread in run repaints about every 66 ms,
 * and paint switches on the static state number to draw the intro scene, menus, plane and stage
 * pickers, the in-game frame and popups, while keyPressed and keyReleased switch on the same
 * number. changeState handles every transition: it stops music, records previousState, resets
 * per-screen counters, and rebuilds the backdrop for the new screen in the shared 240x320
 * backBuffer when needsRedraw is set. Art is read from packed resource files through openResource,
 * seekToChunk and readChunkBytes, which share one open stream and a byte position. Music comes
 * from seven MIDI cells buffered when the thread starts and played through a single Player.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Almost every field is static, so values survive across changeState calls and the static drawing
 * helpers can reach them. paint points currentGraphics at the screen before dispatching and sets
 * it back to null at the end, so the text helpers only work during a paint or while
 * drawStageSelect has pointed them at the back buffer.
 */
final class GameCanvas extends Canvas implements Runnable {

	/// static finals /////////////////////////////////////////////////////////
	private static final int HELP_START_Y = 22;
	/**
	 * Extra vertical gap in pixels used by layoutMenuItems, drawMainMenu and drawPauseMenu when
	 * placing menu rows.
	 */
	private static final int MENU_CURSOR_SPACING = 6;
	/**
	 * updateSplash counts this many paints before it switches to state 8; at the 66 ms frame pace
	 * that is about 1.3 s.
	 */
	private static final int LOGO_DISPLAY_FRAMES = 20;
	/**
	 * Passed to platformRequest from main menu item 1 and from the left soft key on the state 12
	 * exit screen.
	 */
	private static final String MORE_GAMES_URL = "http://wap.games.example/?from=game";
	/////////////////////////////////////////////////////////////////////////////

	/// general static variables /////////////////////////////////////////////////////////	
	public static int screenWidth, screenHeight;
	/**
	 * Victory-screen choice: left presses set it to 0 and right presses set it to 1. resetGame and
	 * the restart path put it back to 0.
	 */
	public static int dialogOption = 0;
	/**
	 * Gates the charge and bomb keys. It is cleared while the end-of-stage climb runs and set
	 * again when drawStageIntro reaches timer value 17.
	 */
	public static boolean canInteract = true;
	/**
	 * While true, paint draws only drawVictoryScreen and stage updates stop; keyPressed treats the
	 * two soft keys as restart or quit.
	 */
	public static boolean victoryShown = false;
	/**
	 * When true, WipeEffect.render is drawn on top of the main menu, the plane select and the game
	 * frame.
	 */
	public static boolean showWipe = true;
	/**
	 * Set when a charged shot fires. From then on paint draws ParticlePool or SparkPool on every
	 * game frame.
	 */
	private static boolean pendingEffect = false;
	public static Image bannerImage;
	///////////////////////////////////////////////////////////////////////////////////

	/// game stuff /////////////////////////////////////////
	//关卡过渡
	static int introTimer;
	/**
	 * Stage-title overlay flag. drawStageIntro advances introTimer once per frame and clears this
	 * flag after the timer passes 32.
	 */
	static boolean introActive;
	//暂停
	static boolean menuOpen;
	//终末
	static boolean endingActive;
	//终末
	static int endingTimer;
	//////////////////////////////////////////////////////

	static SpriteBank spriteSheetMain;
	/**
	 * Effect sheet (cell 8 of "/1"). drawGridPanel uses it to draw level art at the tileOffsets
	 * position for the current level.
	 */
	static SpriteBank spriteSheetEffect;
	/**
	 * HUD sheet (cell 1). It is loaded with the main, small and effect sheets the first time
	 * drawPlaneSelect runs.
	 */
	static SpriteBank spriteSheetHud;
	/**
	 * Small sheet (cell 2), loaded with the other in-game sheets.
	 */
	static SpriteBank spriteSheetSmall;
	/**
	 * Animated header sprite (cell 10). drawStageSelect loads it once. drawVictoryScreen also
	 * draws it, so it must already have been loaded by a stage-select or result screen.
	 */
	public static SpriteBank scrollSprite;
	/**
	 * Frame index and tick count for scrollSprite animation 0. changeState resets both for states
	 * 5 and 7.
	 */
	public static int scrollFrame, scrollTimer;
	
	/**
	 * 界面参数
	 */
	public static final int[] tileOffsets = {
		115, 95, 90, 100, 
		115, 92, 90, 92, 
	};
	/**
	 * One row per Stage.level. The four columns line up with statLabels, and drawWeaponStats
	 * prints them as label plus value.
	 */
	public static final String[][] weaponTable = {
		{"重量级", "50吨", "大", "1500"},
		{"重量级", "100吨", "大", "2500"},
		{"破坏级", "80吨", "极度危险", "3500"},
		{"毁灭级", "?", "毁灭级", "?"}
    };
	/**
	 * One briefing per level. '^' marks the line breaks that drawMultilineText splits on.
	 */
	public static final String[] levelDescriptions = {
		"摧毁堕龙,夺回^被破晓占领的^中东油田.",
		"摧毁黄蜂,^把破晓^驱逐出中东地区.",
		"摧毁飓风,夺回^印度洋的控制权",
		"摧毁核心,彻底^摧毁破晓^祝好运!",
	};
	public static final String[] statLabels = {"型号:", "吨位:", "杀伤力:", "能量:"};
	/**
	 * Shown on the result screen; changeState clears it whenever a level is loaded in state 3.
	 */
	public static int killCount = 0;
	/**
	 * Indexed with Stage.level - 1 by drawStageResult, as is levelStars.
	 */
	public static final String[] rankNames = {"少尉", "上校", "准将", "上将"};
	/**
	 * Labels for the four result rows: stars, kills, score in ten-thousands, and rank.
	 */
	public static final String[] statusLabels = {"任务评定: ", "摧毁敌机: ", "获取积分:", "军衔: "};
	/**
	 * Star count for the result row, indexed by Stage.level - 1.
	 */
	public static final int[] levelStars = {3, 3, 4, 5};
	///////////////////////////////////////////////////////////////////////////////////

	/// animation stuff /////////////////////////////////////////////////////////
	public static int wipeProgress;
	/**
	 * Incremented on each paint and reset by changeState. It drives the credits fade and the
	 * blinking of the key hints.
	 */
	public static int frameCounter;
	/**
	 * Bomb key hint blinks while this is on; the first bomb clears it.
	 */
	public static boolean bombHintOn = true;
	/**
	 * Charge key hint blinks once the bomb hint is gone; the first charge press clears it.
	 */
	public static boolean chargeHintOn = true;
	////////////////////////////////////////////////////////////////////////////////

	/// game states stuff /////////////////////////////////////////////////////////
	public static int state = 0;
	/**
	 * Screen before the last changeState. Exit screen 11 returns here, and state 3 setup behaves
	 * differently when it is 99.
	 */
	public static int previousState = -1;
	/**
	 * Start of the current frame and time spent so far, used by run to hold each frame to about 66
	 * ms.
	 */
	public static long frameStartMillis, frameDurationMillis;
	/**
	 * Set by pauseGame and cleared by resumeGame and showMainMenu. While it is true, run keeps
	 * looping but does not repaint.
	 */
	public static boolean paused; 
	/**
	 * When true in state 3, paint freezes the stage updates and draws the pause menu over the
	 * frame.
	 */
	public static boolean overlayVisible;
	/**
	 * Fixed at 240x320 to match the screen size set in the constructor. Backdrops for the menu,
	 * plane select, briefing and level are drawn into it once and then copied to the screen each
	 * frame.
	 */
	public static Image backBuffer = Image.createImage(240, 320);
	/**
	 * Kept for drawing into backBuffer. drawStageSelect replaces it with a fresh Graphics after
	 * use so clip and color changes do not carry over.
	 */
	public static Graphics backBufferGraphics = backBuffer.getGraphics();
	////////////////////////////////////////////////////////////////////////////////

	/// graphics stuff /////////////////////////////////////////////////////////
	public static boolean needsRedraw = false;
	/**
	 * Applied as the palette of the level background sprite. changeState resets it to 0 for every
	 * level start.
	 */
	public static int selectedSlot = 0;
	/**
	 * Screen Graphics for the current paint, or backBufferGraphics while drawStageSelect renders
	 * text into the buffer.
	 */
	public static Graphics currentGraphics;
	//////////////////////////////////////////////////////////////////////////////


	/// menu stuff /////////////////////////////////////////////////////////
	public static boolean showHelp;
	/**
	 * About page flag for the main menu. The right soft key clears it and resets helpClipY.
	 */
	public static boolean showAbout;
	/**
	 * Yes/no box over the pause menu. Pause item 1 sets it with confirmChoice 0, so a left soft
	 * key answer returns to the main menu.
	 */
	public static boolean confirmShown;
	public static int confirmChoice;
	/**
	 * Top y of the help and about text. It is reset to HELP_START_Y whenever those pages close.
	 */
	static int helpClipY = HELP_START_Y;
	/////////////////////////////////////////////////////////////////////////////

	static int introFrames;

	/// misc stuff /////////////////////////////////////////////////////////
	private static String helpText = "操作说明^左软键:确认/菜单^右软键:返回^数字2/4/6/8键,方向键^控制飞机移动^^数字7键:放雷^数字9键:蓄力^待蓄力槽满后再按9键发射^";
	/**
	 * Same '^' line format as helpText, drawn by drawAboutPage.
	 */
	private static String aboutText = "发行商^示例游戏工作室^开发商^示例游戏工作室^版本:1.0^客服电话^13800000000^客服邮箱^support@mail.example^";
	//////////////////////////////////////////////////////////////////////////////

	/// menu stuff /////////////////////////////////////////////////////////
	public static final String[] mainMenuItems = {"开始游戏", "更多游戏", "声音设置:", "游戏关于", "游戏帮助", "退出游戏"};
	/**
	 * Recomputed by layoutMenuItems each time the main menu is entered.
	 */
	public static int menuTop = 60;
	public static int menuHeight;
	///////////////////////////////////////////////////////////////////////////

	/// intro stuff /////////////////////////////////////////////////////////
	static boolean planeSelectShown;
	/**
	 * Toggled by the left and right keys on the plane picker. drawPlaneSelect turns it into
	 * introFrames 1 or 2 on every frame.
	 */
	static boolean secondPlaneChosen;
	/**
	 * Plane art (cell 4 of "/1"), loaded the first time the picker is drawn.
	 */
	static SpriteBank planeSelectSprite;
	///////////////////////////////////////////////////////////////////////////

	private final String[] pauseMenuItems = {"返回游戏", "返回主菜单", "声音:", "游戏帮助", "退出游戏"};
	/**
	 * Cursor shared by the main menu and the pause menu. changeState resets it to 0.
	 */
	private static int menuCursor = 0;

	/// loading stuff /////////////////////////////////////////////////////////
	private static String resourcePath = null;
	/**
	 * The one open stream for the current chunk file of the pack, or null when closed.
	 */
	private static InputStream resourceStream;
	/**
	 * Bytes consumed since the stream was opened, header included. seekTo compares target offsets
	 * against it.
	 */
	private static int resourceReadPos;
	/**
	 * Total number of cells in the pack. readOffsetTable subtracts the last chunk's first cell
	 * index from it to size that chunk.
	 */
	private static short resourceLength;
	private static int[] resourceOffsets;
	/**
	 * Number of chunk files. Chunk 0 is the pack path itself, and chunk n is the path with "." and
	 * n appended.
	 */
	private static short resourceChunkCount;
	/**
	 * Index of the first cell stored in each chunk file, in ascending order.
	 */
	private static short[] resourceChunkStarts;
	/**
	 * Chunk whose offset table is in resourceOffsets. Cell lookups compare against it to decide
	 * whether to switch files.
	 */
	private static int currentChunk;
	/**
	 * Scratch buffer of 256 bytes that skipBytes reads into and throws away.
	 */
	private static byte[] skipBuffer;
	///////////////////////////////////////////////////////////////////////////

	/// sound stuff /////////////////////////////////////////////////////////
	private static Player musicPlayer;
	/**
	 * Sound switch, set from the sound question screens and toggled from the menus. playMusic does
	 * nothing while it is false.
	 */
	public static boolean soundOn = false;
	/**
	 * Track playMusic last started. resumeGame and the pause menu restart it.
	 */
	private static int currentMusicId;
	/**
	 * In-memory copies of cells 0 to 6 of "/2", so each one can be rewound with reset and
	 * replayed.
	 */
	private static InputStream[] soundStreams = new InputStream[7];
	/////////////////////////////////////////////////////////////////////////

	// final game variables ///////////////////////////////////////////////
	public static Font gameFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static short fontHeight = (short)gameFont.getHeight();
	/**
	 * Width of one CJK glyph. It sizes the soft-key touch zones and positions the highlighted word
	 * in drawShadowedText.
	 */
	public static short glyphWidth = (short)gameFont.stringWidth("是");
	public static short spaceWidth = (short)gameFont.stringWidth(" ");
	/**
	 * Shown as "n/1" under revive popup type 5.
	 */
	public static int continueCount;
	/**
	 * In state 3, paint skips all drawing and updates while this is true, and keyPressed routes
	 * keys to the settings cursor.
	 */
	public static boolean inSettingsMenu;
	/**
	 * Purchase flags, where 1 means unlocked. Index 0 is the second plane, 1 to 3 are the settings
	 * items (1 also decides revive), and 4 is the stage-2 gate. drawPopup shows nothing for a type
	 * whose flag is 1.
	 */
	public static byte[] unlockFlags = {1, 1, 0, 0, 1, 0, 0, 0, 0};
	/**
	 * Index 0 to 2 into settingsValues; left and right wrap it around.
	 */
	public static int settingsCursor;
	/**
	 * When true, only the right soft key (leave) and the left soft key on a locked item (static
	 * screen) are handled.
	 */
	public static boolean settingsEditing;
	/**
	 * On/off toggles for the three settings. Index 2 also makes resetGame start with a full gauge.
	 */
	public static int[] settingsValues = {0, 0, 0};
	////////////////////////////////////////////////////////////////////////

	private static Image backgroundImage;
	/**
	 * Y offsets for scene logos. drawScene adds each one to 100 before drawing the image centered
	 * there.
	 */
	private static int[] offsetX = {16, 14, 5, 1, -3, -2, 2};
	/**
	 * Codes that drawScene compares against to choose the variant of scene image 5.
	 */
	private static int[] laneTypes = {18, 15, -2, 0};
	/**
	 * Row of sceneScript that the next runScene paint shows.
	 */
	private static int sceneFrame = 0;
	private static Image[] logoImages;
	private static int[][] sceneScript;
	/**
	 * Cleared after the last scene row so runScene draws nothing more.
	 */
	private static boolean sceneRunning = true;
	/**
	 * Milliseconds runScene sleeps after drawing most scene rows.
	 */
	private static int sceneDelay = 40;
	private static Image logo51Image;
	private static Image logo52Image;
	private static Image transitionImage;
	/**
	 * X positions of the three logo columns in scene coordinates.
	 */
	private static int[] logoXs = {35, 88, 140};
	private static Image gameLogoImage;
	private static Image footerImage;
	private static Image soundAskImage;
	/**
	 * Intro music player, separate from musicPlayer. While it exists, resumeGame restarts it
	 * instead of the numbered track.
	 */
	public static Player bgmPlayer;
	
	/**
	 * Forces 240x320 full-screen layout and moves to state 14, so the first paint builds the intro
	 * scene and then asks about sound.
	 */
	public GameCanvas()
	{
		setFullScreenMode(true);
		menuOpen = false;
		introTimer = 0;
		introActive = false;
		screenWidth = 240;
		screenHeight = 320;
		state = 0;
		paused = false;
		changeState(14);
	}

	// tapping the bottom corners acts like the soft keys (21 left, 22 right)
	protected final void pointerPressed(int x, int y) {
		if (y >= 320 - fontHeight) {
			if (x >= 0 && x <= glyphWidth * 2) { 
				keyPressed(21); 
				return;
			}
			if (x >= 240 - glyphWidth * 2 && x <= 240) {
				keyPressed(22); 
			}
		}
	}
	
	protected final void pointerReleased(int x, int y) {	 
	
	}

	////////////////////////////////////////////////////////////////////////////////
	public final void keyPressed(int keyCode) {
		// Folds negative key codes onto their positive values so both encodings reach the same
		// cases.
		if (keyCode < 0) keyCode = -keyCode;
		switch (state) {
		case 1:
			// Right soft key closes help or about and resets the text start. The same press then
			// falls into the menu switch, which has no case for 22.
			if (keyCode == 22 && (showHelp || showAbout)) { showHelp = false; showAbout = false; helpClipY = HELP_START_Y; }
			if (!showHelp && !showAbout) {
				switch (keyCode) {
				case 1:
				case KEY_NUM2:
				case 116:
				case 121: {
					// Moves the cursor up, wrapping from the top item to the last of the six.
					--menuCursor;
					if (menuCursor < 0) menuCursor = mainMenuItems.length - 1;
					break;
				}
				case 2:
				case KEY_NUM8:
				case 98:
				case 118: {
					// Moves the cursor down, wrapping from the last item back to 0.
					menuCursor = (menuCursor + 1) % mainMenuItems.length;
					break;
				}
				case 5:
				case 21:
				case KEY_NUM5:
				case 103:
				case 104:
					switch (menuCursor) {
					case 0:
						// Sets the wipe cell size and asks changeState to repaint the plane-select
						// backdrop into backBuffer.
						showWipe = true;
						WipeEffect.cellWidth = 42;
						WipeEffect.cellHeight = 44;
						needsRedraw = true;
						changeState(2);
						break;
					case 1:
						try {
							// Music is stopped before handing the request to the platform. Any
							// exception is dropped so the menu stays usable.
							stopMusic();
							JJSeedGOW.instance.platformRequest(MORE_GAMES_URL);
						} 
						catch (Exception e) {}                      
						break;
					case 2: 
						// Turning sound on restarts the menu track once; turning it off stops the
						// current track.
						soundOn = !soundOn;
						if (!soundOn) stopMusic();
						else playMusic(5, 1);
						break;
					case 3:
						showAbout = true;
						break;
					case 4:
						showHelp = true;
						break;
					case 5:
						// Exit screen; previousState is now 1, so its right soft key comes back
						// here.
						changeState(11);
						break;
					}
					break;
				}
				// With no page open, only menu keys are handled. With help open, control goes on
				// to the checks below, which end in a break.
				return;
			}
			if (showAbout) return;
			break;
		case 2:
			switch (keyCode) {
			// Left on the plane picker selects the first plane, right selects the second.
			case 3:
			case KEY_NUM4:
			case 100:
			case 102: {
				secondPlaneChosen = false;
				return;
			}
			case 4:
			case KEY_NUM6:
			case 106:
			case 107: {
				secondPlaneChosen = true;
				return;
			}
			case 5:
			case 21:
			case KEY_NUM5:
			case 103:
			case 104: {
				// introFrames is 1 when the first plane is on screen, and that plane always
				// proceeds to the briefing.
				if (introFrames == 1) {
					secondPlaneChosen = false;
					planeSelectShown = false;
					changeState(5);
					return;
				}
				// A locked second plane only reacts to the left soft key, which opens the static
				// screen. The centre keys do nothing.
				if (unlockFlags[0] == 0) {
					if (keyCode == 21) enterStaticScreen(0);
					return;
				}
				secondPlaneChosen = false;
				planeSelectShown = false;
				changeState(5);
				return;
			}
			default:
				return;
			}
		case 3: { //in game
			// Settings menu. Centre on an unlocked item flips it and refills lives to 5, bombs to
			// 3 or the gauge to 0x4c.
			if (inSettingsMenu) {
				if (!settingsEditing) {
					if (unlockFlags[1 + settingsCursor] == 1 && (keyCode == 5 || keyCode == KEY_NUM5)) {
						settingsValues[settingsCursor] ^= 1;
						if (settingsCursor == 0) {
							GameState.lives = 5;
						} else if (settingsCursor == 1) {
							GameState.bombs = 3;
						} else {
							GameState.gauge = 0x4c;
						}
					}
					else if (keyCode == 22) {
						inSettingsMenu = !inSettingsMenu;
					} else if (unlockFlags[1 + settingsCursor] == 0 && keyCode == 21) settingsEditing = true;
					else {
						switch (keyCode) {
						case 3:
						case KEY_NUM4:
							--settingsCursor;
							if (settingsCursor < 0) settingsCursor = settingsValues.length - 1;
							break;
						case 4:
						case KEY_NUM6:
							settingsCursor = (settingsCursor + 1) % settingsValues.length;
							break;
						}
					}
					return;
				} else {
					// In editing mode the right soft key leaves it. The left soft key on a locked
					// item goes to the static screen, and any other key leaves the state switch.
					if (keyCode == 22) {
						settingsEditing = false;
						return;
					} else if (keyCode == 21 && unlockFlags[1 + settingsCursor] == 0) {
						enterStaticScreen(1 + settingsCursor);
						return;
					}
					break;
				}
			}
			// On the victory screen, the left soft key restarts from level 0 on the alternate
			// route with the intro timer at 16. The right soft key resets everything and returns
			// to the main menu.
			if (victoryShown) {
				if (keyCode == 21 || keyCode == 22) {
					if (keyCode == 21) {
						victoryShown = false;
						introActive = true;
						menuOpen = false;
						Stage.altRoute = true;
						introTimer = 16;
						dialogOption = 0;
						Stage.level = 0;
						changeState(3);
						return;
					}
					resetGame();
					showMainMenu();
				}
				return;
			}
			// Pause menu navigation and selection run only when neither help nor the confirm box
			// covers it. Every path in this block returns.
			if (menuOpen && !showHelp && !confirmShown) {
				switch (keyCode) {
				case 1:
				case KEY_NUM2:
				case 116:
				case 121: {
					--menuCursor;
					if (menuCursor < 0) menuCursor = pauseMenuItems.length - 1;
					return;
				}
				case 2:
				case KEY_NUM8:
				case 98:
				case 118: {
					menuCursor = (menuCursor + 1) % pauseMenuItems.length;
					return;
				}
				case 5:
				case KEY_NUM5:
				case 103:
				case 104:
					switch (menuCursor) {
					case 0: //返回
						menuOpen = false;
						overlayVisible = false;
						playMusic(currentMusicId, -1);
						return;
					case 1: //主菜单
						confirmShown = true;
						confirmChoice = 0;
						return;
					case 2: //声音
						soundOn = !soundOn;
						if (!soundOn) stopMusic();
						else playMusic(currentMusicId, -1);
						return;
					case 3: //帮助
						showHelp = true;
						return;
					// Exit screen; previousState is 3, so its right soft key restores the paused
					// game without reloading the level.
					case 4:
						changeState(11);
						break;
					}
					return;
				}
			}
			// Left soft key handling, in priority order: confirm box, help page, dead player, open
			// menu, and finally opening the pause menu.
			if (keyCode == 21) //左软键
			{
				if (confirmShown) {
					confirmShown = false;
					if (confirmChoice == 0) {
						resetGame();
						showMainMenu();
					}
					return;
				}
				else if (showHelp) return;
				// When the revive item is locked, the static screen opens. Otherwise the player is
				// revived in place with 5 lives.
				if (GameState.dead) {
					if (unlockFlags[1] == 0) enterStaticScreen(5);
					else {
						GameState.reset();
						GameState.lives = 5;
						GameState.dead = false;
					}
				} else if (menuOpen) {
					menuOpen = false;
					overlayVisible = false;
					playMusic(currentMusicId, -1);
				}
				else if (!introActive && !menuOpen && !GameState.dead) {
					// Opening the pause menu also shows its overlay and stops the music.
					menuOpen = true;
					overlayVisible = true;
					stopMusic();
				}
			}
			// Right soft key closes help or the confirm box. When the player is dead it ends the
			// run and returns to the main menu.
			if (keyCode == 22) {
				if (showHelp) {
					showHelp = false;
					return;
				} else if (confirmShown) confirmShown = false;
				if (menuOpen || GameState.dead) {
					if (GameState.dead) {
						resetGame();
						showMainMenu();
					}
				}
			}
			// The charge key alternates. The first press powers up; the second fires, which starts
			// particles when GameState.level is 1 and sparks otherwise.
			if ((keyCode == KEY_NUM9 || keyCode == 109 || keyCode == 110) && !menuOpen && !GameState.dead && canInteract) {
				GameState.powerTimer++;
				if (GameState.powerTimer == 1) {
					GameState.powered = true;
				} else if (GameState.powerTimer == 2) {
					GameState.powerTimer = 0;
					GameState.powered = false;
					pendingEffect = true;
					if (GameState.level == 1) {
						ParticlePool.tryStart();
					} else
						SparkPool.spawnSparks();
				}
				chargeHintOn = false;
			}
			//放大招
			if ((keyCode == KEY_NUM7 || keyCode == 99 || keyCode == 120) && !menuOpen && !GameState.dead && canInteract && GameState.bombs > 0) {
				EnemyPool.paused = true;
				EnemyPool.clear();
				BlinkController.trigger();
				bombHintOn = false;
			}
			// Centre keys reach here with the menu open only when help or the confirm box is up.
			// In that case they reset the game and return to the main menu.
			if (keyCode == KEY_NUM5 || keyCode == 103 || keyCode == 104) {
				if (victoryShown) {
					if (dialogOption == 0) {
						victoryShown = false;
						introActive = true;
						menuOpen = false;
						Stage.altRoute = true;
						introTimer = 17;
						dialogOption = 0;
						return;
					} else if (dialogOption == 1) {
						resetGame();
						showMainMenu();
						return;
					}
				}

				if (menuOpen) {
					resetGame();
					showMainMenu();
				}
			}

			// Direction presses set movement flags until keyReleased clears them. After 80 ending
			// frames they are forced off so the scripted climb is not disturbed.
			switch (keyCode) {
			case 1:
			case KEY_NUM2:
			case 116:
			case 121: {
				if (endingActive && endingTimer >= 80) GameState.movingUp = false;
				else GameState.movingUp = true;
				break;
			}
			case 2:
			case KEY_NUM8:
			case 98:
			case 118: {
				if (endingActive && endingTimer >= 80) GameState.movingDown = false;
				else GameState.movingDown = true;
				break;
			}
			case 3:
			case KEY_NUM4:
			case 100:
			case 102: {
				if (victoryShown) dialogOption = 0;
				if (endingActive && endingTimer >= 80) GameState.movingLeft = false;
				else GameState.movingLeft = true;
				break;
			}
			case 4:
			case KEY_NUM6:
			case 106:
			case 107: {
				if (victoryShown) dialogOption = 1;
				if (endingActive && endingTimer >= 80) GameState.movingRight = false;
				else GameState.movingRight = true;
				break;
			}
			}  

			return;
		}
		case 4:
			// Sound prompt: the left soft key means yes, the right means no, and both go to the
			// main menu.
			if (keyCode == 22 || keyCode == 21) {
				soundOn = (keyCode == 21);
				changeState(1);
				return;
			}
			break;
		case 5:
		case 7: //关卡选择画面
			// On the briefing (state 5), the left soft key starts the level unless the level is 2
			// and unlockFlags[4] is 0. Then it opens the static screen, and the right soft key
			// zeroes the score and returns to the menu. On the result screen (state 7), the right
			// soft key goes to the briefing.
			if (state == 5) {
				if (keyCode == 22) {
					if (Stage.level == 2 && unlockFlags[4] == 0) {
						GameState.score = 0;
						resetGame();
						showMainMenu();
						return;
					}
				} else if (Stage.level == 2) {
					if (unlockFlags[4] == 0) {
						if (keyCode == 21) enterStaticScreen(4);
					} else {
						if (keyCode == 21) changeState(3);
					}
				} else {
					if (keyCode == 21) changeState(3);
				}
			} else if (keyCode == 22) changeState(5);
			break;
		case 8:
			return;
		case 9:
		case 10:
			return;
		case 11:
			if (keyCode == 22 || keyCode == 21) {
				if (keyCode == 22) {
					// Returning to state 3 only restores the state number and the pause overlay,
					// so the level keeps its progress. Any other screen goes through changeState
					// again.
					if (previousState == 3) {
						state = previousState;
						overlayVisible = true;
					} else {
						changeState(previousState);
					}
				} else changeState(12);
			}
			break;
		case 12:
			if (keyCode == 21 || keyCode == 22) {
				if (keyCode == 21) {
					try {
						JJSeedGOW.instance.platformRequest(MORE_GAMES_URL);
					} catch (Exception e) {
					} 
				}
				// State -1 stops the run loop, which then calls destroyApp.
				changeState(-1);
			}
			break;
		case 13:
			if (keyCode == 22 || keyCode == 21)
			{
				// The answer sets soundOn. Yes also starts the intro music that loadBgm prepared,
				// and both answers begin the intro scene.
				soundOn = (keyCode == 21);
				if (soundOn) {
					try {
						bgmPlayer.start();
					} catch (Exception e) {   
					}
				}
				changeState(15);
			}
			break;
		}

	}

	/**
	 * Clears movement flags on release in state 3 only. Without this, the ship would keep moving
	 * after the key is let go.
	 */
	protected final void keyReleased(int keyCode)
	{
		if (keyCode < 0) keyCode = -keyCode;
		if (state == 3) {
			switch (keyCode) {
			case 1:
			case KEY_NUM2:
			case 116:
			case 121: {
				GameState.movingUp = false;
				break;
			}
			case 2:
			case KEY_NUM8:
			case 98:
			case 118: {
				GameState.movingDown = false;
				break;
			}
			case 3:
			case KEY_NUM4:
			case 100:
			case 102: {
				GameState.movingLeft = false;
				break;
			}
			case 4:
			case KEY_NUM6:
			case 106:
			case 107: {
				GameState.movingRight = false;
				break;
			}
			}
		} 

	}

	/**
	 * Draws an optional filled panel, then a grid of 6-pixel cells in 0x147d4d. The filled variant
	 * also draws the level's effect art, always into backBufferGraphics, at tileOffsets[level*2]
	 * and tileOffsets[level*2+1]; for level 1 that is (90, 100). A width of 126 gives 22 vertical
	 * lines, at 0, 6, …, 126.
	 */
	public static final void drawGridPanel(Graphics pb, int color, int x, int y, boolean fill, int width, int height) {
		if (fill) {
			pb.setColor(color);
			pb.fillRect(x, y, width, height);
			spriteSheetEffect.drawAllParts(backBufferGraphics,
					Stage.level, tileOffsets[Stage.level * 2], tileOffsets[Stage.level * 2 + 1], 0, 0, 0);
		}
		pb.setColor(0x147d4d);
		for (int scaleY = 0; scaleY <= height; scaleY += 6) {
			pb.drawLine(x, y + scaleY, width + x, y + scaleY);
		}
		for (int index = 0; index <= width; index += 6) {
			pb.drawLine(x + index, y, x + index, height + y);
		}
	}

	/**
	 * Prints four label and value rows for Stage.level at x 6, one font height apart, so
	 * Stage.level must be 0 to 3.
	 */
	public static final void drawWeaponStats() {
		for (int index = 0; index < 4; ++index)
			drawText(statLabels[index] + weaponTable[Stage.level][index], 6, index * fontHeight, -1, 0);
	}

	public static final void drawLevelDescription() {
		// A width of 350 centres each line around x 175 instead of mid-screen.
		drawMultilineText(levelDescriptions[Stage.level], 350, 178 + fontHeight, -1, 0);
	}

	/**
	 * Indexes levelStars and rankNames with Stage.level - 1, so the level must be at least 1. The
	 * score row shows score / 10000; for example, 256000 shows 25.
	 */
	public static final void drawStageResult() {
		drawTextAt("过关统计", 150, -1, 8, 0xff0000, 0);
		int levelIndex = Stage.level - 1;
		for (int row = 0; row < 4; ++row) {
			String label = statusLabels[row];
			String title;
			if (row == 0)
				title = label + levelStars[levelIndex] + "星";
			else if (row == 1)
				title = label + killCount + "架";
			else if (row == 2)
				title = label + GameState.score / 10000;
			else
				title = label + rankNames[levelIndex];
			drawText(title, 8, 30 + row * fontHeight, -1, 0);
		}
	}

	public static final void drawStageSelect(Graphics pb) {
		// The backdrop, scroll sprite, panels and text are built into backBuffer once per
		// needsRedraw, with currentGraphics pointed at the buffer so the text helpers draw there.
		if (needsRedraw) {
			needsRedraw = false;
			try {
				openResource("/1");
				SpriteBank backgroundSprite = loadSpriteSet(9);
				backgroundSprite.drawAllParts(backBufferGraphics, 0, 0, 0, 0, 0, 0);
				if (scrollSprite == null) {
					scrollSprite = loadSpriteSet(10); 
					scrollSprite.prepareImages(0, 0, -1, -1);
					scrollSprite.unload();
				}
				closeResource();
				if (state == 5) {
					drawGridPanel(backBufferGraphics, 0x041c1c, 0, 0, false, 126, 90);
					// The middle panel is drawn filled so it also carries the level art. It is
					// widened to 150 for level 3.
					drawGridPanel(backBufferGraphics, 0x041c1c, 88, 89, true, (Stage.level == 3) ? 150 : 126, 90);
					drawGridPanel(backBufferGraphics, 0x041c1c, 110, 181, false, 126, 90);
				} else {
					drawGridPanel(backBufferGraphics, 0x041c1c, 2, 4, false, 150, 120);
				}
				currentGraphics = backBufferGraphics;
				if (state == 5) {
					drawWeaponStats();
					drawLevelDescription();
					drawSoftKeysBar("确定", "", true, 0x000000);
				} else {
					drawStageResult();
					drawSoftKeysBar("", "出战", true, 0x000000);
				}
				// Replaces the buffer's Graphics so clip, color and font set while drawing do not
				// affect later backdrop work.
				backBufferGraphics = backBuffer.getGraphics();
			} catch (Exception e) {
			}
		}
		fillScreen(pb, 0);
		pb.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The header animation sits at x 0 on the briefing and x 120 on the result screen.
		int scrollX = state == 5 ? 0 : 0x78;
		scrollSprite.drawFrame(pb, 0, scrollFrame, scrollX, -5, 0, 0, 0);
		scrollTimer += 1;
		// A frame is held until the timer passes its duration, then the index moves on and wraps
		// at the animation length.
		if (scrollTimer > scrollSprite.getFrameDuration(0, scrollFrame)) {
			scrollTimer = 0;
			scrollFrame = (scrollFrame + 1) % scrollSprite.getAnimationLength(0);
		}

		// The purchase popup for the stage-2 gate; drawPopup draws nothing once unlockFlags[4] is
		// 1.
		if (state == 5 && Stage.level == 2) drawPopup(160, 4);
		if (state == 5) drawSoftKeysBar("确定", (Stage.level == 2 && unlockFlags[4] == 0) ? "菜单" : "", true, 0x000000);
		else drawSoftKeysBar("", "出战", true, 0x000000);
		drawTransitionWipe(pb);
	}

	/**
	 * wipeProgress -1 means idle, and 0 blacks the whole screen. Each later frame draws ten
	 * 24-pixel columns of width 24 - wipeProgress; for example, 10 leaves 14-pixel bars. The value
	 * rises by 2 per call, so 2 through 24 draw bars and the next call sets it back to -1.
	 */
	public static final void drawTransitionWipe(Graphics pb) {
		if (wipeProgress == -1) return;
		if (wipeProgress == 0) fillScreen(pb, 0);
		else {
			if (wipeProgress >= 25) {
				wipeProgress = -1;
				return;
			}
			for (int i = 0; i < 10; ++i)
				pb.fillRect(i * 24, 0, 24 - wipeProgress, screenHeight);
		}
		wipeProgress += 2;
	}

	/**
	 * Draws the logo centered on orange once, then counts frames in introFrames until it reaches
	 * LOGO_DISPLAY_FRAMES and moves to credits. A logo 100 pixels wide lands at x 70.
	 */
	public static final void updateSplash() {
		try {
			if (needsRedraw) {
				Image i = Image.createImage("/logo.png");

				fillScreen(currentGraphics, 0xff9100);
				int ww = (screenWidth - i.getWidth()) >> 1, wh = (screenHeight - i.getHeight()) >> 1;
				currentGraphics.drawImage(i, ww, wh, Graphics.TOP | Graphics.LEFT);
				needsRedraw = false;
			}
		} catch (Exception e) {
		}
		if (++introFrames >= LOGO_DISPLAY_FRAMES) changeState(8);
	}

	public static final void drawCredits() {
		fillScreen(currentGraphics, 0x000000);
		if (frameCounter < 60) {
			// Text brightness is frameCounter × 510 / 60, capped at 255, so it is full white from
			// frame 30; frame 12 gives 102. At frame 60 the screen switches to the main menu with
			// a backdrop repaint.
			int brightness = Math.min(0xff, Math.abs(frameCounter) * 510 / 60);
			int textColor = brightness << 16 | brightness << 8 | brightness;
			drawMultilineText("公元2050年,地球的能源^被人类消耗殆尽,人类^只能靠着中东地区仅剩^的能源维持生活.^但是,一伙自称破晓的组织^凭借其强大的空中力量^占领了中东地区.^地球联军对此束手无策.^一个神秘组织派出了你^我们的王牌飞行员...", screenWidth, 30, textColor, -1);
		} else {
			needsRedraw = true;
			changeState(1);
		}
	}

	/**
	 * Draws the top image and a bottom-aligned second image on black directly to the screen, once
	 * per needsRedraw. Later paints of the same state leave the screen as it is.
	 */
	public static final void drawMenuImages(String imagePath1, String imagePath2) {
		if (needsRedraw) {
			try {
				Image i1 = Image.createImage(imagePath1);
				Image i2 = Image.createImage(imagePath2);
				currentGraphics.setClip(0, 0, screenWidth, screenHeight);
				currentGraphics.setColor(0);
				currentGraphics.fillRect(0, 0, screenWidth, screenHeight);
				currentGraphics.drawImage(i1, 0, 0, Graphics.TOP | Graphics.LEFT);
				currentGraphics.drawImage(i2, 0, screenHeight - i2.getHeight(), Graphics.TOP | Graphics.LEFT);
			} catch (Exception e) {
				e.printStackTrace();
			}

			needsRedraw = false;
		}
	}

	public final void paint(Graphics g) {
		// Screen Graphics is published for the helpers, and frameCounter advances once per paint.
		Graphics pb = currentGraphics = g;
		frameCounter++;
		switch (state) {
		case 1:
			drawMainMenu(pb);
			break;
		case 2:
			drawPlaneSelect(pb);
			drawSoftKeys("选择", "");
			break;
		case 3:
			if (inSettingsMenu) break;
			if (!overlayVisible) {
				// The ending counter only runs while the game is not paused by the overlay.
				if (endingActive) {
					// Once the ending runs 80 frames, the player climbs 5 px a frame with input
					// off until posY reaches -10. Then the boss flags clear and play moves to the
					// next stage or the victory screen.
					if (++endingTimer >= 80) {
						if (GameState.player.posY <= -10) {
							EnemyManager.sawLeftBoss = false;
							EnemyManager.sawMidBoss = false;
							EnemyManager.sawRightBoss = false;
							EnemyManager.sawFinalBoss = false;
							GameState.player.active = false;
							endingActive = false;
							endingTimer = 0;
							if (Stage.level == 4) {
								victoryShown = true;
								Stage.altRoute = true;
							} else introActive = true;
							// Only the result screen (state 7) or a restart of state 3 returns
							// here. The victory case falls through to the drawing below, which
							// then shows the victory screen.
							if (!victoryShown) {
								if (!Stage.altRoute) {
									changeState(7);
									return;
								} else {
									changeState(3);
									return;
								}
							}
						}
						else {
							GameState.autoFire = false;
							GameState.player.posY -= 5;
							canInteract = false;
						}
					}
				}
				// Stage logic is frozen while the victory screen is up or the player is dead, but
				// drawing goes on.
				if (!victoryShown && !GameState.dead) {
					Stage.updateStage();
					updateObjects();
					updateAfterFrame();
				}
			}
			// Drawing order is back to front: background, enemies and shots, player, effects, then
			// HUD, intro title, wipe, revive popup and pause overlay.
			if (!victoryShown) {
				Background.render(pb);
				EnemyManager.render(pb);
				BulletPool.render(pb);
				GameState.render(pb);
				if (!EnemyPool.paused) EnemyPool.render(pb);
				EnemyBulletPool.render(pb);
				BlinkController.draw(pb);
				EffectPool.render(pb);
				if (pendingEffect) {
					// introFrames holds the chosen plane (1 or 2), which picks which charged-shot
					// effect is drawn.
					if (introFrames == 1) ParticlePool.drawAll(pb);
					else SparkPool.render(pb);
				}
				// The score is hidden while TimingTable.pending is set.
				if (!TimingTable.pending) TextRenderer.drawNumber(pb, 10, 0, GameState.score);
				GameState.drawLives(pb, 184, 0);
				GameState.drawBombs(pb, 112, screenHeight - 24);
				GameState.drawGauge(pb);
				if (introActive) drawStageIntro(pb, 0);
				if (showWipe) WipeEffect.render(pb);
				if (GameState.dead) drawRevivePopup(pb);
				if (overlayVisible) {
					drawPauseMenu(pb);
					if (showHelp) drawHelpPage(pb);
					else if (confirmShown) {
						// The 100-pixel confirm box is centered vertically, at y 110 on a
						// 320-pixel screen, with its yes and no labels at its bottom corners.
						int h = (screenHeight - 100) >> 1;
						String tip = null;
						pb.setClip(0, 0, screenWidth, screenHeight);
						pb.setColor(0);
						pb.fillRect(0, h, screenWidth, 100);
						pb.setColor(0xffffff);
						pb.drawRect(0, h, screenWidth - 1, 99);
						if (confirmChoice == 0) tip = "是否返回主菜单";
						else tip = "是否退出游戏";
						pb.drawString("是", 4, h + 98 - fontHeight, Graphics.TOP | Graphics.LEFT);
						pb.drawString("否", screenWidth - 4 - glyphWidth, h + 98 - fontHeight, Graphics.TOP | Graphics.LEFT);
						drawText(tip, -1, (screenHeight - fontHeight) >> 1, 0, 0xffffff);
					}
				} else drawSoftKeys("菜单", "");
				if (!GameState.dead) {
					// Hints blink on four of every five frames. The charge hint appears only after
					// the bomb hint has been switched off.
					if (bombHintOn && frameCounter % 5 != 0) spriteSheetMain.drawTile(currentGraphics, 0x38, 158, screenHeight - 14 - 13, 0);
					else if (chargeHintOn && !bombHintOn && frameCounter % 5 != 0) spriteSheetMain.drawTile(currentGraphics, 0x39, 158, screenHeight - 14 - 13, 0);
				}
				break;
			}
			// Reached only when victoryShown is set, because the normal frame breaks out before
			// this.
			drawVictoryScreen(pb);
			break;
		case 4:
		{
			// Sound prompt screen: two double rules, a title, two key hints with the key
			// highlighted, and the question.
			fillScreen(g, 0);
			g.setColor(0xffffff);
			g.fillRect(0, fontHeight * 2, screenWidth, 1);
			g.fillRect(0, fontHeight * 8, screenWidth, 1);
			g.setColor(0xc0c0c0);
			g.fillRect(0, fontHeight * 2 - 1, screenWidth, 1);
			g.fillRect(0, fontHeight * 8 + 1, screenWidth, 1);
			drawText("游戏提示", -1, 3 * fontHeight, 0, 0xffffff);
			drawShadowedText("游戏中按 7键 放大招", -1, 5 * fontHeight, 0xffffff, -1, 0xFF0000);
			drawShadowedText("游戏中按 9键 蓄力攻击", -1, 6 * fontHeight, 0xffffff, -1, 0xFF0000);
			drawText("是否开启音效?", -1, ((screenHeight - fontHeight) * 7) / 8, 0, 0xffffff);

			drawSoftKeys("是", "否");
		}
		break;
		case 5:
		case 7:
			drawStageSelect(pb);
			break;
		case 6:
			updateSplash();
			break;
		case 8:
			drawCredits();
			break;
		case 11:
			drawMenuImages("/e1.png", "/e2.png");
			break;
		case 12:
			drawMenuImages("/e5.png", "/e6.png");
			break;
		case 13: {
			drawSoundQuestion(pb);
			break;
		}
		case 14: {
			// One-shot setup: build the scene and load the sound-question images, then show the
			// question on the next paint.
			buildSceneScript();
			loadSoundQuestionImages();
			changeState(13);
			break;
		}
		case 15:
			runScene(pb);
			break;

		}
		// Cleared so helpers do not draw through a stale screen Graphics after paint returns.
		currentGraphics = null;
	}

	public static final void resetSelection() {
		selectedSlot = 0;
	}

	/**
	 * Music stops first because playMusic ignores new requests while a track is STARTED.
	 * wipeProgress 0 restarts the transition wipe on every new screen.
	 */
	public static final void changeState(int newState) {
		stopMusic();
		frameCounter = 0;
		previousState = state;
		state = newState;
		overlayVisible = false;
		wipeProgress = 0;
		menuCursor = 0;
		switch (newState) {
		case 1:
			// Lays out the menu and, when needed, draws its backdrop (cell 5 of "/1") into
			// backBuffer before starting the menu track.
			layoutMenuItems();
			if (needsRedraw) {
				needsRedraw = false;
				try {
					openResource("/1");
					SpriteBank backgroundSprite = loadSpriteSet(5);
					backgroundSprite.drawAllParts(backBufferGraphics, 0, 0, 0, 0, 0, 0);
					closeResource();
				} catch (Exception e) {
				}
			}
			playMusic(5, 1);
			break;
		case 2:
			// Plane-select backdrop: a blue fill plus parts of cell 3 placed at fixed spots in
			// backBuffer.
			playMusic(0, 1);
			planeSelectShown = true;
			if (needsRedraw) {
				needsRedraw = false;
				fillScreen(backBufferGraphics, 0x28568d);
				try {
					openResource("/1");
					SpriteBank spr = loadSpriteSet(3);
					spr.drawAllParts(backBufferGraphics, 4, 0, 0, 0, 0, 0);
					spr.drawAllParts(backBufferGraphics, 4, 0, 250, 0, 0, 0);
					spr.drawAllParts(backBufferGraphics, 2, 0, 36, 0, 0, 0);
					spr.drawAllParts(backBufferGraphics, 3, 20, 274, 0, 0, 0);
					spr.drawAllParts(backBufferGraphics, 3, 20 + 152, 274, 0, 0, 0);
					closeResource();

				} catch (Exception e) {
				}
			}
			break;
		case 3:
			// needsRedraw is forced true here, so the level background is always rebuilt except
			// when coming back from state 99.
			needsRedraw = true;
			resetSelection();
			Background.scrollOffsets[0] = 0;
			Background.scrollOffsets[1] = -320;
			// From state 99 the track id is Stage.level; otherwise it is Stage.level + 1.
			if (previousState == 99) {
				playMusic(1 + Stage.level - 1, -1);
			} else {
				playMusic(1 + Stage.level, -1);
			}
			if (needsRedraw && previousState != 99) {
				needsRedraw = false;
				if (previousState != 99) {
					try {
						openResource("/1");
						// Levels above 1 use background cell 7, the others cell 6.
						SpriteBank backgroundSprite = loadSpriteSet(Stage.level > 1 ? 7 : 6);
						backgroundSprite.currentPalette = selectedSlot;
						backgroundSprite.drawAllParts(backBufferGraphics, 0, 0, 0, 0, 0, 0);
						closeResource();

					} catch (Exception e) {
					}
				}
			}

			// Enemy bullet images are loaded once, when the first slot is still empty.
			if (ImageBank.images[JJSeedGOW.enemyShotImage1] == null) {
				JJSeedGOW.level.loadImage(JJSeedGOW.enemyShotImage1, "/eBullet1.c");
				JJSeedGOW.level.loadImage(JJSeedGOW.enemyShotImage2, "/eBullet2.c");
				JJSeedGOW.level.loadImage(JJSeedGOW.enemyShotImage3, "/eBullet3.c");
			}
			// A normal entry resets the run state, loads the level and starts the title overlay at
			// 16. Coming back from state 99 only closes the menus.
			if (previousState != 99) {
				menuOpen = false;
				GameState.dead = false;
				endingActive = false;
				endingTimer = 0;
				Stage.loadLevel(Stage.level);
				// Only level 0 calls startLevel, passing the plane choice held in introFrames.
				if (Stage.level == 0) GameState.startLevel(introFrames);
				introTimer = 16;
				introActive = true;
				killCount = 0;
			} else {
				menuOpen = false;
				overlayVisible = false;
				if (inSettingsMenu) {
					inSettingsMenu = false;
				}
			}
			// Clears movement so a key held through the transition does not keep the ship moving.
			GameState.movingUp = false;
			GameState.movingRight = false;
			GameState.movingLeft = false;
			GameState.movingDown = false;

			break;
		case 5:
		case 7:
			// Briefing and result screens rebuild their backdrop, restart the header animation and
			// play track 6 once.
			needsRedraw = true;
			scrollTimer = 0;
			scrollFrame = 0;
			playMusic(6, 1);
			break;
		case 11:
		case 12:
			needsRedraw = true;
			break;
		case 99:
			break;
		}

	}

	public static final void layoutMenuItems() {
		int n = mainMenuItems.length;
		// Six items with fontHeight 16 give 16 × 5 + 6 × 6 = 116, so menuTop = (320 - 116) / 2 =
		// 102. drawMainMenu adds 64 below that.
		menuHeight = fontHeight * (n - 1) + MENU_CURSOR_SPACING * n;
		menuTop = (screenHeight - menuHeight) >> 1;
	}

	/**
	 * Draws a box centered horizontally, then lines on every other row and column inside it to
	 * give a cross-hatched fill.
	 */
	public static final void drawSelectionBox(int y, int w, int h, int borderColor, int hatchColor) {
		currentGraphics.setColor(borderColor);
		currentGraphics.setClip(0, 0, screenWidth, screenHeight);
		int x = (screenWidth - w) >> 1;
		currentGraphics.drawRect(x, y, w, h);
		currentGraphics.setColor(hatchColor);
		// Fill hatching pattern
		for (int offset = 1; offset < h; offset += 2) {
			currentGraphics.drawLine(x + 1, y + offset, w + x - 1, y + offset);
		}
		for (int offset = 1; offset < w - 2; offset += 2) {
			currentGraphics.drawLine(x + 1 + offset, y + 1, x + 1 + offset, h + y - 1);
		}
	}

	public static final void drawMainMenu(Graphics pb) {
		if (!showHelp && !showAbout) {
			fillScreen(pb, 0);
			pb.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
			drawSelectionBox(menuTop + 64, screenWidth >> 1, menuHeight, 0x939390, 0x403a1c);

			int count = mainMenuItems.length;
			String str1 = soundOn ? "开" : "关";
			for (int k = 0; k < count; ++k) {
				String item = mainMenuItems[k];
				// Each row sits one font height below the last, shifted down by the spacing. The
				// selected item is drawn again in yellow over its normal color.
				int y = menuTop + 64 + k * fontHeight + MENU_CURSOR_SPACING;
				if (k == 2) item += str1;
				drawText(item, -1, y, k == 1 ? 0xFF0000 : -1, 0);
				if (menuCursor == k) drawText(item, -1, y, 0xFFF600, 0);
			}
		}
		// Help or about replaces the menu drawing, and the wipe is drawn last on top.
		if (showHelp) drawHelpPage(pb);
		if (showAbout) drawAboutPage(pb);
		if (showWipe) WipeEffect.render(pb);
	}

	public static final void fillScreen(Graphics pb, int color) {
		pb.setColor(color);
		pb.fillRect(0, 0, screenWidth, screenHeight);
	}

	public static final void resetClip(Graphics pb) {
		pb.setClip(0, 0, screenWidth, screenHeight);
	}

	public static final void drawHelpPage(Graphics pb) {
		fillScreen(pb, 0);
		pb.setColor(0xFFFFFF);
		pb.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// "返回" (back) is placed at the bottom right, measured with gameFont even though the
		// monospace font is set.
		pb.drawString("返回", screenWidth - gameFont.stringWidth("返回"), screenHeight - fontHeight, Graphics.TOP | Graphics.LEFT);
		drawWrappedText(pb, helpText, 2, helpClipY, screenWidth);
		// Leaves the clip at (0, 4, 200, 30) for whatever is drawn after it in the same paint.
		pb.setClip(0, 4, 200, 30);
	}

	public static final void drawAboutPage(Graphics pb) {
		fillScreen(pb, 0);
		pb.setColor(0xFFFFFF);
		pb.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		pb.drawString("返回", 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
		drawWrappedText(pb, aboutText, 0, helpClipY, screenWidth);
	}

	/**
	 * Collects characters until a '^', then draws that line centered on 240 pixels and moves down
	 * one font height from y. The buffer is emptied with delete(0, 29), which removes up to 29
	 * characters.
	 */
	private static void drawWrappedText(Graphics pb, String text, int x, int y, int width) {
		pb.setClip(0, 0, screenWidth, screenHeight);
		pb.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		pb.setColor(0xFFFFFF);
		System.gc();
		StringBuffer buffer = new StringBuffer(30);
		int lineNum = 0;
		for (int index = 0; index < text.length(); index++) {
			char ch = text.charAt(index);
			if (ch != '^') buffer.append(ch);
			else {
				pb.drawString(buffer.toString(), (240 - gameFont.stringWidth(buffer.toString())) >> 1, y + fontHeight * lineNum, Graphics.TOP | Graphics.LEFT);
				lineNum++;
				buffer.delete(0, 29);
			}
		}
		System.gc();
	}

	/**
	 * Draws the large plane part at (52, 60) and its small marker, part plane + 2, under the left
	 * (x 35) or right (x 187) slot.
	 */
	public static final void drawPlane(Graphics pb, int plane) {
		planeSelectSprite.drawAllParts(pb, plane, 52, 60, 0, 0, 0);
		int x = plane == 0 ? 35 : 187;
		planeSelectSprite.drawAllParts(pb, plane + 2, x, 255, 0, 0, 0);
	}

	public static final void drawPlaneSelect(Graphics pb) {
		try {
			// Plane art and the four in-game sheets are loaded on the first draw. prepareImages is
			// run before unload.
			if (planeSelectSprite == null) {
				openResource("/1");
				planeSelectSprite = loadSpriteSet(4);
				planeSelectSprite.prepareImages(0, 0, -1, -1);
				planeSelectSprite.unload();
			}
			if (spriteSheetMain == null) {
				openResource("/1");
				spriteSheetMain = loadSpriteSet(0);
				spriteSheetHud = loadSpriteSet(1);
				spriteSheetSmall = loadSpriteSet(2);
				spriteSheetEffect = loadSpriteSet(8);
				spriteSheetMain.prepareImages(0, 0, -1, -1);
				spriteSheetHud.prepareImages(0, 0, -1, -1);
				spriteSheetSmall.prepareImages(0, 0, -1, -1);
				spriteSheetEffect.prepareImages(0, 0, -1, -1);
				spriteSheetMain.unload();
				spriteSheetHud.unload();
				spriteSheetSmall.unload();
				spriteSheetEffect.unload();
				closeResource();
			}
			if (planeSelectShown) {
				// introFrames is rewritten each frame from the left/right choice. keyPressed reads
				// it to decide whether confirming needs an unlock.
				if (secondPlaneChosen) introFrames = 2;
				else {
					introFrames = 1;
					secondPlaneChosen = false;
				}

				pb.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
				if (introFrames == 1) drawPlane(pb, 0);
				else {
					drawPlane(pb, 1);
					// For the second plane, popup type 0 is drawn; it shows nothing once
					// unlockFlags[0] is 1.
					drawPopup(150, 0);
				}

				// These slot frames go into backBuffer rather than the screen, so they appear from
				// the next frame's copy on.
				spriteSheetMain.drawAllParts(backBufferGraphics, 0, 44, 280, 0, 0, 0);
				spriteSheetMain.drawAllParts(backBufferGraphics, 3, 44 + 152, 280, 0, 0, 0);
				if (showWipe) { WipeEffect.render(pb);	}  

			}

		} catch (Exception e) {
		}
	}

	/**
	 * Loads the music cells, then paints synchronously and yields until 66 ms have passed since
	 * the frame started, about 15 frames a second. A frame measured at 0 ms starts the next one at
	 * once. State -1 ends the loop and the app.
	 */
	public final void run() {
		loadSoundStreams();
		while (state != -1) {
			frameStartMillis = System.currentTimeMillis();
			if (!paused) {
				repaint();
				serviceRepaints();
			}
			frameDurationMillis = System.currentTimeMillis() - frameStartMillis;
			while (frameDurationMillis > 0 && frameDurationMillis < 66)
			{
				Thread.yield();
				frameDurationMillis = System.currentTimeMillis() - frameStartMillis;
			}
		}
		JJSeedGOW.instance.destroyApp(true);
	}

	/////////////////////////////////////////////

	public final void updateObjects() {
		// All objects move first. Collision checks then run in updateAfterFrame on the new
		// positions.
		GameState.update();
		EnemyManager.update();
		BulletPool.update();
		EffectPool.update();
		EnemyPool.update();
		EnemyBulletPool.update();
		Background.scroll();
		ParticlePool.updateAll();
		BlinkController.update();
		SparkPool.update();
	}

	/////////////////////////////////////////////

	public final void updateAfterFrame() {
		EnemyManager.checkCollisions();
		EnemyBulletPool.checkHits();
		EnemyPool.checkHits();
		BulletPool.releaseGroups();
		// The score is capped at 1,000,000.
		if (GameState.score >= 1000000) GameState.score = 1000000;
	}

	/**
	 * Called each frame while introActive. When introTimer is 17, Stage.level advances (5 wraps
	 * back to 1) and the level names are set for the current route. The timer then counts up, and
	 * the overlay turns off once it passes 32; starting from 16 that takes 17 frames.
	 */
	private void drawStageIntro(Graphics pb, int flag) {
		if (introTimer > 15 && introTimer <= 20) {
			if (introTimer == 17 && flag == 0) {
				canInteract = true;
				if (++Stage.level > 4) Stage.level = 1;
				if (introTimer == 17) {
					if (Stage.altRoute) {
						Stage.levelNames[1] = "2-1";
						Stage.levelNames[2] = "2-2";
						Stage.levelNames[3] = "2-3";
						Stage.levelNames[4] = "2-4";
					}
					else {
						Stage.levelNames[1] = "1-1";
						Stage.levelNames[2] = "1-2";
						Stage.levelNames[3] = "1-3";
						Stage.levelNames[4] = "1-4";
					}
				}
			}
			if (flag == 1) {
				resetGame();
				showMainMenu();
			}
		}
		if (++introTimer > 32) {
			introTimer = 0;
			introActive = false;
		}
		if (Stage.showLevelName) {
			drawText("关卡", 91, 87, -1, -1);
			TextRenderer.drawText(pb, 123, 90, Stage.levelNames[Stage.level]);
		}
	}

	/**
	 * Called when the canvas becomes visible. If the intro player still exists, it is restarted;
	 * otherwise the last track resumes, looping in game and once elsewhere, unless the pause
	 * overlay is up.
	 */
	public final void resumeGame() {
		if (bgmPlayer != null) {
			if (soundOn) {
				try {
					bgmPlayer.start();
				}
				catch (Exception e) {}
			}
		} else if (!overlayVisible) {
			if (state == 3) playMusic(currentMusicId, -1);
			else playMusicOnce(currentMusicId);
		}
		paused = false;
		if (inSettingsMenu) {
			menuOpen = false;
		}
	}

	/**
	 * Canvas callback when the display is shown again.
	 */
	protected final void showNotify() {
		resumeGame();
	}

	/**
	 * Stops all music. In a plain game frame it opens the pause menu and clears the movement
	 * flags, then sets paused so run stops repainting. The overlay is only shown in state 3
	 * outside the settings menu.
	 */
	public final void pauseGame() {
		if (bgmPlayer != null) {
			try {
				bgmPlayer.stop();
			}
			catch (Exception e) {}
		}
		stopMusic();
		if (!menuOpen && !victoryShown && !endingActive && !GameState.dead && !introActive) {
			menuOpen = true;
			GameState.movingDown = false;
			GameState.movingLeft = false;
			GameState.movingRight = false;
			GameState.movingUp = false;
			GameState.frozen = false;
			if (state == 3 && !inSettingsMenu) overlayVisible = true;
			repaint();
		}
		paused = true;
	}

	/**
	 * Canvas callback when the display is hidden, for example by an incoming call.
	 */
	protected final void hideNotify() {
		pauseGame();
	}

	private void drawRevivePopup(Graphics pb) {
		// Revive prompt: purchase popup type 5 while the revive item is locked, otherwise the
		// plain yes/no popup type 6.
		drawPopup(70, unlockFlags[1] == 0 ? 5 : 6);
	}

	private void drawPauseMenu(Graphics pb) {
		int itemCount = pauseMenuItems.length;
		// Five items with fontHeight 16 give a 110-pixel box at y 105. Row i sits at boxY + 4 +
		// fontHeight × i + 6.
		int boxHeight = itemCount * (fontHeight + MENU_CURSOR_SPACING);
		int boxY = (screenHeight - boxHeight) >> 1;
		String soundLabel = null;
		pb.setClip(0, 0, screenWidth, screenHeight);
		pb.setColor(0);
		pb.fillRect(0, boxY, screenWidth, boxHeight);
		pb.setColor(0xffffff);
		pb.drawRect(0, boxY, screenWidth - 1, boxHeight - 1);
		String baseLabel = "声音:";
		if (soundOn) soundLabel = baseLabel + "开";
		else soundLabel = baseLabel + "关";
		pauseMenuItems[2] = soundLabel;
		for (int index = 0; index < itemCount; ++index) {
			int itemYTemp = boxY + 4 + (fontHeight * index + MENU_CURSOR_SPACING);
			String currentItem = pauseMenuItems[index];
			drawText(pauseMenuItems[index], -1, itemYTemp, 0, 0xffffff);
			if (menuCursor == index) drawText(currentItem, -1, itemYTemp, 0xFF0000, 0xffffff);
		}
	}

	private void drawVictoryScreen(Graphics pb) {
		fillScreen(pb, 0);
		drawGridPanel(pb, 0x041c1c, 0, 0, false, screenWidth, screenHeight);

		// The header sprite is centered assuming a width of 94 pixels, which gives x 73.
		int x = (screenWidth - 94) >> 1;
		scrollSprite.drawFrame(pb, 0, scrollFrame, x, -5, 0, 0, 0);
		scrollTimer += 1;
		if (scrollTimer > scrollSprite.getFrameDuration(0, scrollFrame)) {
			scrollTimer = 0;
			scrollFrame = (scrollFrame + 1) % scrollSprite.getAnimationLength(0);
		}

		drawMultilineText("恭喜过关!^在你的努力下^破晓被彻底消灭^地球又恢复了往日的和平", screenWidth, 8, 0x000000, 0xffffff);
		drawSoftKeysBar("是", "否", true, 0x000000);
		drawText("是否挑战新难度?", -1, screenHeight - fontHeight - 16, 0, 0xffffff);

		drawTransitionWipe(pb);
	}

	/**
	 * Restores start-of-run values for the player, stage and route and empties every pool. The
	 * gauge starts at 0x4c when setting 2 is on.
	 */
	public final void resetGame() {
		introActive = false;
		Stage.altRoute = false;
		victoryShown = false;
		GameState.autoFire = true;
		GameState.player.active = true;
		GameState.player.posX = 80;
		GameState.player.posY = 190;
		GameState.powered = false;
		GameState.powerTimer = 0;
		GameState.weaponLevel = 0;
		GameState.gauge = 0;
		if (settingsValues[2] == 1) GameState.gauge = 0x4c;
		Stage.level = 0;
		Stage.bonusLevel = 0;
		Stage.bonusCount = 0;
		menuOpen = false;
		GameState.dead = false;
		dialogOption = 0;
		WipeEffect.cellWidth = 42;
		WipeEffect.cellHeight = 44;
		showWipe = true;
		EnemyPool.paused = false;
		GameState.shotTimer = 0;
		EnemyPool.paused = false;
		BulletPool.deactivateAll();
		EffectPool.deactivateAll();
		ParticlePool.reset();
		EnemyPool.clear();
		EnemyBulletPool.clear();
		EnemyManager.reset();
		SparkPool.clear();
	}

	/**
	 * Unpauses and asks changeState to redraw the menu backdrop.
	 */
	private void showMainMenu() {
		paused = false;
		needsRedraw = true;
		changeState(1);
	}

	//////////////////////////////////////////////////////////////////////////////
	/// resources /////////////////////////////////////////////////////////

	static final void closeResource() throws Exception {
		// Also resets resourceReadPos. resourcePath is kept, so seekToChunk can reopen the same
		// pack.
		if (resourceStream != null) {
			resourceStream.close();
			resourceStream = null;
		}
		resourceReadPos = 0;
		System.gc();
	}

	/**
	 * Counts only bytes actually read, so end of stream (-1) does not move the position.
	 */
	static final int readByte() throws Exception {
		int i = resourceStream.read();
		if (i >= 0) resourceReadPos++;
		return i;
	}

	static final int readShort() throws Exception {
		// Little-endian: bytes 0x34 then 0x12 give 0x1234.
		return (readByte() & 0xff) | ((readByte() & 0xff) << 8);
	}

	static final int readInt() throws Exception {
		// Little-endian 32-bit value built from four readByte calls.
		return (readByte() & 0xff) | ((readByte() & 0xff) << 8) | (((readByte() & 0xff) << 16)) | (((readByte() & 0xff) << 24));
	}

	private static void readOffsetTable() throws Exception {
		int size;
		// Cell count of the current chunk. For example, with starts {0, 6} and 11 cells, chunk 0
		// has 6 and chunk 1 has 5. size + 1 offsets are read so the last cell also has an end.
		if (currentChunk == resourceChunkCount - 1) size = resourceLength - resourceChunkStarts[currentChunk];
		else size = resourceChunkStarts[currentChunk + 1] - resourceChunkStarts[currentChunk];
		resourceOffsets = new int[size + 1];
		for (int index = 0; index < size + 1; ++index) {
			resourceOffsets[index] = readInt();
		}
	}


	/**
	 * Header layout: total cell count, chunk count, the first cell of each chunk, then chunk 0's
	 * offset table, all little-endian.
	 */
	static final void openResource(String chunkPath) throws Exception {
		if (resourcePath != null && chunkPath.compareTo(resourcePath) == 0) return;
		if (resourceStream != null) closeResource();
		resourcePath = chunkPath;
		// The String class of a literal is used only to reach getResourceAsStream with an absolute
		// jar path.
		resourceStream = "a".getClass().getResourceAsStream(resourcePath);
		resourceLength = (short) readShort();
		resourceChunkCount = (short) readShort();
		resourceChunkStarts = new short[resourceChunkCount];
		for (int i = 0; i < resourceChunkCount; i++) {
			resourceChunkStarts[i] = (short) readShort();
		}
		currentChunk = 0;
		readOffsetTable();
	}

	public static final InputStream openResourceStream(String chunkPath) {
		try {
			return "a".getClass().getResourceAsStream(chunkPath);
		}
		catch (Exception e) {}
		return null;
	}

	/**
	 * Reads one cell's bytes from the open pack and parses them into a new SpriteBank.
	 */
	private static SpriteBank loadSpriteSet(int cellIndex) throws Exception {
		SpriteBank spr = new SpriteBank();
		byte[] res = readChunkBytes(cellIndex);
		spr.load(res, 0);
		return spr;
	}

	static final byte[] readChunkBytes(int cellIndex) throws Exception {
		int size = seekToChunk(cellIndex);
		// A negative length from seekToChunk gives null instead of an array.
		if (size < 0) return null;
		final byte[] chunkData = new byte[size];
		readFully(chunkData, 0, chunkData.length);
		return chunkData;
	}

	/**
	 * Loops until all bytes have arrived, then adds the length to resourceReadPos directly,
	 * because these reads do not go through readByte.
	 */
	static final int readFully(byte[] data, int offset, int length) throws Exception {
		int len = length;
		int num = offset;
		while (len > 0) {
			int bytesRead = resourceStream.read(data, num, len);
			len -= bytesRead;
			num += bytesRead;
		}
		resourceReadPos += length;
		return length;
	}

	static final int seekToChunk(int cellIndex) throws Exception {
		int newChunk;
		// The chunk holding a cell is the last one whose first cell is not above it. With starts
		// {0, 6}, cell 8 is in chunk 1 at local index 2.
		for (newChunk = resourceChunkCount - 1; newChunk >= 0; newChunk--)
			if (resourceChunkStarts[newChunk] <= cellIndex) {
				break;
			}
		if (currentChunk != newChunk) {
			currentChunk = newChunk;
			closeResource();
			// Reopening chunk 0 means reading past its header again, so that resourceReadPos and
			// the offset table line up.
			if (currentChunk == 0) {
				resourceStream = openResourceStream(resourcePath);
				readShort(); // IGNORE resourceLength
				readShort();
				for (int i = 0; i < resourceChunkCount; i++) {
					readShort();
				}
			} else {
				resourceStream = openResourceStream(resourcePath + "." + currentChunk);
			}
			readOffsetTable();
		} else if (resourceStream == null) {
			if (currentChunk == 0) resourceStream = openResourceStream(resourcePath);
			else resourceStream = openResourceStream(resourcePath + "." + currentChunk);
		}

		// Seek to chunk
		final int i = cellIndex - resourceChunkStarts[currentChunk];
		final int position = resourceOffsets[i];
		// Offsets count from the start of the chunk file. One byte is skipped at each cell's
		// start, so offsets 100 and 140 give a 39-byte cell starting at 101.
		final int length = resourceOffsets[i + 1] - resourceOffsets[i] - 1;
		seekTo(position);
		readByte(); // Ignore the first byte
		return length;
	}

	/**
	 * Forward targets skip the difference. A target behind the current position reopens the file
	 * and skips from 0, since the stream cannot rewind.
	 */
	static final void seekTo(int position) throws Exception {
		// Don't seek if we are already at the correct position
		if (resourceReadPos == position) return;
		int bytesToSkip = position;
		if (resourceReadPos > position) {
			closeResource();
			if (currentChunk == 0) resourceStream = openResourceStream(resourcePath);
			else resourceStream = openResourceStream(resourcePath + "." + currentChunk);
		} else bytesToSkip -= resourceReadPos;
		skipBytes(bytesToSkip);
	}

	/**
	 * Discards bytes through the 256-byte scratch buffer; for example, 600 is read as 256, 256 and
	 * 88.
	 */
	static final void skipBytes(int number) throws Exception {
		if (number == 0) return;
		final int MAX_SKIP = 256;
		if (skipBuffer == null) skipBuffer = new byte[MAX_SKIP];
		while (number > MAX_SKIP) {
			readFully(skipBuffer, 0, MAX_SKIP);
			number -= MAX_SKIP;
		}
		if (number > 0) readFully(skipBuffer, 0, number);
	}

	/// sound /////////////////////////////////////////////////////////

	private static void loadSoundStreams() {
		try {
			openResource("/2");
			for (int i = 0; i < 7; i++) {
				soundStreams[i] = new ByteArrayInputStream(readChunkBytes(i));
			} 
			closeResource();
		}
		catch (Exception e) {
		}
	}

	private static void createMusicPlayer(int index) {
		try {
			InputStream stream = soundStreams[index];
			// A ByteArrayInputStream's reset rewinds to its start, so each new player reads the
			// whole track.
			stream.reset();
			// The numbered tracks are 0 to 6, so this path always creates a MIDI player.
			if (index < 10) { musicPlayer = Manager.createPlayer(stream, "audio/midi"); } 
			else {
				musicPlayer = Manager.createPlayer(stream, "audio/x-wav");
			}
			musicPlayer.realize();  
			stream.close();
		}
		catch (Exception e) {
		}
	}

	/**
	 * Does nothing for id -1, with sound off, or while a track is STARTED. Otherwise it closes the
	 * old player and builds a new one for the id. A loop count of -1 repeats forever and 1 plays
	 * once.
	 */
	public static final void playMusic(int musicId, int loopCount) {
		if (musicId == -1 || !soundOn) return;
		if (musicPlayer != null && musicPlayer.getState() == Player.STARTED) return;
		if (musicPlayer != null) {
			stopMusic();
			musicPlayer.close();
			musicPlayer = null;
			currentMusicId = -1;
			System.gc();
		} 
		currentMusicId = musicId;
		createMusicPlayer(musicId);
		try {
			musicPlayer.setLoopCount(loopCount);
			musicPlayer.start();
		}
		catch (Exception e) {}
	}

	public static final void playMusicOnce(int musicId) {
		playMusic(musicId, 1);
	}

	/**
	 * Stops a playing track and releases its prefetched resources. The player object stays for
	 * playMusic to close.
	 */
	public static final void stopMusic() {
		try {
			if (musicPlayer == null) return;
			if (musicPlayer.getState() == Player.STARTED) musicPlayer.stop();
			if (musicPlayer.getState() == Player.PREFETCHED) musicPlayer.deallocate();
		}
		catch (Exception e) {}
	}

	//////////////////////////////////////////////////////////////////////////////
	// the part between the first two spaces is drawn again in highlightColor
	public static final void drawShadowedText(String text,int x,int y,int color,int outlineColor,int highlightColor){
		int textWidth=gameFont.stringWidth(text);
		if(x==-1){x = (screenWidth - textWidth)/2;}
		currentGraphics.setFont(gameFont);
		String highlight = null;
		int value = 0;
		int h1 =0;
		for (int lengthOfText=text.length(),i=0;i<lengthOfText;i++) {
			if(text.charAt(i)==' '){
				if(value!=0) {
					h1 = i;
					break;
				}
				i++;
				value=i;
			}
		}   
		if(outlineColor>=0){
			currentGraphics.setColor(outlineColor);
			currentGraphics.drawString(text,x+1,y,Graphics.TOP | Graphics.LEFT);
			currentGraphics.drawString(text,x-1,y,Graphics.TOP | Graphics.LEFT);
			currentGraphics.drawString(text,x,y+1,Graphics.TOP | Graphics.LEFT);
			currentGraphics.drawString(text,x,y-1,Graphics.TOP | Graphics.LEFT);
		}
		currentGraphics.setColor(color);
		currentGraphics.drawString(text,x,y,Graphics.TOP | Graphics.LEFT);
		if(h1!=0){
			highlight = text.substring(value, h1);
			x = x+((value-1)*glyphWidth)+spaceWidth;
			if(outlineColor>=0){
				currentGraphics.setColor(outlineColor);
				currentGraphics.drawString(highlight,x+1,y,Graphics.TOP | Graphics.LEFT);
				currentGraphics.drawString(highlight,x-1,y,Graphics.TOP | Graphics.LEFT);
				currentGraphics.drawString(highlight,x,y+1,Graphics.TOP | Graphics.LEFT);
				currentGraphics.drawString(highlight,x,y-1,Graphics.TOP | Graphics.LEFT);
			}
			currentGraphics.setColor(highlightColor);
			currentGraphics.drawString(highlight,x,y,Graphics.TOP | Graphics.LEFT);

		}

	}   

	/**
	 * x == -1 centers the text on the screen. A non-negative outlineColor draws four copies
	 * shifted by one pixel before the main text. A color of -1 sets every RGB bit, giving white.
	 */
	static final void drawText(String text, int x, int y, int color, int outlineColor) {
		if (x == -1) x = (screenWidth - gameFont.stringWidth(text)) / 2;
		currentGraphics.setFont(gameFont);
		if (outlineColor >= 0) {
			currentGraphics.setColor(outlineColor);
			currentGraphics.drawString(text, x + 1, y, Graphics.TOP | Graphics.LEFT);
			currentGraphics.drawString(text, x - 1, y, Graphics.TOP | Graphics.LEFT);
			currentGraphics.drawString(text, x, y + 1, Graphics.TOP | Graphics.LEFT);
			currentGraphics.drawString(text, x, y - 1, Graphics.TOP | Graphics.LEFT);
		}
		currentGraphics.setColor(color);
		currentGraphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}   

	//text with width
	static final void drawTextAt(String text, int width, int x, int y, int color, int outlineColor) {
		if (x == -1) x = (width - gameFont.stringWidth(text)) / 2;
		currentGraphics.setFont(gameFont);
		if (outlineColor >= 0) {
			currentGraphics.setColor(outlineColor);
			currentGraphics.drawString(text, x + 1, y, Graphics.TOP | Graphics.LEFT);
			currentGraphics.drawString(text, x - 1, y, Graphics.TOP | Graphics.LEFT);
			currentGraphics.drawString(text, x, y + 1, Graphics.TOP | Graphics.LEFT);
			currentGraphics.drawString(text, x, y - 1, Graphics.TOP | Graphics.LEFT);
		}
		currentGraphics.setColor(color);
		currentGraphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	// lines are separated by '^'
	static final void drawMultilineText(String text, int width, int y, int color, int outlineColor) {
		int start = 0;
		int lineIndex = 0;
		for (int length = text.length(), i = 0; i < length; ++i) {
			int end = text.indexOf('^', start);
			if (end == -1) end = length;
			String substring = text.substring(i, end);
			drawTextAt(substring, width, -1, y + lineIndex * fontHeight, color, outlineColor);
			start = end + 1;
			i = end;
			lineIndex++;
		}
	}

	/**
	 * Soft-key labels at the bottom corners. Empty labels are tested by reference; callers pass
	 * the literal "", and literals are shared, so that side is skipped.
	 */
	private static void drawSoftKeys(String leftKey, String rightKey) {
		try {
			if (leftKey != "") drawText(leftKey, 3, screenHeight - fontHeight, 0, 0xffffff);
			if (rightKey != "") drawText(rightKey, screenWidth - gameFont.stringWidth(rightKey) - 2, screenHeight - fontHeight, 0, 0xffffff);
		} catch (Exception e) {
		}
	}

	/**
	 * Same layout as drawSoftKeys, but with the label baseline row ending at the given y.
	 */
	private static void drawSoftKeysAt(String leftKey, String rightKey, int y) {
		try {
			if (leftKey != "") drawText(leftKey, 3, y - fontHeight, 0, 0xffffff);
			if (rightKey != "") drawText(rightKey, screenWidth - gameFont.stringWidth(rightKey) - 2, y - fontHeight, 0, 0xffffff);
		} catch (Exception e) {
		}
	}

	/**
	 * Optionally paints a bottom bar fontHeight + 28 tall in bgColor, with a white line one pixel
	 * above it, then the labels.
	 */
	private static void drawSoftKeysBar(String leftKey, String rightKey, boolean drawBorder, int bgColor) {
		if (drawBorder) {
			currentGraphics.setColor(bgColor);
			currentGraphics.fillRect(0, screenHeight - fontHeight - 28, screenWidth, fontHeight + 28);
			currentGraphics.setColor(0xffffff);
			currentGraphics.fillRect(0, screenHeight - fontHeight - 29, screenWidth, 1);
		}
		drawSoftKeys(leftKey, rightKey);
	}

	/**
	 * Types 0 to 4 are skipped once their unlock flag is 1; types 5 and 6 always draw. The box is
	 * centered vertically with 2-pixel white bars above and below. Types 0 and 4 end with a
	 * left-soft-key hint line, and the others get yes/no labels at the box bottom.
	 */
	public static final void drawPopup(int height, int type) {
		if (type < 5 && unlockFlags[type] == 1) return;
		currentGraphics.setColor(0);
		currentGraphics.setClip(0, 0, screenWidth, screenHeight);
		int y = (screenHeight - height) >> 1;
		currentGraphics.fillRect(0, y, screenWidth, height);
		currentGraphics.setColor(0xffffff);
		currentGraphics.fillRect(0, y - 2, screenWidth, 2);
		currentGraphics.fillRect(0, y + height, screenWidth, 2);
		switch (type) {
		case 0: //激活F-117
			drawMultilineText("激活F-117轰炸机^享受更多游戏乐趣^需支付信息费2元^需发送1条短信^2元/条(不含通信费)^即可永久拥有", screenWidth, y + 4, -1, -1);
			break;
		case 1:
			drawMultilineText("需支付信息费2元^需发送1条短信^2元/条(不含通信费)^购买无限命?", screenWidth, y + 4, -1, -1);
			break;
		case 2:
			drawMultilineText("需支付信息费2元^需发送1条短信^2元/条(不含通信费)^购买无限雷?", screenWidth, y + 4, -1, -1);
			break;
		case 3:
			drawMultilineText("需支付信息费2元^需发送1条短信^2元/条(不含通信费)^购买无限能量?", screenWidth, y + 4, -1, -1);
			break;
		case 4:
			drawMultilineText("恭喜你成功解放中东!^需支付信息费2元^需发送1条短信^2元/条(不含通信费)^即可永久激活所有关卡^包括所有2周目关卡", screenWidth, y + 4, -1, -1);
			break;
		case 5:
			drawMultilineText("是否原地复活?^需支付信息费2元^需发送1条短信^2元/条(不含通信费)^复活1次可获得无限命", screenWidth, y + 4, -1, -1);
			drawMultilineText("" + (continueCount) + "/" + "1", screenWidth, y + height - fontHeight, 0xff0000, -1);
			break;
		case 6:
			drawText("原地复活,继续游戏?", -1, y - 4 + fontHeight, 0xff0000, -1);
			break;
		}
		if (type != 0 && type != 4) {
			drawSoftKeysAt("是", "否", y + height);
			return;
		}
		drawText("按左软键购买", -1, y + height - 4 - fontHeight, 0xff0000, -1);
	}

	/**
	 * Moves to state 99. changeState only applies its common resets there, and a later
	 * changeState(3) from 99 keeps the current level.
	 */
	public static final void enterStaticScreen(int unlockType) {
		changeState(99);
	}

	//////////////////////////////////////////////////////////////////////////
	private static void drawBackdrop(Graphics g) {
		g.setClip(0, 0, 240, 320);
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.drawImage(gameLogoImage, 240 / 2, 206 / 2, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(logoImages[2], 240 / 2, 190, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Images for the state 13 question: the bottom strip and the prompt text image.
	 */
	private static void loadSoundQuestionImages() {
		try {
			footerImage = Image.createImage("/e2.png");
			soundAskImage = Image.createImage("/soundAsk_font.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void drawSoundQuestion(Graphics g) {
		drawBackdrop(g);
		g.drawImage(footerImage, 0, 320 - footerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 240, 320);
		// The prompt image sits 10 pixels above the bottom strip.
		g.drawImage(soundAskImage, 240 / 2, 320 - footerImage.getHeight() - soundAskImage.getHeight() - 10, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Drops the question images and closes the intro player. With bgmPlayer null, resumeGame falls
	 * back to the numbered tracks.
	 */
	private static void releaseSound() {
		footerImage = null;
		soundAskImage = null;
		try {
			bgmPlayer.stop();
			bgmPlayer.close();
			bgmPlayer = null;
		}
		catch (Exception e) {}
	}

	// each row: three (image, y offset) pairs followed by the frame delay in ms
	private static void buildSceneScript() {
		logo51Image = null;
		logo52Image = null;
		backgroundImage = null;
		sceneScript = new int[][]{
				//第一帧
				{2, offsetX[6], 0, offsetX[6], 1, offsetX[6], 500}, 
				{2, offsetX[2], 0, offsetX[2], 1, offsetX[2], sceneDelay}, 
				{2, offsetX[1], 0, offsetX[1], 1, offsetX[1], sceneDelay}, 
				{2, offsetX[0], 0, offsetX[0], 1, offsetX[0], sceneDelay, 2},
				{-1, laneTypes[0], -1, laneTypes[0], -1, laneTypes[0], sceneDelay}, 
				{-1, laneTypes[0], 5, laneTypes[0], -1, laneTypes[0], sceneDelay}, 
				{-1, laneTypes[0], 5, laneTypes[1], -1, laneTypes[0], sceneDelay}, 
				{-1, laneTypes[0], 5, laneTypes[2], -1, laneTypes[0], sceneDelay}, 
				{-1, laneTypes[0], 5, laneTypes[3], -1, laneTypes[0], sceneDelay},
				{-1, laneTypes[0], 5, laneTypes[0], -1, laneTypes[0], sceneDelay}, 
				{-1, laneTypes[0], 5, laneTypes[1], 5, laneTypes[0], sceneDelay, 1},
				{-1, laneTypes[0], 5, laneTypes[2], 5, laneTypes[1], sceneDelay}, 
				{5, laneTypes[0], 5, laneTypes[3], 5, laneTypes[2], sceneDelay}, 
				{5, laneTypes[1], 5, laneTypes[0], 5, laneTypes[3], sceneDelay}, 
				{5, laneTypes[2], 5, laneTypes[1], 5, laneTypes[0], sceneDelay}, 
				{5, laneTypes[3], 5, laneTypes[2], 5, laneTypes[1], sceneDelay}, 
				{5, laneTypes[0], 5, laneTypes[3], 5, laneTypes[2], sceneDelay},
				{5, laneTypes[1], 5, laneTypes[0], 5, laneTypes[3], sceneDelay}, 
				{5, laneTypes[2], 2, offsetX[0], 5, laneTypes[0], sceneDelay}, 
				{5, laneTypes[3], 2, offsetX[1], 5, laneTypes[1], sceneDelay}, 
				{5, laneTypes[0], 2, offsetX[2], 5, laneTypes[2], sceneDelay}, 
				{5, laneTypes[1], 2, offsetX[3], 5, laneTypes[3], sceneDelay}, 
				{5, laneTypes[2], 2, offsetX[4], 5, laneTypes[0], sceneDelay}, 
				{5, laneTypes[3], 2, offsetX[5], 5, laneTypes[1], sceneDelay},
				{3, offsetX[0], 2, offsetX[6], 5, laneTypes[2], sceneDelay}, 
				{3, offsetX[1], 2, offsetX[6], 5, laneTypes[3], sceneDelay}, 
				{3, offsetX[2], 2, offsetX[6], 5, laneTypes[0], sceneDelay}, 
				{3, offsetX[3], 2, offsetX[6], 5, laneTypes[1], sceneDelay}, 
				{3, offsetX[4], 2, offsetX[6], 5, laneTypes[2], sceneDelay}, 
				{3, offsetX[5], 2, offsetX[6], 5, laneTypes[3], sceneDelay},
				{4, offsetX[0], 2, offsetX[6], 3, offsetX[6], sceneDelay}, 
				{4, offsetX[1], 2, offsetX[6], 3, offsetX[6], sceneDelay}, 
				{4, offsetX[6], 2, offsetX[6], 3, offsetX[6], sceneDelay},
				//停留
				{4, offsetX[6], 2, offsetX[6], 3, offsetX[6], 1000}
		};
		// Loads the scene images and prepares the intro music, which only starts if the player
		// answers yes in state 13.
		loadImages();
		loadBgm();
	}

	/**
	 * Loads the backdrop, six numbered logo images, the two variants of image 5, the strip tile
	 * and the game logo. Any failure leaves the rest unloaded.
	 */
	public static final void loadImages() {
		try {
			backgroundImage = Image.createImage("/bg.png");
			logoImages = new Image[6];
			for (int i = 0; i < 6; i++) {
				logoImages[i] = Image.createImage("/logo" + i + ".png");
			}
			logo51Image = Image.createImage("/logo51.png");
			logo52Image = Image.createImage("/logo52.png");
			transitionImage = Image.createImage("/transbk.png");
			gameLogoImage = Image.createImage("/gameLogo.png");
		} catch (Exception e1) {
			System.out.println("there is a error when init");
			e1.printStackTrace();
		}
	}

	/**
	 * Builds the intro player once, set to play once and prefetched so start is quick.
	 */
	public static final void loadBgm() {
		try {
			if (bgmPlayer != null) return;
			bgmPlayer = Manager.createPlayer("a".getClass().getResourceAsStream("/sound1.mid"), "audio/midi");
			bgmPlayer.realize();
			bgmPlayer.setLoopCount(1);
			bgmPlayer.prefetch();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For each column, image 3 is forced to column 0's x and image 4 to column 2's x. Image 5
	 * picks a variant by its offset: laneTypes[0] draws logo51 at y 73, [1] draws image 5 centered
	 * at 100, [2] draws logo52 at 72, and [3] draws nothing. Other images are centered at offset +
	 * 100; for example, offsetX[2] = 5 puts them at y 105.
	 */
	public static final void drawScene(Graphics pb) {
		pb.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < 3; i++) if (sceneScript[sceneFrame][i * 2] != -1) {
			int x = logoXs[i];
			if (sceneScript[sceneFrame][i * 2] == 3) x = logoXs[0];
			else if (sceneScript[sceneFrame][i * 2] == 4) x = logoXs[2];
			if (sceneScript[sceneFrame][i * 2] == 5) {
				int[] offsets = {0, -1, -1};
				if (sceneScript[sceneFrame][i * 2 + 1] == laneTypes[0]) {
					pb.drawImage(logo51Image, x + offsets[i], 73, Graphics.TOP | Graphics.HCENTER);
				} else if (sceneScript[sceneFrame][i * 2 + 1] == laneTypes[1]) {
					pb.drawImage(logoImages[sceneScript[sceneFrame][i * 2]], x, 100, Graphics.VCENTER | Graphics.HCENTER);
				} else if (sceneScript[sceneFrame][i * 2 + 1] == laneTypes[2]) {
					pb.drawImage(logo52Image, x + offsets[i], 72, Graphics.TOP | Graphics.HCENTER);
				}
			} else {
				pb.drawImage(logoImages[sceneScript[sceneFrame][i * 2]], x, sceneScript[sceneFrame][i * 2 + 1] + 100, Graphics.VCENTER | Graphics.HCENTER);
			}
		}
	}

	/**
	 * Nulls the scene arrays, images and offset tables after the intro. buildSceneScript reads
	 * offsetX and laneTypes, so the scene can only be built once per run.
	 */
	public static final void clearScene(){
		sceneFrame = 0;
		sceneRunning = true;

		backgroundImage = null;
		offsetX = null;
		laneTypes = null;
		logoImages = null;
		sceneScript = null;
		logo51Image = null;
		logo52Image = null;
		transitionImage = null;
		logoXs = null;
		gameLogoImage = null;

		try {
			bgmPlayer.stop();
		} catch (Exception e) { 
		}
	} 

	/**
	 * Each paint tiles the strip image across the width at y 56, draws one script row shifted by
	 * (32, 56), then sleeps that row's delay on the paint thread. run counts the sleep in its
	 * frame time, so a 40 ms row takes about 66 ms and a 500 ms row about 500 ms. After the last
	 * row it frees the scene and moves to credits.
	 */
	private static void runScene(Graphics pb) {
		if (sceneRunning) {
			pb.setClip(0, 0, 240, 320);
			pb.setColor(0);
			pb.fillRect(0, 0, 240, 320);
			for (int i = 0; i * transitionImage.getWidth() < 240; i++) {
				pb.drawImage(transitionImage, i * transitionImage.getWidth(), 56, Graphics.TOP | Graphics.LEFT);
			}      
			pb.translate(32, 56);
			drawScene(pb);
			pb.translate(-32, -56);
			try {
				Thread.sleep(sceneScript[sceneFrame][6]);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (++sceneFrame >= sceneScript.length) {
				sceneRunning = false;
				releaseSound();
				clearScene();
				System.gc();
				changeState(8);
			}
		}
	}
}
