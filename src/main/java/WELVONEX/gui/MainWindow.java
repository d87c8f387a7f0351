package WELVONEX.gui;

import WELVONEX.coreEngine.Facility;
import WELVONEX.reliabilityGui.ReliabilityInputDialog;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EtchedBorder;

/**
 * WELVONEX GUI Main Window
 */
public class MainWindow extends JFrame {

    /** 
     *-> Serial Version UID used to avoid warnings when serilizing GUI elements
     */
    private static final long serialVersionUID = 1L;

    /**
     * ->Reference to the JPanel used to contain the toolbox in the actionPanel
     * area
     */
    private JPanel actionPanel;

    /**
     * ->The main panel, that contains the InternalPanel
     */
    private static InternalPanel mainPanel;

    /**
     * ->The base panel that contains both the actionPanel and the main panel
     */
    private JPanel basePanel;

    /* reference to self */
    private static MainWindow mainFrame = null;

    /**
     * ->Reference to the ToolBox is used to provide easy access to the
     * toolbox
     */
    private static ToolBox toolbox;

    /**
     * Reference to the active project, null if none
     */
    private static Facility activeFacilty = null;

    /**
     * Stores a list of facilities by facility name
     */
    private static HashMap<String, Facility> facilitylist = new HashMap<String, Facility>();

    /**
     * Setup wizard list as facility name keys
     */
    private static HashMap<String, SetupWizard> setupWizardList = new HashMap<String, SetupWizard>();

    /**
     * Store the reliability input dialog for each project based on name
     */
    private static HashMap<String, ReliabilityInputDialog> reliabilityInputList = new HashMap<String, ReliabilityInputDialog>();

    // Expire after June 30 midnight
    public static final Date EXPIRE = new Date(1498881599000L);

    /**
     * ->Creates new form MainWindow
     * @throws IOException 
     */
    public MainWindow() throws IOException {
        setTitle("WELVONEX V 1.0");
        //full screen standup window
        setExtendedState(JFrame.MAXIMIZED_BOTH);

        //set window icons that are previously defined
        java.util.List<Image> icons = new ArrayList<Image>();
        icons.add(new ImageIcon(this.getClass().getResource("/WELVONEX/iconHelper/Welvonex-logo.png")).getImage());
        icons.add(new ImageIcon(this.getClass().getResource("/WELVONEX/iconHelper/Welvonex-logo16.png")).getImage());
        icons.add(new ImageIcon(this.getClass().getResource("/WELVONEX/iconHelper/Welvonex-logo32.png")).getImage());
        icons.add(new ImageIcon(this.getClass().getResource("/WELVONEX/iconHelper/Welvonex-logo64.png")).getImage());
        icons.add(new ImageIcon(this.getClass().getResource("/WELVONEX/iconHelper/Welvonex-logo128.png")).getImage());
        icons.add(new ImageIcon(this.getClass().getResource("/WELVONEX/iconHelper/Welvonex-logo256.png")).getImage());
        // setIconImages lets the platform pick the best size from the list.
        setIconImages(icons);
        setIconImage(new ImageIcon(this.getClass().getResource("/WELVONEX/iconHelper/Welvonex-logo.png")).getImage());
        initComponents();
    }

    /**
     * Initialize all the components and lay out the base panel
     * @throws IOException 
     */
    private void initComponents() throws IOException {
        basePanel = new JPanel();

        // TOOLBOX
        toolbox = new ToolBox();
        basePanel.setLayout(new BorderLayout());

        // MAIN PANNEL 
        mainPanel = new InternalPanel();

        // Utilize a new JPanel that we can dynamically adjust.
        actionPanel = new JPanel(new BorderLayout());
        actionPanel.setBorder(BorderFactory.createEtchedBorder(
                EtchedBorder.RAISED));
        mainPanel.setBorder(BorderFactory.createEtchedBorder(
                EtchedBorder.RAISED));

        actionPanel.add(toolbox, BorderLayout.WEST);
        basePanel.add(actionPanel, BorderLayout.NORTH);

        // Include the main panel
        basePanel.add(mainPanel, BorderLayout.CENTER);

        setDefaultCloseOperation(EXIT_ON_CLOSE);

        // The menu reads the active facility now, which is still null at startup, so its project
        // items start disabled.
        this.setJMenuBar(MainMenu.getMenuBar());

        // Set the locations and visibility:
        getContentPane().add(basePanel);
        // Start with a null seed..
        toolbox.setNullSeed();

        // Tooltips stay visible for 10 seconds.
        ToolTipManager.sharedInstance().setDismissDelay(10000);
        pack();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {

            int choice = JOptionPane.showConfirmDialog(mainPanel,
                    "Are you sure want to close?", "Confirm Exit",
                    JOptionPane.YES_NO_OPTION);
            if (choice != JOptionPane.YES_OPTION) {
                // Returning without calling super keeps the window open; EXIT_ON_CLOSE only acts
                // when the event reaches super.
                return;
            }
        }
        super.processWindowEvent(e);
    }

