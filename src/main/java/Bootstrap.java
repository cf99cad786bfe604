/**
 * Called once, on the MIDlet's first start. Nothing needs setting up there yet.
 */
public class Bootstrap {
	/**
	 * Has no body, so calling it again changes nothing.
	 */
	public static void init() {
	}
}
