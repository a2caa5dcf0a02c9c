/*
 * Follows a player's money from setup to the record store: picking a horse and naming a jockey,
 * betting, buying gear, losing everything, and the save records. Each test starts from menu() with
 * the save deleted. It moves through the screens with PhoneTest's press and select. It then checks
 * the RaceCanvas statics and the game's fields. Some tests call storage.loadGame() after an
 * action, so a value that survives that call came back from the record store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class PlayerTest extends PhoneTest {

    @Before
    public void atMenu() {
        menu();
    }

    @Test
    public void newPlayerIsSavedReadBackAndShown() throws Exception {
        select();
        // New game opens screen 9, which says no horse is selected until one is picked.
        assertEquals(9, RaceCanvas.screen);
        assertTrue(frame().startsWith("No horse selected\n"));
        select();
        assertEquals(10, RaceCanvas.screen);
        // Horse select, screen 10, opens on the first horse with its health, stamina and odds.
        assertTrue(frame().contains("JAVA GOLD\nHealth      : 100\nStamina     : 80\nWinning odds : 1:4\n"));
        press(right);
        assertTrue(frame().contains("GALLANT FOX\nHealth      : 95\nStamina     : 90\nWinning odds : 1:3\n"));
        press(right);
        assertTrue(frame().contains("EXTERMINATOR\nHealth      : 85\nStamina     : 85\nWinning odds : 1:2\n"));
        press(right);
        // A third right wraps back to the first horse, so there are three types.
        assertTrue("right wraps", frame().contains("JAVA GOLD\n"));
        press(left);
        menu();
        newPlayer(2, "Ann");
        assertEquals(9, RaceCanvas.screen);
        // The name is cleared first, so after loadGame it can only have come from the store.
        game.jockeyName = null;
        game.storage.loadGame();
        assertEquals("Ann", game.jockeyName);
        assertEquals(2, RaceCanvas.horseType);
        assertEquals(85, RaceCanvas.health);
        assertEquals(85, RaceCanvas.stamina);
        assertEquals(200, game.balance);
        // The jockey screen drops the padded columns of horse select.
        assertTrue(frame().startsWith("EXTERMINATOR\nHealth : 85\nStamina : 85\nJockey : Ann\nYou have $ 200\n"));
    }

    @Test
    public void placeABet() throws Exception {
        newPlayer(0, "Di");
        select();
        assertEquals(106, RaceCanvas.screen);
        press(down);
        select();
        // The cursor rows run from the stake buttons down to Bet!; with nothing staked, Bet! stays
        // on 106.
        assertEquals("Bet! with $0 does nothing", 106, RaceCanvas.screen);
        press(up);
        select(); // $5
        press(right);
        select(); // $10
        press(right);
        select(); // $50
        // 5 + 10 + 50 = 65 is staked, and the shown balance is already 200 - 65 = 135.
        assertTrue(frame().contains("You bet  : $65\nBalance  : $135\n"));
        select();
        // A further $50 would make 115, so the bet stops at $100.
        assertEquals("capped at $100", 100, game.betAmount);
        press(down);
        select(); // Reset
        assertEquals(0, game.betAmount);
        // The right soft key, -7, goes from the bet screen back to screen 9.
        press(-7);
        assertEquals(9, RaceCanvas.screen);
        betFive();
        assertEquals(4, RaceCanvas.screen);
        // Placing the bet opens the race, screen 4, and takes the $5 at once; loadGame shows the
        // lower balance was saved.
        assertEquals(195, game.balance);
        game.storage.loadGame();
        assertEquals("the stake is saved", 195, game.balance);
    }

    @Test
    public void betStepsStopAtTheBalance() throws Exception {
        newPlayer(0, "Ed");
        game.balance = 30;
        select();
        press(right);
        press(right);
        select();
        // With $30, the $50 button opens message screen 444 and stakes nothing.
        assertEquals("$50 over a $30 balance", 444, RaceCanvas.screen);
        assertTrue(frame().contains("You don't have\nsufficient money.\n"));
        select();
        assertEquals(106, RaceCanvas.screen);
        assertEquals(0, game.betAmount);
        press(left);
        select();
        select();
        select();
        select();
        // $10 steps give 10, 20 and 30; a fourth would make 40, over the $30 balance, so the bet
        // stays at 30 and no message screen opens.
        assertEquals("three $10 steps fit, the fourth does not", 30, game.betAmount);
        assertEquals(106, RaceCanvas.screen);
    }

    @Test
    public void buyHorseGear() throws Exception {
        select();
        select();
        // Two selects reached horse select, 10, and the left soft key there opens the gear screen
        // with no jockey yet.
        press(-6); // gear from horse select, before a jockey is named
        select();
        press(-6);
        // Whatever the select and second left soft key did, the game ends on gear screen 11.
        assertEquals(11, RaceCanvas.screen);
        game.storage.loadGame();
        assertNull("saved with no jockey", game.jockeyName);
        menu();
        newPlayer(0, "Flo");
        game.balance = 400;
        press(down);
        select();
        assertEquals(11, RaceCanvas.screen);
        assertTrue(frame().contains("You have $ 400 left\n"));
        press(up);
        select();
        // The first gear item opens 107, and the left soft key buys it and returns to 11.
        assertEquals(107, RaceCanvas.screen);
        press(-6);
        assertEquals(11, RaceCanvas.screen);
        press(down);
        select();
        assertEquals(108, RaceCanvas.screen);
        press(-6);
        // Grass at $150 and the second item at $250 use all $400; health goes 100 to 110 and
        // stamina 80 to 100.
        assertEquals(0, game.balance);
        assertEquals(110, RaceCanvas.health);
        assertEquals(100, RaceCanvas.stamina);
        game.storage.loadGame();
        assertEquals("the gear is saved", 110, RaceCanvas.health);
        assertEquals(100, RaceCanvas.stamina);
        assertEquals(0, game.balance);
        select();
        press(-6);
        // With $0, a buy opens screen 333 and the stats stay as they were.
        assertEquals("a short balance", 333, RaceCanvas.screen);
        assertTrue(frame().contains("You cannot buy more\n"));
        assertEquals(110, RaceCanvas.health);
        select();
        assertEquals(9, RaceCanvas.screen);
        RaceCanvas.screen = 11;
        press(-7);
        assertEquals(9, RaceCanvas.screen);
        // The right soft key from gear returns to 9 with the cursor on Buy horse gear.
        assertEquals("back on Buy horse gear", 1, RaceCanvas.cursor);
    }

    @Test
    public void outOfMoneyResetsToANewJockey() throws Exception {
        newPlayer(0, "Gus");
        press(down);
        select();
        press(up);
        select();
        press(-6); // grass: 200 - 150
        press(-7);
        press(up);
        select();
        press(right);
        press(right);
        // Grass left $50, so this $50 bet stakes all the money.
        select(); // $50
        press(down);
        press(left);
        select(); // Bet!
        // Rivals set to top speed 20 finish first; the bet is lost and the result, below third,
        // returns to the menu.
        runRace(20);
        select();
        assertEquals(0, game.balance);
        assertEquals(1, RaceCanvas.screen);
        while (RaceCanvas.cursor > 0) {
            press(up);
        }
        select();
        // With no money, New game offers a reset instead of the horse screen.
        assertTrue(frame().contains("Reset game\nBack to menu\n"));
        select();
        assertEquals(10, RaceCanvas.screen);
        assertNull(game.jockeyName);
        select();
        saveJockey("Hal");
        assertEquals("Hal", game.jockeyName);
        // A new jockey starts again at $200.
        assertEquals(200, game.balance);
    }

    @Test
    public void saveStoreKeepsFiveRecordsAndTheSoundSetting() throws Exception {
        game.jockeyName = "Ivy";
        game.balance = 120;
        game.storage.saveGame();
        game.balance = 60;
        game.storage.saveGame();
        RecordStore store = RecordStore.openRecordStore(SaveStore.recordStoreName, false);
        assertEquals("a second save replaces the first", 5, store.getNumRecords());
        // The fifth record holds a boolean and then the balance as an int.
        DataInputStream balance = new DataInputStream(new ByteArrayInputStream(store.getRecord(5)));
        assertTrue(balance.readBoolean());
        assertEquals(60, balance.readInt());
        store.closeRecordStore();

        // 0 turns the sound off and 1 turns it on, as loadSettings reads back.
        game.storage.saveSetting(0);
        game.storage.loadSettings();
        assertFalse(RaceCanvas.soundOn);
        game.storage.saveSetting(1);
        game.storage.loadSettings();
        assertTrue(RaceCanvas.soundOn);
    }
}
