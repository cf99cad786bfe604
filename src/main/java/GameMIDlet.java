import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point that performs the following:
 * <UL>
 * <LI>Loads the localized strings and the help text
 * <LI>Sets up the game screen and the high score screen
 * <LI>Manages the transitions between the high score screen and the game
 * screen
 * <LI>Screens call <code>showScreen()</code> to return to the high score
 * screen
 * </UL>
 * 
 */
public class GameMIDlet extends MIDlet implements Runnable {

	// game preferences
	private Display display;

	private JumpGame gameScreen;

	private HighScoreScreen scoreScreen;

	private boolean firstRun = true;

	// current screen: -1 none, 0 high score screen, 1 game screen
	private int state = -1;

	private int destroyed = 0;

	private boolean restartOnLoad;

	private Thread loaderThread;

	// the arrays containing localized strings
	private static String[] strings = new String[0xE];

	public String getString(int i) {
		return strings[i];
	}

	/**
	 * Constructs the screens and loads resources.
	 */
	public GameMIDlet() {
		try {
			// get properties to determine the locale
			String locale = System.getProperty("microedition.locale"); //$NON-NLS-1$

			// if there are any settings, try to load the strings from a
			// language pack
			InputStream is;

			// the language resource file
			String fileName;

			// construct filename and try to load the resource, even if we're
			// already looking for the default locale
			if (null != locale) {
				// The lowercased locale names the resource, e.g. "en-US" becomes "/en-us". The
				// file is tried even when it equals the "/en" fallback.
				fileName = new StringBuffer().append("/").append(locale.toLowerCase()) //$NON-NLS-1$
						.toString();
			} else {
				fileName = "/en"; //$NON-NLS-1$
			}

			is = this.getClass().getResourceAsStream(fileName);

			// If no strings file exists for the locale, English is used. fileName keeps the locale
			// name, so the help lookup below still tries the locale first.
			if (null == is) {
				is = this.getClass().getResourceAsStream("/en"); //$NON-NLS-1$
			}

			// The file must hold at least 0xE (14) readUTF entries, read in index order. A shorter
			// or missing file throws, and the catch below ends the MIDlet.
			DataInputStream dis = new DataInputStream(is);

			// read in each string in order
			for (int i = 0; i < strings.length; i++) {
				strings[i] = dis.readUTF();
			}

			// close the stream and release the resources
			is.close();
			is = null;

			// The help file is the strings file name plus ".hlp", e.g. "/en-us.hlp", with
			// "/en.hlp" as the fallback.
			fileName = new StringBuffer().append(fileName).append(".hlp").toString(); //$NON-NLS-1$

			is = this.getClass().getResourceAsStream(fileName);

			if (null == is) {
				is = this.getClass().getResourceAsStream("/en.hlp"); //$NON-NLS-1$
			}

			dis = new DataInputStream(is);
			String help = dis.readUTF();

			is.close();
			is = null;

			// initialize the canvas
			display = Display.getDisplay(this);

			GameConfig config = new GameConfig();

			// set up the highscore screen
			scoreScreen = new HighScoreScreen();
			scoreScreen.setMidlet(this);
			scoreScreen.initScreen(config);
			scoreScreen.setHelpText(help);

			// set up the game screen
			GameModel model = new GameModel();
			gameScreen = new JumpGame();
			gameScreen.setMidlet(this);
			gameScreen.initScreen(model);

			// The game screen also supplies score formatting to the high score table.
			scoreScreen.setScoreFormatter(gameScreen);
			scoreScreen.setAllowBackToGame(gameScreen.isRunning());

		} catch (Exception e) {
			e.printStackTrace();
			// On any load failure the MIDlet asks to be destroyed, and the screen fields may stay
			// null.
			notifyDestroyed();
		}
	}

