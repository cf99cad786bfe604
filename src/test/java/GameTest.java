import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * A whole game through GameMIDlet, as the phone runs it.
 */
public class GameTest {

	@Test
	public void wholeGameScoresByTheRulesAndEndsAtTheNameForm() throws Exception {
		Phone.start();
		Phone.key(Canvas.KEY_NUM5);
		JumpGame game = (JumpGame) Phone.waitFor(JumpGame.class);
		int[] scores = (int[]) Phone.field(game, "roundScores");

		for (int round = 0; round < 2; round++) {
			// Slot 43 is one before the last take-off slot, 44, with the balance kept.
			Phone.jump(game, 43, true);
			int metres = JumpRulesTest.metres(game);
			assertTrue(metres + " m", metres >= 105 && metres <= 125);
			assertEquals(JumpRulesTest.roundScore(game), scores[round]);
			Phone.key(Canvas.KEY_NUM5);
		}
		// the result panel, then the high score screen with the name form
		Thread.sleep(200);
		// After two rounds, round is 2.
		assertEquals(2, Phone.intField(game, "round"));
		Phone.key(Canvas.KEY_NUM5);
		Form form = (Form) Phone.waitFor(Form.class);
		assertEquals("New High Score", form.getTitle());
		// The total is the sum of the two round scores.
		assertEquals(scores[0] + scores[1], game.getTotalScore());
	}
}
