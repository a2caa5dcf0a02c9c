/*
 * Checks that Exit ends the MIDlet from both menus and that the settings and saved progress come
 * back after relaunch. An exit leaves MIDletBridge with a different current MIDlet. The @Before
 * then relaunches the game. relaunch() puts the statics back to their first values, so anything
 * that holds afterwards was read from the record stores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class RestartTest extends PhoneTest {

    @Before
    public void running() throws Exception {
        // A test that exited leaves another MIDlet current, so the next test starts a fresh one
        // first.
        if (MIDletBridge.getCurrentMIDlet() != midlet) {
            relaunch();
        }
        menu();
    }

    @Test
    public void exitFromTheMenuEndsTheMIDlet() {
        press(up);
        assertTrue(frame().endsWith("Exit\n"));
        select();
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    /** From the main menu: down to Exit and select. */
    private static void exitGame() {
        // The loop stops on cursor 6, which is Exit whatever the cursor was.
        while (RaceCanvas.cursor != 6) {
            press(down);
        }
        select();
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void exitFromTheContinueMenuEndsTheMIDlet() {
        RaceCanvas.screen = 8;
        RaceCanvas.canContinue = true;
        press(up);
        assertTrue(frame().endsWith("Exit\n"));
        select();
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void soundSettingHoldsAfterARestart() throws Exception {
        for (int i = 0; i < 4; i++) {
            press(down);
        }
        select();
        assertEquals(6, RaceCanvas.screen);
        assertTrue(frame().startsWith("Settings\nSound on \n"));
        // Selecting Sound on flips it off, and the label follows.
        select();
        assertFalse(RaceCanvas.soundOn);
        assertTrue(frame().startsWith("Settings\nSound off \n"));
        press(down);
        press(down);
        select();
        assertEquals(1, RaceCanvas.screen);
        // Back to menu, two below Sound, returns with the cursor on Settings, 4.
        assertEquals("back on Settings", 4, RaceCanvas.cursor);
        exitGame();
        relaunch();
        // relaunch sets soundOn to true, so false here came from the settings store.
        assertFalse("read back from the settings store", RaceCanvas.soundOn);
        RaceCanvas.screen = 6;
        RaceCanvas.cursor = 0;
        // Turning the sound back on leaves the store as later tests expect.
        select();
        assertTrue(RaceCanvas.soundOn);
    }

    @Test
    public void progressIsReadBackAfterARestart() throws Exception {
        newPlayer(2, "Ned");
        press(down);
        select();
        press(up);
        select();
        press(-6); // grass: +10 health for $150
        press(-7);
        press(-6);
        exitGame();
        relaunch();
        assertEquals("Ned", game.jockeyName);
        assertEquals(2, RaceCanvas.horseType);
        assertEquals(95, RaceCanvas.health);
        assertEquals(85, RaceCanvas.stamina);
        // EXTERMINATOR's 85 health plus grass's 10 gives 95, and 200 - 150 leaves 50; relaunch had
        // zeroed these statics.
        assertEquals(50, game.balance);
    }
}
