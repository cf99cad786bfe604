/*
 * Drives GameMIDlet through Phone as a player would: each test launches it afresh, keeps the title
 * screen shown at launch, then presses keys and chooses commands by label. It checks the screen
 * shown and private fields read by reflection. The left soft key (-6) and -7 bring up command
 * lists, and assertEntries polls until a List shows the expected entries. Tests cover the menu's
 * forms, the high score table, a game left and resumed or restarted, name entry for a new high
 * score, exit from three screens, and host pause and resume.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * The menu, the high score table, a game left and taken up again, and exit, through GameMIDlet
 * as the phone runs it.
 */
public class MenuTest {

	private GameMIDlet midlet;

	/**
	 * Later checks read this same object's state, table and loop fields after returning to the
	 * title.
	 */
	private HighScoreScreen title;

	@Before
	public void launch() throws Exception {
		midlet = Phone.start();
		title = (HighScoreScreen) Phone.current();
	}

	/**
	 * Waits for a list with these entries, as the soft key or the menu shows it.
	 */
	private void assertEntries(String expected) throws Exception {
		// The string is rebuilt on each pass, so any screen that is not a List reads as empty and
		// keeps the loop going.
		String shown = "";
		// At most 500 polls of 10 ms, about five seconds, before the final assert reports what was
		// shown.
		for (int n = 0; n < 500 && !shown.equals(expected); n++) {
			Thread.sleep(10);
			shown = "";
			if (Phone.current() instanceof List) {
				List list = (List) Phone.current();
				for (int i = 0; i < list.size(); i++) {
					// Entries are joined with bare commas, so "Start,Menu,Exit" means exactly
					// three entries in that order.
					shown += (i == 0 ? "" : ",") + list.getString(i);
				}
			}
		}
		assertEquals(expected, shown);
	}

	@Test
	public void softKeysOpenEachScreensCommands() throws Exception {
		Phone.key(-6);
		assertEntries("Start,Menu,Exit");
		Phone.choose("Close");
		Phone.waitFor(HighScoreScreen.class);
		Phone.key(Canvas.KEY_NUM5);
		Phone.waitFor(JumpGame.class);
		// On the game, -7 offers only Continue and Exit.
		Phone.key(-7);
		assertEntries("Continue,Exit");
		Phone.choose("Continue");
		Phone.waitFor(HighScoreScreen.class);
		Phone.key(-6);
		// Once a game has been left, Back comes first in the list.
		assertEntries("Back,Start,Menu,Exit");
	}

	@Test
	public void menuShowsHelpHighScoresAndAbout() throws Exception {
		Phone.choose("Menu");
		Phone.choose("Help");
		Form help = (Form) Phone.waitFor(Form.class);
		assertEquals("Help", help.getTitle());
		assertEquals(Phone.field(title, "helpText"), ((StringItem) help.get(0)).getText());
		Phone.choose("OK");
		assertEntries("Help,High Scores,About");

		Phone.choose("High Scores");
		Phone.waitFor(HighScoreScreen.class);
		// Choosing High Scores switches the title screen to state 1; Close returns it to 0 below.
		assertEquals(1, Phone.intField(title, "state"));
		ScoreTable table = (ScoreTable) Phone.field(title, "scores");
		assertEquals(4, table.getCols());
		assertEquals("aaa", table.getName(0, 3));
		ResultScreen formatter = (ResultScreen) Phone.field(title, "scoreFormatter");
		// Scores are kept in tenths: 1234 formats as 123.4.
		assertEquals("123.4", formatter.formatScore(1234));
		Phone.choose("OK");
		assertEntries("Help,High Scores,About");

		Phone.choose("About");
		Form about = (Form) Phone.waitFor(Form.class);
		assertEquals(new GameConfig().getAboutText(), ((StringItem) about.get(0)).getText());
		Phone.choose("OK");
		Phone.waitFor(List.class);
		Phone.choose("Close");
		Phone.waitFor(HighScoreScreen.class);
		assertEquals(0, Phone.intField(title, "state"));
	}

