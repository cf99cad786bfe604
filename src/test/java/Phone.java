import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator's headless phone, as the host does, and works it as a player
 * would: keys, the soft key's command list and the commands of forms.
 */
public class Phone {

	public static GameMIDlet start() throws Exception {
		// With the system class loader the MIDlet shares the test's classes, so the casts to
		// GameMIDlet and JumpGame work.
		Headless.main(new String[] { "--usesystemclassloader", "GameMIDlet" });
		waitFor(HighScoreScreen.class);
		return (GameMIDlet) MIDletBridge.getCurrentMIDlet();
	}

	public static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return access().getCurrent();
	}

	/**
	 * Waits up to ten seconds for a screen of the class to show.
	 */
	public static Displayable waitFor(Class screen) throws Exception {
		for (int i = 0; i < 1000; i++) {
			// Access is null until the MIDlet has started, so it is checked before current() is
			// called.
			if (MIDletBridge.getMIDletAccess() != null && screen.isInstance(current())) {
				return current();
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + screen.getName() + " shown, but " + current());
	}

	public static void key(int keyCode) {
		// Press then release make one key stroke.
		access().keyPressed(keyCode);
		access().keyReleased(keyCode);
	}

	/**
	 * Chooses a command by its label: on a canvas from the left soft key's list, else an entry of
	 * a list or a command of the screen.
	 */
	public static void choose(String label) throws Exception {
		if (current() instanceof GameLoopCanvas) {
			// On a canvas the commands sit behind the left soft key, -6.
			key(-6);
		}
		// Displayable has no public way to list its commands, so its own getCommands is called by
		// reflection.
		Method commands = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
		commands.setAccessible(true);
		// Retries for up to ten seconds, as the list or form may not show yet.
		for (int n = 0; n < 1000; n++) {
			Displayable screen = current();
			if (screen instanceof List) {
				List list = (List) screen;
				for (int i = 0; i < list.size(); i++) {
					if (list.getString(i).equals(label)) {
						// Selects the entry, then -5, the select key, fires it.
						list.setSelectedIndex(i, true);
						key(-5);
						return;
					}
				}
			}
			Vector v = (Vector) commands.invoke(screen, new Object[0]);
			for (int i = 0; i < v.size(); i++) {
				Command c = (Command) v.elementAt(i);
				if (c.getLabel().equals(label)) {
					access().commandAction(c, screen);
					return;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + label + " on " + current());
	}

	/**
	 * Reads a private field, for checks against the rules of the game.
	 */
	public static Object field(Object o, String name) throws Exception {
		// Walks up the superclasses and rethrows once Object is reached without finding the field.
		for (Class c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}

	public static int intField(Object o, String name) throws Exception {
		// Accepts any Number field; a long is cut down to int.
		return ((Number) field(o, name)).intValue();
	}

	/**
	 * Plays one round on the game screen as a player: 5 starts the run-up, 5 again takes off at
	 * the given slot of the in-run, and in the air the balance is kept straight when asked.
	 * Returns once the round's result shows.
	 */
	public static void jump(JumpGame game, int slot, boolean keepBalance) throws Exception {
		while (intField(game, "roundPhase") != 0) {
			Thread.sleep(5);
		}
		key(Canvas.KEY_NUM5);
		// tick / 2 is the slot; the press comes at the first poll that has reached it, so it may
		// be later.
		while (intField(game, "roundPhase") != 1 || intField(game, "tick") / 2 < slot) {
			Thread.sleep(2);
		}
		key(Canvas.KEY_NUM5);
		while (intField(game, "roundPhase") != 3) {
			int balance = intField(game, "balance");
			// 4 and 6 move a small tilt towards straight, 2 and 8 a large one
			if (keepBalance && balance >= 3) {
				key(Canvas.KEY_NUM2);
			} else if (keepBalance && balance > 0) {
				key(Canvas.KEY_NUM4);
			} else if (keepBalance && balance <= -3) {
				key(Canvas.KEY_NUM8);
			} else if (keepBalance && balance < 0) {
				key(Canvas.KEY_NUM6);
			}
			// Gives the loop time to act on a key before balance is read again.
			Thread.sleep(40);
		}
	}
}
