/*
 * Modal dialog that collects general information and urban street calibration inputs for a
 * project, stacking the panels supplied by GeneralInfo and UrbanStreetParameter above CANCEL and
 * NEXT buttons. Construction makes a fresh Facility the active one in MainWindow and remembers the
 * one it replaced. CANCEL, ESC and the title-bar close put that one back unless the wizard is in
 * editing mode. NEXT stores both panels, and on its first success registers the facility as a new
 * project in MainWindow, the tree and the main panel. After that, or after setValuesFromFacility,
 * the wizard edits in place.
 */
package WELVONEX.gui;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.helper.Util;
import WELVONEX.information.GeneralInfo;
import WELVONEX.information.UrbanStreetParameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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

public class SetupWizard extends JDialog {

   private static final long serialVersionUID = 1L;
   private JButton nextButton, cancelButton;
   private JPanel topPanel;
   /**
    * Static, so it is shared by every SetupWizard, and each construction replaces it. NEXT
    * registers whatever facility the most recently built wizard created.
    */
   private static Facility facility = null;
   /**
    * The facility that was active before this wizard made its own one active; a new project
    * that is cancelled gives it back.
    */
   private Facility previousFacility = null;
   /**
    * Holds this dialog so the NEXT listener can pass the wizard itself to MainWindow.addFacility.
    */
   private SetupWizard setupWiz = null;
   /**
    * False until a NEXT succeeds or setValuesFromFacility runs. While false, NEXT also stores
    * general info and registers a new project, and closing restores previousFacility.
    */
   private boolean editingMode = false;

   private GeneralInfo generalInfoObj = null;
   private UrbanStreetParameter urbanStreetObj = null;

   private JPanel generalInfoPanel = null;
   private JPanel calibarationPanel = null;

   public SetupWizard(Frame owner) {
      super(owner);
      setupWiz = this;

      setTitle("SETUP WIZARD");
      setModal(true);

      initComponents();
      // The old facility must be read before the new one is made active, or previousFacility would
      // point at the wizard's own facility.
      previousFacility = MainWindow.getActiveFacility();
      facility = new Facility();
      MainWindow.setActiveFacility(facility);

   }

   private void initComponents() {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Dimension screenSize = toolkit.getScreenSize();
      // Centres the 950 x 630 dialog by subtracting half its size from the screen centre; on a
      // 1920 x 1080 screen the top-left corner lands at (960 - 475, 540 - 315) = (485, 225).
      setPreferredSize(new Dimension(950, 630));
      setLocation((screenSize.width / 2) - (475), (screenSize.height / 2)
            - (315));
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      // the title bar's close drops a new project as ESC does
      addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent e) {
            if (!editingMode) {
               MainWindow.setActiveFacility(previousFacility);
            }
         }
      });

      topPanel = new JPanel();
      topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

      cancelButton = new JButton("CANCEL");
      cancelButton.addActionListener(new SetupCancelAction());
      nextButton = new JButton("NEXT   >>");
      nextButton.addActionListener(new SetupNextAction());

      generalInfoObj = new GeneralInfo();
      generalInfoPanel = generalInfoObj.getGeneraInfoPanel();

      urbanStreetObj = new UrbanStreetParameter();
      calibarationPanel = urbanStreetObj.getCalibarationPanel();

      topPanel.add(Box.createVerticalStrut(5));
      topPanel.add(generalInfoPanel);
      topPanel.add(calibarationPanel);

      nextButton.setText("NEXT   >>");

      buttonPanel.add(cancelButton);
      buttonPanel.add(Box.createHorizontalStrut(15));
      buttonPanel.add(nextButton);

      getContentPane().add(topPanel, BorderLayout.NORTH);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);

      pack();
   }

   /**
    * Binds ESC on the root pane so it closes the dialog from any focused child. It does not log or
    * restore values, unlike CANCEL; a new project is dropped as with CANCEL.
    */
   @Override
   public JRootPane createRootPane() {
      JRootPane rootPane = new JRootPane();
      KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
      Action action = new AbstractAction() {

         private static final long serialVersionUID = 1L;

         @Override
         public void actionPerformed(ActionEvent e) {
            if (!editingMode) {
               MainWindow.setActiveFacility(previousFacility);
            }
            setVisible(false);
            dispose();
         }
      };
      InputMap inputMap = rootPane
            .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      inputMap.put(stroke, "ESCAPE");
      rootPane.getActionMap().put("ESCAPE", action);

      return rootPane;
   }

   class SetupCancelAction implements ActionListener {

      @Override
      public void actionPerformed(ActionEvent e) {
         InternalPanel.addLog("Setup incomplete", "ERROR");
         // Refills the calibration inputs from the active facility, discarding unsaved edits. It
         // runs before the active facility is swapped back, so for a new project it reads the
         // wizard's own facility.
         urbanStreetObj.setValuesFromFacility(MainWindow.getActiveFacility());
         if (!editingMode) {
            MainWindow.setActiveFacility(previousFacility);
         }
         setVisible(false);
         dispose();
      }
   }

   class SetupNextAction implements ActionListener {

      @Override
      public void actionPerformed(ActionEvent e) {

         // In editing mode the general info step is skipped and counts as passed. Any storeData
         // that returns false ends the action with the dialog still open, so the user can correct
         // the input.
         boolean storeData = true;
         if (!editingMode) {
            storeData = generalInfoObj.storeData();
         }

         if (storeData == false) {
            return;
         }
         storeData = urbanStreetObj.storeData();
         if (storeData == false) {
            return;
         }

         setVisible(false);
         dispose();
         // Only the first successful NEXT of a new project adds the facility, a tree entry and a
         // main-panel project named after it. Setting editingMode at the end makes any later NEXT
         // only store and refresh.
         if (!editingMode) {
            
            MainWindow.addFacility(facility,setupWiz); 
            
            TreeComponent.addNewProject();
            
            MainWindow.getMainPanel().createNewProject(
                  facility.getProjectName());
         }
         MainWindow.getMainPanel().refreshPanel();
         

         InternalPanel.addLog("Setup successfull...");
         editingMode = true;
      }
   }

   public void showsetUpWizDialog() {

      // The urban parameter inputs are locked while the main panel shows reliability, and unlocked
      // otherwise, each time the dialog opens.
      if (MainWindow.getMainPanel().isReliabilityVisible()) {
         Util.enableComponents(urbanStreetObj.getUrbanParaPanel(), false);
      } else {
         Util.enableComponents(urbanStreetObj.getUrbanParaPanel(), true);
      }

      setVisible(true);

   }

   /**
    * Fills both panels from an existing facility and switches to editing mode. From then on NEXT
    * skips the general info step and registration, and closing no longer restores
    * previousFacility.
    */
   public void setValuesFromFacility(Facility facility) {
      generalInfoObj.setValueFromFacility(facility);
      urbanStreetObj.setValuesFromFacility(facility);
      editingMode = true;
   }

   public int getTravelDiretion() {
      return generalInfoObj.getTravelDiretion();
   }
}
