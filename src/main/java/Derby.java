import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet of the racing game.
 */
public class Derby extends MIDlet implements CommandListener
{
    /** The Display for our MIDlet. */
    public Display display = Display.getDisplay( this );

    /** Main timer for game. */
    private Timer timer;

    /** Ticker task to handle our animation. */
    private GameTicker ticker;

    /** This Canvas displays our game. */
    public RaceCanvas game;

	/** The Splash Screen */
    public SplashCanvas splash;

	/** User input form */
	private Form form;

	TextField nameField;

	// Button that saves the name entered in the form.
	private Command saveCommand;


	public void startGame()	{
		// The canvas is created here rather than in startApp, so game stays null until the splash
		// task calls this.
		game = new RaceCanvas(this);

		// Create timer
        timer = new Timer();

        // Schedule ticker
        ticker = new GameTicker( game );
        // Fires immediately, then every 100 ms; each tick either leaves the splash screen or
        // repaints the game.
        timer.schedule( ticker, 0, 100 );
	}

	
    /** Starts the application by showing the splash screen. */
    protected void startApp()
    {
        splash = new SplashCanvas( this);
        display.setCurrent( splash);  
    }

	/**
	 * An inputType of 0 builds the 10-character high-score form; any other value builds the
	 * 20-character jockey form.
	 */
	public void showNameForm(int inputType)	{
		if(inputType == 0)	{
			form = new Form("    High Score    ");
			form.append("Please Enter Name");
			nameField = new TextField("", "", 10, TextField.ANY);
		}
		else	{
			form = new Form("    Your Jockey ");
			form.append("Please Enter Name for your Jockey");
			nameField = new TextField("", "", 20, TextField.ANY);
		}
		form.append(nameField);
		// Typed as BACK so that commandAction's BACK branch handles it.
		saveCommand = new Command("Save", Command.BACK, 1);
		form.addCommand(saveCommand);
		form.setCommandListener(this);	
		Display.getDisplay(this).setCurrent(form);
	}

    /** Pauses the application. */
    protected void pauseApp()
    {
        // Do nothing, required by API
    }

    /** Destroys our application. Does some cleanup */
    protected void destroyApp( boolean unconditional )
    {
        display.setCurrent( null );
        // The splash or the game may not have started yet.
        if (splash != null) splash.timer.cancel();
        if (timer != null) timer.cancel();
        if (game != null) game.onLoad();
    }

    /** Exits the MIDlet */
    public void exit()
    {
        destroyApp( true );
        notifyDestroyed();
    }

	public void commandAction(Command c, Displayable s)	{
		if( c.getCommandType() == Command.BACK) {
		 	// Screen 5 only returns to screen 1; the name field is not read.
		 	if( game.screen  == 5)		{
		 		System.out.println("ssse");
			    game.screen = 1;	
			    game.returnPending = false;
			    game.cursor = 0;
			}
			else if (game.screen  == 110) {
			 	System.out.println("ssse");
				// Screen 110 stores the typed name as the player name, then moves to screen 5.
				game.storage.playerName = nameField.getString();
			    game.screen = 5;
				game.canContinue = false;
		        game.cursor = 0;
			}
			else if (game.screen  == 101) {
			 	System.out.println("saving horse");
				game.jockeyName = nameField.getString();
				// Screen 101 saves the jockey name and reloads it straight away, so the game's
				// fields hold what the store actually kept.
				game.storage.saveGame();	
				game.storage.loadGame();
			    game.screen = 9;
				game.canContinue = false;
		        game.cursor = 0;
			}
		}

		System.out.println("gs:"+game.screen);
		// Dropping the form references before System.gc lets the form be collected; any command
		// path returns to the game canvas.
		nameField = null;
		form = null;
		display.setCurrent(game);
		System.gc();	
	}


	
}
