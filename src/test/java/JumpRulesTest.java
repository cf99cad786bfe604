import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of a jump, played step by step, 30 ms a step, on a game screen of its own.
 */
public class JumpRulesTest {

	private static GameMIDlet midlet;

	private JumpGame game;

	@BeforeClass
	public static void phone() throws Exception {
		midlet = Phone.start();
	}

	@Before
	public void newGame() throws Exception {
		game = new JumpGame();
		game.setMidlet(midlet);
		game.initScreen(new GameModel());
		game.resetGame();
	}

	/**
	 * A round's score by the rules: 60 points for 100 m and 2 for each metre more or less, in
	 * tenths and not below 0, plus the five style marks less the highest and the lowest.
	 */
	public static int roundScore(JumpGame game) throws Exception {
		// At 110 m this gives (60 + 20) * 10 = 800; at 60 m it gives (60 - 80) * 10, which is
		// raised to 0.
		int score = Math.max(0, (60 + (metres(game) - 100) * 2) * 10);
		int[] marks = (int[]) Phone.field(game, "styleMarks");
		int min = marks[0];
		int max = marks[0];
		for (int i = 0; i < marks.length; i++) {
			score += marks[i];
			min = Math.min(min, marks[i]);
			max = Math.max(max, marks[i]);
		}
		// Marks 170, 180, 185, 190 and 195 sum to 920, and less 170 and 195 give 555.
		return score - min - max;
	}

	/**
	 * Plays a round: the take-off pressed at the slot, then in the air the keys of the pattern
	 * in turn, a key a step. Returns the round's score.
	 */
	private int jump(int slot, int[] air) throws Exception {
		game.onKey(Canvas.KEY_NUM5, 0);
		game.update(30, 0);
		while (Phone.intField(game, "roundPhase") == 1) {
			// There are two ticks to a slot, so slot s is pressed at tick 2s.
			if (Phone.intField(game, "tick") == slot * 2) {
				game.onKey(Canvas.KEY_NUM5, 0);
			}
			game.update(30, 0);
		}
		// Runs until roundPhase is 3; i % air.length repeats the pattern.
		for (int i = 0; Phone.intField(game, "roundPhase") != 3; i++) {
			game.onKey(air[i % air.length], 0);
			game.update(30, 0);
		}
		// Index 0 holds this round's score, since only one round is played here.
		return ((int[]) Phone.field(game, "roundScores"))[0];
	}

	/**
	 * The landing distance in metres.
	 */
	public static int metres(JumpGame game) throws Exception {
		// A distance of 11000 is 130 m; 8461 gives 99 m after integer division.
		return 130 * Phone.intField(game, "landingDistance") / 11000;
	}

	// 4 then 6: a small tilt put straight again at once
	private static final int[] STEADY = { Canvas.KEY_NUM4, Canvas.KEY_NUM6 };

	@Test
	public void styleScoreDropsTheHighestAndLowestMarks() throws Exception {
		int score = jump(44, STEADY);
		assertEquals(roundScore(game), score);
		int[] marks = (int[]) Phone.field(game, "styleMarks");
		for (int i = 0; i < marks.length; i++) {
			assertTrue(marks[i] > 0 && marks[i] <= 200);
		}
	}

	@Test
	public void resultPanelShowsTheTotalAndEachRound() throws Exception {
		final Hashtable drawn = new Hashtable();
		game = new JumpGame() {
			// Records each number drawn, keyed by its y, so each panel line can be found by its
			// row.
			public void drawNumber(Graphics g, int x, int y, Image[] digits, int spacing, int left, int right, int num) {
				drawn.put(Integer.valueOf(y), Integer.valueOf(num));
			}
		};
		GameModel model = new GameModel();
		game.setMidlet(midlet);
		game.initScreen(model);
		game.resetGame();
		// 5 after each landing: the second round, then the result panel
		for (int round = 0; round < 2; round++) {
			jump(44, STEADY);
			game.onKey(Canvas.KEY_NUM5, 0);
			game.update(30, 0);
		}
		game.paint(Image.createImage(game.getWidth(), game.getHeight()).getGraphics());
		int[] scores = (int[]) Phone.field(game, "roundScores");
		// The area is centred vertically: on a screen 160 high, top is (160 - 128) / 2 = 16.
		int top = (game.getHeight() - model.getAreaHeight()) / 2;
		assertEquals(Integer.valueOf(scores[0] + scores[1]), drawn.get(Integer.valueOf(top + model.getTotalY())));
		assertEquals(Integer.valueOf(scores[0]), drawn.get(Integer.valueOf(top + model.getRound1Y())));
		assertEquals(Integer.valueOf(scores[1]), drawn.get(Integer.valueOf(top + model.getRound2Y())));
	}

	@Test
	public void crashGivesNoStyleMarks() throws Exception {
		// 6 all the time: a tilt the jumper cannot land on
		int score = jump(44, new int[] { Canvas.KEY_NUM6 });
		int[] marks = (int[]) Phone.field(game, "styleMarks");
		for (int i = 0; i < marks.length; i++) {
			assertEquals(0, marks[i]);
		}
		// A crash scores the distance part alone.
		assertEquals(Math.max(0, (60 + (metres(game) - 100) * 2) * 10), score);
	}

	@Test
	public void takeOffTooLateIsNone() throws Exception {
		jump(44, STEADY);
		int onTime = metres(game);
		assertTrue(onTime + " m", onTime >= 110 && onTime <= 120);
		newGame();
		// Slot 46 is past the last take-off slot, 44; it is expected to score the same as slot 0.
		jump(46, STEADY);
		int late = metres(game);
		newGame();
		jump(0, STEADY);
		assertEquals(metres(game), late);
		assertTrue(late + " m", late < onTime - 20);
	}
}
