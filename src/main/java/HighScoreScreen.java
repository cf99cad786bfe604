import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

/**
 * Implements the high score screen together with the main menu, the help and
 * about forms and the name entry for a new high score.
 * 
 */
public class HighScoreScreen extends GameLoopCanvas{

	/**
	 * The state values must stay compile-time constants, because drawFrame() uses them as case
	 * labels.
	 */
	private final int stateView = 1;

	private final int stateEntry = 4;

	private TextField nameField;

	// possible states indicating what screen the menu should be drawing
	private final int stateIdle = 0;

	private final int stateForm = 2;

	private final int stateMenu = 5;

	private int state = 0;

	private boolean repaintNeeded = true;

	private Image titleImage;

	private ScoreTable scores;

	private Image headerImage;

	private Image tileImage;

	private boolean loading;

	private Form form;

	private GameConfig settings;

	private Command cmdStart;

	private Command cmdBackToGame;

	private Command cmdMenu;

	private Command cmdExit;

	private Command cmdReturn;

	private Command cmdClose;

	private List menuList;

	private int entryScore;

	private boolean allowBackToGame;

	private ResultScreen scoreFormatter;

	private boolean loadRequested = false;

	private String helpText;

	public HighScoreScreen() {
		super();
	}

	public void setHelpText(String text) {
		helpText = text;
	}

	/**
	 * Allow the logic for displaying scores to be abstracted out of the base
	 * class.
	 * 
	 * @param formatter
	 */
	public void setScoreFormatter(ResultScreen formatter) {
		scoreFormatter = formatter;
	}

	/**
	 * Determine if the drop down menu should contain the command to return to
	 * the game
	 * 
	 * @param b
	 */
	public void setAllowBackToGame(boolean b) {
		allowBackToGame = b;
	}

	/**
	 * Get the score at a specific index
	 * 
	 * @param index
	 */
	public int getEntryScore(int index) {
		if (scores != null) {
			return scores.getValue(0, index);
		}
		return 0;
	}

	/**
	 * Request to start the loading process and notify the MIDlet so that the
	 * game can load.
	 */
	private void startLoad() {
		loading = true;
		// loading makes isFinished() true, so the loop thread that runs this ends itself after the
		// current tick.
		super.midlet.startThread(true);// Indicate that the game is to be
		// started too (not the menu)
		//Indicate that the load request has been honored
		loadRequested = false;
	}

	private void showMainMenu() {
		// Build the main menu
		menuList = new List(midlet.getString(12), List.IMPLICIT);

		menuList.addCommand(cmdClose);
		menuList.append(midlet.getString(1), null);

		menuList.setCommandListener(this);

		// Entry order fixes the indexes handled in commandAction(): 0 is help, then high scores
		// when the table's size is nonzero, then about.
		if (settings.getScoreCount() != 0) {
			menuList.append(midlet.getString(2), null);
		}

		if (settings.getAboutText() != null) {
			menuList.append(midlet.getString(13), null);
		}

		// switch the state to display the main menu
		state = stateMenu;

		Display.getDisplay(midlet).setCurrent(menuList);

	}