	public void startApp() {

		try {
			// The first start shows the highscore screen; later starts resume what is shown.
			if (state == -1) {

				// start the highscore screen loop
				scoreScreen.start();

				Bootstrap.init();

				display.setCurrent(scoreScreen);
				state = 0;
			} else {
				if (state == 0) {
					scoreScreen.resume();
				} else {
					gameScreen.resume();
				}
			}

		} catch (Exception e) {

			// if there was an error setting up the screens, we ought not to run
			e.printStackTrace();

			notifyDestroyed();
		}
	}

	public void pauseApp() {

		// pause the screen that is currently shown
		if (state == 0) {
			scoreScreen.pause();
		} else {
			gameScreen.pause();
		}
	}

	public void destroyApp(boolean conditional) {

		// Set before saving so that showScreen(), reached from a game loop's onStop(), does
		// nothing during shutdown.
		destroyed = 1;
		gameScreen.saveState();

		// save the high scores on exit
		scoreScreen.saveState();
	}

	/**
	 * Only one loader thread runs at a time. A call made while one is pending is ignored,
	 * including its restart flag.
	 */
	public void startThread(boolean restart) {
		if (loaderThread == null) {
			restartOnLoad = restart;
			loaderThread = new Thread(this);
			loaderThread.start();
		}
	}

	public void showScreen() {

		// After quit() or destroyApp() this is a no-op. Stopping the game loop triggers onStop(),
		// which calls back here.
		if (destroyed != 0)
			return;

		state = 0;

		// set when a new high score needs a name entered
		boolean nameInput = false;

		// if the game is over, check for a new high score
		if (gameScreen.isFinished() && !gameScreen.isRunning()) {
			// tell any active threads that the game has ended
			gameScreen.stop();

			scoreScreen.setAllowBackToGame(false);

			if (scoreScreen.isHighScore(0, gameScreen
					.getTotalScore())) {
				nameInput = true;
			}

		} else {

			// if the game is still running, pause it and allow returning to
			// it from the highscore screen
			if (!gameScreen.isPaused()) {
				gameScreen.pause();
				scoreScreen.setAllowBackToGame(true);
			}

			else {
				scoreScreen.setAllowBackToGame(true);
			}
		}

		// start up the highscore thread
		scoreScreen.start();
		display.setCurrent(scoreScreen);

		// if we have a highscore, show the name entry screen
		if (nameInput) {
			scoreScreen.showNameEntry(0,
					gameScreen.getTotalScore());
		}
	}

	/**
	 * Return to the highscore screen if the game screen is showing.
	 * 
	 */
	public void returnFromGame() {
		if (state == 1) {

			showScreen();
		}
	}

	public void quit() {

		// Must be set before stop(): the joined loop thread ends in onStop(), which calls
		// showScreen().
		destroyed = 1;

		// shutdown the threads whatever state they are in
		if (state == 0) {
			scoreScreen.stop();
		} else {
			gameScreen.stop();
		}

		gameScreen.saveState();

		// save the high scores on exit
		scoreScreen.saveState();
		notifyDestroyed();
	}

	/**
	 * Runs on the loader thread. stop() joins the high score loop thread, so that loop has ended
	 * before the game screen becomes current.
	 */
	public void run() {

		// stop the highscore screen thread
		scoreScreen.stop();

		scoreScreen.repaint();

		if (restartOnLoad) {

			// if it's the first run, we shouldn't bother stopping the game
			if (!gameScreen.isFinished() && !firstRun) {
				gameScreen.stop();
			}

			gameScreen.repaint();
			gameScreen.start();
			display.setCurrent(gameScreen);

		} else {

			// if the game is finished, start it again, otherwise resume it
			if (gameScreen.isFinished()) {
				gameScreen.start();
			} else {
				gameScreen.resume();
			}

			display.setCurrent(gameScreen);
		}

		// set only now: a game stopped above must not return to the highscore screen
		state = 1;

		firstRun = false;

		// Clearing the reference lets the next startThread() call create a loader again.
		loaderThread = null;
	}
}
