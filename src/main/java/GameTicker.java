import java.util.TimerTask;

/**
 * This runnable is our main ticker for our game logic
 */
class GameTicker extends TimerTask
{
    private RaceCanvas game;

    public GameTicker( RaceCanvas game )
    {
        this.game = game;
    }

    public final void run()
    {
        // Leave the splash screen once the game has loaded
        if ( game.midlet.splash != null )	{
        	if (RaceCanvas.loaded == true)	{
        		RaceCanvas.screen = 0;
        		game.midlet.display.setCurrent(game);
        		game.midlet.splash.timer.cancel();
        		game.midlet.splash = null;
        		RaceCanvas.screen = 0;
        	}
        }

    	else	{
            // Repaint game canvas
		    game.repaint();
		}	//else
    }
}
