/*
 * Runs real races in the phone and checks what they do to the player: the countdown, the keys,
 * pausing, ranking, payouts, the track layout and fence costs. Races are started with PhoneTest's
 * newPlayer and betFive. They are advanced by painting frames on the phone thread, as runRace does
 * while it holds 6 on the player, horse 0. Some tests place horses, speeds and health directly in
 * the static and public fields, then paint one frame or call a method to read the result.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class RaceTest extends PhoneTest {

    @Before
    public void atMenu() {
        menu();
    }

    @Test
    public void raceRunsToTheFinishAndSettles() throws Exception {
        newPlayer(0, "Jo");
        betFive();
        assertEquals(4, RaceCanvas.screen);
        final StringBuffer countdown = new StringBuffer();
        // The whole countdown is painted inside one phone action, so no key or repaint can fall
        // between its frames.
        onPhone(new Runnable() {
            public void run() {
                while (!game.raceStarted) {
                    TextGraphics g = new TextGraphics();
                    game.paint(g);
                    countdown.append(g.text);
                }
            }
        });
        assertTrue(countdown.indexOf("Ready!\n") >= 0);
        assertTrue(countdown.indexOf("Go!\n") > countdown.lastIndexOf("Ready!\n"));
        // Horse 0 is the player, and indexes 1 to 4 are the rivals that runRace drives.
        assertEquals(5, game.horses.length);
        boolean rivalJumped = runRace(-1);
        assertTrue("rivals jump fences", rivalJumped);
        assertTrue("the track scrolled to the finish", Track.offsetX <= -3872);
        assertTrue("fences cost health", RaceCanvas.health < 100);
        assertTrue("fences cost stamina", RaceCanvas.stamina < 80);
        assertTrue("the clock ran", RaceCanvas.elapsedTicks > 0);
        String text = frame();
        int rank = RaceCanvas.raceRank;
        assertTrue(text.contains("Race completed\n"));
        assertTrue(text.contains("Rank : " + rank + "\n"));
        select();
        // Java Gold pays 1:4, so a win adds back 5 * 4 = 20 to the 195 left after the stake, and
        // any other rank leaves 195.
        assertEquals(rank == 1 ? 195 + 5 * 4 : 195, game.balance);
        // The top three open the result screen, 105, and any lower rank goes straight to the menu.
        assertEquals(rank <= 3 ? 105 : 1, RaceCanvas.screen);
        game.storage.loadGame();
        assertEquals("the result is saved", rank == 1 ? 215 : 195, game.balance);
    }

    @Test
    public void speedAndJumpKeys() throws Exception {
        raceUnderWay(1, "Kay");
        for (int i = 0; i < 20; i++) {
            hold(Canvas.KEY_NUM6);
        }
        // Gallant Fox has health 95 and 95 / 10 = 9, so holding 6 stops there.
        assertEquals("6 speeds up to health / 10", 9, game.horses[0].speed);
        press(Canvas.KEY_NUM2);
        assertTrue(game.horses[0].jumping);
        game.horses[0].jumping = false;
        for (int i = 0; i < 20; i++) {
            hold(Canvas.KEY_NUM4);
        }
        assertEquals("4 slows to no less than 2", 2, game.horses[0].speed);
        press(Canvas.KEY_NUM2);
        // At speed 2, key 2 does not start a jump.
        assertFalse("no jump at speed 3 or less", game.horses[0].jumping);
    }

    @Test
    public void pauseContinueAndNewGameKeepTheHorse() throws Exception {
        newPlayer(2, "Lu");
        betFive();
        for (int i = 0; i < 40; i++) {
            frame();
        }
        Horse[] horses = game.horses;
        // The left soft key in a race opens the Continue menu, screen 8.
        press(-6);
        assertEquals(8, RaceCanvas.screen);
        assertTrue(frame().startsWith("Continue\n"));
        while (RaceCanvas.cursor > 0) {
            press(up);
        }
        select();
        assertEquals(4, RaceCanvas.screen);
        // Continue resumes the same race with the same horses array and does not build a new one.
        assertSame("the same race goes on", horses, game.horses);
        assertTrue(game.raceStarted);

        onPhone(new Runnable() {
            public void run() {
                // When the canvas is hidden, the race is paused into the Continue menu with the
                // cursor on Continue.
                game.hideNotify();
            }
        });
        assertEquals(8, RaceCanvas.screen);
        assertEquals(0, RaceCanvas.cursor);
        press(down);
        select();
        assertEquals(9, RaceCanvas.screen);
        assertTrue(frame().startsWith("EXTERMINATOR\n"));
        betFive();
        // A new bet builds a new field of horses.
        assertNotSame(horses, game.horses);
        // Rivals held at top speed 0 cannot pass, so the player wins.
        runRace(0);
        assertEquals(1, RaceCanvas.raceRank);
        select();
        // Two $5 stakes leave 190, and EXTERMINATOR's 1:2 odds add 5 * 2 = 10.
        assertEquals("a win pays the bet times EXTERMINATOR's odds", 190 + 5 * 2, game.balance);
        assertEquals(105, RaceCanvas.screen);
        assertTrue(frame().contains("1: EXTERMINATOR\n"));
        select();
        assertEquals(1, RaceCanvas.screen);
    }

    @Test
    public void rankCountsFromTheFrontAndTiesGoAgainstThePlayer() throws Exception {
        raceUnderWay(0, "Max");
        // Only 150 is ahead of the player's 120, so the rank is 2.
        assertEquals(2, rankWith(new int[] {120, 80, 150, 90, 60}));
        // The rival level at 100 counts as ahead, so the player is ranked 2, not 1.
        assertEquals("a tie takes the worse rank", 2, rankWith(new int[] {100, 100, 50, 50, 50}));
    }

    /** A new player's $5 race, painted past its countdown. */
    private void raceUnderWay(int horseType, String jockey) throws Exception {
        newPlayer(horseType, jockey);
        betFive();
        while (!game.raceStarted) {
            frame();
        }
    }

    /** The rank the race shows with the horses standing at these x positions. */
    private int rankWith(int[] x) {
        for (int i = 0; i < 5; i++) {
            // Speed and top speed are zeroed, so the painted frame reads these positions without
            // moving anyone.
            game.horses[i].x = x[i];
            game.horses[i].speed = 0;
            game.horses[i].topSpeed = 0;
        }
        String text = frame();
        // The 7 is the length of "Rank : ", so parsing starts at the number.
        int at = text.indexOf("Rank : ") + 7;
        return Integer.parseInt(text.substring(at, text.indexOf('\n', at)));
    }

    @Test
    public void trackLaysItsFencesOneCellApart() {
        game.track.resetTrack(1);
        assertEquals(26, game.track.hurdleCount());
        int fence = 0;
        for (int i = 0; i < 26; i++) {
            if (game.track.getLayoutCell(i) > 0) {
                // A fence in cell i stands at x = i * 176, and its y is 80 plus 20 per step of the
                // cell's value.
                assertEquals(i * 176, game.track.hurdles[fence].x);
                assertEquals(80 + 20 * game.track.getLayoutCell(i), game.track.hurdles[fence].y);
                fence++;
            }
        }
        assertEquals(14, fence);
        // Layout 1 uses 14 of the 17 slots.
        assertEquals("room for 17", 17, game.track.hurdles.length);
    }

    @Test
    public void aFenceCostsOnceWithFloors() {
        Horse horse = new Horse(1, 0, true, 5, game, 0);
        Track.offsetX = 0;
        horse.x = 80;
        horse.speed = 10;
        RaceCanvas.health = 100;
        RaceCanvas.stamina = 80;
        Hurdle fence = new Hurdle(100, 100);
        // At 300 the fence is not near the horse, so nothing is charged.
        assertFalse("not near", fence.tryHurdle(horse, 300, 50, game.track));
        assertTrue(fence.tryHurdle(horse, 100, 50, game.track));
        assertEquals(99, RaceCanvas.health);
        assertEquals(78, RaceCanvas.stamina);
        // Hitting the fence takes 1 health and 2 stamina and cuts speed from 10 to 6.
        assertEquals(6, horse.speed);
        // The same Hurdle object charges only on its first hit.
        assertFalse("a fence counts once", fence.tryHurdle(horse, 100, 50, game.track));
        assertEquals(99, RaceCanvas.health);

        RaceCanvas.health = 30;
        RaceCanvas.stamina = 31;
        horse.speed = 5;
        assertTrue(new Hurdle(100, 100).tryHurdle(horse, 100, 50, game.track));
        assertEquals(30, RaceCanvas.health);
        // Both stats stop at 30: health stays 30 and stamina 31 drops only to 30, while speed 5
        // becomes 3.
        assertEquals(30, RaceCanvas.stamina);
        assertEquals(3, horse.speed);

        Horse rival = new Horse(2, 9, false, 5, game, 0);
        game.track.resetTrack(1);
        rival.setTrack(game.track);
        rival.advance(0);
        rival.advance(0);
        assertEquals("a rival gains speed on every fourth tick", 2, rival.speed);
    }
}
