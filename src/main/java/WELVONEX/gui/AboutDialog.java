package WELVONEX.gui;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Help > About: shows the about panel of the main menu.
 */
public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public AboutDialog(Frame owner) {
		// Modal, so setVisible(true) blocks the caller until the dialog is closed.
		super(owner, "About", true);
		getContentPane().add(MainMenu.getAboutPanel());
		pack();
		setLocationRelativeTo(owner);
	}
}
