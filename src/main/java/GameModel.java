import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ski jump's data: the layout of the 128 x 128 play area, the in-run and the landing hill,
 * the take-off speeds and how posture changes them, the landing sprites and the digits. The
 * sprites and digits are blank placeholders.
 */
public class GameModel {

	// y of the in-run at each slot of the run-up
	private int[] heights = new int[48];

	// y of the landing hill at each step after the player is shown
	private int[] pathY = new int[64];

	// take-off speed, by where in the run-up the jump was pressed
	private int[] segmentPoints = { 22, 23, 24, 25, 26, 27, 28, 29, 30, 32, 34, 35 };

	// speed change each second for good, fair and poor posture
	private int[] driftBonus = { 1, -2, -4 };

	// 3 sheets of 3 x 2 frames
	private Image[] landingImages = new Image[3];

	// 0-9, blank, decimal point, unit sign
	private Image[] digitImages = new Image[13];

	public GameModel() {
		for (int i = 0; i < heights.length; i++) {
			// Slot i sits at y 32 + i, so the last slot, 47, is at y 79.
			heights[i] = 32 + i;
		}
		for (int i = 0; i < pathY.length; i++) {
			// Step i sits at y 56 + i, so step 63 is at y 119, inside the 128-high area.
			pathY[i] = 56 + i;
		}
		// one blank sheet and one blank digit serve for all
		Image sheet = blankImage(getLandingWidth() * 3, getLandingHeight() * 2, 0x3060c0);
		for (int i = 0; i < landingImages.length; i++) {
			// All three entries hold the same Image, so drawing on one changes all.
			landingImages[i] = sheet;
		}
		// Each digit is 6 wide, the same as the spacing, so neighbouring digits touch.
		Image digit = blankImage(getDigitSpacing(), 9, 0x000000);
		for (int i = 0; i < digitImages.length; i++) {
			digitImages[i] = digit;
		}
	}

	private Image blankImage(int width, int height, int rgb) {
		// The two-argument createImage gives a mutable image, which getGraphics needs; a width or
		// height of 0 throws IllegalArgumentException.
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(rgb);
		g.fillRect(0, 0, width, height);
		return image;
	}

	public int[] getHeights() {
		return heights;
	}

	public int[] getPathY() {
		return pathY;
	}

	public int[] getSegmentPoints() {
		return segmentPoints;
	}

	/**
	 * The last run-up slot that still counts as a take-off.
	 */
	public int getMaxTakeoffSlot() {
		// Slot 44 lies inside the 48 slots of heights, 0 to 47.
		return 44;
	}

	/**
	 * The hill step where the jumper lands.
	 */
	public int getJumpLimit() {
		return 40;
	}

	/**
	 * @param posture
	 *            0 good, 1 fair, 2 poor
	 */
	public int getDriftBonus(int posture) {
		// A posture outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return driftBonus[posture];
	}

	public Image[] getLandingImages() {
		return landingImages;
	}

	public Image[] getDigitImages() {
		return digitImages;
	}

	public int getAreaWidth() {
		return 128;
	}

	public int getAreaHeight() {
		return 128;
	}

	public int getPlayerX() {
		return 40;
	}

	public int getPlayerY() {
		return 0;
	}

	public int getPhaseX() {
		return 40;
	}

	public int getPhaseY() {
		return 8;
	}

	public int getLandingX() {
		return 48;
	}

	public int getLandingY() {
		return 16;
	}

	public int getLandingWidth() {
		return 32;
	}

	public int getLandingHeight() {
		return 32;
	}

	public int getDigitsX() {
		return 40;
	}

	public int getDigitsY() {
		return 100;
	}

	public int getDigitSpacing() {
		return 6;
	}

	public int getResultX() {
		return 16;
	}

	public int getResultY() {
		return 40;
	}

	public int getTotalX() {
		return 40;
	}

	public int getTotalY() {
		return 44;
	}

	public int getRound1X() {
		return 40;
	}

	public int getRound1Y() {
		return 60;
	}

	public int getRound2X() {
		return 40;
	}

	public int getRound2Y() {
		return 76;
	}
}
