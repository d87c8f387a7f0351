package WELVONEX.gui;

import WELVONEX.coreEngine.Facility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Dialog for selecting and filling data
 */
public class FillDataSetting extends JDialog{

	private static final long serialVersionUID = 1L;
	private JButton nextButton, cancelButton;
	private JPanel topPanel;
	/**
	 * Never assigned in this class.
	 */
	private static Facility facility = null;
	/**
	 * Holds the dialog last built. It is set in the constructor, which is why
	 * showsetUpWizDialog can use it right after new.
	 */
	private static FillDataSetting fillPanel = null;
	private boolean editingMode = false;

	/**
	 * The constructor of the class
	 */
	private FillDataSetting(Frame dialog){
		// calls the constructor
		super(dialog);
		// export the refernce of this object
		fillPanel = this;
		setTitle("Fill Data");
		// Modal, so setVisible(true) blocks the caller until Fill, Cancel or Escape closes the
		// dialog.
		setModal(true);
		//initialize the compoenents
		initComponents();
	}
	
	/////////////////////////////////////
	//  PRIVATE METHODS
	////////////////////////////////////
	/**
	 * initializes all the components of the dialig box
	 */
	private void initComponents(){
		// get the toolkit
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// Create a Dimension object
		Dimension dim = toolkit.getScreenSize();
		//set the preferred size of the window
		setPreferredSize(new Dimension(750,450));
		//set the location of this window
		this.setLocation(((dim.width / 2) - (750/2)), ((dim.height/2) - 450/2));
		//set what should happen when this window is closed
		this.setDefaultCloseOperation(
			javax.swing.JDialog.DISPOSE_ON_CLOSE);
		
		topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		
		//set the layout of the panel to flow layout
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		// create cancel button
		cancelButton = new JButton("CANCEL");
		// add the listener
		cancelButton.addActionListener(new SetupCancelAction());
		//add next button
		nextButton = new JButton();
		nextButton.addActionListener(new SetupNextAction());
		
		// This local fillPanel hides the static field of the same name and holds only the shared
		// selection panel.
		JPanel fillPanel = FillPanel.getFillSelectionPanel();
		
		topPanel.add(Box.createVerticalStrut(5));
		topPanel.add(fillPanel);
		
	
		nextButton.setText("FILL DATA");
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalStrut(15));
		buttonPanel.add(nextButton);
		
		//add the panels to the content pane
		getContentPane().add(topPanel, BorderLayout.NORTH);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}
	
	/**
	 * Create the root pane
	 * @return JRootPane The created root panel
	 */	
	public JRootPane createRootPane(){
		//create the new root pane
		JRootPane rootPane = new JRootPane();
  
		KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
		//retrive the reference to an Action Listener
		Action action = new AbstractAction(){
			private static final long serialVersionUID = 1L;

			/**
			 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
			 */			
			public void actionPerformed(ActionEvent e){
				// Escape closes without logging, unlike the Cancel button.
				setVisible(false);
				dispose();
			}
		};
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(stroke, "ESCAPE");
		rootPane.getActionMap().put("ESCAPE", action);
	
		return rootPane;
	}

	class SetupCancelAction implements ActionListener{
		/**
		 * The method which gets executed when an action is performed on the cancel action
		 * @param e The event object
		 */
		public void actionPerformed(ActionEvent e){
			// Cancel is logged as an error so the user sees that no data was filled.
			InternalPanel.addLog("Fill incomplete", "ERROR");
			//make the dialog invisible and destroy the object
			setVisible(false);
			dispose();
		}
	}
		
		
	/**
	 * The next action listener class for Fill data
	 */
	
	class SetupNextAction implements ActionListener{
		/**
		 * The method which gets executed wqhen an action is performed on the next action
		 * @param e The event object
		 */
		public void actionPerformed(ActionEvent e){
			
			// Fills the data before the dialog closes; because the dialog is modal, the caller
			// resumes only after the fill returns.
			FillPanel.fillData();
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Shows the fill data dialog
	 */
	public static void showsetUpWizDialog(){
		// Built on each call, so it holds the fill panel of the active project.
		new FillDataSetting(MainWindow.getMainFrame());
		fillPanel.setVisible(true);
	}

}
