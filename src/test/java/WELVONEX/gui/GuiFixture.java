package WELVONEX.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JComboBox;

/**
 * Drives the program as a user does: the main window built behind the expiry check, the wizard
 * filled and confirmed through its own buttons, and modal dialogs answered from a second thread.
 */
public class GuiFixture {

	/** Titles of the modal dialogs closed by {@link #closeDialogs}. */
	public static final List<String> closedDialogs = new ArrayList<>();

	/** The file that the next file chooser shown chooses. */
	public static volatile java.io.File chosenFile;

	/**
	 * Built once and shared by every test class that runs in the same JVM.
	 */
	private static MainWindow window;

	public interface Step<T> {
		T run() throws Exception;
	}

	/** Runs a step on the event thread, as a user's action runs, and hands back its result. */
	public static <T> T edt(Step<T> step) throws Exception {
		// One-element arrays carry the result and any failure out of the lambda, which can only
		// capture effectively final locals.
		Object[] result = new Object[1];
		Throwable[] error = new Throwable[1];
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = step.run();
			} catch (Throwable e) {
				error[0] = e;
			}
		});
		// Rethrown on the calling thread so the test fails there; checked exceptions keep their
		// type.
		if (error[0] instanceof Exception) {
			throw (Exception) error[0];
		}
		if (error[0] != null) {
			throw (Error) error[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public static MainWindow window() throws Exception {
		// The window is created and shown on the event thread, as Swing components require.
		if (window == null) {
			window = edt(() -> {
				MainWindow w = new MainWindow();
				w.setVisible(true);
				return w;
			});
		}
		return window;
	}

	/** Closes every project, as Project > Close Project does. */
	public static void closeAll() throws Exception {
		edt(() -> {
			// At most 20 closes, so a project that stays open cannot loop forever.
			for (int i = 0; i < 20 && MainWindow.getActiveFacility() != null; i++) {
				MainMenu.closeProjectAction();
			}
			return null;
		});
	}

	/** Starts a daemon thread that closes, with the first given button it holds, every modal dialog shown. */
	public static void closeDialogs(String... buttons) {
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					// Only modal dialogs; other windows are left to the test.
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
						JDialog d = (JDialog) w;
						AbstractButton b = null;
						// The labels are tried in the given order, which decides the answer when a
						// dialog holds several.
						for (int i = 0; i < buttons.length && b == null; i++) {
							b = button(d, buttons[i]);
						}
						javax.swing.JFileChooser chooser = find(d, javax.swing.JFileChooser.class, x -> true);
						// A dialog with neither a chooser nor a listed button stays open and is
						// not recorded.
						if (chooser != null || b != null) {
							synchronized (closedDialogs) {
								closedDialogs.add(d.getTitle());
							}
						}
						if (chooser != null) {
							// Runs on the event thread; chosenFile is read then, so it must be set
							// before the chooser appears.
							javax.swing.SwingUtilities.invokeLater(() -> {
								chooser.setSelectedFile(chosenFile);
								chooser.approveSelection();
							});
						} else if (b != null) {
							AbstractButton clicked = b;
							javax.swing.SwingUtilities.invokeLater(clicked::doClick);
						}
						// one answer a dialog: wait until it is gone
						for (int i = 0; i < 200 && (chooser != null || b != null) && d.isShowing(); i++) {
							// Example: 200 waits of 50 ms give a dialog about 10 s to close before
							// the scan moves on.
							sleep();
						}
					}
				}
				sleep();
			}
		});
		// Daemon, so the endless loop does not keep the JVM running after the tests.
		t.setDaemon(true);
		t.start();
	}

	private static void sleep() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the loop keeps running regardless.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Depth-first in component order: returns the first match, or null when there is none.
	 */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Fills the new project wizard with a name and a number of segments; does not confirm it. */
	public static SetupWizard wizard(String name, int segments) throws Exception {
		window();
		return edt(() -> {
			SetupWizard wizard = new SetupWizard(MainWindow.getMainFrame());
			// Fields are found by their default contents, the name field by its text Project1.
			find(wizard, JTextField.class, f -> "Project1".equals(f.getText())).setText(name);
			// The segment box is the one with 8 items; segments 1 selects index 0, and a count
			// outside 1 to 8 throws.
			find(wizard, JComboBox.class, c -> c.getItemCount() == 8).setSelectedIndex(segments - 1);
			return wizard;
		});
	}

	/** Clicks a button on the event thread. */
	public static void click(Container root, String text) throws Exception {
		edt(() -> {
			button(root, text).doClick();
			return null;
		});
	}

	/** Creates a project through the wizard's NEXT, as Project > New Project does. */
	public static SetupWizard newProject(String name, int segments) throws Exception {
		return confirm(wizard(name, segments));
	}

	/** NEXT of a new project's wizard, and the toolbox enabled as the New Project item does. */
	public static SetupWizard confirm(SetupWizard wizard) throws Exception {
		// The label must match exactly, three spaces included.
		click(wizard, "NEXT   >>");
		edt(() -> {
			MainWindow.getToolBox().setNonNullSeed();
			return null;
		});
		return wizard;
	}

	/** Switches the toolbar to OUTPUT (computes) or INPUT. */
	public static void show(String view) throws Exception {
		// Returns after the click's listeners have run on the event thread, so OUTPUT has computed
		// by then.
		click(MainWindow.getToolBox(), view);
	}
}
