/*
 * Supplies fixed settings through getters that return constants: a title image and a header image
 * read from resources, no tile image, a name length of 3 with a default name, a default score of
 * 0, a score count of 4 in descending order, and a 96 by 64 panel size.
 */
import javax.microedition.lcdui.Image;

public class GameConfig {
	public GameConfig() {
	}
	
	public Image getTitleImage() throws Exception {
		return Image.createImage("/title.png");
	}
	
	public Image getHofHeaderImage() throws Exception {
		return Image.createImage("/hofheader.png");
	}
	
	public Image getTileImage() throws Exception {
		// Returns null, so callers must handle a missing tile image.
		return null;
	}
	
	public int getNameLength() {
		return 3;
	}
	
	public int getScoreColor() {
		return 0;
	}
	
	public String getDefaultName() {
		return "aaa";
	}
	
	public int getDefaultScore() {
		return 0;
	}
	
	public int getScoreCount() {
		return 4;
	}
	
	public boolean isDescending() {
		return true;
	}
	
	public int getPanelWidth() {
		return 96;
	}
	
	public int getPanelHeight() {
		return 64;
	}
	
	public String getAboutText() {
		return "Ski Jump v1.0.3\n\n\u00a92002 Example Games";
	}
}
