/*
 * Builds the application's menu bar with Project, View and Help menus, and carries out the project
 * actions behind them. Saving writes the active Facility and then the list of input panels to a
 * ".welvonex" file with Java serialization. Opening reads the same two objects back in that order
 * through a class filter, then rebuilds the panels and the project tree. Closing removes the
 * active facility and its tree node, and exporting writes the input and output panels to two CSV
 * files. The Save, Close and View items are enabled or disabled from whether MainWindow reports an
 * active facility after each action.
 */
package WELVONEX.gui;

import WELVONEX.coreEngine.Facility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * A utility class that contains utility for file actions
 */
public class MainMenu {

    // Local instances on the various menu options
    static JMenuBar menubar;
    /**
     * The menus live in static fields that each getMenuBar call replaces, so the listeners that
     * toggle viewMenu act on the menu from the most recent call.
     */
    static JMenu fileMenu;
    static JMenu viewMenu;
    static JMenu helpMenu;

    /**
     * A utility function that returns the menubar so that the main window can
     * add it to the frame
     * 
     * @return
     */
    public static JMenuBar getMenuBar() {
        // Each call builds a new bar: items are created and given listeners first, added to their
        // menus next, and given their enabled state last from the active facility.
        menubar = new JMenuBar();

        // Project menu
        fileMenu = new JMenu();
        JMenuItem newProj = new JMenuItem("New Project");
        JMenuItem saveProj = new JMenuItem("Save Project");
        JMenuItem openProj = new JMenuItem("Open Project");
        JMenuItem closeProj = new JMenuItem("Close Project");
        JMenuItem exportProj = new JMenuItem("Export Project");

        JMenuItem exit = new JMenuItem("Exit");

        // These mnemonics apply only while the Project menu is showing, because the items have no
        // accelerators.
        openProj.setMnemonic(KeyEvent.VK_O);
        newProj.setMnemonic(KeyEvent.VK_N);
        saveProj.setMnemonic(KeyEvent.VK_S);
        closeProj.setMnemonic(KeyEvent.VK_C);
        exportProj.setMnemonic(KeyEvent.VK_X);

        exit.setMnemonic(KeyEvent.VK_E);
        saveProj.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                saveProjectAction();
            }
        });
        newProj.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // showing the first input dialog
                Facility before = MainWindow.getActiveFacility();
                // The wizard sets the new facility itself; this listener only compares the active
                // facility before and after the dialog.
                SetupWizard wizard = new SetupWizard(MainWindow.getMainFrame());
                wizard.showsetUpWizDialog();
                // a cancelled wizard gives the previous project back
                if (MainWindow.getActiveFacility() == before) {
                    // The check is by reference, so only a different Facility object counts as a
                    // new project; otherwise the seed, log and menus are left untouched.
                    return;
                }
                MainWindow.getToolBox().setNonNullSeed();

                InternalPanel.addLog("New project created", "SUCCESS");
                
                // A wizard that ends with no active facility leaves the items in their current
                // state.
                if(MainWindow.getActiveFacility() != null){
                    saveProj.setEnabled(true);
                    closeProj.setEnabled(true);
                    viewMenu.setEnabled(true);
                }
            }
        });
        openProj.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // openProjectAction returns nothing, so the log line below is written even when
                // the chooser was cancelled or loading failed.
                openProjectAction();
                InternalPanel.addLog("Project open completed", "SUCCESS");
                
                if(MainWindow.getActiveFacility() != null){
                    saveProj.setEnabled(true);
                    closeProj.setEnabled(true);
                    viewMenu.setEnabled(true);
                }
                
            }
        });
        closeProj.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                closeProjectAction();
                InternalPanel.addLog("Project close completed", "SUCCESS");
                
                // Closing one of several projects can leave another active, and then the items
                // stay enabled.
                if(MainWindow.getActiveFacility() == null){
                    saveProj.setEnabled(false);
                    closeProj.setEnabled(false);
                    viewMenu.setEnabled(false);
                }
            }
        });
        exportProj.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                try {
                    // Export failures are printed to the console only; the user gets no dialog.
                    exportCurrentProject();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        });
        exit.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                int choice = JOptionPane.showConfirmDialog(MainWindow
                        .getMainPanel(), "Are you sure want to close?",
                        "Confirm Exit", JOptionPane.YES_NO_OPTION);
                // Both No and closing the dialog, which returns CLOSED_OPTION, keep the
                // application running.
                if (choice != JOptionPane.YES_OPTION) {
                    return;
                }
                // Ends the JVM at once without saving open projects.
                System.exit(0);
            }
        });
        fileMenu.add(newProj);
        fileMenu.add(openProj);
        fileMenu.add(saveProj);
        fileMenu.add(closeProj);
        fileMenu.add(exportProj);
        fileMenu.add(exit);
        viewMenu = new JMenu();
        JMenuItem pickColor = new JMenuItem("Facility Graphic Settings");
        pickColor.setMnemonic(KeyEvent.VK_P);
        pickColor.addActionListener((new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Color newColor = JColorChooser.showDialog(MainWindow
                        .getMainPanel(), "Choose Road Color", new Color(20,
                        225, 20));
                // A cancelled chooser returns null, and the road color is then reset to the same
                // default shown as the chooser's starting color, not kept as it was.
                if (newColor == null) {
                    newColor = new Color(20, 225, 20);
                }
                InternalPanel.getGraphicPanel().setRoadColor(newColor);
            }
        }));
        viewMenu.add(pickColor);
        // Menu texts and mnemonics are set after the items are added; both only affect how the
        // menus display and open.
        fileMenu.setText("Project");
        fileMenu.setMnemonic('P');
        menubar.add(fileMenu);
        viewMenu.setText("View");
        viewMenu.setMnemonic('V');
        menubar.add(viewMenu);

        helpMenu = new JMenu("Help");
        helpMenu.setMnemonic(KeyEvent.VK_H);
        JMenuItem about = new JMenuItem("About");
        about.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                AboutDialog aboutDialog = new AboutDialog(MainWindow.getMainFrame());
                aboutDialog.setVisible(true);
            }
        });
        helpMenu.add(about);
        menubar.add(helpMenu);
        
        // Sets the starting state: with no project, Save, Close and the whole View menu are
        // disabled, while New, Open, Export and Exit stay usable.
        if(MainWindow.getActiveFacility() == null) {
            //no active project so disable 
            saveProj.setEnabled(false);
            closeProj.setEnabled(false);
            
            viewMenu.setEnabled(false);
        }
        

        return menubar;
    }

    /**
     * Builds a 400 by 300 panel that stacks two labels vertically.
     */
    public static JPanel getAboutPanel() {
        JPanel aboutPanel = new JPanel();
        aboutPanel.setLayout(new BoxLayout(aboutPanel, BoxLayout.Y_AXIS));
        aboutPanel.setPreferredSize(new Dimension(400, 300));
        JLabel label = new JLabel("WELVONEX - ITRE");
        JLabel label1 = new JLabel("North Carolina State University");
        Font f = label.getFont();
        // The bold flag is ORed into the label's current style, so an existing italic style is
        // kept.
        label.setFont(f.deriveFont(f.getStyle() | Font.BOLD));
        aboutPanel.add(label);
        aboutPanel.add(label1);
        return aboutPanel;
    }

    /**
     * A utility function that interacts with the user to determine directory and
     * filename and then saves the internally stored Facility to that file
     */
    public static void saveProjectAction() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Save File");

        // Any choice other than approval, such as Cancel or an error, leaves the method without
        // writing.
        int choice = chooser.showSaveDialog(MainWindow.getMainPanel());

        if (choice == JFileChooser.APPROVE_OPTION) {
            File directory = chooser.getSelectedFile();
            // Saving code here
            FileOutputStream fileOut = null;
            ObjectOutputStream out = null;
            try {
                Facility facility = MainWindow.getActiveFacility();
                // a chosen project file is overwritten; another name gets the extension
                File file = directory.getName().endsWith(".welvonex") ? directory
                        : new File(directory.getAbsolutePath() + ".welvonex");

                if (!file.exists()) {
                    file.createNewFile();
                }

                fileOut = new FileOutputStream(file);
                out = new ObjectOutputStream(fileOut);

                // The facility is written first and the input panel list second; openProjectAction
                // reads them in this same order, so both methods must change together.
                out.writeObject(facility);

                ArrayList<SegmentPanel> inputpanels = MainWindow
                        .getMainPanel().getAllInputPanels();
                // Everything reachable from the panels is serialized too; a non-serializable
                // object raises NotSerializableException, which the IOException branch below
                // reports.
                out.writeObject(inputpanels);

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                JOptionPane.showMessageDialog(MainWindow.getMainPanel(), "The project was not saved: "
                        + e1.getMessage(), "Save Failed", JOptionPane.ERROR_MESSAGE);
            } catch (IOException e1) {
                e1.printStackTrace();
                JOptionPane.showMessageDialog(MainWindow.getMainPanel(), "The project was not saved: "
                        + e1.getMessage(), "Save Failed", JOptionPane.ERROR_MESSAGE);
            } finally {
                // Closing the object stream also closes fileOut, so the second close only matters
                // when the ObjectOutputStream constructor failed and out is still null.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                try {
                    if (fileOut != null) {
                        fileOut.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    /**
     * A utility function that closes the current project
     */
    public static void closeProjectAction() {

        Facility activeFacility = MainWindow.getActiveFacility();
        // With no active project there is nothing to close and no seed or tree change.
        if (activeFacility == null) {
            return;
        }
        // Any exception from the reliability delete is swallowed with a console line, so closing
        // continues to the facility and tree removal.
        try {
            // null exception for reliability delete when it is not mainained
            // somewhere else
            MainWindow.getToolBox().performReliabilityDelete();
        } catch (Exception e) {
            // Sysout as we do not have reliability case
            System.out.println("No reliability");
        }

        // The name is the key both for removing the facility and for finding its tree node.
        String projectName = activeFacility.getProjectName();
        MainWindow.removeFacility(projectName);

        // remove the tree node for the active facilty
        TreeComponent.removeProject(projectName);

        // Removing a facility may leave another one active; the seed is cleared only when none
        // remain.
        if (MainWindow.getActiveFacility() == null) {
            MainWindow.getToolBox().setNullSeed();
        }
    }

    /**
     * A utility function that exports the input and output panels of the
     * active project to CSV files.
     * 
     * @throws IOException
     */
    public static void exportCurrentProject() throws IOException {
        Facility activeFacility = MainWindow.getActiveFacility();

        if (activeFacility == null) {
            return;
        }

        // TODO: DEBUG PASSING IN FILEWRITERS IS A BAD IDEA
        File csvinputFile = new File("inputEcho.csv");
        File csvoutputFile = new File("outputEcho.csv");
        FileWriter inputCsv = new FileWriter(csvinputFile);
        FileWriter outputCsv = new FileWriter(csvoutputFile);

        // Handle writing in regards to the input panels
        ArrayList<SegmentPanel> allInputPanels = MainWindow.getMainPanel()
                .getAllInputPanels();
        // Every input panel writes into the same writer in list order, so the CSV holds the panels
        // one after another.
        for (SegmentPanel panel: allInputPanels) {
            panel.writeDataToExcel(inputCsv);
        }

        // Handle writing in regards to the output panels
        ArrayList<OutputPanel> allOutputPanels = MainWindow.getMainPanel()
                .getAllOutputPanels();
        for (OutputPanel panel: allOutputPanels) {
            panel.writeDataToExcel(outputCsv);
        }

        // Closing flushes the buffered text to the two files.
        inputCsv.close();
        outputCsv.close();
    }

    public static void openProjectAction() {

        JFileChooser chooser = new JFileChooser();
        // The filter only controls which files are listed; a typed name of any file is still
        // returned by the chooser.
        chooser.setFileFilter(new FileFilter() {

            @Override
            public String getDescription() {
                return "Welvonex File (.welvonex)";
            }

            @Override
            public boolean accept(File f) {
                if (f != null) {
                    // The suffix match is case-sensitive, so a name ending in ".WELVONEX" is not
                    // listed.
                    if (f.getName().endsWith(".welvonex")) {
                        return true;
                    }
                }
                return false;
            }
        });
        int choice = chooser.showOpenDialog(MainWindow.getMainPanel());
        if (choice == JFileChooser.APPROVE_OPTION) {
            // load the file and set the active project
            File selectedFile = chooser.getSelectedFile();

            FileInputStream fis = null;
            ObjectInputStream ois = null;

            try {
                fis = new FileInputStream(selectedFile);
                // The filter must be set before the first readObject, since ObjectInputStream
                // rejects setting it once reading has begun.
                ois = new ObjectInputStream(fis);
                // only the classes that a saved project holds are read
                ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                        "WELVONEX.**;java.lang.*;java.util.*;java.awt.**;java.beans.*;javax.swing.**;sun.swing.**;!*"));

                Object obj = ois.readObject();
                // Both objects are read before either is checked, so a file with only one object
                // fails with EOFException and nothing is loaded.
                Object panelObj = ois.readObject();//this is the second item written

                // A first object that is not a Facility ends the load with no message and no state
                // change.
                if (obj instanceof Facility) {//verify object
                    Facility facility = (Facility) obj;

                    // the wizard that Global Input reopens; building it makes a new facility
                    // active, so the opened one is set active after it
                    SetupWizard wizard = new SetupWizard(MainWindow.getMainFrame());
                    // TODO: Should seeds be placed here?
                    MainWindow.getToolBox().setNonNullSeed();
                    MainWindow.setActiveFacility(facility);
                    wizard.setValuesFromFacility(facility);
                    // The facility is registered together with the wizard filled from it, which
                    // Global Input reopens for this project.
                    MainWindow.addFacility(facility, wizard);

                    // The name is read back from the active facility, which after
                    // setActiveFacility above is the opened one.
                    String projectName = MainWindow.getActiveFacility()
                            .getProjectName();
                    // output panels, and input panels that those read below replace
                    MainWindow.getMainPanel().createNewProject(projectName);
                    // If the second object is not an ArrayList, the panels made by
                    // createNewProject stay in place.
                    if (panelObj instanceof ArrayList) {
                        ArrayList<SegmentPanel> inputpanels = (ArrayList<SegmentPanel>) panelObj;

                        MainWindow.getMainPanel().setAllInputPanels(
                                inputpanels, projectName);
                    }

                    // properly set the ui anew
                    MainWindow.getMainPanel().refreshPanel();
                    // The tree node is added after the facility is active and its panels are set,
                    // and the panel is refreshed once more afterwards.
                    TreeComponent.addNewProject();

                    // reset the main panel
                    MainWindow.getMainPanel().refreshPanel();
                }

            } catch (FileNotFoundException e1) {
                // Load failures are printed to the console only, and the caller's success log
                // still follows.
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {// release filestreams

                // Closing the object stream also closes fis; the separate close covers an
                // ObjectInputStream constructor that failed on a bad header.
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