	@Test
	public void gameLeftGoesOnWithBackAndAnewWithStart() throws Exception {
		Phone.key(Canvas.KEY_NUM5);
		JumpGame game = (JumpGame) Phone.waitFor(JumpGame.class);
		// The second 5 starts the run-up, and the 500 ms sleep lets ticks build up before leaving.
		Phone.key(Canvas.KEY_NUM5);
		Thread.sleep(500);
		Phone.choose("Continue");
		Phone.waitFor(HighScoreScreen.class);
		Thread.sleep(200);
		assertTrue(game.isPaused());
		int tick = Phone.intField(game, "tick");
		assertTrue(tick > 10);
		// The tick count stays the same across 300 ms, so the paused game does not advance.
		Thread.sleep(300);
		assertEquals(tick, Phone.intField(game, "tick"));

		Phone.choose("Back");
		Phone.waitFor(JumpGame.class);
		Thread.sleep(300);
		assertFalse(game.isPaused());
		// Back resumes the same round, still in the run-up, with ticks moving again.
		assertEquals(1, Phone.intField(game, "roundPhase"));
		assertTrue(Phone.intField(game, "tick") > tick);

		Phone.choose("Continue");
		Phone.waitFor(HighScoreScreen.class);
		Phone.choose("Start");
		Phone.waitFor(JumpGame.class);
		Thread.sleep(300);
		// Start reuses this same JumpGame object but resets it to phase 0.
		assertEquals(0, Phone.intField(game, "roundPhase"));
		assertEquals(1, Phone.intField(midlet, "state"));
		// no loop of the high score screen runs beside the game
		assertEquals(null, Phone.field(title, "loopThread"));
	}

	@Test
	public void newHighScoreIsEnteredByName() throws Exception {
		Phone.key(Canvas.KEY_NUM5);
		JumpGame game = (JumpGame) Phone.waitFor(JumpGame.class);
		// No balance keys in the air; each 5 after a landing moves on, and the last one, 100 ms
		// after the result panel, opens the name form.
		Phone.jump(game, 44, false);
		Phone.key(Canvas.KEY_NUM5);
		Phone.jump(game, 44, false);
		Phone.key(Canvas.KEY_NUM5);
		Thread.sleep(100);
		Phone.key(Canvas.KEY_NUM5);
		Form form = (Form) Phone.waitFor(Form.class);
		assertEquals("New High Score", form.getTitle());
		TextField name = (TextField) form.get(0);
		assertEquals("Name", name.getLabel());
		try {
			// The name field holds at most three characters, so a longer string is refused with
			// IllegalArgumentException.
			name.setString("ABCD");
			fail("a name of four letters taken");
		} catch (IllegalArgumentException e) {
		}
		name.setString("ABC");
		Phone.choose("OK");
		Phone.waitFor(HighScoreScreen.class);
		ScoreTable table = (ScoreTable) Phone.field(title, "scores");
		// The new score takes column 0, and the former first entry moves to column 1.
		assertEquals("ABC", table.getName(0, 0));
		assertEquals(game.getTotalScore(), table.getValue(0, 0));
		assertEquals(table.getValue(0, 1), title.getEntryScore(1));
		assertEquals("aaa", table.getName(0, 1));
	}

	/**
	 * Exit from the title screen, a form and a game: the MIDlet ends, and the table it saved is
	 * the one the next launch reads.
	 */
	@Test
	public void exitSavesTheTableAndEnds() throws Exception {
		// Exit is tried on the title screen, on a form and in a game, with a relaunch between
		// each.
		Phone.choose("Exit");
		assertEnded();
		launch();
		Phone.choose("Menu");
		Phone.choose("About");
		Phone.waitFor(Form.class);
		Phone.choose("Exit");
		assertEnded();
		launch();
		Phone.key(Canvas.KEY_NUM5);
		Phone.waitFor(JumpGame.class);
		Phone.choose("Exit");
		assertEnded();
	}

	private void assertEnded() throws Exception {
		// Polls up to five seconds for the bridge to report a different current MIDlet.
		for (int i = 0; i < 500 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
			Thread.sleep(10);
		}
		assertFalse(MIDletBridge.getCurrentMIDlet() == midlet);
		// the default name given here shows only if the saved table could not be read
		ScoreTable saved = new ScoreTable("HallOfFame", "new", 0, 1, 4, true);
		assertEquals("aaa", saved.getName(0, 0));
	}

	@Test
	public void hostPausesAndResumesTheScreenShown() throws Exception {
		// Calls pauseApp and startApp directly, as the host would, on the title screen and then
		// mid run-up.
		MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
		host.pauseApp();
		assertTrue(title.isPaused());
		host.startApp();
		assertFalse(title.isPaused());
		Phone.key(Canvas.KEY_NUM5);
		JumpGame game = (JumpGame) Phone.waitFor(JumpGame.class);
		Phone.key(Canvas.KEY_NUM5);
		Thread.sleep(300);
		host.pauseApp();
		assertTrue(game.isPaused());
		host.startApp();
		assertFalse(game.isPaused());
		// After resuming, the same game is still shown and still in the run-up.
		assertSame(game, Phone.current());
		assertEquals(1, Phone.intField(game, "roundPhase"));
	}
}
