/**
 * Base for a game played on the loop of GameLoopCanvas. The loop's ticks drive update(), its keys
 * reach onKey(), and pause and resume reach onPause() and onResume(). A finished game ends the
 * loop, and ResultScreen's onStop() returns to the high score screen.
 */
public class GameScreen extends ResultScreen {

	// the loop's elapsed time at the last tick
	private int lastElapsed;

	public GameScreen() {
		super();
	}

	public void initScreen(Object data) throws Exception {
		super.initScreen(data);
		loadAssets(data);
	}

	/**
	 * Override this method to load the game's images and data.
	 */
	public void loadAssets(Object assets) throws Exception {
	}

	/**
	 * Begins a new game.
	 */
	public void start() {
		resetGame();
		super.start();
	}

	public void resetGame() {
		lastElapsed = 0;
	}

	/**
	 * Passes the milliseconds since the last tick on to update().
	 */
	public void onTick(int frameTime, int timeElapsed) {
		// After resetGame, lastElapsed is 0, so the first tick passes on the whole elapsed time.
		int delta = timeElapsed - lastElapsed;
		lastElapsed = timeElapsed;
		update(delta, frameTime);
	}

	public void update(int deltaTime, int frameTime) {
	}

	public void pause() {
		super.pause();
		// The base class pauses first, then the game is told.
		onPause();
	}

	public void resume() {
		super.resume();
		onResume();
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
