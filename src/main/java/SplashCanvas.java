/*
 * Shows a centred logo and, once loading starts, a progress bar, drawn through an off-screen
 * buffer. A 100 ms timer task starts the game on its first tick after the canvas is ready. It then
 * keeps repainting, and once every load stage is done it waits ten more ticks before marking the
 * splash finished.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SplashCanvas extends FullCanvas  {

    int width;
    int height;
    /**
     * Stays false until the constructor ends, so timer ticks that arrive earlier neither start the
     * game nor draw the logo.
     */
    boolean ready = false;
    Timer timer;
    Derby midlet;
    Image buffer;
	public static boolean splashDone = false;

	boolean showProgress = false;
	boolean finished = false;

	Image logo;

	SplashCanvas(Derby midlet)	{
		width = getWidth();
		height = getHeight();
		this.midlet = midlet;
        timer = new Timer();
        timer.schedule(new SplashTask(this), 0, 100);
        buffer = Image.createImage(width, height);

        try	{
        logo = Image.createImage("/iglogo1.png");
        }
        catch(Exception e)	{
        	System.out.println(""+e);
        }
        ready = true;
	}



	protected void paint(Graphics g)	{
		Graphics tmp = g;
		if(buffer != null) {
			// Drawing goes to the buffer, and then the whole buffer is copied to the screen in one
			// call.
			tmp = buffer.getGraphics();
		}

	        if (ready == true)	{
			    tmp.setColor(0,0,0);
			    tmp.fillRect(0, 0, width, height);

				//clear it
				tmp.setClip(0, 0, width, height);
				tmp.drawImage(logo, width / 2 - logo.getWidth()/2 , height/2 - logo.getHeight()/2, Graphics.LEFT|Graphics.TOP);

				if (showProgress== true)	{
					tmp.setColor(255,255,255);
					tmp.fillRect(28, 170,120, 10);
		        	tmp.setColor(255, 0, 0);
					// Each finished load stage fills 120/loadStageCount pixels of the bar, so 5 stages
					// give 24 pixels each.
					tmp.fillRect(28, 170, (120/midlet.game.loadStageCount) * midlet.game.loadStage, 10);
					tmp.setColor(252,255, 0);
		        	tmp.drawRect(28, 170, 120,10);
				}
	        }
			if(tmp != g) {
				g.drawImage(buffer, 0, 0, Graphics.TOP|Graphics.LEFT);
			}
	 }


    public void runGc()	{
    	 System.gc();
    }


    private static class SplashTask extends TimerTask
    {
		private final SplashCanvas canvas;
		private int timerTicker;

        public SplashTask(SplashCanvas splash)
        {
            super();
            canvas = splash;
            timerTicker = 0;
        }

        public final void run()
        {
        	// Runs once: showProgress is set first so later ticks skip this block, and the game is
        	// started only if it was not already created.
        	if (!canvas.showProgress && canvas.ready ) {
        		canvas.showProgress = true;
				canvas.finished = false;

        		if(canvas.midlet.game == null)	{
					canvas.midlet.startGame();
				}

        		canvas.repaint();
        		canvas.splashDone = true;
        		// wait a few ticks, then start the app
            }

			if(canvas.midlet.game != null)	{
				//finish only once every loading stage is done
				if (canvas.midlet.game.loadStageCount == canvas.midlet.game.loadStage) {

					//once all images are loaded - wait ten ticks
					if(timerTicker >= 10) {
						// Set after the wait of ten ticks, about one second at 100 ms per tick.
						canvas. finished = true;
					} else {
						canvas.repaint();
						timerTicker++;
					}
				}
			}
			canvas.repaint();
        }
    }
}