	public void commandAction(Command command, Displayable screen) {

		// The base class turns a selection in its soft-key command list into a call back into this
		// method.
		super.commandAction(command, screen);

		// show the main menu
		if (command.equals(cmdMenu)) {
			showMainMenu();
		}

		else if (command.equals(cmdStart)) {
			// This only sets a flag. The load starts on the next onTick() of the screen loop.
			loadRequested = true;
		}

		// return to the running game
		else if (command.equals(cmdBackToGame)) {
			super.midlet.startThread(false);
		}

		// the menu has been closed so now switch back to this screen
		else if (command.equals(cmdClose)) {

			state = stateIdle;
			repaintNeeded = true;

			Display.getDisplay(midlet).setCurrent(this);

		}

		else if (command.equals(cmdReturn) || (screen == menuList && command.equals(List.SELECT_COMMAND))) {

			// The form state shows the help or about form. Leaving it rebuilds the menu and
			// releases the form.
			if (state == stateForm) {

				showMainMenu();

				form.removeCommand(cmdReturn);
				form.removeCommand(cmdExit);

				form.setCommandListener(null);
				form = null;

			}

			// returning from the high score view
			else if (state == stateView) {

				this.removeCommand(cmdReturn);

				// if the game can be returned to, show the back command
				if (allowBackToGame) {
					this.addCommand(cmdBackToGame);
				}
				
				// if not remove the back command
				else {
					this.removeCommand(cmdBackToGame);
				}

				// add back the other command options before switching to the
				// main menu
				this.addCommand(cmdStart);
				this.addCommand(cmdMenu);

				showMainMenu();

			} else if (state == stateMenu) {

				int select = menuList.getSelectedIndex();

				// Index 1 shows the table only when one was loaded; otherwise it falls through to
				// the about form.
				if (select == 0) {
					form = new Form(midlet.getString(1));
					form.append(helpText);

					form.addCommand(cmdReturn);
					form.addCommand(cmdExit);
					form.setCommandListener(this);

					state = stateForm;

					Display.getDisplay(midlet).setCurrent(form);

				} else if (select == 1 && scores != null) {

					state = stateView;
					repaintNeeded = true;

					this.removeCommand(cmdStart);

					this.removeCommand(cmdMenu);

					this.removeCommand(cmdBackToGame);
					this.addCommand(cmdReturn);

					Display.getDisplay(midlet).setCurrent(this);

				} else if ((select == 2) || 
						//augment for no highscores
						(select == 1))
						{

					form = new Form(midlet.getString(13));

					form.addCommand(cmdReturn);
					form.addCommand(cmdExit);
					form.setCommandListener(this);
					form.append(settings.getAboutText());

					state = stateForm;

					Display.getDisplay(midlet).setCurrent(form);

				}

				// The menu is emptied and dropped after any selection, because showMainMenu()
				// always builds a new one.
				menuList.removeCommand(cmdClose);

				// empty the menu
				while (menuList.size() > 0) {
					menuList.delete(0);
				}

				// release the listener and menu
				menuList.setCommandListener(null);
				menuList = null;

			} else if (state == stateEntry) {

				// save the highscore with the entered name
				scores.insert(0, nameField.getString(),
						entryScore);

				// clear out the old value as this is going to be freed
				nameField.setString(""); //$NON-NLS-1$

				// once it's saved, state should be clear
				state = stateIdle;
				repaintNeeded = true;

				// now show this screen again
				Display.getDisplay(midlet).setCurrent(this);

				// The form is released only after this screen has been made current again.
				form.setCommandListener(null);

				form.removeCommand(cmdReturn);

				form.delete(0);
				form = null;
				nameField = null;
			}
		} else if (command.equals(cmdExit)) {
			// totally quit the midlet
			super.midlet.quit();
		}
	}

	public void initScreen(Object settings) throws Exception {
		super.initScreen(settings);
		// create the commands available
		cmdStart = new Command(midlet.getString(11),
				Command.SCREEN, 2);
		cmdBackToGame = new Command(midlet.getString(0),
				Command.SCREEN, 1);

		cmdMenu = new Command(midlet.getString(12),
				Command.SCREEN, 3);

		
		cmdExit = new Command(midlet.getString(3),
				Command.EXIT, 4);

		cmdReturn = new Command(midlet.getString(4),
				Command.OK, 1);

		cmdClose = new Command(midlet.getString(5),
				Command.CANCEL, 2);

		this.addCommand(cmdStart);
		this.addCommand(cmdMenu);
		this.addCommand(cmdExit);

		this.setCommandListener(this);

		this.settings = (GameConfig) settings;
		
		try {
		// If the table cannot be created, scores stays null. Every caller then checks for null:
		// the entry score is 0, nothing qualifies and nothing is saved.
		scores = new ScoreTable("HallOfFame", this.settings.getDefaultName(), this.settings.getDefaultScore(),
				1, this.settings.getScoreCount(), this.settings.isDescending());
		
		} catch (Exception e) {
			//no highscores
			scores = null;
		}
	}

