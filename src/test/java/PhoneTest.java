import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts Derby in MicroEmulator as the phone does (one MIDlet a test class: Surefire forks per
 * class) and works its keys on the phone's event thread, between the game's own repaints.
 */
public abstract class PhoneTest {
    /**
     * These are shared by every test in a class, since the class runs a single MIDlet.
     */
    static Derby midlet;
    static RaceCanvas game;
    static SplashCanvas splash;
    /** The joystick's codes. */
    static int up, down, left, right;

    @BeforeClass
    public static void startPhone() throws Exception {
        // The tests read and set RaceCanvas statics directly, so the MIDlet must run the classes
        // from this class loader.
        Headless.main(new String[] {"--usesystemclassloader", "Derby"});
        awaitGame();
    }

    static void awaitGame() throws Exception {
        midlet = (Derby) MIDletBridge.getCurrentMIDlet();
        // Taken before the game clears it, so that StartTest can still paint the splash screen.
        splash = midlet.splash;
        // Waits up to 500 × 20 ms = 10 s for the game to exist and the splash screen to be gone.
        for (int i = 0; i < 500 && (midlet.game == null || midlet.splash != null); i++) {
            Thread.sleep(20);
        }
        assertTrue("the game left the splash screen", midlet.splash == null);
        game = midlet.game;
        // Taken from the game, so the codes match the ones the emulated device sends.
        up = game.keyUp;
        down = game.keyDown;
        left = game.keyLeft;
        right = game.keyRight;
    }

    /**
     * Starts the MIDlet again in the same phone, as the emulator's launcher does once a MIDlet
     * has ended. A phone gives the new start a fresh VM, so the statics go back to their first
     * values: what the new start holds comes from the record stores.
     */
    static void relaunch() throws Exception {
        // The JVM is the same one, so these statics are set back here by hand. Anything the
        // relaunch has to recover must come from the record stores.
        RaceCanvas.soundOn = true;
        RaceCanvas.health = 0;
        RaceCanvas.stamina = 0;
        RaceCanvas.horseType = 0;
        RaceCanvas.cursor = 0;
        RaceCanvas.canContinue = false;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        awaitGame();
    }

    /** Runs the action on the phone's event thread and waits for it. */
    static void onPhone(final Runnable action) {
        // Arrays let the anonymous Runnable pass its failure back to this thread.
        final Throwable[] failure = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially queues the action behind the game's pending repaints, so a test step never
        // runs in the middle of a frame.
        midlet.display.callSerially(new Runnable() {
            public void run() {
                try {
                    action.run();
                } catch (Throwable t) {
                    failure[0] = t;
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            // The 10 s limit turns a stuck event thread into a failure rather than a hung build.
            assertTrue("the phone ran the action", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            // Rethrown here so that JUnit reports the error raised on the phone side.
            throw new AssertionError(failure[0]);
        }
    }

    static void press(final int keyCode) {
        onPhone(new Runnable() {
            public void run() {
                // The press and the release happen in one event, as a single tap.
                game.keyPressed(keyCode);
                game.keyReleased(keyCode);
            }
        });
    }

    static void select() {
        press(game.keyFire);
    }

    static void hold(final int keyCode) {
        onPhone(new Runnable() {
            public void run() {
                // Only keyRepeated is sent, as when a key is held down, with no new press.
                game.keyRepeated(keyCode);
            }
        });
    }

    /** Paints one frame of the current screen and returns the text it drew, a line a string. */
    static String frame() {
        // Each frame gets a new TextGraphics, so the text from earlier paints does not mix in.
        final TextGraphics g = new TextGraphics();
        onPhone(new Runnable() {
            public void run() {
                game.paint(g);
            }
        });
        return g.text.toString();
    }

    /** The main menu without Continue, the cursor on New game and no saved player. */
    static void menu() {
        onPhone(new Runnable() {
            public void run() {
                // Deleting before loading makes the game reload from an empty save, so no player
                // is left over from the last test.
                game.storage.deleteSave();
                game.storage.loadGame();
                RaceCanvas.screen = 1;
                RaceCanvas.cursor = 0;
                // Without Continue the item indexes start at New game = 0.
                RaceCanvas.canContinue = false;
            }
        });
    }

    /** From the main menu: New game, Select horse, right to the horse type, then the jockey form's Save. */
    static void newPlayer(int horseType, final String jockey) throws Exception {
        select();
        select();
        for (int i = 0; i < horseType; i++) {
            press(right);
        }
        select();
        saveJockey(jockey);
    }

    /** Waits for the jockey form, types the name and presses its Save. */
    static void saveJockey(final String jockey) throws Exception {
        // The form appears through the display, not straight away, so this polls for up to 5 s.
        for (int i = 0; i < 500 && !(midlet.display.getCurrent() instanceof Form); i++) {
            Thread.sleep(10);
        }
        onPhone(new Runnable() {
            public void run() {
                midlet.nameField.setString(jockey);
                // Save is a new Command here, so commandAction has to recognise it without
                // comparing instances.
                midlet.commandAction(new Command("Save", Command.BACK, 1), midlet.display.getCurrent());
            }
        });
    }

    /** From the betting menu with money: Place your bet, $5, Bet!. */
    static void betFive() {
        select();
        select();
        press(down);
        select();
    }

    /**
     * Paints race frames until the finish, holding 6 before each as a player does. Rivals run at
     * rivalSpeed where it is 0 or more, or as the game set them. Returns whether a rival jumped.
     */
    static boolean runRace(final int rivalSpeed) {
        final boolean[] rivalJumped = new boolean[1];
        // This caps the loop at 3000 frames, so a race that never ends fails the assert below.
        for (int i = 0; i < 3000 && !game.raceFinished; i++) {
            onPhone(new Runnable() {
                public void run() {
                    // horses[0] is the player's horse; the rivals are 1 to 4. A negative
                    // rivalSpeed leaves their speeds alone.
                    for (int j = 1; j < 5 && rivalSpeed >= 0; j++) {
                        game.horses[j].topSpeed = rivalSpeed;
                    }
                    for (int k = 0; k < 10; k++) {
                        game.keyRepeated(Canvas.KEY_NUM6);
                    }
                    game.paint(new TextGraphics());
                    for (int j = 1; j < 5; j++) {
                        // This is OR-ed over every frame, so a jump at any point of the race
                        // counts.
                        rivalJumped[0] |= game.horses[j].jumping;
                    }
                }
            });
        }
        assertTrue("the race finished", game.raceFinished);
        return rivalJumped[0];
    }

    /** Graphics that keeps the strings a screen draws and draws nothing. */
    static class TextGraphics extends Graphics {
        final StringBuffer text = new StringBuffer();

        /**
         * Each drawString becomes one line, so text drawn in pieces shows up split across lines.
         */
        public void drawString(String s, int x, int y, int anchor) {
            text.append(s).append('\n');
        }

        public void drawImage(Image img, int x, int y, int anchor) {
        }

        public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int a) {
        }

        public void setColor(int r, int g, int b) {
        }

        public void setColor(int rgb) {
        }

        public void setFont(Font font) {
        }

        public void setClip(int x, int y, int w, int h) {
        }

        public void fillRect(int x, int y, int w, int h) {
        }

        public void drawRect(int x, int y, int w, int h) {
        }

        public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
        }
    }
}
