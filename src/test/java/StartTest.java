/*
 * Launches GameMIDlet through Phone and checks that the title screen starts in state 0, two
 * entries of the string table, the help text read at start, and a loaded title image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The phone starts GameMIDlet on its title screen.
 */
public class StartTest {

	@Test
	public void startsOnTheTitleScreenWithStringsAndHelpRead() throws Exception {
		GameMIDlet midlet = Phone.start();
		HighScoreScreen title = (HighScoreScreen) Phone.current();
		assertEquals(0, Phone.intField(title, "state"));
		// String indices 11 and 13 give the labels Start and About.
		assertEquals("Start", midlet.getString(11));
		assertEquals("About", midlet.getString(13));
		assertTrue(((String) Phone.field(title, "helpText")).startsWith("5 starts the run-up"));
		assertNotNull(Phone.field(title, "titleImage"));
	}
}
