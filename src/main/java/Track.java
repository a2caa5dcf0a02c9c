/*
 * Draws the scrolling race course cell by cell and checks fence contact while drawing. resetTrack
 * must come first, because it zeroes the shared scroll and builds the cell layout and Hurdle
 * objects for a level. Each paint then places sky, crowd, ground, finish line and hurdles per cell
 * at i times the sky width plus offsetX. It also calls tryHurdle for every horse against each
 * fence it draws.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The track display for the game.
 */
public class Track {

    Image groundImage;
    Image skyImage;
    Image finishImage;
    Image spectatorsImage;
    RaceCanvas game;
    /**
     * Static scroll position shared with Horse and Hurdle; cell positions are computed by adding
     * it.
     */
    public static int offsetX = 0;

    /**
     * One entry per cell: 0 means no fence, and a positive code both marks a fence and sets its
     * height on screen.
     */
    int[] hurdleLayout;
    Hurdle[] hurdles;

    Image[] peopleStrips;
    Image hurdleImage;
    /**
     * Never reset, and advanced once per even cell drawn; with 13 even cells out of 26 the count
     * rises by an odd number each paint, so every cell's people strip flips from frame to frame.
     */
    int stripIndex = 4;

    public Track(RaceCanvas game) {

        this.game = game;

        try
        {
            finishImage = Image.createImage("/finish.png");
            spectatorsImage = Image.createImage("/spectators.png");
            groundImage = Image.createImage("/ground.png");
            peopleStrips = new Image[2];
            peopleStrips[0] = Image.createImage("/people_strip1.png");
            peopleStrips[1] = Image.createImage("/people_strip2.png");
            skyImage = Image.createImage("/sky.png");
            hurdleImage = Image.createImage( "/muck.png");
        }
        catch( Exception e3 )
        {
            System.out.println( "B\track image exception " + e3);
        }
    }

    /**
     * Counts cells, not hurdles: 26 for level 1.
     */
    public int hurdleCount() {
        return hurdleLayout.length;
    }

    public int getLayoutCell(int val) {
        return hurdleLayout[val];
    }

    public void resetTrack(int level) {
        offsetX = 0;
        buildLayout(level);
    }

    /**
     * Only level 1 is defined; any other level leaves hurdleLayout and hurdles as they were.
     */
    public void buildLayout(int level) {
        switch (level) {
            case 1: { // room for 17 hurdles
                hurdleLayout = new int[26];
                // 0 Blank no hurdle, > 0 contains a hurdle
                hurdleLayout[1] = 0;
                hurdleLayout[2] = 0;
                hurdleLayout[3] = 1;
                hurdleLayout[4] = 0;
                hurdleLayout[5] = 0;
                hurdleLayout[6] = 1;
                hurdleLayout[7] = 1;
                hurdleLayout[8] = 3;
                hurdleLayout[9] = 0;
                hurdleLayout[10] = 2;
                hurdleLayout[11] = 3;
                hurdleLayout[12] = 1;
                hurdleLayout[13] = 0;
                hurdleLayout[14] = 1;
                hurdleLayout[15] = 1;
                hurdleLayout[16] = 2;
                hurdleLayout[17] = 3;
                hurdleLayout[18] = 1;
                hurdleLayout[19] = 0;
                hurdleLayout[20] = 3;
                hurdleLayout[21] = 0;
                hurdleLayout[22] = 0;
                hurdleLayout[23] = 0;
                hurdleLayout[24] = 2;
                hurdleLayout[25] = 0;

                hurdles = new Hurdle[17];
                int qty = 0;  //tracks hurdle array pos
                for (int i = 0; i < hurdleLayout.length; i++) {
                    if (hurdleLayout[i] > 0) {
                        // Fence y is 80 plus 20 per code step, so code 1 sits at 100 and code 3 at
                        // 140; when called from resetTrack, offsetX is 0, so x is the cell's track
                        // position.
                        hurdles[qty] = new Hurdle((i * skyImage.getWidth()) +
                                offsetX, 80 + (hurdleLayout[i] * 20));
                        qty++;
                        System.out.println("Hurdles =" + qty);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public void paint(Graphics g) {
        int qty = 0;

        for (int i = 0; i < hurdleLayout.length; i++) {
            //Paint the background.
            g.drawImage(skyImage, (i * skyImage.getWidth()) + offsetX, 0,
                Graphics.LEFT | Graphics.TOP);

            if ((i % 2) == 0) {
                stripIndex++;
                g.drawImage(spectatorsImage,
                    (i * skyImage.getWidth()) + offsetX, 14,
                    Graphics.LEFT | Graphics.TOP);
                g.drawImage(peopleStrips[stripIndex % 2],
                    (i * skyImage.getWidth()) + offsetX, 63,
                    Graphics.LEFT | Graphics.TOP);
            }

            g.drawImage(groundImage, (i * groundImage.getWidth()) + offsetX, 81,
                Graphics.LEFT | Graphics.TOP);

            // The finish line goes on the fourth cell from the end, cell 22 of 26.
            if (i == hurdleLayout.length - 4) {
                g.drawImage(finishImage, (i * skyImage.getWidth()) + offsetX,
                    81, Graphics.LEFT | Graphics.TOP);
            }  //if

            // Paint the hurdles maybe.
            if (hurdleLayout[i] > 0) {
                // qty follows the same positive-cell order used in buildLayout, so it picks the
                // Hurdle built for this cell; Hurdle.paint adds offsetX to the stored x to scroll
                // it.
                hurdles[qty].paint(offsetX, g, qty);
                if (hurdles[qty] != null) {
                    for (int j = 0; j < RaceCanvas.HORSE_COUNT; j++) {
                        if (hurdles[qty].tryHurdle(game.horses[j],
                                i * skyImage.getWidth() + offsetX, 50, this)) {
                            // The player's horse, index 0, loses one extra speed point on top of
                            // the hurdle's own slowdown.
                            if (j == 0) {
                                game.horses[0].speed = game.horses[0].speed - 1;
                            }
                        }
                    }
                }
                qty++;  //update hurdles painted count
            }
        }
    }  //paint
}
