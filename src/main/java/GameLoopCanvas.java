import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

/**
 * This is a full-screen canvas with its own command handling. The soft keys open a List built from
 * the commands registered here.
 */
public class GameLoopCanvas extends FullCanvas implements Runnable,
		CommandListener {

	// frame timing statistics (minimum, maximum and average) are gathered in
	// run()

	private boolean paused = true;

	private boolean stopped = true;

	private Thread loopThread;

	protected GameMIDlet midlet;

	private boolean running = false;

	// default back menu item
	private Command cmdBack;

	private int[] frameTimes = new int[5];

	private int frameAverage = 20;

	private int frameIndex;

	private int minFrameTime;

	private int peakFrameTime;

	private int totalTime;

	private int frameCount;

	private int defaultFrameTime = 20;

	private int maxFrameDelta = 500;

	// How long we have been around
	private int elapsedTime;

	private List commandList;

	private Vector commands;

	private CommandListener listener;

	public GameLoopCanvas() {

		// maximum possible time
		minFrameTime = Integer.MAX_VALUE;

		// lowest possible time
		peakFrameTime = 0;

		totalTime = 0;
		frameCount = 1;

		commandList = new List("", List.IMPLICIT); //$NON-NLS-1$
		commandList.setCommandListener(this);

		commands = new Vector();
	}

	public void setMidlet(GameMIDlet midlet) {
		this.midlet = midlet;
	}

	public void initScreen(Object data) throws Exception {
		// add the job of creating default commands
		// for basic back behaviour
		cmdBack = new Command(midlet.getString(5), Command.CANCEL, 1);

		commandList.addCommand(cmdBack);

	}

	public void drawFrame(Graphics g) {

	}

	public void onKey(int keyCode, int action) {

	}

	public void onKeyReleased(int keyCode, int action) {

	}

	public void onKeyRepeated(int keyCode, int action) {

	}

	public synchronized void start() {
		// reset the settings before starting
		running = true;
		stopped = false;
		paused = false;

		// reset the timing before entering the loop
		resetTiming();

		// create the processor and start it
		loopThread = new Thread(this);
		loopThread.start();
	}

	/**
	 * Reset the timing.
	 */
	private void resetTiming() {

		elapsedTime = 0;

		// Reset the Time and Frame totals
		frameIndex = 0;

		// pre seed the arrays with the default frame time
		// so the averager works
		// also default time to avoid extremes on first update
		frameTimes = new int[frameTimes.length];
		for (int i = frameTimes.length - 1; i >= 0; i--) {
			// Slot j receives the default (frameTimes.length - j) times: 100, 80, 60, 40, 20.
			// Each slot is then a running sum started one frame apart.
			for (int j = i; j >= 0; j--) {
				frameTimes[j] += defaultFrameTime;
			}
		}
		frameAverage = defaultFrameTime;
		totalTime = defaultFrameTime;

	}

	/**
	 * Add the averaging values required for the analysis
	 * 
	 * @param deltaTime
	 *            - time elapsed since the last update
	 */
	private void advanceFrame(int deltaTime) {

		// Limit the max frametime to flatten peaks
		if (deltaTime > maxFrameDelta) {
			deltaTime = maxFrameDelta;
		}

		elapsedTime += deltaTime;

		// update min, max, average and sequential data
		if (deltaTime < minFrameTime) {
			minFrameTime = deltaTime;
		}

		if (deltaTime > peakFrameTime) {
			peakFrameTime = deltaTime;
		}

		totalTime += deltaTime;
		frameCount++;

		for (int i = 0; i < frameTimes.length; i++) {
			frameTimes[i] += deltaTime;
		}

		// The slot read here has summed exactly frameTimes.length frames. Example: the first 30 ms
		// frame reads 100 + 30 = 130 and averages 26. The slot is then zeroed to begin a new sum.
		int average = frameTimes[frameIndex] / frameTimes.length;

		frameTimes[frameIndex] = 0;

		frameIndex = (frameIndex + 1) % frameTimes.length;

		frameAverage = average;

	}

	public synchronized void pause() {
		if (!paused) {
			paused = true;
		}
	}

	/**
	 * Switches the state back from paused to running and starts a new loop
	 * thread if there is none.
	 */
	public synchronized void resume() {

		if (paused) {
			paused = false;

			// if there is no thread procesing the loop, then start a new one
			if (loopThread == null) {
				// A new loop thread starts only when none exists. After stop() resets paused,
				// resume() does nothing, and start() is required.
				start();
			}

		}

	}

	/**
	 * Ends the loop. Called from the loop thread itself (through onStop()), it does not wait. It
	 * holds no lock while it waits: the loop's serviceRepaints() needs the UI thread, which may be
	 * waiting for this canvas in showNotify() or hideNotify().
	 */
	public void stop() {

		// stop the processor
		running = false;
		stopped = true;

		try {
			// wait for the processor thread to die, unless this is that thread
			if (loopThread != null && loopThread != Thread.currentThread()) {
				loopThread.join();
			}

			loopThread = null;

		} catch (InterruptedException e) {
		}

		paused = false;
	}

	public void saveState() {
	}

	public void onTick(int frameTime, int timeElapsed) {
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isFinished() {
		return true;
	}

	public void paint(Graphics g) {
		// Until start() is called, paint() only clears the screen.
		if (!running) {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
		} else {
			drawFrame(g);
		}
	}

	protected void keyPressed(int keyCode) {

		// the soft keys open the command menu instead of being processed
		if (keyCode != -6 && keyCode != -7
				&& keyCode != -5) {
			onKey(keyCode, getGameAction(keyCode));
		}

		else {
			showCommandMenu();

		}

	}

	protected void keyReleased(int keyCode) {
		// DO NOT process the soft keys
		if (keyCode != -6 && keyCode != -7
				&& keyCode != -5) {
			onKeyReleased(keyCode, getGameAction(keyCode));
		}

	}

	protected void keyRepeated(int keyCode) {
		// DO NOT process the soft keys
		if (keyCode != -6 && keyCode != -7
				&& keyCode != -5) {
			onKeyRepeated(keyCode, getGameAction(keyCode));
		}

	}

	public synchronized void hideNotify() {
		if (running && !isPaused()) {
			pause();
		}
	}

	public synchronized void showNotify() {
		if (running && isPaused()) {
			resume();
		}
	}

	public void run() {
		try {

			// Save the start time
			long currentTime = System.currentTimeMillis();
			long lastTime = currentTime;

			while (!stopped) {

				// While paused, the loop only yields; lastTime keeps the old value and the capped
				// delta absorbs the gap.
				if (!isPaused()) {

					currentTime = System.currentTimeMillis();

					// advance the current time values first
					advanceFrame((int) (currentTime - lastTime));

					lastTime = currentTime;

					// send out an update message to any callers
					onTick(frameAverage, elapsedTime);

					// The base isFinished() returns true, so a plain canvas runs a single tick
					// unless a subclass overrides it.
					if (isFinished()) {
						stopped = true;
					}

					repaint();

					// force an update
					serviceRepaints();
				}

				Thread.yield();

			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		// Called however the loop ends: stop(), isFinished() or an exception.
		onStop();
	}

	public void onStop() {

	}

	public void addCommand(Command command) {

		// Duplicates are ignored. Commands stay sorted by ascending priority; a new command goes
		// before the first strictly higher priority, so equal priorities keep insertion order.
		if (commands.contains(command)) {
			return;
		}

		else {
			int index = -1;
			for (int i = 0; i < commands.size(); i++) {
				if (((Command) commands.elementAt(i)).getPriority() > command
						.getPriority()) {
					index = i;
					break;
				}
			}

			if (index == -1) {
				commands.addElement(command);
			} else {
				commands.insertElementAt(command, index);
			}
		}

	}

	public void removeCommand(Command command) {
		commands.removeElement(command);
	}

	/**
	 * The listener is only stored here. Commands chosen from the soft-key list reach it through
	 * commandAction().
	 */
	public void setCommandListener(CommandListener listener) {
		this.listener = listener;
	}

	private void showCommandMenu() {

		// add in the commands in their order of priority
		for (int i = 0; i < commands.size(); i++) {
			// Items are appended in the order of commands, so the selected index maps straight
			// back to a Command.
			commandList.append(((Command) commands.elementAt(i)).getLabel(),
					null);
		}

		Display.getDisplay(midlet).setCurrent(commandList);
	}

	public void commandAction(Command command, Displayable screen) {
		// This matches a selection in the command list, or the back command from any screen.
		if (screen == commandList && command == List.SELECT_COMMAND
				|| command == cmdBack) {

			Display.getDisplay(midlet).setCurrent(this);

			// check to see if it's a cancel instead (ie, escape)
			if (command != cmdBack) {

				listener.commandAction((Command) commands.elementAt(commandList
						.getSelectedIndex()), this);
			}

			// clear out the menu of items (J2ME reuses the instances)
			while (commandList.size() > 0) {
				commandList.delete(0);
			}

		}

	}

}
