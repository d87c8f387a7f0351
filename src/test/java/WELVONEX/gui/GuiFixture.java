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

	private static MainWindow window;

	public static MainWindow window() throws Exception {
		if (window == null) {
			window = new MainWindow();
			window.setVisible(true);
		}
		return window;
	}

	/** Starts a daemon thread that closes, with the given button, every modal dialog shown. */
	public static void closeDialogs(String button) {
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
						JDialog d = (JDialog) w;
						synchronized (closedDialogs) {
							closedDialogs.add(d.getTitle());
						}
						AbstractButton b = find(d, AbstractButton.class, x -> button.equals(x.getText()));
						if (b != null) {
							javax.swing.SwingUtilities.invokeLater(b::doClick);
						} else {
							javax.swing.SwingUtilities.invokeLater(d::dispose);
						}
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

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
		SetupWizard wizard = new SetupWizard(MainWindow.getMainFrame());
		find(wizard, JTextField.class, f -> "Project1".equals(f.getText())).setText(name);
		find(wizard, JComboBox.class, c -> c.getItemCount() == 8).setSelectedIndex(segments - 1);
		return wizard;
	}

	/** Creates a project through the wizard's NEXT, as Project > New Project does. */
	public static SetupWizard newProject(String name, int segments) throws Exception {
		SetupWizard wizard = wizard(name, segments);
		button(wizard, "NEXT   >>").doClick();
		MainWindow.getToolBox().setNonNullSeed();
		return wizard;
	}

	/** Switches the toolbar to OUTPUT (computes) or INPUT. */
	public static void show(String view) throws Exception {
		button(MainWindow.getToolBox(), view).doClick();
	}
}