	/**
	 * Loads the images and starts the screen loop.
	 */
	public void start() {

		try {

			titleImage = settings.getTitleImage();

			headerImage = settings.getHofHeaderImage();

			tileImage = settings.getTileImage();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// if the game can be returned to, show the back command
		if (allowBackToGame) {
			this.addCommand(cmdBackToGame);
		}
		// if not remove the back command
		else {
			this.removeCommand(cmdBackToGame);
		}
		loading = false;
		state = stateIdle;
		repaintNeeded = true;

		super.start();
	}

	/**
	 * Override as the update is common for any state
	 */
	public void onTick(int frameTime, int timeElapsed) {
		try {
			if (loadRequested) {
				startLoad();
			}
			
			// The sleep throttles the menu loop; an interrupt here is ignored.
			Thread.sleep(10);
		} catch (Exception e) {

		}
	}

	/**
	 * Draw can be called at any time. The state will determine how the menu
	 * will be drawn. Base on the current state, call a different draw method.
	 */
	public void drawFrame(Graphics g) {

		// The screen is cleared only when a redraw is pending. Ticks without a change draw
		// nothing.
		if (repaintNeeded) {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		switch (state) {

		case stateIdle:
			if (repaintNeeded) {
				repaintNeeded = false;
				drawTitle(g);
			}
			break;

		case stateView:
			if (repaintNeeded) {
				repaintNeeded = false;
				drawHighScores(g);
			}
			break;

		case stateEntry: {
			// do nothing the form has been shown before switching to this state
		}
		default:
		}

	}

	private void drawTitle(Graphics g) {

		if (titleImage == null) {
			return;
		}

		// Example: a 176 wide screen and a 128 wide panel put the panel at x 24, and a 100 wide
		// image then lands at 24 + 14 = 38.
		int x_icon = ((this.getWidth() - settings.getPanelWidth()) / 2);

		int y_icon = ((this.getHeight() - settings.getPanelHeight()) / 2);

		x_icon += (settings.getPanelWidth() - titleImage.getWidth()) / 2;

		y_icon += (settings.getPanelHeight() - titleImage.getHeight()) / 2;

		g.drawImage(titleImage, x_icon, y_icon, Graphics.TOP | Graphics.LEFT);

	}

	private void drawHighScores(Graphics g) {

		int x_icon;
		int y_icon;

		if (headerImage == null) {
			return;
		}

		x_icon = ((this.getWidth() - settings.getPanelWidth()) / 2);

		y_icon = ((this.getHeight() - settings.getPanelHeight()) / 2);

		// draw the header image centered at the top
		int offset = (this.settings.getPanelWidth() - headerImage.getWidth()) / 2;
		g.drawImage(this.headerImage, x_icon + offset, y_icon,
				Graphics.TOP | Graphics.LEFT);

		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));

		// fill the region below the header with tiles
		if (tileImage != null) {
			// Tiles repeat in rows and columns below the header.
			for (int y = y_icon + headerImage.getHeight(); y < y_icon + settings.getPanelHeight(); y += tileImage
					.getHeight()) {
				for (int x = x_icon; x < x_icon + settings.getPanelWidth(); x += tileImage
						.getWidth()) {
					g.drawImage(tileImage, x, y, Graphics.TOP | Graphics.LEFT);

				}
			}
		}

		// set the coloring of the scores
		int rgb = settings.getScoreColor();
		// The score colour is unpacked with red in the low byte and blue in bits 16 to 23, so
		// 0x0000FF gives pure red.
		g.setColor((rgb & 255), ((rgb >> 8) & 255), ((rgb >> 16) & 255));

		int row = 0;

		// Example: panel 160, header 40, font 12 and 5 rows give (160 - 40 - 60) / 2 = 30, so the
		// first row starts 70 below the panel top.
		// center the score rows vertically below the header
		y_icon += headerImage.getHeight()
				+ (settings.getPanelHeight() - headerImage
						.getHeight() - (g.getFont().getHeight() * scores
						.getCols())) / 2;

		// draw the high scores
		for (int i = 0; i < scores.getCols(); i++, y_icon += g.getFont()
				.getHeight()) {

			String name = ""; //$NON-NLS-1$
			int score = 0;
			try {
				name = scores.getName(row, i);
				score = scores.getValue(row, i);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// draw the name at the left side of the data area
			g.drawString(name, x_icon + 5, y_icon, Graphics.TOP | Graphics.LEFT);

			// draw the formatted score at the right side of the data area
			g.drawString(scoreFormatter.formatScore(score), x_icon
					+ settings.getPanelWidth() - 5, y_icon, Graphics.TOP
					| Graphics.RIGHT);
		}
	}

	/**
	 * In the idle state any key requests the game; while the table is shown, any key goes back to
	 * the menu.
	 */
	public void onKey(int keyCode, int action) {
		if (state == stateIdle) {
			// the load itself is started in onTick()
			loadRequested = true;
		} else if (state == stateView) {
			this.removeCommand(cmdReturn);
			// if the game can be returned to, show the back command
			if (allowBackToGame) {
				this.addCommand(cmdBackToGame);
			}
			// if not remove the back command
			else {
				this.removeCommand(cmdBackToGame);
			}
			// add back the other command options before switching to the main
			// menu
			this.addCommand(cmdStart);
			this.addCommand(cmdMenu);

			showMainMenu();
		}
	}

	public void saveState() {
		try {
			if (scores != null) {
				scores.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resume() {
		repaintNeeded = true;
		super.resume();
	}

	public void stop() {
		super.stop();
		// The images are dropped while stopped. start() loads them again.
		titleImage = null;
		headerImage = null;
		tileImage = null;
	}

	public boolean isHighScore(int row, int value) {
		if (scores != null) {
			return scores.qualifies(row, value);
		}
		return false;
	}

	/**
	 * Shows the form for entering the name of a new high score.
	 * 
	 * @param row
	 * @param value
	 */
	public void showNameEntry(int row, int value) {
		// the entry branch of commandAction() inserts this score with the name
		entryScore = value;

		state = stateEntry;

		// The name length is limited by getNameLength(), both at creation and through
		// setMaxSize().
		nameField = new TextField(midlet.getString(8), "", //$NON-NLS-1$
				settings.getNameLength(), TextField.ANY);

		nameField.setMaxSize(settings.getNameLength());

		form = new Form(midlet.getString(7));

		form.addCommand(cmdReturn);
		form.setCommandListener(this);
		form.append(nameField);

		Display.getDisplay(midlet).setCurrent(form);
	}

	/**
	 * While loading is set, the base loop marks itself stopped after each tick.
	 */
	public boolean isFinished() {
		return loading;
	}

}
