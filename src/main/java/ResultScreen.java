import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Base for game screens. "Continue" and a finished loop both lead back to the high score screen.
 */
public class ResultScreen extends GameLoopCanvas {

	private Command cmdContinue;

	private Command cmdExit;

	public ResultScreen() {
		super();
	}

	public void initScreen(Object settings) throws Exception {
		super.initScreen(settings);

		cmdContinue = new Command(midlet.getString(10), Command.SCREEN, 1);
		cmdExit = new Command(midlet.getString(3), Command.EXIT, 2);

		this.addCommand(cmdContinue);
		this.addCommand(cmdExit);

		this.setCommandListener(this);

	}

	// No Update
	public void update(int value) {
	}

	/**
	 * Override this method to allow specific score formatting
	 * 
	 * @param score
	 */
	public String formatScore(int score) {
		// The default format is the plain decimal value, e.g. 1200 gives "1200".
		return "" + score;
	}

	/**
	 * Override commandAction to allow returning to the highscore screen or
	 * exiting the program
	 */
	public void commandAction(Command command, Displayable screen) {

		super.commandAction(command, screen);

		// show the highscore screen
		if (command.equals(cmdContinue)) {
			super.midlet.showScreen();
		}

		else if (command.equals(cmdExit)) {

			super.midlet.quit();
		}

	}

	/**
	 * Runs on the loop thread once the loop has ended, including after stop(). It returns to the
	 * high score screen only while the game screen is showing, so not when the loader stops a
	 * game to start a new one, and showScreen() ignores it once the MIDlet is quitting.
	 */
	public void onStop() {
		// show the highscore screen
		super.midlet.returnFromGame();
	}
}
