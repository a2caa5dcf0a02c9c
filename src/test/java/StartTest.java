/*
 * Checks that the splash screen finishes loading with a full red bar, then hands the display to
 * the game's title screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class StartTest extends PhoneTest {

    @Test
    public void splashBarFillsThenTitleShows() throws Exception {
        assertEquals("every loading stage finished", RaceCanvas.loadStageCount, RaceCanvas.loadStage);
        Image shot = Image.createImage(176, 220);
        splash.paint(shot.getGraphics());
        int[] pixel = new int[1];
        // (147, 175) on a 176 by 220 image is read as the bar's far end.
        shot.getRGB(pixel, 0, 1, 147, 175, 1, 1);
        assertEquals("the bar is red to its end", 0xFF0000, pixel[0] & 0xFFFFFF);
        assertEquals(0, RaceCanvas.screen);
        for (int i = 0; i < 100 && midlet.display.getCurrent() != game; i++) {
            Thread.sleep(20);
        }
        assertSame(game, midlet.display.getCurrent());
        // The title frame draws only the prompt.
        assertEquals("Press joystick \n", frame());

        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // The new instance is destroyed while it is still on its splash screen.
        MIDletBridge.getMIDletAccess().destroyApp(true); // the phone closes it on the splash screen
    }
}