    /**
     * Get the current instance of the main window (should be a singleton!)
     * @return a reference to the currently active Main Window Frame
     */
    public static MainWindow getMainFrame() {
        return mainFrame;
    }

    /**
     * Utility for getting the internally generated InternalPanel used by the program
     * @return - The main panel that is used for the program
     */
    public static InternalPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * Utility for getting the internally generated ToolBox used by the program
     * @return - The ToolBox that is used for the program
     */
    public static ToolBox getToolBox() {
        return toolbox;
    }

    /**
     * The main method which instantiates the program
     * @param args
     */
    public static void main(String[] args) {

        Calendar cal = Calendar.getInstance();
        java.util.Date time = cal.getTime();
        // expire after current data
        if (time.compareTo(EXPIRE) > 0) {
            JOptionPane.showMessageDialog(null, "This WELVONEX is expired.",
                    "Expired", JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            // Integer division by 86,400,000 ms floors to whole days, so 36 hours left reports 1
            // day.
            long daysLeft = (EXPIRE.getTime() - time.getTime())
                    / (1000 * 60 * 60 * 24);
            // The warning shows only within the last 15 whole days; beyond that startup is silent.
            if (daysLeft <= 15) {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "MM/dd/yyyy hh:mm:ss");
                JOptionPane.showMessageDialog(null,
                        "This WELVONEX will be expired after " + daysLeft
                        + " days at " + sdf.format(EXPIRE) + " EST.",
                        "Expire Soon", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        /* Set the Metal look and feel */
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager
                    .getInstalledLookAndFeels()) {
                // Metal is applied only if installed; otherwise the default look stays. Any
                // failure is logged and startup continues.
                if ("Metal".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(MainWindow.class.getName())
                    .log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(MainWindow.class.getName())
                    .log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(MainWindow.class.getName())
                    .log(java.util.logging.Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(MainWindow.class.getName())
                    .log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // mainFrame is set only after the constructor returns, so getMainFrame() is
                    // null while the frame and its menu are being built.
                    mainFrame = new MainWindow();
                    mainFrame.setVisible(true);

                    // global shortcuts
                    addGlobalShortcut();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Add the global shortcuts for CTRL+N, CTRL+S, CTRL+O Delegates action for
     * purposes of global shortcuts.
     */
    private static void addGlobalShortcut() {

        // KeyStroke values compare equal for the same key and modifiers, so the strokes built from
        // events find these entries.
        final HashMap<KeyStroke, Action> actionMap = new HashMap<KeyStroke, Action>();

        final KeyStroke key1 = KeyStroke.getKeyStroke(KeyEvent.VK_N,
                KeyEvent.CTRL_DOWN_MASK);
        final KeyStroke key2 = KeyStroke.getKeyStroke(KeyEvent.VK_S,
                KeyEvent.CTRL_DOWN_MASK);
        final KeyStroke key3 = KeyStroke.getKeyStroke(KeyEvent.VK_O,
                KeyEvent.CTRL_DOWN_MASK);

        actionMap.put(key1, new AbstractAction("newAction") {
            @Override
            public void actionPerformed(ActionEvent e) {
                Facility before = MainWindow.getActiveFacility();
                SetupWizard wizard = new SetupWizard(MainWindow.getMainFrame());
                wizard.showsetUpWizDialog();
                // a cancelled wizard gives the previous project back
                if (MainWindow.getActiveFacility() == before) {
                    return;
                }
                // Unlike the New Project menu item, this path leaves the Save, Close and View menu
                // states unchanged.
                MainWindow.getToolBox().setNonNullSeed();
                InternalPanel.addLog("New project created", "SUCCESS");
            }
        });

        actionMap.put(key2, new AbstractAction("saveAction") {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Runs even while the Save menu item is disabled; with no project the facility
                // written is null.
                MainMenu.saveProjectAction();
            }
        });

        actionMap.put(key3, new AbstractAction("openAction") {

            @Override
            public void actionPerformed(ActionEvent e) {
                MainMenu.openProjectAction();
            }
        });

        KeyboardFocusManager kfm = KeyboardFocusManager
                .getCurrentKeyboardFocusManager();
        // The dispatcher sees every key event before the focused component; returning true
        // consumes a matching stroke so it never reaches that component.
        kfm.addKeyEventDispatcher(new KeyEventDispatcher() {

            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(e);
                // Strokes from KeyStroke.getKeyStroke match only the key-pressed event, so typed
                // and released events for the same keys pass through.
                if (actionMap.containsKey(keyStroke)) {
                    final Action a = actionMap.get(keyStroke);
                    final ActionEvent ae = new ActionEvent(e.getSource(),
                            e.getID(), null);
                    // The action runs later on the event thread, after key dispatch has finished,
                    // so any dialog it opens is not shown from inside the dispatcher.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            a.actionPerformed(ae);
                        }
                    });
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Set the active facility. This is internally tracked.
     * @param aFacility - The Facility that is active for the entire system
     */
    public static void setActiveFacility(Facility aFacility) {
        activeFacilty = aFacility;
    }

    /**
     * Queries the system for the active facility
     * @return The Facility that is active in the system, null if none
     */
    public static Facility getActiveFacility() {
        return activeFacilty;
    }

    /**
     * Add a facility to the stored list within the gui Facilities must have a
     * unique name
     * @param aFacility
     */
    public static void addFacility(Facility aFacility, SetupWizard aWizard) {
        // Keyed by project name, so a facility with an existing name replaces the earlier facility
        // and its wizard.
        facilitylist.put(aFacility.getProjectName(), aFacility);
        setupWizardList.put(aFacility.getProjectName(), aWizard);
    }

    public static void removeFacility(String aProjectName) {
        facilitylist.remove(aProjectName);
        setupWizardList.remove(aProjectName);
        reliabilityInputList.remove(aProjectName);
        // Also drops the project's panels from the main panel.
        mainPanel.removeProject(aProjectName);
    }

    /**
     * Grab a facility by name
     * @param projName
     * @return
     */
    public static Facility getFacilityByName(String projName) {
        return facilitylist.get(projName);
    }

    /**
     * Get the active setup wizard
     * @return
     */
    public static SetupWizard getSetupWizard() {
        // Requires an active facility; returns null if no wizard was registered under its name.
        return setupWizardList.get(activeFacilty.getProjectName());
    }

    /**
     * Get the facility list
     * @return
     */
    public static HashMap<String, Facility> getFacilityList() {
        // The live map is returned, so changes by callers alter the stored list.
        return facilitylist;
    }

    /**
     * Utility for obtaining the active reliability dialog
     * @return
     */
    public static ReliabilityInputDialog getActiveReliabilityDialog() {
        // The active facility is null so we do not have a dialog
        if (activeFacilty == null) {
            return null;
        }

        // Get active reliabilityInputDialog Per Project
        ReliabilityInputDialog reliabilityInputDialog = reliabilityInputList
                .get(activeFacilty.getProjectName());
        // Have we not created one?
        if (reliabilityInputDialog == null) {
            // Create since we did not indicate we had one
            reliabilityInputDialog = new ReliabilityInputDialog(getMainFrame());
            reliabilityInputList.put(activeFacilty.getProjectName(),
                    reliabilityInputDialog);
        }
        return reliabilityInputDialog;
    }

    /**
     * Remove active reliability and reset its GUI
     */
    public static void removeActiveReliabilty() {
        // Reset the GUI for the active facility
        reliabilityInputList.get(activeFacilty.getProjectName()).initComponents();
        reliabilityInputList.get(activeFacilty.getProjectName()).revalidate();
        reliabilityInputList.get(activeFacilty.getProjectName()).repaint();

        // Also remove the scenarios from the facility's tree
        TreeComponent.removeScenariosFrom(activeFacilty.getProjectName());
    }

    public static ReliabilityInputDialog getCurrentProjectReliabilityDialog() {
        // Requires an active facility; returns null until getActiveReliabilityDialog has created
        // the dialog.
        return reliabilityInputList.get(activeFacilty.getProjectName());
    }

}
