/*
 * Builds a one-row toolbar panel that groups the analysis controls into titled sub-panels:
 * core-analysis buttons, an INPUT/OUTPUT radio pair and reliability-scenario buttons. Handlers
 * work through static MainWindow accessors, such as the active reliability dialog and the main
 * panel with its show-input and reliability-view flags, so the toolbar holds no project data of
 * its own. Controls start disabled. setNonNullSeed enables all of them together and setNullSeed
 * disables all of them together, while the enable/disable pairs toggle smaller subsets. The public
 * methods let other GUI code keep the toolbar in step with the selected project.
 */
package WELVONEX.gui;

import WELVONEX.reliabilityGui.ReliabilityInputDialog;
import WELVONEX.reliabilityGui.ReliabilitySummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ToolBox extends javax.swing.JPanel {

	private MainWindow mainWindow;
	private JButton reliabilityCompute;
	private JButton reliabilityDelete;
	private JButton reliabilitySummary;
	private JButton atdmDeleteButton;
	private JPanel reliabilityPanel;
	private JButton atdmSummaryButton;
	private JPanel cfgPanel;
	private JButton deleteAllScenButton;
	private JButton fillButton;
	private JButton geneScenButton;
	private JButton globalButton;
	private JButton mlButton;
	private JPanel outputType;
	private JPanel timePanel;
	private JPanel raPanel;
	private JButton showRLSummaryButton;
	private JRadioButton input;
	private JRadioButton output;

	public ToolBox() {
		initComponents();
	}

	private void initComponents() {
		raPanel = new JPanel();
		geneScenButton = new JButton();
		deleteAllScenButton = new JButton();
		showRLSummaryButton = new JButton();
		cfgPanel = new JPanel();
		globalButton = new JButton();
		fillButton = new JButton();
		reliabilityPanel = new JPanel();
		reliabilityCompute = new JButton();
		reliabilityDelete = new JButton();
		reliabilitySummary = new JButton();
		atdmDeleteButton = new JButton();
		atdmSummaryButton = new JButton();
		outputType = new javax.swing.JPanel();
		timePanel = new javax.swing.JPanel();
		mlButton = new javax.swing.JButton();
		
		raPanel.setBorder(BorderFactory
				.createTitledBorder("Reliability Analysis (RL)"));
		// One row with three columns gives the three buttons equal widths in the order they are
		// added.
		raPanel.setLayout(new java.awt.GridLayout(1, 3));

		geneScenButton.setText("Generate");
		geneScenButton.setToolTipText("Generate reliability analysis scenarios for currently selected project");
		geneScenButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				geneScenButtonActionPerformed(evt);
			}
		});
		raPanel.add(geneScenButton);

		deleteAllScenButton.setText("Delete");
		deleteAllScenButton.setToolTipText("Delete all reliability scenarios for currently selected project");
		deleteAllScenButton
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						deleteAllScenButtonActionPerformed(evt);
					}
				});
		raPanel.add(deleteAllScenButton);

		showRLSummaryButton.setText("Summary");
		showRLSummaryButton.setToolTipText("Show reliability analysis summary for currently selected project");
		showRLSummaryButton
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						showRLSummaryButtonActionPerformed(evt);
					}
				});
		raPanel.add(showRLSummaryButton);

		
		cfgPanel
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder("Core Analysis"));

		globalButton.setText("Global Input");
		globalButton.setToolTipText("Edit/Set global setup parameters");
		globalButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				globalButtonActionPerformed(evt);
			}
		});
		cfgPanel.add(globalButton);
		// Stays disabled until setNonNullSeed enables it along with the rest of the toolbar.
		globalButton.setEnabled(false);

		fillButton.setEnabled(false);
		fillButton.setText("Fill Data");
		fillButton.setToolTipText("Quick fill data in input table of currently selected project");
		fillButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				fillButtonActionPerformed(evt);
			}
		});
		cfgPanel.add(fillButton);
		// GridLayout reads the container's children when laying out, so setting it after the adds
		// still puts both buttons side by side in equal halves.
		cfgPanel.setLayout(new java.awt.GridLayout(1, 2));
		
		
		reliabilityPanel.setBorder(BorderFactory
				.createTitledBorder("Reliability Analysis"));
		reliabilityPanel.setLayout(new java.awt.GridLayout(1, 3));

		reliabilityCompute.setText("Generate Scenario");

		reliabilityDelete.setText("Delete Scenario");

		reliabilitySummary.setText("Output Summary");
		
		
		reliabilityCompute.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Asks MainWindow to prepare the current project's reliability dialog, then reads
				// the active one back; a null result means there is nothing to show, so the click
				// ends quietly.
				InternalPanel.addLog("Computing Reliability");
				MainWindow.getCurrentProjectReliabilityDialog();
				ReliabilityInputDialog dialog = MainWindow.getActiveReliabilityDialog();
				if (dialog == null)  return;
				
				dialog.showReliabilityInput();
			}

		});

		reliabilityDelete.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				performReliabilityDelete();
			}
		});
		
		reliabilitySummary.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Builds an empirical cumulative distribution: the k-th position gets frequency
				// k/n, so four values give 0.25, 0.5, 0.75 and 1.0. An empty list leaves both
				// lists empty and skips the division.
				ArrayList<Float> EBTTI = MainWindow.getActiveReliabilityDialog().getReliabilityScenarioData().getEB_TTI();
				ArrayList<Double> actFreq=new ArrayList<Double>();
				for(int i=0;i<EBTTI.size();i++){
					double actFr=(double)(i+1)/(double)EBTTI.size();
					actFreq.add(actFr);
				}

				// The frequencies depend only on index and size, so sorting afterwards is correct:
				// pairing the k-th smallest value with k/n gives the step curve. The sort reorders
				// the list that getEB_TTI returned, in place.
				Collections.sort(EBTTI);
				
				ReliabilitySummary summary = new ReliabilitySummary(MainWindow.getMainFrame(),actFreq,EBTTI);
				summary.setVisible(true);
			}
		});
		reliabilityPanel.add(reliabilityCompute);
		reliabilityPanel.add(reliabilityDelete);
		reliabilityPanel.add(reliabilitySummary);


		atdmDeleteButton.setText("Delete");
		atdmDeleteButton.setToolTipText("Delete one or all ATDM sets in currently selected project");
		atdmDeleteButton
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						atdmDeleteButtonActionPerformed(evt);
					}
				});

		atdmSummaryButton.setText("Summary");
		atdmSummaryButton.setToolTipText("Show ATDM analysis summary for currently selected project");
		atdmSummaryButton
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						atdmSummaryButtonActionPerformed(evt);
					}
				});


		outputType.setBorder(BorderFactory
				.createTitledBorder("Choose Output Type"));
		// Zero columns lets the row grow to hold however many radio buttons are added.
		outputType.setLayout(new java.awt.GridLayout(1, 0));

		timePanel.setLayout(new java.awt.GridLayout(1, 4));

		mlButton.setText("Turn On");
		mlButton.setToolTipText("Toggle whether managed lanes are used in currently selected project");
		mlButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mlButtonActionPerformed(evt);
			}
		});
		
		JButton firstButton = new JButton("First");
		JButton prevButton = new JButton();
		JButton nextButton = new JButton();
		JButton lastButton = new JButton("Last");
		
		firstButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		prevButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		nextButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		lastButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		// Both images are loaded from the classpath, so the gif files must exist under that
		// resource path or getResource yields null.
		prevButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/WELVONEX/iconHelper/back.gif"))); 
		nextButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/WELVONEX/iconHelper/forward.gif")));
		
		input = new JRadioButton("INPUT");
		output = new JRadioButton("OUTPUT");
		// INPUT starts selected, and the ButtonGroup keeps the two choices mutually exclusive.
		input.setSelected(true);
		
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(input);
		btnGroup.add(output);
		
		// Each radio switches the main panel's view and then refreshes it so the table is rebuilt
		// for the new mode; an IOException is only printed and leaves the radio selected.
		input.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					MainWindow.getMainPanel().setShowInput(true, 0);
					MainWindow.getMainPanel().refreshPanel();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		output.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					MainWindow.getMainPanel().setShowInput(false, 0);
					MainWindow.getMainPanel().refreshPanel();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		
		
		outputType.add(input);
		outputType.add(output);

		// Stay disabled until setNonNullSeed, and again after setNullSeed.
		input.setEnabled(false);
		output.setEnabled(false);
		
		
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The components sit left to right with zero gaps. Passing PREFERRED_SIZE as minimum and
		// maximum pins each width to the preferred value, so outputType is 200 px,
		// reliabilityPanel 500 and timePanel 430 wide.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addComponent(cfgPanel,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, 0)
						.addComponent(outputType,GroupLayout.PREFERRED_SIZE, 200,GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, 0)
						.addComponent(reliabilityPanel,GroupLayout.PREFERRED_SIZE,500, GroupLayout.PREFERRED_SIZE)
						.addComponent(timePanel, GroupLayout.PREFERRED_SIZE,430, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, 0)
						
				)
				);

		// All components share one vertical band. The first three are pinned to 50 px tall because
		// minimum and maximum are both 50, and timePanel keeps its preferred height.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(cfgPanel, 50, GroupLayout.DEFAULT_SIZE, 50)
								.addComponent(outputType, 50, GroupLayout.DEFAULT_SIZE, 50)
								.addComponent(reliabilityPanel, 50, GroupLayout.DEFAULT_SIZE, 50)
								.addComponent(timePanel, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, 0)
								))
				);
	}
	
	
	/**
	 * Clears the active reliability run and returns the display to the plain input view; the
	 * reliability delete button calls it, and it is public so other code can reset the same state.
	 */
	public void performReliabilityDelete()
	{
		MainWindow.removeActiveReliabilty();
		// the base case has none of the scenarios' initial queues
		ArrayList<SegmentPanel> panels = MainWindow.getMainPanel().getAllInputPanels();
		// Steps by two, so with five panels only indices 0, 2 and 4 are reset; each gets 0 written
		// in columns 1 through 12 of row 21.
		for (int i = 0; i < panels.size(); i += 2) {
			for (int col = 1; col <= 12; col++) {
				panels.get(i).setIntersectionValue(0, 21, col);
			}
		}
		// setSelected fires no ActionEvent, so the INPUT listener does not run, and the view
		// switch below is made explicitly.
		input.setSelected(true);
		// The reliability-view flag is cleared before the view is set and refreshed, so the
		// refresh no longer draws scenario data.
		MainWindow.getMainPanel().isShowinReliability(false);
		try {
			MainWindow.getMainPanel().setShowInput(true, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		MainWindow.getMainPanel().refreshPanel();
		InternalPanel.addLog("Delete reliability scenario");
	}
	private void geneScenButtonActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * The null check keeps a click harmless while no setup wizard exists.
	 */
	private void globalButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// open global setup panel and allow user to input data.
		if(MainWindow.getSetupWizard()!=null){
			MainWindow.getSetupWizard().showsetUpWizDialog();
		}
	}

	private void fillButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// quick fill the input table
		FillDataSetting.showsetUpWizDialog();
	}


	private void showRLSummaryButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	private void atdmAssignButtonActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void deleteAllScenButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	

	private void mlButtonActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void atdmDeleteButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
	}


	private void atdmSummaryButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
	}
	
	/**
	 * A JPanel's setEnabled does not reach its children, so each button and radio is disabled by
	 * its own call as well as its panel.
	 */
	public void setNullSeed(){
		input.setEnabled(false);
		output.setEnabled(false);
		raPanel.setEnabled(false);
		showRLSummaryButton.setEnabled(false);
		cfgPanel.setEnabled(false);
		fillButton.setEnabled(false);
		geneScenButton.setEnabled(false);
		deleteAllScenButton.setEnabled(false);
		globalButton.setEnabled(false);
		reliabilityPanel.setEnabled(false);
		reliabilityCompute.setEnabled(false);
		reliabilityDelete.setEnabled(false);
		reliabilitySummary.setEnabled(false);
		atdmDeleteButton.setEnabled(false);
		atdmSummaryButton.setEnabled(false);
		outputType.setEnabled(false);
		timePanel.setEnabled(false);
		mlButton.setEnabled(false);
	}
	
	/**
	 * Mirror of setNullSeed, and the only place in this panel that enables the INPUT/OUTPUT radios
	 * and the core-analysis buttons after construction.
	 */
	public void setNonNullSeed(){
		input.setEnabled(true);
		output.setEnabled(true);
		raPanel.setEnabled(true);
		showRLSummaryButton.setEnabled(true);
		cfgPanel.setEnabled(true);
		fillButton.setEnabled(true);
		geneScenButton.setEnabled(true);
		deleteAllScenButton.setEnabled(true);
		globalButton.setEnabled(true);
		reliabilityPanel.setEnabled(true);
		reliabilityCompute.setEnabled(true);
		reliabilityDelete.setEnabled(true);
		reliabilitySummary.setEnabled(true);
		atdmDeleteButton.setEnabled(true);
		atdmSummaryButton.setEnabled(true);
		outputType.setEnabled(true);
		timePanel.setEnabled(true);
		mlButton.setEnabled(true);
	}
	
	/**
	 * Toggles only the three buttons of the RL group and leaves the other groups as they are.
	 */
	public void enableRL(){
		geneScenButton.setEnabled(true);
		deleteAllScenButton.setEnabled(true);
		showRLSummaryButton.setEnabled(true);
	}
	
	public void disableRL(){
		geneScenButton.setEnabled(false);
		deleteAllScenButton.setEnabled(false);
		showRLSummaryButton.setEnabled(false);
	}
	
	/**
	 * Groups the reliability Generate Scenario button with the two ATDM buttons, so they are
	 * enabled or disabled together.
	 */
	public void enableATDM(){
		reliabilityCompute.setEnabled(true);
		atdmDeleteButton.setEnabled(true);
		atdmSummaryButton.setEnabled(true);
	}
	
	public void disableATDM(){
		reliabilityCompute.setEnabled(false);
		atdmDeleteButton.setEnabled(false);
		atdmSummaryButton.setEnabled(false);
	}
	
	public void enableML(){
		mlButton.setEnabled(true);
	}
	
	public void disableML(){
		mlButton.setEnabled(false);
	}
	
	/**
	 * Changes only the label, which names the next action the button offers; the managed-lane
	 * state is kept elsewhere.
	 */
	public void turnOnML(){
		mlButton.setText("Turn Off");
	}
	
	public void turnOffML(){
		mlButton.setText("Turn On");
	}

	public void setMainWindow(MainWindow mainWindow2) {
		mainWindow = mainWindow2;
		
	}

	/**
	 * Selects OUTPUT, and the group then deselects INPUT. No ActionEvent fires, so the main
	 * panel's view is not switched by this call.
	 */
	public void setShowingOutput(boolean b) {
		output.setSelected(true);
		
	}

}
