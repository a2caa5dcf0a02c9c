/*
 * Runs the whole game screen of a horse-racing betting game on a Nokia full-screen canvas. The
 * constructor loads the images and text. After that, one integer, screen, decides what paint draws
 * and how keyPressed reacts. The menus share the static cursor: keyPressed wraps it over each
 * screen's rows, and the draw methods read it to place the highlight strip. A placed bet runs
 * resetRace and opens the race screen. There drawRace moves all five horses, scrolls the track,
 * keeps the clock and fixes the rank, and a fire press afterwards pays out and saves through
 * SaveStore.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class RaceCanvas extends FullCanvas {
    /**
     * When true, drawRace paints a second black band from y 165 with health and stamina over the
     * normal status bar.
     */
    boolean showStats = false;

    public Derby midlet;
    /**
     * Raw key codes the device gives for the FIRE, LEFT, RIGHT, UP and DOWN game actions, read
     * once in the constructor. keyPressed and keyRepeated compare against them together with the
     * number keys and the fixed soft-key codes.
     */
    protected int keyFire;
    protected int keyUp;
    protected int keyRight;
    protected int keyLeft;
    protected int keyDown;
    public static Random rng = new Random();
    String message = "";
    /**
     * Off-screen image, created only when the canvas is not double-buffered. While it is non-null,
     * paint draws into it and copies it to the screen as its last step.
     */
    static Image buffer = null;
    static int screenHeight;
    static int screenWidth;

    boolean raceStarted = false;
    boolean raceFinished = false;
    /**
     * Frames counted on the race screen before the start; drawRace raises it by one per paint
     * until it passes 30.
     */
    static int countdown = 0;
    /**
     * The active view, switched on by both paint and keyPressed. From the labels drawn: 0 title, 1
     * main menu, 8 main menu with Continue, 2 help, 3 controls, 4 race, 5 record, 6 settings, 7
     * about, 9 betting menu, 10 horse selection, 11 shop, 102 no-horse notice, 105 podium, 106 bet
     * screen, 107 grass, 108 horse shoe, 333 and 444 refusal notices.
     */
    public static int screen = 0;

    int finishDelay = 0;
    int finishTick = 0;
    Track track;
    /**
     * Player horse stats. Choosing a horse on screen 10 copies them from staminaByType and
     * healthByType, and shop purchases raise them. keyRepeated caps the player's speed at health /
     * 10.
     */
    static int stamina = 0;
    static int health = 0;

    static int reserve = 0;
    /**
     * Size of horses and placings. Index 0 of horses is the player in every race built by
     * createHorses.
     */
    static final int HORSE_COUNT = 5;

    Horse[] horses;
    static int horseTotal = 5;
    /**
     * loadStage runs from 0 up to loadStageCount as the constructor finishes each resource group;
     * loaded turns true when the constructor ends.
     */
    public static int loadStageCount = 5;
    public static int loadStage = 0;

    public static boolean loaded = false;

    int idleCount = 0;

    int animTick = 0;
    String jockeyName = null;
    int selectedHorse = 0;
    Image titleImage;

    Image gateImage;

    Image frontGate;
    Image wallImage;

    Image arrowImage;
    Image menuBackground;
    Image menuStrip;
    SoundManager sound;
    public static boolean soundOn = true;
    boolean paused = false;
    SaveStore storage;
    static String emptyText = new String();
    int tick = 0;
    boolean returnPending = false;
    boolean resetNamePending = false;
    Image grassImage;
    Image horseShoeImage;
    Image ballImage;
    Image healthIcon;
    Image staminaIcon;
    String[] aboutLines;

    String[] helpLines;
    String[] extraLines;

    Image horseStrip;
    static int cycle = 0;
    /**
     * Set as a pair by createHorses from the player's horse type: 0 and 2 for type 1, 0 and 1 for
     * type 2, and 1 and 2 otherwise.
     */
    int lanePreset = 0;
    int playerLane = 0;

    /**
     * createHorses takes the player's value from indices 0..4 (6, 8, 7, 9, 9). It takes each
     * rival's value from the even indices 0, 2, 4, 6 and 8, which hold 6, 7, 9, 8 and 7.
     */
    int[] horseSpeeds = {6, 8, 7, 9, 9, 7, 8, 9, 7, 6};
    /**
     * Set when the betting menu's reset row is chosen with no money left. The next fire on screen
     * 10 puts balance back to 200 and clears it.
     */
    static boolean restartBank = false;
    /**
     * Index 0..2 into horseNames, payoutOdds, healthByType, staminaByType and horseImages; left
     * and right on screen 10 wrap it. createHorses also accepts 3, in which case it builds the
     * player from selectedHorse instead.
     */
    static int horseType = 0;

    Image[] horseImages;
    String[] horseNames = {
        "JAVA GOLD", "GALLANT FOX", "EXTERMINATOR"
    };
    /**
     * Per-type tables read by the same index. For example, type 2 pays 2 times the bet and starts
     * with health 85 and stamina 85, while type 0 pays 4 times with health 100 and stamina 80.
     */
    int[] payoutOdds = {4, 3, 2};
    int[] healthByType = {100, 95, 85};
    int[] staminaByType = {80, 90, 85};

    /**
     * betAmount grows in steps of 5, 10 or 50 on screen 106 and is capped at maxBet. It leaves
     * balance only when Bet! is pressed. balance starts at 200 and returns to 200 for a new jockey
     * or a bank restart.
     */
    int betAmount = 0;
    int balance = 200;
    int maxBet = 100;

    /**
     * Pixel scroll of horseStrip on the selection screen. Each paint moves it 5 toward horseType *
     * 50.
     */
    int previewOffset = 0;
    /**
     * One cursor serves every menu. Each screen wraps it over its own row count, so screen changes
     * often reset it to 0 or to a chosen row.
     */
    static int cursor = 0;
    static int lastCursor = 0;
    static boolean flagB = false;
    static final int MAX_CURSOR = 6;
    int aboutPage = 0;
    int helpPage = 0;
    /**
     * Player's place from 1 to 5, frozen when the race finishes; resetRace puts it back to 0.
     */
    static int raceRank = 0;
    /**
     * Toggles between 0 and 2 on every race paint to bob the start arrow.
     */
    int bobOffset = 0;

    /**
     * Scratch array that computeRank fills with the x positions of the horses and sorts.
     */
    int[] placings = new int[HORSE_COUNT];

    /**
     * Race clock and score. Each timer step in drawRace adds 100 points and one tenth; tenths
     * carry into seconds at 10, and seconds carry into minutes at 60.
     */
    static int points = 0;
    int minutes = 0;
    int seconds = 0;
    int tenths = 0;
    static int elapsedTicks = 0;
    static int tickMillis = 10;
    /**
     * The cast to int happens before the division, so this is the low 32 bits of the millisecond
     * clock divided by 10. drawRace uses the same expression, so both sides of its comparison are
     * on the same scale.
     */
    static int lastTick = (int)System.currentTimeMillis() / tickMillis;
    private static int seed = 1;
    /**
     * True while a race can be resumed. It selects screen 8 over screen 1 and adds the Continue
     * row that moves every main-menu row down by one.
     */
    static boolean canContinue = false;
    /**
     * Latch: keyPressed acts only when it is 0 and sets it to 1, and keyReleased clears it, so a
     * second key pressed while one is held is ignored.
     */
    static int keyBusy = 0;

    /**
     * Reads the screen size and game-action key codes, then loads resources in five groups. After
     * each group it bumps loadStage and repaints the splash. An exception anywhere in the try
     * block is only printed, and the fields not yet assigned stay null; loaded is set true either
     * way.
     */
    public RaceCanvas(Derby midlet) {
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        this.keyFire = getKeyCode(FIRE);
        this.keyLeft = getKeyCode(LEFT);
        this.keyRight = getKeyCode(RIGHT);
        this.keyUp = getKeyCode(UP);
        this.keyDown = getKeyCode(DOWN);

        // Without platform double buffering, paint needs this image to compose a full frame before
        // it reaches the screen.
        if (!isDoubleBuffered()) {
            buffer = Image.createImage(screenWidth, screenHeight);
        }

        try {
            arrowImage = Image.createImage("/arrow.png");
            healthIcon = Image.createImage("/health.png");
            staminaIcon = Image.createImage("/stamina.png");
            loadStage = 1;
            midlet.splash.repaint();

            storage = new SaveStore(this);
            storage.loadSettings();
            storage.loadGame();
            sound = new SoundManager(midlet);

            menuBackground = Image.createImage("/interface/Interface-menu2.png");
            menuStrip = Image.createImage("/interface/Menu-strip.png");
            loadStage = 2;
            grassImage = Image.createImage("/grass.png");
            horseShoeImage = Image.createImage("/horsesho.png");
            ballImage = Image.createImage("/sball.png");
            midlet.splash.repaint();
            Horse.loadFrames();
            Hurdle.loadImages();
            loadStage = 3;
            midlet.splash.repaint();
            titleImage = Image.createImage("/title.png");
            loadStage = 4;
            midlet.splash.repaint();

            gateImage = Image.createImage("/gate_stand.png");
            frontGate = Image.createImage("/front_gate.png");
            // Files horse1..horse3 land at indices 0..2, the same indices that horseType uses.
            horseImages = new Image[3];
            for (int i = 0; i < 3; i++) {
                horseImages[i] = Image.createImage("/horse" + (i + 1) + ".png");
            }
            horseStrip = Image.createImage("/horsestrip.png");

            wallImage = Image.createImage("/wall1.png");
            this.track = new Track(this);
            // Both arrays must exist before loadAbout and loadHelp store lines in them. Each holds
            // 30 lines.
            aboutLines = new String[30];
            helpLines = new String[30];
            loadAbout();
            loadHelp();
            loadStage = 5;
            midlet.splash.repaint();
        }
        catch (Exception ex) {
            System.out.println("ERROR IN GAMECANVAS "+ex);
        }

        loaded = true;
    }

    /**
     * Prepares a fresh race: it resets the track, builds new horses attached to it, and clears the
     * start flags, countdown, clock, points and rank. After this call drawRace begins its
     * countdown from zero.
     */
    public void resetRace() {
        cycle = 0;
        this.track.resetTrack(1);
        createHorses();
        this.raceStarted = false;
        this.raceFinished = false;
        countdown = 0;
        points = 0;
        this.minutes = 0;
        this.seconds = 0;
        this.tenths = 0;
        elapsedTicks = 0;
        raceRank = 0;
        cycle = 0;
    }

    public void createHorses() {
        // The shifted value is never negative, so the remainder is 0..4; it picks the player's
        // entry from horseSpeeds[0..4].
        int randValue = Math.abs((rng.nextInt() >>> 1) % 5);
        // These extra draws advance the shared rng before the rival speed picks below.
        int secondPick = randValue;
        while (secondPick == randValue) {
            secondPick = Math.abs((rng.nextInt() >>> 1) % 5);
        }
        boolean allDifferent = true;
        while (allDifferent) {
            int candidate = Math.abs((rng.nextInt() >>> 1) % 5);
            if (candidate != secondPick && candidate != randValue) {
                allDifferent = false;
            }
        }

        this.horses = new Horse[HORSE_COUNT];
        int playerType;
        // Type 3 builds the player from selectedHorse; any other value uses horseType directly.
        // playerType records which one was used, so the rival types below follow it.
        if (horseType == 3) {
            this.horses[0] = new Horse(1, 0, true, this.horseSpeeds[randValue], this, this.selectedHorse);
            playerType = this.selectedHorse;
        } else {
            this.horses[0] = new Horse(1, 0, true, this.horseSpeeds[randValue], this, horseType);
            playerType = horseType;
        }
        // Each branch gives the four rivals fixed types and the constants 5..8, and draws a speed
        // index for each. For player type 1 the rival types are 0, 2, 0, 2; for type 2 they are 0,
        // 1, 0, 2; for any other type they are 1, 2, 1, 2.
        if (playerType == 1) {
            // The remainder binds before the multiply, giving an even index 0..8. For example, a
            // shifted draw of 13 gives 13 % 5 = 3, times 2 = 6, so horseSpeeds[6] = 8.
            int speedIndex1 = Math.abs((rng.nextInt() >>> 1) % 5 * 2);
            this.horses[1] = new Horse(2, this.horseSpeeds[speedIndex1], false, 5, this, 0);

            int speedIndex2 = Math.abs((rng.nextInt() >>> 1) % 5 * 2);
            this.horses[2] = new Horse(3, this.horseSpeeds[speedIndex2], false, 6, this, 2);

            int speedIndex3 = Math.abs((rng.nextInt() >>> 1) % 5 * 2);
            this.horses[3] = new Horse(4, this.horseSpeeds[speedIndex3], false, 7, this, 0);

            int speedIndex4 = Math.abs((rng.nextInt() >>> 1) % 5 * 2);
            this.horses[4] = new Horse(5, this.horseSpeeds[speedIndex4], false, 8, this, 2);

            this.lanePreset = 0;

            this.playerLane = 2;
        } else if (playerType == 2) {
            int speedIndex1 = Math.abs((rng.nextInt() >>> 1) % 5 * 2);
            this.horses[1] = new Horse(2, this.horseSpeeds[speedIndex1], false, 5, this, 0);

            int speedIndex2 = Math.abs((rng.nextInt() >>> 1) % 5 * 2);
            this.horses[2] = new Horse(3, this.horseSpeeds[speedIndex2], false, 6, this, 1);

            int speedIndex3 = Math.abs((rng.nextInt() >>> 1) % 5 * 2);
            this.horses[3] = new Horse(4, this.horseSpeeds[speedIndex3], false, 7, this, 0);

            int speedIndex4 = Math.abs((rng.nextInt() >>> 1) % 5 * 2);
            this.horses[4] = new Horse(5, this.horseSpeeds[speedIndex4], false, 8, this, 2);

            this.lanePreset = 0;
            this.playerLane = 1;
        } else {
            int speedIndex1 = Math.abs((rng.nextInt() >>> 1) % 5 * 2);
            this.horses[1] = new Horse(2, this.horseSpeeds[speedIndex1], false, 5, this, 1);

            int speedIndex2 = Math.abs((rng.nextInt() >>> 1) % 5 * 2);
            this.horses[2] = new Horse(3, this.horseSpeeds[speedIndex2], false, 6, this, 2);

            int speedIndex3 = Math.abs((rng.nextInt() >>> 1) % 5 * 2);
            this.horses[3] = new Horse(4, this.horseSpeeds[speedIndex3], false, 7, this, 1);

            int speedIndex4 = Math.abs((rng.nextInt() >>> 1) % 5 * 2);
            this.horses[4] = new Horse(5, this.horseSpeeds[speedIndex4], false, 8, this, 2);

            this.lanePreset = 1;
            this.playerLane = 2;
        }

        // Every horse needs the shared track before drawRace paints or advances it.
        this.horses[0].setTrack(this.track);
        this.horses[1].setTrack(this.track);
        this.horses[2].setTrack(this.track);
        this.horses[3].setTrack(this.track);
        this.horses[4].setTrack(this.track);
    }

    /**
     * Draws the frame for the current screen. When buffer exists, all drawing goes to it and is
     * copied to the real Graphics at the end.
     */
    protected void paint(Graphics graphics) {
        Graphics screenGraphics = graphics;
        if (buffer != null) {
            graphics = buffer.getGraphics();
        }

        // The menu background goes down first on every screen, so each view draws over it and
        // nothing from the previous frame shows through.
        graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        switch (screen) {
        case 0:
            if (soundOn) {
                // Called on every title-screen paint. The menu, help, controls, settings and about
                // screens call stopAll on each paint instead.
                sound.playBackgroundMusic();
            }

            graphics.drawImage(titleImage, screenWidth/2 - titleImage.getWidth() / 2, screenHeight / 2 - titleImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0, 0, 0);

            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("Press joystick ", screenWidth/2, screenHeight - 13, Graphics.TOP | Graphics.HCENTER);
            break;
        case 1:
        case 8:
            if (soundOn) {
                sound.stopAll();
            }

            drawMainMenu(graphics);
            break;
        case 2:
            if (soundOn) {
                sound.stopAll();
            }
            drawHelp(graphics);
            break;
        case 3:
            if (soundOn) {
                sound.stopAll();
            }
            drawControls(graphics);
            break;
        case 4:
            drawRace(graphics);
            break;
        case 5:
            drawRecord(graphics);
            break;
        case 6:
            if (soundOn) {
                sound.stopAll();
            }
            drawSettings(graphics);
            break;
        case 7:
            if (soundOn) {
                sound.stopAll();
            }
            drawAbout(graphics);
            break;
        case 9:
            drawBettingMenu(graphics);
            break;
        case 10:
            drawHorseSelect(graphics);
            break;
        case 11:
            drawBuyMenu(graphics);
            break;
        case 102:
            drawNoHorseNotice(graphics);
            break;
        case 105:
            drawRaceResult(graphics);
            break;
        case 106:
            drawBetScreen(graphics);
            break;
        case 107:
            drawBuyGrass(graphics);
            break;
        case 108:
            drawBuyShoe(graphics);
            break;
        case 333:
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("Sorry !", screenWidth / 2 - 15, 25, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("You cannot buy more", 25, 50, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Press joystick ", screenWidth/2, 155, Graphics.TOP | Graphics.HCENTER);

            break;
        case 444:
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("Sorry !", screenWidth / 2 - 15, 25, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("You don't have", 35, 50, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("sufficient money.", 35, 70, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Press joystick ", screenWidth/2, 155, Graphics.TOP | Graphics.HCENTER);

            break;
        }

        // The Graphics objects differ only when the buffer was used, so only then is the composed
        // image copied to the screen.
        if (graphics != screenGraphics) {
            screenGraphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

    }

    /**
     * Static description page for the grass item. Buying happens in keyPressed: key -6 on screen
     * 107 spends 150 and adds 10 to health. Text rows sit at 18 plus an offset, 12 pixels apart.
     */
    public void drawBuyGrass(Graphics graphics) {
        int textX = 18;
        int top = 8;
        int padding = 10;

        this.setBlackColor(graphics);

        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("Buy Horse Grass", screenWidth/2, 12, Graphics.TOP | Graphics.HCENTER);
        graphics.drawImage(grassImage, screenWidth/2 +10 , top + padding + 20, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        graphics.drawString("Cost : 150 $", textX, top + padding + 25, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Nourish your Horse by", textX, top + padding + 45, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("feeding it with grass", textX, top + padding + 57, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("so that it can keep up", textX, top + padding + 69, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("with its competitors.", textX, top + padding + 81, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("By Feeding it with grass", textX, top + padding + 93, Graphics.TOP | Graphics.LEFT);

        graphics.drawString("your horse's health will ", textX, top + padding + 105, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("increase by 10%.", textX, top + padding + 117, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("Buy ", screenWidth/2 - 55, 155, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Back ", screenWidth - 45, 155, Graphics.TOP | Graphics.LEFT);

    }

    /**
     * Static description page for the horse shoe. Key -6 on screen 108 spends 250 and adds 20 to
     * stamina.
     */
    public void drawBuyShoe(Graphics graphics) {
        int textX = 18;
        int top = 8;
        int padding = 10;
        this.setBlackColor(graphics);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("Buy Horse Shoe", screenWidth / 2, 12, Graphics.TOP | Graphics.HCENTER);
        graphics.drawImage(horseShoeImage, screenWidth/2 + 10, top + padding + 20, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.drawString("Cost : 250 $", textX, top + padding + 25, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Buy Horse Shoe to", textX, top + padding + 45, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("increase the Stamina", textX, top + padding + 57, Graphics.TOP | Graphics.LEFT);

        graphics.drawString("of your Horse by 20%.", textX, top + padding + 69, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("With the new shoe your", textX, top + padding + 81, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Horse can jump more", textX, top + padding + 93, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("efficiently over the ", textX, top + padding + 105, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("mucks and stay ahead.", textX, top + padding + 117, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("Buy ", screenWidth/2 - 55, 155, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Back ", screenWidth - 45, 155, Graphics.TOP | Graphics.LEFT);

    }

    /**
     * Shop list with grass at $150, shoe at $250 and Back to Menu. With no money it shows a
     * restart notice instead.
     */
    public void drawBuyMenu(Graphics graphics) {
        int iconX = 40;
        int rowHeight = 20;
        int rowSpacing = 20;

        this.setBlackColor(graphics);
        if (this.balance <= 0) {
            graphics.setColor(255, 255, 255);
            this.setBlackColor(graphics);
            graphics.drawString("No balance ", 30, 47, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Restart game", 30, 64, Graphics.TOP | Graphics.LEFT);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("Press joystick", 30, 91, Graphics.TOP | Graphics.LEFT);
        } else {
            this.setBlackColor(graphics);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("Buy", screenWidth/2, 12, Graphics.TOP | Graphics.HCENTER);
            // The ball marker sits at y = 40 * (cursor + 1): 40, 80 and 120 for cursor 0, 1 and 2.
            graphics.drawImage(ballImage, iconX, (rowHeight + rowSpacing) * (cursor +1), Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, screenWidth/2, (rowHeight + rowSpacing) * 1, Graphics.TOP | Graphics.LEFT);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            this.setBlackColor(graphics);
            graphics.drawString("$150", screenWidth/2 - 30, (rowHeight + rowSpacing) * 1 + 5, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(horseShoeImage, screenWidth/2 +10, (rowHeight + rowSpacing) * 2 - 10, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("$250", screenWidth/2 - 30, (rowHeight + rowSpacing) * 2 + 5 - 10, Graphics.TOP | Graphics.LEFT);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            this.setBlackColor(graphics);
            graphics.drawString("Back to Menu", screenWidth/2, (rowHeight + rowSpacing) * 3, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("You have $ " + this.balance + " left", screenWidth/2, (rowHeight + rowSpacing) * 4 - 20, Graphics.TOP | Graphics.HCENTER);

        }
    }

    /**
     * Betting hub. With a jockey it shows the horse card and either three rows (bet, shop, back)
     * or, with no money, two rows (reset, back). Without a jockey it offers Select horse and Back.
     * keyPressed on screen 9 follows the same row order.
     */
    public void drawBettingMenu(Graphics graphics) {

        this.setBlackColor(graphics);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The menu rows start 55 pixels below the top plus the height of the selected horse's
        // picture, so a taller picture pushes every row down.
        int menuTop = 55 + this.horseImages[this.selectedHorse].getHeight();
        int lineHeight = 14;
        if (this.jockeyName != null) {

            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            this.setBlackColor(graphics);
            // The name comes from horseType, while the picture and its frame come from
            // selectedHorse.
            graphics.drawString(this.horseNames[horseType], 55, 25, Graphics.BOTTOM | Graphics.HCENTER);

            graphics.drawImage(this.horseImages[this.selectedHorse], 45, 85, Graphics.BOTTOM | Graphics.HCENTER);
            graphics.drawString("Health : " + health, 80, 30, Graphics.TOP | Graphics.LEFT);

            graphics.drawString("Stamina : " + stamina, 80, 50, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Jockey : " + this.jockeyName, 80, 70, Graphics.TOP | Graphics.LEFT);
            graphics.drawRect(45 - this.horseImages[this.selectedHorse].getWidth() / 2, 32, this.horseImages[this.selectedHorse].getWidth(), this.horseImages[this.selectedHorse].getHeight());

            graphics.drawString("You have $ " + this.balance, screenWidth/2, 35 + this.horseImages[this.selectedHorse].getHeight(), Graphics.TOP | Graphics.HCENTER);
            if (this.balance > 0) {
                graphics.drawString("Place your bet", screenWidth/2, menuTop + lineHeight * 0, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Buy horse gear", screenWidth/2, menuTop + lineHeight * 1, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Back to menu", screenWidth/2, menuTop + lineHeight * 2, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawString("Reset game", screenWidth/2, menuTop + lineHeight * 0, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Back to menu", screenWidth/2, menuTop + lineHeight * 1, Graphics.TOP | Graphics.HCENTER);
            }

            // The highlight strip is drawn behind the cursor row. The switch below then redraws
            // that row's label in blue so it reads over the strip.
            graphics.drawImage(menuStrip, screenWidth/2, menuTop + lineHeight * cursor - 2, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(1, 8, 155);
            switch (cursor) {
            case 0:
                if (this.balance > 0) {
                    graphics.drawString("Place your bet", screenWidth/2, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawString("Reset game", screenWidth/2, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case 1:
                if (this.balance > 0) {
                    graphics.drawString("Buy horse gear", screenWidth/2, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawString("Back to menu", screenWidth/2, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case 2:
                graphics.drawString("Back to menu", screenWidth/2, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            }
        } else {
            graphics.drawString("No horse selected", screenWidth/2, 40, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("You have $ " + this.balance, screenWidth/2, 80, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Select horse", screenWidth/2, menuTop + lineHeight * 0, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Back to menu", screenWidth/2, menuTop + lineHeight * 1, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(menuStrip, screenWidth/2, menuTop + lineHeight * cursor - 2, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(1, 8, 155);
            switch (cursor) {
            case 0:
                graphics.drawString("Select horse", screenWidth/2, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
                break;
            case 1:
                graphics.drawString("Back to menu", screenWidth/2, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            }
        }

    }

    /**
     * Record screen: the horse card and remaining money when a jockey exists, otherwise "No
     * Record". Fire returns to the menu.
     */
    private void drawRecord(Graphics graphics) {
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        this.setBlackColor(graphics);
        graphics.drawString("My record ", screenWidth/2, 17, Graphics.BOTTOM | Graphics.HCENTER);

        if (this.jockeyName != null) {

            this.setBlackColor(graphics);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString(this.horseNames[horseType], 45, 30, Graphics.BOTTOM | Graphics.HCENTER);
            graphics.drawImage(this.horseImages[this.selectedHorse], 45, 85, Graphics.BOTTOM | Graphics.HCENTER);
            graphics.drawString("Health : " + health, 80, 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Stamina : " + stamina, 80, 50, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Jockey : " + this.jockeyName, 80, 70, Graphics.TOP | Graphics.LEFT);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawRect(45 - this.horseImages[this.selectedHorse].getWidth() / 2, 32, this.horseImages[this.selectedHorse].getWidth(), this.horseImages[this.selectedHorse].getHeight());
            graphics.drawString("You are left with $ " + this.balance, screenWidth/2, 40 + this.horseImages[this.selectedHorse].getHeight(), Graphics.TOP | Graphics.HCENTER);
        } else {
            graphics.drawString("No Record", screenWidth/2, 30, Graphics.TOP | Graphics.HCENTER);
        }

        graphics.setColor(0, 0, 0);
        graphics.drawString("Press joystick ", screenWidth/2, 155, Graphics.TOP | Graphics.HCENTER);

    }

    /**
     * Draws only when no jockey name is set. A fire press on screen 102 starts a race through
     * resetRace.
     */
    public void drawNoHorseNotice(Graphics graphics) {
        int top = 95;
        graphics.setColor(255, 255, 255);
        if (this.jockeyName == null) {
            graphics.drawString("No horse selected", screenWidth/2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(0, 0, 0);
            graphics.drawString("Press joystick ", screenWidth/2, top + 45, Graphics.TOP | Graphics.HCENTER);

        }
    }

    /**
     * Bet builder: three chip buttons on the top row and Bet!/Reset below, with the yellow one
     * marking cursor 0..4. keyPressed moves the cursor between the two rows.
     */
    public void drawBetScreen(Graphics graphics) {
        this.setBlackColor(graphics);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("Place your bet", screenWidth/2, 17, Graphics.BOTTOM | Graphics.HCENTER);
        if (this.balance <= 0) {
            graphics.setColor(255, 255, 255);
            this.setBlackColor(graphics);
            graphics.drawString("No balance ", 30, 47, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Restart game", 30, 64, Graphics.TOP | Graphics.LEFT);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("Press joystick", 30, 91, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("You bet  : $" + this.betAmount, 30, 47, Graphics.TOP | Graphics.LEFT);
            // Shows what the balance will be once the pending bet is taken. For example, balance
            // 200 with a bet of 15 shows $185.
            graphics.drawString("Balance  : $" + (this.balance - this.betAmount), 30, 64, Graphics.TOP | Graphics.LEFT);
            int buttonWidth = 40;
            graphics.setColor(132, 166, 247);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.fillRoundRect(20, 100, buttonWidth, 20, 10, 10);
            graphics.fillRoundRect(25 + buttonWidth, 100, buttonWidth, 20, 10, 10);
            graphics.fillRoundRect(30 + buttonWidth * 2, 100, buttonWidth, 20, 10, 10);
            graphics.fillRoundRect(25, 140, buttonWidth + 20, 20, 10, 10);
            graphics.fillRoundRect(30 + buttonWidth + 20, 140, buttonWidth + 20, 20, 10, 10);
            graphics.setColor(255, 250, 0);
            switch (cursor) {
            case 0:
                graphics.fillRoundRect(20, 100, buttonWidth, 20, 10, 10);
                break;
            case 1:
                graphics.fillRoundRect(25 + buttonWidth, 100, buttonWidth, 20, 10, 10);
                break;
            case 2:
                graphics.fillRoundRect(30 + buttonWidth * 2, 100, buttonWidth, 20, 10, 10);
                break;
            case 3:
                graphics.fillRoundRect(25, 140, buttonWidth + 20, 20, 10, 10);
                break;
            case 4:
                graphics.fillRoundRect(30 + buttonWidth + 20, 140, buttonWidth + 20, 20, 10, 10);
            }

            graphics.setColor(0, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("$5", (20 + buttonWidth) / 2 + 10, 105, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("$10", 25 + buttonWidth + 20, 105, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("$50", 30 + buttonWidth * 2 + buttonWidth / 2, 105, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Bet!", 25 + (buttonWidth + 20) / 2, 145, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Reset", 30 + buttonWidth + 20 + (buttonWidth + 20) / 2, 145, Graphics.TOP | Graphics.HCENTER);

        }
    }

    /**
     * Podium with first in the centre, second on the left and third on the right. Every slot's
     * position is derived from horseImages[0]'s size. The player's own picture and name replace
     * the default image in the slot matching raceRank.
     */
    public void drawRaceResult(Graphics graphics) {
        this.setBlackColor(graphics);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("Race result", screenWidth/2, 17, Graphics.BOTTOM | Graphics.HCENTER);

        // podium backgrounds: second place left, first centre, third right
        graphics.setColor(59, 68, 23);
        graphics.fillRect(20, 40 + this.horseImages[0].getHeight(), this.horseImages[1].getWidth(), this.horseImages[1].getHeight());
        graphics.fillRect(screenWidth / 2 - this.horseImages[0].getWidth() / 2, 30, this.horseImages[0].getWidth(), this.horseImages[0].getHeight());

        graphics.fillRect(screenWidth - 20 - this.horseImages[2].getWidth(), 40 + this.horseImages[0].getHeight(), this.horseImages[2].getWidth(), this.horseImages[2].getHeight());
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.setColor(255, 255, 255);
        graphics.setColor(1, 8, 155);
        // Default slots show horseImages[0], [1] and [2] for places 1, 2 and 3. Only the slot
        // equal to raceRank is swapped for the player's horse.
        if (raceRank == 1) {
            graphics.drawString("1: " + this.horseNames[horseType], screenWidth/2, 20, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(this.horseImages[horseType], screenWidth/2, 30, Graphics.TOP | Graphics.HCENTER);

        } else {
            graphics.drawString("1", screenWidth/2, 20, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(this.horseImages[0], screenWidth/2, 30, Graphics.TOP | Graphics.HCENTER);
        }
        if (raceRank == 2) {
            graphics.drawString("2: " + this.horseNames[horseType], 20 + this.horseImages[0].getWidth() / 2, 40 + this.horseImages[0].getHeight() + 55, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(this.horseImages[horseType], 20, 40 + this.horseImages[0].getHeight(), Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawString("2", 20 + this.horseImages[0].getWidth() / 2, 40 + this.horseImages[0].getHeight() - 12, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(this.horseImages[1], 20, 40 + this.horseImages[0].getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        if (raceRank == 3) {
            graphics.drawString("3: " + this.horseNames[horseType], screenWidth- 20 - this.horseImages[0].getWidth() / 2, 40 + this.horseImages[0].getHeight() + 55, Graphics.TOP | Graphics.RIGHT);
            graphics.drawImage(this.horseImages[horseType], screenWidth -20, 40 + this.horseImages[0].getHeight(), Graphics.TOP | Graphics.RIGHT);
        } else {
            graphics.drawString("3", screenWidth - 20 - this.horseImages[0].getWidth() / 2, 40 + this.horseImages[0].getHeight() - 12, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.horseImages[2], screenWidth -20, 40 + this.horseImages[0].getHeight(), Graphics.TOP | Graphics.RIGHT);
        }

        graphics.setColor(255, 255, 0);
        graphics.drawRect(20, 40 + this.horseImages[0].getHeight(), this.horseImages[1].getWidth(), this.horseImages[1].getHeight());
        graphics.drawRect(screenWidth / 2 - this.horseImages[0].getWidth() / 2, 30, this.horseImages[0].getWidth(), this.horseImages[0].getHeight());
        graphics.drawRect(screenWidth - 20 - this.horseImages[2].getWidth(), 40 + this.horseImages[0].getHeight(), this.horseImages[2].getWidth(), this.horseImages[2].getHeight());
        graphics.setColor(0, 0, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.drawString("Press joystick", screenWidth/2, 155, Graphics.TOP | Graphics.HCENTER);

    }

    /**
     * Horse chooser. Arrows appear only toward a neighbouring type, the strip slides toward the
     * current choice, and the type's stats and odds are listed underneath.
     */
    public void drawHorseSelect(Graphics graphics) {
        int top = 95;

        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        this.setBlackColor(graphics);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("Select your horse", screenWidth/2, 17, Graphics.BOTTOM | Graphics.HCENTER);
        if (horseType > 0) {
            // DirectGraphics draws the same arrow image turned by 270 or 90 degrees, so a single
            // image serves for both directions.
            directGraphics.drawImage(arrowImage, 30, 59, Graphics.TOP | Graphics.LEFT, 270);
        }
        if (horseType < 2) {
            directGraphics.drawImage(arrowImage, 125, 59, Graphics.TOP | Graphics.LEFT, 90);
        }
        // slide the horse strip towards the selected horse
        if (previewOffset > horseType * 50) {
            // Five pixels per paint, so switching from type 0 to type 2 (target 100) takes 20
            // frames to settle.
            previewOffset -= 5;
        } else if (previewOffset < horseType * 50) {
            previewOffset += 5;
        }
        // The clip keeps only one 50-pixel frame of the strip visible. Its fixed x of 63 lines up
        // with the frame drawn at screenWidth/2 - 25 only when that value is 63.
        graphics.setClip(63, 32, 50, 52);
        graphics.drawImage(horseStrip, screenWidth/2 - 25 - previewOffset, 32, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, getWidth(), getHeight());
        graphics.drawString(this.horseNames[horseType], screenWidth/2, 30, Graphics.BOTTOM | Graphics.HCENTER);
        this.setBlackColor(graphics);
        graphics.drawRect(screenWidth/2 - 25, 32, 50, 52);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.drawString("Health      : " + this.healthByType[horseType], screenWidth/2, 92, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Stamina     : " + this.staminaByType[horseType], screenWidth/2, 107, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Winning odds : 1:" + this.payoutOdds[horseType], screenWidth / 2, 122, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Use joystick to select/change", screenWidth/2, top + 45, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("your horse", screenWidth/2, top + 60, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Settings rows are 20 pixels apart, starting at y 50: sound toggle, reset and back to menu.
     */
    public void drawSettings(Graphics graphics) {
        int offsetY = 15;
        int textX = 35;

        this.setBlackColor(graphics);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("Settings", screenWidth/2, 17, Graphics.BOTTOM | Graphics.HCENTER);
        if (soundOn) {
            graphics.drawString("Sound on ", textX, 65 - offsetY, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawString("Sound off ", textX, 65 - offsetY, Graphics.TOP | Graphics.LEFT);
        }

        graphics.drawString("Reset game", textX, 85 - offsetY, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Menu", textX, 105 - offsetY, Graphics.TOP | Graphics.LEFT);
        // The strip's y is 45 + 20 * cursor, 5 pixels above each row.
        graphics.drawImage(menuStrip, textX - 4, 60 - offsetY + 20 * cursor, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(1, 8, 155);
        switch (cursor) {
        case 0:
            if (soundOn) {
                graphics.drawString("Sound on ", textX, 65 - offsetY, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawString("Sound off ", textX, 65 - offsetY, Graphics.TOP | Graphics.LEFT);
            }
            break;
        case 1:
            graphics.drawString("Reset game", textX, 85 - offsetY, Graphics.TOP | Graphics.LEFT);
            break;
        case 2:
            graphics.drawString("Menu", textX, 105 - offsetY, Graphics.TOP | Graphics.LEFT);
        }

    }

    /**
     * Main menu for both screen 1 and screen 8. When canContinue is true, "Continue" takes row 0
     * and every other item moves down one row.
     */
    private void drawMainMenu(Graphics graphics) {

        int menuTop = 17;
        int centerX = screenWidth / 2;
        int lineHeight = 17;
        int row = 0;

        this.setBlackColor(graphics);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        if (canContinue) {
            graphics.drawString("Continue", centerX, menuTop + lineHeight * row++, Graphics.TOP | Graphics.HCENTER);
        }

        graphics.drawString("New game", centerX, menuTop + lineHeight * row++, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Help", centerX, menuTop + lineHeight * row++, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Game controls", centerX, menuTop + lineHeight * row++, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("My record", centerX, menuTop + lineHeight * row++, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Settings", centerX, menuTop + lineHeight * row++, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("About", centerX, menuTop + lineHeight * row++, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Exit", centerX, menuTop + lineHeight * row++, Graphics.TOP | Graphics.HCENTER);

        graphics.drawImage(menuStrip, centerX, menuTop + lineHeight * cursor - 2, Graphics.TOP | Graphics.HCENTER);
        graphics.setColor(1, 8, 155);

        // The cursor value means a different item depending on canContinue. Cursor 3 is "Game
        // controls" with Continue shown and "My record" without it; keyPressed's case 1 and case 8
        // use the same offsets.
        switch (cursor) {
        case 0:
            if (canContinue) {
                graphics.drawString("Continue", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawString("New game", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            }
            break;
        case 1:
            if (canContinue) {
                graphics.drawString("New game", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawString("Help", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            }
            break;
        case 2:
            if (canContinue) {
                graphics.drawString("Help", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawString("Game controls", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            }
            break;
        case 3:
            if (canContinue) {
                graphics.drawString("Game controls", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawString("My record", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            }
            break;
        case 4:
            if (canContinue) {
                graphics.drawString("My record", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawString("Settings", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            }
            break;
        case 5:
            if (canContinue) {
                graphics.drawString("Settings", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawString("About", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            }
            break;
        case 6:
            if (canContinue) {
                graphics.drawString("About", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawString("Exit", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
            }
            break;
        case 7:
            graphics.drawString("Exit", centerX, menuTop + lineHeight * cursor, Graphics.TOP | Graphics.HCENTER);
        }

    }

    /**
     * Only page 0 has content, drawing every non-null line of aboutLines 13 pixels apart from y
     * 30.
     */
    private void drawAbout(Graphics graphics) {
        this.setBlackColor(graphics);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("About", screenWidth/2, 17, Graphics.BOTTOM | Graphics.HCENTER);
        int lineHeight = 13;
        int textX = 25;
        int textY = 30;

        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (aboutPage == 0) {
            for (int line = 0; line < this.aboutLines.length; line++) {
                if (this.aboutLines[line] != null) {
                    graphics.drawString(this.aboutLines[line], textX, textY + lineHeight * line, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        graphics.drawString("Press joystick", 90, 155, Graphics.TOP | Graphics.LEFT);
    }

    public void setBlackColor(Graphics graphics) {
        graphics.setColor(0, 0, 0);
    }

    /**
     * Help is split into two pages of ten lines each. Fire on screen 2 moves from page 0 to page
     * 1, then leaves.
     */
    private void drawHelp(Graphics graphics) {
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        this.setBlackColor(graphics);
        graphics.drawString("Help", screenWidth/2, 17, Graphics.BOTTOM | Graphics.HCENTER);
        int lineHeight = 13;
        int textX = 25;
        int textY = 17;
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (helpPage == 0) {
            for (int line = 0; line < 10; line++) {

                if (this.helpLines[line] != null) {
                    graphics.drawString(this.helpLines[line], textX, textY + lineHeight * line, Graphics.TOP | Graphics.LEFT);
                }
            }
        } else if (helpPage == 1) {
            for (int line = 10; line < 20; line++) {

                if (this.helpLines[line] != null) {
                    graphics.drawString(this.helpLines[line], textX, textY + lineHeight * (line-10), Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        graphics.setColor(0, 0, 0);
        graphics.drawString("Press joystick", 90, 155, Graphics.TOP | Graphics.LEFT);

    }

    /**
     * One race frame. It advances the countdown and draws the track, walls, horses and gates from
     * back to front. It then moves every horse, scrolls the track and checks the finish, and draws
     * the result popup, the start box, the clock and the status bar.
     */
    private void drawRace(Graphics graphics) {

        int popupWidth = 120;
        int popupHeight = 80;
        int popupX = screenWidth/2 - popupWidth / 2;
        int popupY = screenHeight/2 - popupHeight / 2;

        // Trace from 0: paints 1..31 raise countdown to 31, and the 32nd paint starts the race.
        // "Ready!" shows while countdown is under 30. "Go!" shows on the single frame where
        // countdown is 31 and the race has not started yet.
        if (countdown > 30) {
            raceStarted = true;
        }
        else {
            ++countdown;
        }

        this.track.paint(graphics);

        // makes the start arrow bob up and down
        bobOffset = bobOffset == 0 ? 2 : 0;
        int gateX = 31;
        int arrowY = 50;

        // Each wall, then a horse, then its front gate: later lanes are painted over earlier ones,
        // so lower horses overlap upper ones.
        graphics.drawImage(this.wallImage, 0 + this.track.offsetX, 85, Graphics.TOP | Graphics.LEFT);
        if (!raceStarted) {
            graphics.drawImage(this.arrowImage, 25, arrowY - bobOffset, Graphics.TOP | Graphics.LEFT);
        }
        this.horses[0].paint(graphics, this.track.offsetX);

        if (raceStarted) {
            graphics.drawImage(this.frontGate, gateX + this.track.offsetX, 105, Graphics.TOP | Graphics.LEFT);
        }
        graphics.drawImage(this.wallImage, 0 + this.track.offsetX, 108, Graphics.TOP | Graphics.LEFT);

        this.horses[1].paint(graphics, this.track.offsetX);

        if (raceStarted) {
            graphics.drawImage(this.frontGate, gateX + this.track.offsetX, 130, Graphics.TOP | Graphics.LEFT);
        }
        graphics.drawImage(this.wallImage, 0 + this.track.offsetX, 133, Graphics.TOP | Graphics.LEFT);

        this.horses[2].paint(graphics, this.track.offsetX);

        if (raceStarted) {
            graphics.drawImage(this.frontGate, gateX + this.track.offsetX, 153, Graphics.TOP | Graphics.LEFT);
        }
        graphics.drawImage(this.wallImage, 0 + this.track.offsetX, 161, Graphics.TOP | Graphics.LEFT);

        this.horses[3].paint(graphics, this.track.offsetX);
        if (raceStarted) {
            graphics.drawImage(this.frontGate, gateX + this.track.offsetX, 153, Graphics.TOP | Graphics.LEFT);
        }
        graphics.drawImage(this.wallImage, 0 + this.track.offsetX, 161, Graphics.TOP | Graphics.LEFT);

        this.horses[4].paint(graphics, this.track.offsetX);
        if (raceStarted) {
            graphics.drawImage(this.frontGate, gateX + this.track.offsetX, 153, Graphics.TOP | Graphics.LEFT);
        }

        graphics.drawImage(this.gateImage, 30 + this.track.offsetX, 84, Graphics.TOP | Graphics.LEFT);
        // Rivals and the player move after they are painted, so each frame shows positions from
        // the previous step.
        this.moveRivals(graphics);
        this.horses[0].advance(0);
        // Once the race is finished, the popup stays on screen until fire is pressed. A win shows
        // bet times payoutOdds, for example $20 at odds 4 shows $80.
        if (raceFinished && !returnPending) {
            graphics.setColor(0, 0, 0);
            graphics.fillRoundRect(popupX, popupY, popupWidth, popupHeight, 5, 5);
            graphics.setColor(-1);
            graphics.drawString("Race completed", popupX + popupWidth/2, popupY + 5, Graphics.TOP | Graphics.HCENTER);

            if (raceRank == 1) {
                graphics.drawString("You win!", popupX + popupWidth/2, popupY + 5 + 18, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("You bet:$" + this.betAmount, popupX + popupWidth/2, popupY + 5 + 18 + 15, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("You win:$" + this.betAmount * this.payoutOdds[horseType], popupX + popupWidth/2, popupY + 5 + 18 + 15 + 15, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawString("You lost the $" + this.betAmount, popupX + popupWidth/2, popupY + 5 + 18, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Your balance is $" + this.balance, popupX + popupWidth/2, popupY + 5 + 18 + 15, Graphics.TOP | Graphics.HCENTER);
            }

            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 255, 255);
            graphics.drawString("Press joystick", popupX + popupWidth/2, popupY + 5 + 63, Graphics.TOP | Graphics.HCENTER);
        }

        if (!raceStarted) {
            int boxWidth = 70;
            int boxHeight = 20;
            int boxX = screenWidth/2 - boxWidth / 2;
            int boxY = screenHeight/2 - boxHeight / 2;
            graphics.setColor(0, 0, 0);
            graphics.fillRoundRect(boxX, boxY, boxWidth, boxHeight, 5, 5);
            graphics.setColor(-1);

            if (countdown < 30) {
                graphics.drawString("Ready!", boxX + 5, boxY + 5, Graphics.TOP | Graphics.LEFT);
            } else if (countdown > 30 && countdown < 50) {
                graphics.setColor(0, 0, 0);
                graphics.fillRoundRect(boxX, boxY, boxWidth, boxHeight, 5, 5);
                graphics.setColor(-1);
                graphics.drawString("Go!", boxX + 8, boxY + 5, Graphics.TOP | Graphics.LEFT);
            }
        }

        // scroll the track with the player's horse until the finish line
        if (this.horses[0].x > screenWidth / 4 && this.track.offsetX > -3872) {
            this.track.offsetX -= this.horses[0].speed;
        }
        // The finish needs both conditions: the track at its end and the player's x past 50. The
        // rank is computed once here and then kept for the popup and the payout.
        if (!raceFinished && this.track.offsetX <= -(3872)) {
            if (this.horses[0].x > 50) {
                raceFinished = true;
                raceRank = computeRank();
            }
        }

        // While returnPending is set, keyPressed ignores every key except -6. This branch opens
        // the midlet's name form, clearing the stored name first if resetNamePending asks for it.
        if (raceFinished && returnPending) {
            if (resetNamePending) {
                storage.playerName = "";
                resetNamePending = false;
            }
            midlet.showNameForm(0);
        }

        // Status bar: a black band from y 175 with a yellow frame. It holds health, stamina and
        // rank, and is drawn on every race frame.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 175, screenWidth, 40);
        graphics.setColor(255, 252, 0);
        graphics.drawRect(2, 180, screenWidth - 4, 24);

        if (raceStarted && !raceFinished) {
            // A step needs at least tickMillis ms since lastTick, and at most one step happens per
            // paint. The clock's pace therefore also follows the paint rate: with paints 50 ms
            // apart, each paint still adds one tenth.
            if (lastTick + 1 <= (int)System.currentTimeMillis() / tickMillis) {
                points += 100;
                elapsedTicks++;
                tenths++;
                lastTick = (int)System.currentTimeMillis() / tickMillis;
            }

            if (tenths == 10) {
                tenths = 0;
                seconds++;
                if (seconds == 60) {
                    seconds = 0;
                    minutes++;
                }
            }
        }
        // Each part is padded to two digits: 3 minutes, 7 seconds and 4 tenths format as
        // "03:07:04". tenths never reach 10 here, because they carry into seconds in the same
        // frame.
        String timeText = "";
        if (minutes < 10) {
            timeText = timeText + "0" + minutes + ":";
        } else {
            timeText = timeText + minutes + ":";
        }
        if (seconds < 10) {
            timeText = timeText + "0" + seconds + ":";
        } else {
            timeText = timeText + seconds + ":";
        }
        if (tenths < 10) {
            timeText = timeText + "0" + tenths;
        } else {
            timeText = timeText + tenths;
        }
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        // After the finish the stored raceRank is shown. During the race the rank is recomputed
        // from live positions, and before the start the value is left blank.
        if (raceStarted && raceFinished) {
            graphics.drawString("    Rank : " + raceRank, 100, 185, Graphics.TOP | Graphics.LEFT);
        } else if (raceStarted && !raceFinished) {
            graphics.drawString("    Rank : " + this.computeRank(), 100, 185, Graphics.TOP | Graphics.LEFT);
        } else if (!raceStarted && !raceFinished) {
            graphics.drawString("    Rank : ", 100, 185, Graphics.TOP | Graphics.LEFT);
        }
        graphics.drawImage(this.healthIcon, 7, 186, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(": " + health, 7 + 10, 185, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.staminaIcon, 7 + 53, 186, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(": " + stamina, 7 + 53 + 10, 185, Graphics.TOP | Graphics.LEFT);

        if (showStats) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 165, screenWidth, 40);
            graphics.setColor(255, 252, 0);

            graphics.drawString("Health:" + health + " Stamina:" + stamina, 88, 175, Graphics.TOP | Graphics.HCENTER);

        }

    }

    /**
     * In-place selection sort into ascending order. On each pass the smallest remaining value is
     * swapped into position i, so the array needs n - 1 passes.
     */
    void sortInts(int[] values) {

        for (int i = 0; i < values.length - 1; i++) {
            int minIndex = i;
            for (int j = i + 1; j <= values.length - 1; j++) {
                if (values[j] < values[minIndex]) {
                    minIndex = j;
                }
            }
            int swap = values[minIndex];
            values[minIndex] = values[i];
            values[i] = swap;
        }

    }

    /**
     * Returns the player's place from 1 to 5. It sorts all x positions ascending and finds the
     * first match for the player's x at index i, giving HORSE_COUNT - i. For x values 120
     * (player), 100, 130, 90 and 110, the sorted array is 90, 100, 110, 120, 130 and i is 3, so
     * the rank is 2. On a tie the first match is the lower index, which gives the player the worse
     * place.
     */
    private int computeRank() {
        int i;

        if (raceStarted) {

            for (i = 0; i < HORSE_COUNT; i++) {
                this.placings[i] = this.horses[i].x;
            }

            this.sortInts(this.placings);

            for (i = 0; i < HORSE_COUNT; i++) {
                if (this.placings[i] == this.horses[0].x) {
                    return HORSE_COUNT - i;
                }
            }
            return HORSE_COUNT;
        }
        return HORSE_COUNT;
    }

    /**
     * Moves each rival once per frame after the start. After the finish, the loop stops at the
     * first rival past x 176, so that rival and the ones after it stop moving.
     */
    public void moveRivals(Graphics graphics) {
        for(int i = 1; i < HORSE_COUNT; ++i) {
            if (raceStarted) {
                if (raceFinished && this.horses[i].x > 176) {
                    break;
                }
                this.horses[i].advance(0);
            }
        }
    }

    /**
     * Held keys are handled only during a race. The first group (4, keyLeft, -61) slows the horse
     * to no less than 2. The second group (6, keyRight, -62) raises speed by one up to health / 10;
     * for example, health 100 allows speed 10. The third group (5, keyUp, -59) starts a jump when
     * speed is above 3.
     */
    protected void keyRepeated(int keyCode) {
        // The nested negated tests form one chain: first the slow-down keys, then the speed-up
        // keys, then the jump keys. Every other code does nothing.
        if (keyCode != Canvas.KEY_NUM4 && keyCode != this.keyLeft && keyCode != -61) {
            if (keyCode != Canvas.KEY_NUM6 && keyCode != this.keyRight && keyCode != -62) {
                if (keyCode == Canvas.KEY_NUM5 || keyCode == this.keyUp || keyCode == -59) {
                    switch (screen) {
                    case 4:
                        if (this.raceStarted && !this.raceFinished && !this.horses[0].jumping && this.horses[0].speed > 3) {
                            this.horses[0].jumping = true;
                        }
                        break;
                    }
                }
            } else {
                switch (screen) {
                case 4:
                    if (this.raceStarted && !this.raceFinished && this.horses[0].speed < health / 10) {
                        this.horses[0].speed++;
                    }
                    break;
                }
            }
        } else {
            switch (screen) {
            case 4:
                if (this.raceStarted && !this.raceFinished) {
                    if (this.horses[0].speed > 2) {
                        this.horses[0].speed--;
                    } else {
                        this.horses[0].speed = 2;
                    }
                }
                break;
            }
        }

    }

    /**
     * Clears the latch that keyPressed sets, so the next press is handled.
     */
    protected void keyReleased(int keyCode) {

        if (keyBusy == 1) {
            keyBusy = 0;
        }
    }

    /**
     * Handles one press per held key. Fire decides screen actions, key -7 backs out of the shop
     * and bet screens, and key -6 pauses a race or buys. The number keys and arrows move the
     * cursor or the horse choice, and 2 or UP also jumps in a race.
     */
    protected void keyPressed(int keyCode) {

        if (keyBusy == 0) {
            keyBusy = 1;

        // While a finished race waits for the name form, every key except -6 only repaints.
        // keyBusy is still set, so keyReleased clears it as usual.
        if (keyCode != -6 && returnPending) {
            this.repaint();
            return;
        }

        if (keyCode == Canvas.KEY_NUM5 || keyCode == this.keyFire) {
            switch (screen) {
            case 0:
                screen = 1;
                break;
            case 1:
                // Rows of the main menu without Continue: 0 new game, 1 help, 2 controls, 3
                // record, 4 settings, 5 about, 6 exit. A new game loads the save and opens the
                // betting menu with horse type 0.
                switch (cursor) {
                case 0:

                    horseType = 0;
                    cursor = 0;
                    storage.loadGame();

                    screen = 9;
                    break;
                case 1:
                    helpPage = 0;
                    screen = 2;
                    break;
                case 2:
                    screen = 3;
                    break;
                case 3:
                    if (soundOn) {
                        sound.playHallMusic();
                    }

                    screen = 5;
                    break;
                case 4:
                    cursor = 0;
                    screen = 6;
                    break;
                case 5:
                    aboutPage = 0;
                    screen = 7;
                    break;
                case 6:
                    this.midlet.exit();

                }

                // Any choice from screen 1 drops the resume option.
                canContinue = false;
                break;
            case 2:
                // The first press turns to page 1 of help; the second returns to whichever main
                // menu is active.
                if (helpPage < 1) {
                    helpPage++;
                } else {
                    if (canContinue) {
                        screen = 8;
                    } else {
                        screen = 1;
                    }
                }
                break;
            case 3:
                if (canContinue) {
                    screen = 8;
                } else {
                    screen = 1;
                }
                break;
            case 4:
                // Fire does nothing during a race. After the finish a win adds betAmount *
                // payoutOdds, on top of a balance the bet was already taken from. For example, 200
                // becomes 150 when betting 50 and 350 after a win at odds 4.
                if (raceStarted && raceFinished) {
                    if (raceRank == 1) {
                        balance += betAmount * payoutOdds[horseType];

                    }

                    finishDelay = 0;
                    finishTick = 0;
                    // Saves the new balance, then loads it back before choosing the next screen.
                    storage.saveGame();
                    storage.loadGame();
                    // Places 1..3 see the podium; 4th and 5th return straight to the main menu.
                    if (raceRank <= 3) {
                        screen = 105;
                    } else {
                        screen = 1;
                    }
                }
                break;
            case 5:
                if (canContinue) {
                    screen = 8;
                } else {
                    screen = 1;
                }
                break;
            case 6:
                // Settings rows: 0 toggles sound and stores it, 1 deletes the save and goes to
                // horse selection, 2 returns to the menu.
                switch (cursor) {
                case 0:
                    soundOn = !soundOn;
                    storage.saveSetting(soundOn ? 1 : 0);
                    break;
                case 1:
                    storage.deleteSave();
                    storage.loadGame();
                    screen = 10;
                    break;
                case 2:
                    // Puts the cursor back on the Settings row, which is row 5 when Continue is
                    // shown and row 4 otherwise.
                    cursor = canContinue ? 5 : 4;
                    screen = canContinue ? 8 : 1;
                }
                break;
            case 7:
                if (canContinue) {
                    screen = 8;
                } else {
                    screen = 1;
                }
                break;
            case 8:
                // Set first so that help, controls, record, settings and about return to screen 8.
                // Resume and New game clear it again.
                canContinue = true;
                switch (cursor) {
                    case 0:
                        canContinue = false;
                        screen = 4;
                        break;
                    case 1:
                        canContinue = false;

                        horseType = 0;
                        cursor = 0;
                        storage.loadGame();

                        screen = 9;
                        break;
                    case 2:
                        helpPage = 0;
                        screen = 2;

                        break;
                    case 3:
                        screen = 3;
                        break;
                    case 4:
                        if (soundOn)
                        {
                            sound.playHallMusic();
                        }

                        screen = 5;

                        break;
                    case 5:
                        cursor = 0;
                        screen = 6;
                        break;
                    case 6:
                        aboutPage = 0;
                        screen = 7;
                        break;
                    case 7:
                        midlet.exit();
                        break;
                }
                break;
            case 9:
                // This branch covers a known jockey, or a balance below 0. Its rows follow
                // drawBettingMenu: bet, shop and back, or reset and back when the balance is not
                // positive. Otherwise the menu offers horse selection or back.
                if (this.jockeyName != null || this.balance < 0) {
                    switch (cursor) {
                    case 0:
                        // With money the bet screen opens with a zero bet. Without money the save
                        // is wiped and restartBank makes screen 10 restore the starting 200.
                        if (this.balance > 0) {
                            betAmount = 0;
                            screen = 106;
                        } else {

                            this.restartBank = true;
                            storage.deleteSave();
                            storage.loadGame();
                            screen = 10;
                        }
                        break;
                    case 1:
                        if (this.balance <= 0) {
                            screen = 1;
                        } else if (this.balance > 0) {
                            screen = 11;
                        } else {
                            screen = 1;
                        }
                        break;
                    case 2:
                        screen = 1;

                    }
                } else {
                    switch (cursor) {
                    case 0:
                        screen = 10;
                        break;
                    case 1:
                        screen = 1;

                    }
                }
                break;
            // Confirms the horse: the stats come from the type tables and the bet is cleared. The
            // money is reset to 200 for a bank restart or when no jockey is known, then the name
            // form is shown.
            case 10:
                betAmount = 0;
                // paint has no case for 101, so only the menu background is drawn while the name
                // form is up.
                screen = 101;
                selectedHorse = horseType;
                health = healthByType[horseType];
                stamina = staminaByType[horseType];
                if (restartBank || jockeyName == null) {
                    balance = 200;
                    restartBank = false;
                }

                midlet.showNameForm(1);
                break;
            case 11:
                switch (cursor) {
                case 0:
                    screen = 107;
                    break;
                case 1:
                    screen = 108;
                    break;
                case 2:
                    storage.saveGame();
                    screen = 9;

                }
                break;
            // Fire on the no-horse notice goes straight into a fresh race.
            case 102:
                this.resetRace();
                screen = 4;
                break;
            case 105:
                cursor = 0;
                screen = 1;
                break;
            case 106:
                // This sets the menu screen, but the switch below still runs for the same press.
                if (this.balance <= 0) {
                    screen = 1;
                }

                // Cursor layout: the top row is 0 $5, 1 $10, 2 $50, and the bottom row is 3 Bet!
                // and 4 Reset.
                switch (cursor) {
                case 0:
                    if (this.balance < 5) {
                        screen = 444;

                    }

                    // A step is added only while the bet is below maxBet and the balance still
                    // covers the step beyond the current bet. For example, balance 12 with bet 10
                    // leaves 2, so $5 is refused. A balance below the step also shows screen 444.
                    if (this.betAmount < this.maxBet && this.balance - this.betAmount >= 5) {
                        this.betAmount += 5;
                    }

                    // A step can overshoot the cap: a bet of 90 plus 50 makes 140, which is
                    // clamped to 100.
                    if (this.betAmount > this.maxBet) {
                        this.betAmount = this.maxBet;
                    }
                    break;
                case 1:
                    if (this.balance < 10) {
                        screen = 444;

                    }

                    if (this.betAmount < this.maxBet && this.balance - this.betAmount >= 10) {
                        this.betAmount += 10;
                    }

                    if (this.betAmount > this.maxBet) {
                        this.betAmount = this.maxBet;
                    }
                    break;
                case 2:
                    if (this.balance < 50) {
                        screen = 444;

                    }

                    if (this.betAmount < this.maxBet && this.balance - this.betAmount >= 50) {
                        this.betAmount += 50;
                    }

                    if (this.betAmount > this.maxBet) {
                        this.betAmount = this.maxBet;
                    }
                    break;
                // A zero bet is ignored. Otherwise the stake leaves the balance and is saved
                // before resetRace builds the race.
                case 3:
                    if (this.betAmount > 0) {
                        this.balance -= this.betAmount;
                        storage.saveGame();
                        this.resetRace();
                        screen = 4;
                    }
                    break;
                case 4:
                    this.betAmount = 0;
                }
                break;
            case 333:
                screen = 9;
                break;
            case 444:
                screen = 106;
            }
        } else if (keyCode == -7) {
            switch (screen) {
            case 11:
                cursor = 1;
                screen = 9;
                break;
            case 106:
                cursor = 0;
                screen = 9;
                break;
            case 107:
                screen = 11;
                break;
            case 108:
                screen = 11;
                break;
            }
        } else if (keyCode == -6) {
            System.out.println("keycode::");
            switch (screen) {
            case 4:
                canContinue = true;
                screen = 8;
                break;
            case 9:
                cursor = 0;
                screen = canContinue ? 8 : 1;
                break;
            case 10:
                screen = 11;
                break;
            case 107:
                // The early return skips the refusal check below, since the purchase has already
                // changed the balance.
                if (this.balance >= 150) {
                    this.balance -= 150;
                    health += 10;
                    storage.saveGame();
                    screen = 11;
                    return;
                }
                if (this.balance < 150) {
                    screen = 333;
                }
                break;
            case 108:
                if (this.balance >= 250) {
                    this.balance -= 250;
                    stamina += 20;
                    storage.saveGame();
                    screen = 11;
                    return;
                }
                if (this.balance < 250) {
                    screen = 333;
                }
                break;
            }
        } else if (keyCode != Canvas.KEY_NUM4 && keyCode != this.keyLeft && keyCode != -61) {
            if (keyCode != Canvas.KEY_NUM6 && keyCode != this.keyRight && keyCode != -62) {
                if (keyCode != Canvas.KEY_NUM2 && keyCode != this.keyUp && keyCode != -59) {
                    if (keyCode == Canvas.KEY_NUM8 || keyCode == this.keyDown || keyCode == -60) {
                        switch (screen) {
                        case 1:
                        case 8:
                            // Screen 8 has eight rows (0..7) because of Continue, and screen 1 has
                            // seven (0..6); the cursor wraps to 0 past the last row.
                            if (screen == 8) {

                                if (cursor < 7)
                                    cursor++;
                                else
                                    cursor = 0;
                            }
                            else if (cursor < 6) {
                                cursor++;
                            } else {
                                cursor = 0;
                            }
                            break;
                        case 6:
                            if (cursor < 2) {
                                cursor++;
                            } else {
                                cursor = 0;
                            }
                            break;
                        case 9:

                            // Wraps over three rows with a jockey and money, and over two rows
                            // otherwise. The two cases match what drawBettingMenu shows.
                            if (this.jockeyName != null && this.balance > 0) {
                                if (cursor < 2) {
                                    cursor++;
                                } else {
                                    cursor = 0;
                                }
                            }
                            else
                            {
                                if (cursor < 1)
                                    cursor++;
                                else
                                    cursor = 0;
                            }
                            break;
                        // Down on the horse screen sets the cursor to 3, and up puts a 3 back to
                        // 1; horseType itself is changed only by left and right.
                        case 10:
                            cursor = 3;
                            break;
                        case 11:
                            if (cursor < 2) {
                                cursor++;
                            } else {
                                cursor = 0;
                            }
                            break;
                        case 106:
                            if (this.balance <= 0 && this.betAmount == 0) {
                                return;
                            }

                            // Moves between the two button rows: 0 and 1 go to 3, 2 goes to 4, 3
                            // goes to 0, and 4 goes to 2. Up uses the same mapping.
                            if (cursor == 0) {
                                cursor = 3;
                            } else if (cursor == 1) {
                                cursor = 3;
                            } else if (cursor == 2) {
                                cursor = 4;
                            } else if (cursor == 3) {
                                cursor = 0;
                            } else if (cursor == 4) {
                                cursor = 2;
                            }
                        }
                    }
                } else {
                    switch (screen) {
                    case 1:
                    case 8:
                        if (cursor > 0) {
                            cursor--;
                        } else {
                            if (screen == 8)
                                cursor = 7;
                            else
                                cursor = 6;
                        }
                        break;
                    case 4:
                        // In a race, this key (2, keyUp or -59) starts a jump only when the
                        // horse is not already jumping and its speed is above 3.
                        if (this.raceStarted && !this.raceFinished && !this.horses[0].jumping && this.horses[0].speed > 3) {
                            this.horses[0].jumping = true;
                        }
                        break;
                    case 6:
                        if (cursor > 0) {
                            cursor--;
                        } else {
                            cursor = 2;
                        }
                        break;
                    case 9:

                        if (this.jockeyName != null && this.balance > 0) {
                            if (cursor > 0) {
                                cursor--;
                            } else {
                                cursor = 2;
                            }
                        }
                        else
                        {
                            if (cursor > 0)
                                cursor--;
                            else
                                cursor = 1;
                        }
                        break;
                    case 10:
                        if (cursor == 3) {
                            cursor = 1;
                        }
                        break;
                    case 11:
                        if (cursor > 0) {
                            cursor--;
                        } else {
                            cursor = 2;
                        }
                        break;
                    case 106:
                        if (this.balance <= 0 && this.betAmount == 0) {
                            return;
                        }

                        if (cursor == 0) {
                            cursor = 3;
                        } else if (cursor == 1) {
                            cursor = 3;
                        } else if (cursor == 2) {
                            cursor = 4;
                        } else if (cursor == 3) {
                            cursor = 0;
                        } else if (cursor == 4) {
                            cursor = 2;
                        }
                    }
                }
            } else {
                switch (screen) {
                case 4:
                    if (this.raceStarted && !this.raceFinished) {
                    }
                    break;
                case 10:
                    // Right cycles the horse type 0, 1, 2 and back to 0; left runs the same cycle
                    // the other way.
                    if (horseType != 2) {
                        horseType++;
                    } else {
                        horseType = 0;
                    }
                    break;
                case 106:
                    if (this.balance <= 0 && this.betAmount == 0) {
                        return;
                    }

                    // Moves right within a row and wraps: 0 to 1, 1 to 2, 2 to 0, 3 to 4, 4 to 3.
                    if (cursor == 2) {
                        cursor = 0;
                    } else if (cursor == 4) {
                        cursor = 3;
                    } else {
                        ++cursor;
                    }
                }
            }
        } else {
            switch (screen) {
            case 4:
                if (this.raceStarted && !this.raceFinished) {
                }
                break;
            case 10:
                if (horseType != 0) {
                    horseType--;
                } else {
                    horseType = 2;
                }
                break;
            case 106:
                // Moves left within a row and wraps: 0 to 2, 1 to 0, 2 to 1, 3 to 4, 4 to 3. This
                // branch has no check for a zero balance.
                if (cursor == 0) {
                    cursor = 2;
                } else if (cursor == 3) {
                    cursor = 4;
                } else {
                    --cursor;
                }
            }
        }
        }
    }

    /**
     * When the canvas is hidden during a race, it switches to the menu with Continue on row 0, so
     * the next paint shows the menu and the race can be resumed.
     */
    public void hideNotify() {
        if (screen == 4) {
            screen = 8;
            cursor = 0;
            canContinue = true;
        }
        this.repaint();
    }

    public void onLoad() {

    }

    // lines in the text resource are separated by '~'
    public void loadAbout() {
        // Fills aboutLines from the resource one byte at a time, each byte becoming a
        // one-character String. Text after the last '~' is never stored. Only IOException is
        // caught, so more than 30 separators would index past the array and the exception would
        // reach the caller.
        int lineIndex = 0;
        try {
            InputStream in = this.getClass().getResourceAsStream("/txt/about.txt");
            String line = "";
            byte[] oneByte = new byte[1];
            while (in.read(oneByte) != -1) {
                if (new String(oneByte).equals("~")) {
                    this.aboutLines[lineIndex] = line;
                    line = "";
                    lineIndex++;
                    continue;
                }
                line = line + new String(oneByte);
            }

            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same '~' format as loadAbout, filling helpLines. drawHelp reads only slots 0..19, across its
     * two pages of ten.
     */
    public void loadHelp() {
        int lineIndex = 0;
        try {
            InputStream in = this.getClass().getResourceAsStream("/txt/help.txt");
            String line = "";
            byte[] oneByte = new byte[1];
            while (in.read(oneByte) != -1) {
                if (new String(oneByte).equals("~")) {
                    this.helpLines[lineIndex] = line;
                    line = "";
                    lineIndex++;
                    continue;
                }
                line = line + new String(oneByte);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static key list, matching what keyRepeated and keyPressed do in a race: 6 speeds up, 4 slows
     * down, 2 jumps, and a soft key opens the menu.
     */
    private void drawControls(Graphics graphics) {

        int offsetY = 30;
        int keysShift = 20;
        int actionShift = 10;
        this.setBlackColor(graphics);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("Game controls", screenWidth/2, 17, Graphics.BOTTOM | Graphics.HCENTER);

        graphics.drawString("Keys", 45 - keysShift, 70 - offsetY, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Action", 60 + actionShift, 70 - offsetY, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.drawString("6", 45 - keysShift, 85 - offsetY, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(": Speed up", 60 + actionShift, 85 - offsetY, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("4", 45 - keysShift, 100 - offsetY, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(": Slow down", 60 + actionShift, 100 - offsetY, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("2", 45 - keysShift, 115 - offsetY, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(": Jump", 60 + actionShift, 115 - offsetY, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Left soft key", 45 - keysShift, 130 - offsetY, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(": Menu", 100 + actionShift, 130 - offsetY, Graphics.TOP | Graphics.LEFT);

        graphics.setColor(0, 0, 0);
        graphics.drawString("Press joystick", 90, 155, Graphics.TOP | Graphics.LEFT);
    }
}
