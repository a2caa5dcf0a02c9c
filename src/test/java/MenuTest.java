/*
 * Drives the game's menus with PhoneTest's key helpers. Each test starts from menu(): the main
 * menu, cursor on New game, no saved player and no Continue item. After each key press the test
 * reads RaceCanvas's static screen and cursor, or the strings a painted frame drew. One MIDlet
 * serves the whole class, so the statics carry over from test to test unless a test puts them
 * back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class MenuTest extends PhoneTest {

    @Before
    public void atMenu() {
        menu();
    }

    @Test
    public void menuMovesWrapsAndOpens() {
        press(up);
        // Up from cursor 0 lands on 6, so the main menu has seven items and wraps at both ends.
        assertEquals("up from New game wraps to Exit", 6, RaceCanvas.cursor);
        press(down);
        assertEquals("down from Exit wraps to New game", 0, RaceCanvas.cursor);
        press(down);
        press(down);
        press(down);
        // Three downs put the cursor on 3; the last string the frame drew is that item.
        assertTrue(frame().endsWith("My record\n"));
        select();
        assertEquals(5, RaceCanvas.screen);
    }

    @Test
    public void helpTurnsToPageTwoThenBack() {
        press(down);
        select();
        assertEquals(2, RaceCanvas.screen);
        String page = frame();
        assertTrue(page.contains("Pick a horse and name\n"));
        // The twelve lines are a title, ten lines of help and the prompt.
        assertEquals("Help, ten lines and Press joystick", 12, page.split("\n").length);
        select();
        page = frame();
        assertTrue(page.contains("The left soft key\n"));
        assertFalse(page.contains("Pick a horse"));
        // A select on page two leaves Help for the main menu, screen 1.
        select();
        assertEquals(1, RaceCanvas.screen);
    }

    @Test
    public void controlsShowTheKeysThenBack() {
        press(down);
        press(down);
        select();
        assertEquals(3, RaceCanvas.screen);
        String table = frame();
        // Each key and its action are drawn as two separate strings, so they come out on alternate
        // lines.
        assertTrue(table.contains("6\n: Speed up\n4\n: Slow down\n2\n: Jump\nLeft soft key\n: Menu\n"));
        select();
        assertEquals(1, RaceCanvas.screen);
    }

    @Test
    public void aboutShowsItsTextThenBack() {
        // Two ups go from 0 to 6 and then to 5, which is About.
        press(up);
        press(up);
        select();
        assertEquals(7, RaceCanvas.screen);
        assertTrue(frame().startsWith("About\nDerby\nVersion 1.0.0\n"));
        select();
        assertEquals(1, RaceCanvas.screen);
    }

    @Test
    public void recordWithoutAndWithAJockey() throws Exception {
        for (int i = 0; i < 3; i++) {
            press(down);
        }
        select();
        assertTrue(frame().contains("No Record\n"));
        // Opening the record screen starts the hall tune.
        assertEquals("the hall tune plays", Sound.SOUND_PLAYING, SoundManager.hallSound.getState());
        select();
        assertEquals(1, RaceCanvas.screen);

        // The save is wiped again, so the second visit shows the Gallant Fox player made here.
        menu();
        newPlayer(1, "Bo");
        // The left soft key, -6, goes from the horse screen back to the main menu with the cursor
        // on 0.
        press(-6);
        for (int i = 0; i < 3; i++) {
            press(down);
        }
        select();
        String record = frame();
        assertTrue(record, record.contains("GALLANT FOX\n"));
        assertTrue(record.contains("Health : 95\nStamina : 90\nJockey : Bo\nYou are left with $ 200\n"));
    }

    @Test
    public void resetGameWipesThePlayerAndOpensHorseSelect() throws Exception {
        newPlayer(0, "Cy");
        press(-6);
        press(up);
        press(up);
        press(up);
        select();
        assertEquals(6, RaceCanvas.screen);
        press(down);
        select();
        assertEquals(10, RaceCanvas.screen);
        assertNull(game.jockeyName);
        // Passing true creates the store if the reset removed it, so the count of 0 can be read
        // without an exception.
        RecordStore store = RecordStore.openRecordStore(SaveStore.recordStoreName, true);
        assertEquals(0, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void titleStartsTheTuneAndMenusStopIt() {
        RaceCanvas.screen = 0;
        // Painting the title screen, 0, starts the background tune.
        frame();
        assertEquals(Sound.SOUND_PLAYING, SoundManager.backgroundSound.getState());
        select();
        // Painting the menu that the select opened stops the tune.
        frame();
        assertFalse(Sound.SOUND_PLAYING == SoundManager.backgroundSound.getState());

        RaceCanvas.soundOn = false;
        RaceCanvas.screen = 0;
        frame();
        assertFalse("no tune with sound off", Sound.SOUND_PLAYING == SoundManager.backgroundSound.getState());
        // soundOn is put back because later tests in this class share the static.
        RaceCanvas.soundOn = true;
    }

    @Test
    public void continueMenuShiftsItsItemsAndWraps() {
        RaceCanvas.screen = 8;
        RaceCanvas.canContinue = true;
        press(up);
        // With Continue in front the menu has eight items, so up from 0 wraps to 7.
        assertEquals("up from Continue wraps to Exit", 7, RaceCanvas.cursor);
        press(down);
        assertEquals(0, RaceCanvas.cursor);
        assertTrue(frame().startsWith("Continue\nNew game\n"));
        press(down);
        press(down);
        select();
        // Every item after Continue sits one cursor higher, so cursor 2 is Help here.
        assertEquals("the third item is Help", 2, RaceCanvas.screen);
        select();
        select();
        assertEquals("Help goes back to the Continue menu", 8, RaceCanvas.screen);
        press(down);
        press(down);
        press(down);
        select();
        assertEquals(6, RaceCanvas.screen);
        press(up);
        select();
        // Back to menu, item 2 of Settings, puts the cursor back on Settings, which is 5 in this
        // menu.
        assertEquals("Menu puts the cursor on Settings", 5, RaceCanvas.cursor);
        assertEquals(8, RaceCanvas.screen);
    }
}
