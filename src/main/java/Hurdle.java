import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Group of race fences
 * Keeps track of the horse and player actions related to it's jumps
 *
 */
public class  Hurdle
{
	int x=0;
	int y=0;
	static int width = 0;
	static int height = 0;
	static Image image = null;
	boolean passed = false;
	boolean hit = false;
	RaceCanvas game;

	static void loadImages()	{
		try	{
			image = Image.createImage("/muck.png");
			width = image.getWidth();
			// The image holds six frames stacked vertically, so each hurdle frame is one sixth of
			// its height.
			height = image.getHeight() / 6;
		} catch(Exception e)	{
			System.out.print("ERROR LOADING IMAGES IN HURDLE");
		}	//try
	}


	/**
	 * Conctructor
	 */
	Hurdle(int x, int y)	{
		this.x = x;
		this.y = y;
	}

	public boolean tryHurdle(Horse horse, int track_x, int track_y, Track track)	{
		// A hurdle that has already been hit and passed never counts again.
		if(( hit == true) && (passed == true))	{
			return false;
		}

		//dont bother checking unless the horse is near this cell
		if( ((horse.x + horse.frameWidth + Track.offsetX) - track_x < 0) ||
			((horse.x + Track.offsetX) - track_x >= 0) ) {
			return false;
		}

		passed = true;
		hit = true;
		// Each hit costs 1 health and 2 stamina, and neither drops below 30.
		RaceCanvas.health--;
		if(RaceCanvas.health < 30) RaceCanvas.health = 30;
		RaceCanvas. stamina -= 2;
		if ( RaceCanvas.stamina < 30) RaceCanvas. stamina = 30;
		passed = true;
		// Speed drops by 4 with a floor of 3, so a speed of 5 becomes 3.
		if(horse.speed > 1) {
				horse.speed -= 4;
				if(horse.speed < 3) horse.speed = 3;
			}
		return true;
	}  //try hurdle

	public void paint(int scroll_amount, Graphics g, int hurdle_qty)	{
		g.drawImage(image, x+scroll_amount, y, Graphics.LEFT|Graphics.TOP);
	}	//paint

}
