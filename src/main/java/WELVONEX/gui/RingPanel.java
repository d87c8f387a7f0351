package WELVONEX.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.QuadCurve2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * <p>
 * RingPanel is a visual of the phases and the settings needed to change the
 * traffic control parameters on the intersection.
 * </p>
 * 
 * <p>
 * This panel is responsible for displaying the various number of phases and
 * their permissiveness for the intersection and allowing the user to change
 * these settings within the GUI. It provides a visual of how the lights work
 * within the intersection.
 * </p>
 * 
 */

public class RingPanel extends JPanel{

	/**
	 * Background shared by this panel, the four phase panels and their control rows, so every part
	 * reads as one block.
	 */
	private Color nonEditablecolor = new Color (222,222,222);
	/**
	 * Phases 1/2 and 5/6 go in the first barrier column, 3/4 and 7/8 in the second; each pair has
	 * a sequence combo and a permissiveness combo.
	 */
	private JPanel phase12, phase34, phase56, phase78;
	private Dimension phasePanelDim;

	/**
	 * Two-pixel stroke used for every lane line and turn curve.
	 */
	private static final BasicStroke LANE_SOLID = new BasicStroke(2);
	
	// Arrow directions used when drawing lanes
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	private static final int TOP = 3;
	private static final int BOTTOM = 4;
	
	private JPanel barrier1Panel;
	
	JComboBox phase12Combo, phase34Combo, phase56Combo, phase78Combo, phase12Perm, phase34Perm, 
	phase56Perm, phase78Perm;
	
	// Offsets of the drawn lane from the panel center
	private static final int splitLeft = 0;
	private static final int splitRight = 1;
	private static final int splitTop = 2;
	private static final int splitBottom = 3;
	private static final int noSplit = 4;
	private static final int splitLeftLess = 5;
	private static final int splitRightLess = 6;

	/**
	 * Protected movements are drawn in this green. Any movement that is not fully protected is
	 * drawn in permissiveColor.
	 */
	private static final Color protectedColor = new Color(50, 120, 50);
	private static final Color permissiveColor = new Color (255, 128, 0);
	
	private JPanel barrier2Panel;
	/**
	 * Returned as the same array by getRingValues. This class never writes to it.
	 */
	private int[] ringIndex = {2,2,2,2};
	private SegmentPanel segObj;
	/**
	 * Re-entrancy flag for the combo listeners. A listener that changes another combo in code
	 * fires that combo's listener too. The flag lets only one listener in the chain call
	 * refreshAndReset, which sets it back to true.
	 */
	private boolean refreshData = true;
	/**
	 * constructor method to organize the viewable needs of the RingPanel
	 * @param innerPanel JPanel class
	 * @param segmentPanel SegmentPanel class  
	 */

	public RingPanel(JPanel innerPanel, SegmentPanel segmentPanel){

		// Only the width of the inner panel is used. The height is fixed at 200.
		Dimension d = innerPanel.getPreferredSize();
		d.height = 200;
		this.segObj = segmentPanel;

		// phasePanelDim and d are the same object, so halving its width also halves the preferred
		// width of this panel. For example, an inner width of 800 gives 400 × 200 for this panel
		// and for each phase panel.
		phasePanelDim = d;
		phasePanelDim.width /= 2;
		this.setPreferredSize(d);
		this.setBackground(nonEditablecolor);

		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));	

		// Barrier 1 must be added first, because initializeBarrier2 places the vertical separator
		// and then the second column to its right.
		initializeBarrier1();
		initializeBarrier2();
	}

	/**
	 * Initializes the first barrier panel (phases 1/2 and 5/6)
	 */
	private void initializeBarrier1()
	{
		barrier1Panel = new JPanel();
		
		barrier1Panel.setLayout(new BoxLayout(barrier1Panel, BoxLayout.Y_AXIS));

		// Paints the lane arrows for the current phase 1/2 sequence. Index 0 draws both movements
		// as permissive. Indexes 1 and 2 draw the through movement as protected. They draw the
		// left turn as protected only when the permissiveness combo is at index 2 (PROT.), and
		// they place the two movements on opposite sides to show which one runs first.
		phase12 = new JPanel(){

			@Override
			public void paintComponent(Graphics g){

				super.paintComponent(g);

				g.setColor(protectedColor);

				// A disabled panel shows only its background and controls, with no arrows.
				if (!phase12.isEnabled()){
					return;
				}

				int ind = phase12Combo.getSelectedIndex();

				switch(ind){
				case 0:
					g.setColor(permissiveColor);
					drawWB(g, LEFT, splitTop);
					drawWB(g, BOTTOM, splitBottom);
					break;

				case 1:
					drawEB(g, RIGHT, splitRight);
					if (phase12Perm.getSelectedIndex() != 2){
						g.setColor(permissiveColor);
					}
					drawWB(g, BOTTOM, splitLeft);
					break;
				case 2:
					drawEB(g, RIGHT, splitLeft);
					if (phase12Perm.getSelectedIndex() != 2){
						g.setColor(permissiveColor);
					}
					drawWB(g, BOTTOM, splitRight);
					break;

				} // END switch

			} // END paintComponent

		}; // END JPanel paintComponent

		phase12.setBackground(nonEditablecolor);
		phase12.setPreferredSize(phasePanelDim);
		phase12.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		String bound1 = "EB", bound2 = "WB";

		// Travel direction 1 swaps the labels from EB/WB to NB/SB. The combo indexes keep the same
		// meaning either way.
		if (MainWindow.getSetupWizard().getTravelDiretion() == 1){
			bound1 = "NB";
			bound2 = "SB";
		}

		String[] phase1Val = new String[3];

		phase1Val[0] = bound2 + " LEFT WITH " + bound2 +" THRU";
		phase1Val[1] = bound2 + " LEFT" + " BEFORE "+ bound1 + " THRU";
		phase1Val[2] = bound1 + " THRU BEFORE " + bound2 +" LEFT";

		phase12Combo = new JComboBox(phase1Val);
		// Starts on "left before thru", a protected sequence, so the setup is consistent with the
		// PROT. default below.
		phase12Combo.setSelectedIndex(1);
		
		JPanel phs1 = new JPanel();
		phs1.setLayout(new BoxLayout(phs1, BoxLayout.X_AXIS));
		phs1.setBackground(nonEditablecolor);
		phs1.add(phase12Combo);
		
		// This array is reused for phase56Perm. Its entries are rewritten there with the same
		// values.
		String[] phasePermVal = new String[3];

		phasePermVal[0] = "PERM.";
		phasePermVal[1] = "PROT-PERM";
		phasePermVal[2] = "PROT.";

		phase12Perm = new JComboBox(phasePermVal);

		phase12Perm.setSelectedIndex(2);
		phs1.add(Box.createHorizontalStrut(60));
		phs1.add(phase12Perm);
		phase12.add(phs1);
		barrier1Panel.add(phase12);
		
		// Setting refreshData to false before the call lets any nested combo listener that
		// refreshes set it back to true. In that case the outer refresh is skipped, so the timer
		// table is updated once per user change.
		phase12Combo.addItemListener(new ItemListener(){
			
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					// Only SELECTED events are handled. A selection change also sends a DESELECTED
					// event for the old item, which would otherwise run the logic twice.
					refreshData = false;
					phase12Listener();
					if (!refreshData){
						refreshAndReset();
					}
					phase12.revalidate();
					phase12.repaint();
				}
			}

		});

		// A permissiveness listener refreshes only when it starts the chain (refreshData still
		// true). When a combo listener changes it in code, the combo listener's own refresh covers
		// it.
		phase12Perm.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					boolean changed = false;
					if (refreshData){
						refreshData = false;
						changed = true;
					}
					phase12PermListener();
					if (changed){
						refreshAndReset();
					}
					phase12.repaint();
				}
			}
		});

		barrier1Panel.add(new JSeparator(SwingConstants.HORIZONTAL));
		
		//create panel for phase56
		phase56 = new JPanel(){

			@Override
			public void paintComponent(Graphics g){

				super.paintComponent(g);

				g.setColor(protectedColor);

				if (!phase56.isEnabled()){
					return;
				}

				int ind = phase56Combo.getSelectedIndex();

				switch(ind){
				case 0:
					g.setColor(permissiveColor);
					drawEB(g, TOP, splitTop);
					drawEB(g, RIGHT, splitBottom);
					break;
				case 1:
					drawWB(g, LEFT, splitRight);
					if (phase56Perm.getSelectedIndex() != 2){
						g.setColor(permissiveColor);
					}
					drawEB(g, TOP, splitLeft);
					break;

				case 2:
					drawWB(g, LEFT, splitLeft);
					if (phase56Perm.getSelectedIndex() != 2){
						g.setColor(permissiveColor);
					}
					drawEB(g, TOP, splitRight);
					break;

				} // END switch

			} // END paintComponent

		}; // END JPanel paintComponent

		phase56.setBackground(nonEditablecolor);
		phase56.setPreferredSize(phasePanelDim);
		phase56.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		String[] phase56Val = new String[3];

		phase56Val[0] = bound1 + " LEFT WITH "+ bound1+" THRU";
		phase56Val[1] = bound1 + " LEFT" + " BEFORE "+ bound2 + " THRU";
		phase56Val[2] = bound2 + " THRU BEFORE "+ bound1 +" LEFT";

		phase56Combo = new JComboBox(phase56Val);
		phase56Combo.setSelectedIndex(1);
		
		JPanel phs3 = new JPanel();
		phs3.setLayout(new BoxLayout(phs3, BoxLayout.X_AXIS));
		phs3.setBackground(nonEditablecolor);
		phs3.add(phase56Combo);
		
		phasePermVal[0] = "PERM.";
		phasePermVal[1] = "PROT-PERM";
		phasePermVal[2] = "PROT.";

		phase56Perm = new JComboBox(phasePermVal);

		phase56Perm.setSelectedIndex(2);
		phs3.add(Box.createHorizontalStrut(60));
		phs3.add(phase56Perm);
		phase56.add(phs3);
		barrier1Panel.add(phase56);

		// Keeps phase 5/6 in step with phase 1/2. The refresh guard works as in the phase12
		// listener.
		phase56Combo.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					refreshData = false;
					phase56Listener();
					if (!refreshData){
						refreshAndReset();
					}
					phase56.repaint();
				}
			}

		});

		phase56Perm.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					boolean changed = false;
					if (refreshData){
						refreshData = false;
						changed = true;
					}
					phase56PermListener();
					if (changed){
						refreshAndReset();
					}
					phase56.repaint();
				}
			}
		});
		
		add(barrier1Panel);
	}
	
	/**
	 * Initializes the second barrier panel (phases 3/4 and 7/8)
	 */
	private void initializeBarrier2()
	{
		// The vertical separator goes between the two barrier columns.
		add(new JSeparator(SwingConstants.VERTICAL));
		
		barrier2Panel = new JPanel();
		
		barrier2Panel.setLayout(new BoxLayout(barrier2Panel, BoxLayout.Y_AXIS));
		
		//create panel for phase34
		phase34 = new JPanel(){

			@Override
			public void paintComponent(Graphics g){

				super.paintComponent(g);

				g.setColor(protectedColor);

				if (!phase34.isEnabled()){
					return;
				}

				int ind = phase34Combo.getSelectedIndex();

				switch(ind){
				case 0:
					g.setColor(permissiveColor);
					drawNB(g, TOP, splitRightLess);
					drawNB(g, LEFT, splitLeftLess);
					break;

				case 1:
					drawSB(g, BOTTOM, LEFT);
					if (phase34Perm.getSelectedIndex() != 2){
						g.setColor(permissiveColor);
					}
					drawNB(g, LEFT, splitLeft);
					break;

				case 2:
					drawSB(g, BOTTOM, splitLeft);
					if (phase34Perm.getSelectedIndex() != 2){
						g.setColor(permissiveColor);
					}
					drawNB(g, LEFT, splitRight);
					break;

				} // END switch

			} // END paintComponent

		}; // END JPanel paintComponent

		phase34.setBackground(nonEditablecolor);
		phase34.setPreferredSize(phasePanelDim);
		phase34.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		// The default labels are SB/NB, and travel direction 1 gives EB/WB. These are the opposite
		// axis to barrier 1.
		String bound1 = "SB", bound2 = "NB";

		if (MainWindow.getSetupWizard().getTravelDiretion() == 1){
			bound1 = "EB";
			bound2 = "WB";
		}

		String[] phase3Val = new String[3];

		phase3Val[0] = bound2 + " LEFT WITH " + bound2 +" THRU";
		phase3Val[1] = bound2 + " LEFT" + " BEFORE "+bound1 + " THRU";
		phase3Val[2] = bound1 + " THRU BEFORE " + bound2 +" LEFT";

		phase34Combo = new JComboBox(phase3Val);
		phase34Combo.setSelectedIndex(1);

		// The second barrier has a fourth choice, SPLIT (index 3), that the first barrier does not
		// offer.
		String[] phasePermVal = new String[4];

		phasePermVal[0] = "PERM.";
		phasePermVal[1] = "PROT-PERM";
		phasePermVal[2] = "PROT.";
		phasePermVal[3] = "SPLIT";
		
		JPanel phs2 = new JPanel();
		phs2.setLayout(new BoxLayout(phs2, BoxLayout.X_AXIS));
		phs2.setBackground(nonEditablecolor);
		phs2.add(phase34Combo);
		phase34Perm = new JComboBox(phasePermVal);
		phase34Perm.setSelectedIndex(2);
		phs2.add(Box.createHorizontalStrut(60));
		phs2.add(phase34Perm);
		phase34.add(phs2);
		barrier2Panel.add(phase34);
		barrier2Panel.add(new JSeparator(SwingConstants.HORIZONTAL));

		phase34Combo.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					refreshData = false;
					phase34Listener();
					if (!refreshData){
						refreshAndReset();
					}
					phase34.revalidate();
					phase34.repaint();
				}
			}

		});

		phase34Perm.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					boolean changed = false;
					if (refreshData){
						refreshData = false;
						changed = true;
					}
					
					phase34PermListener();
					if (changed){
						refreshAndReset();
					}
					phase34.repaint();
					phase78.repaint();
				}
			}
		});

		//phase78
		phase78 = new JPanel(){

			@Override
			public void paintComponent(Graphics g){

				super.paintComponent(g);

				g.setColor(protectedColor);

				if (!phase78.isEnabled()){
					return;
				}

				int ind = phase78Combo.getSelectedIndex();

				switch(ind){
				case 0:
					g.setColor(permissiveColor);
					drawSB(g, RIGHT, splitRightLess);
					drawSB(g, BOTTOM, splitLeftLess);
					break;

				case 1:
					drawNB(g, TOP, splitRight);
					if (phase78Perm.getSelectedIndex() != 2){
						g.setColor(permissiveColor);
					}
					drawSB(g, RIGHT, splitLeft);
					break;

				case 2:
					drawNB(g, TOP, splitLeft);
					if (phase78Perm.getSelectedIndex() != 2){
						g.setColor(permissiveColor);
					}
					drawSB(g, RIGHT, splitRight);
					break;

				} // END switch
			} // END paintComponent
		}; // END JPanel paintComponent

		phase78.setBackground(nonEditablecolor);
		phase78.setPreferredSize(phasePanelDim);
		phase78.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		String[] phas78Val = new String[3];

		phas78Val[0] = bound1 + " LEFT WITH "+ bound1+" THRU";
		phas78Val[1] = bound1 + " LEFT" + " BEFORE "+ bound2 + " THRU";
		phas78Val[2] = bound2 + " THRU BEFORE "+ bound1 +" LEFT";

		phase78Combo = new JComboBox(phas78Val);
		phase78Combo.setSelectedIndex(1);
		JPanel phs4 = new JPanel();
		phs4.setLayout(new BoxLayout(phs4, BoxLayout.X_AXIS));
		phs4.setBackground(nonEditablecolor);
		phs4.add(phase78Combo);
		phase78Perm = new JComboBox(phasePermVal);
		phase78Perm.setSelectedIndex(2);
		phs4.add(Box.createHorizontalStrut(60));
		phs4.add(phase78Perm);
		phase78.add(phs4);
		barrier2Panel.add(phase78);

		phase78Combo.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					refreshData = false;
					phase78Listener();
					if (!refreshData){
						refreshAndReset();
						phase78.revalidate();
						phase78.repaint();
					}
				}
			}

		});

		phase78Perm.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					boolean changed = false;
					if (refreshData){
						refreshData = false;
						changed = true;
					}
					phase78PermListener();
					if (changed){
						refreshAndReset();
						phase78.revalidate();
						phase78.repaint();
					}
				}
			}
		});
		add(barrier2Panel);
	}

	/**
	 * method to draw arrow with specified x and y pts
	 * @param g Graphics class
	 * @param direction int that indicates LEFT, RIGHT, TOP or BOTTOM
	 * @param x int position used to determine draw point 
	 * @param y int position used to determine draw point 
	 */
	private void drawArrow(Graphics g, int direction, int x, int y){

		Graphics2D g2 = (Graphics2D) g;

		int[] xPoints = new int[3];
		int[] yPoints = new int[3];

		switch(direction){

		case LEFT:
			xPoints[splitLeft] = x - 10;
			xPoints[splitRight] = x;
			xPoints[splitTop] = x;
			yPoints[splitLeft] = y;
			yPoints[splitRight] = y - 5;
			yPoints[splitTop] = y + 5;
			g2.fillPolygon(xPoints, yPoints, 3);
			break;

		case RIGHT:
			xPoints[splitLeft] = x ;
			xPoints[splitRight] = x + 10;
			xPoints[splitTop] = x;
			yPoints[splitLeft] = y - 5;
			yPoints[splitRight] = y;
			yPoints[splitTop] = y + 5;
			g2.fillPolygon(xPoints, yPoints, 3);
			break;

		case TOP:
			xPoints[splitLeft] = x - 5;
			xPoints[splitRight] = x;
			xPoints[splitTop] = x + 5;
			yPoints[splitLeft] = y;
			yPoints[splitRight] = y - 10;
			yPoints[splitTop] = y ;
			g2.fillPolygon(xPoints, yPoints, 3);
			g2.fillPolygon(xPoints, yPoints, 3);
			break;

		case BOTTOM:
			xPoints[splitLeft] = x - 5;
			xPoints[splitRight] = x;
			xPoints[splitTop] = x + 5;
			yPoints[splitLeft] = y;
			yPoints[splitRight] = y + 10;
			yPoints[splitTop] = y;
			g2.fillPolygon(xPoints, yPoints, 3);
			break;
		}

	}

	/**
	 * method to split and draw the west bound arrow  - solid line
	 * @param g Graphics class
	 * @param direction int that indicates LEFT, RIGHT, TOP or BOTTOM
	 * @param splitDir int split direction 
	 */
	private void drawWB(Graphics g, int direction, int splitDir){

		Graphics2D g2 = (Graphics2D) g;
		// Every draw method measures phase12, not the panel it paints. This works because all four
		// panels get the same preferred size.
		int x = phase12.getWidth()/2;		
		int y = phase12.getHeight()/2 + 15;	

		if (splitDir == splitLeft){
			x -= x/3;
		} else if (splitDir == splitRight){
			x += x/3;
		} else if (splitDir == splitTop){
			y -= 5;
		} else if (splitDir == splitBottom){
			y += 5;
		}

		g2.setStroke(LANE_SOLID);

		// drawLine(start X, start Y, end X, end Y);
		g2.drawLine(x -15, y, x + 15, y); 

		if (direction == BOTTOM){

			QuadCurve2D.Double curve = new QuadCurve2D.Double(x - 28, y+15, x - 30, y+2, x -15, y); 
			g2.draw(curve);

			// arrow on left turn is pointed down
			drawArrow(g, direction, x-28, y+15);

		} else {
			drawArrow(g, direction, x -15, y);
		}

	} // END drawWB

	/**
	 * method to split and draw the east bound arrow  - solid line
	 * @param g Graphics class
	 * @param direction int that indicates LEFT, RIGHT, TOP or BOTTOM
	 * @param splitDir int split direction 
	 */
	private void drawEB(Graphics g, int direction, int splitDir){

		Graphics2D g2 = (Graphics2D) g;
		int x = phase12.getWidth()/2;		
		int y = phase12.getHeight()/2 + 15;		

		if (splitDir == splitLeft){
			x -= x/3;
		} else if (splitDir == splitRight){
			x += x/3;
		} else if (splitDir == splitTop){
			y -= 5;
		} else if (splitDir == splitBottom){
			y += 5;
		}

		g2.setStroke(LANE_SOLID);

		// drawLine(start X, start Y, end X, end Y);
		g2.drawLine(x -15, y, x + 15, y); 

		if (direction == TOP){ 

			QuadCurve2D.Double curve = new QuadCurve2D.Double(x + 15, y, x + 30, y+2, x +28, y - 15); 
			g2.draw(curve);

			// arrow on left turn is pointed up
			drawArrow(g, direction, x+ 28, y-15);

		} else {
			drawArrow(g, direction, x +15, y);
		}

	} // END drawEB

	/**
	 * method to split and draw the south bound arrow  - solid line
	 * @param g Graphics class
	 * @param direction int that indicates LEFT, RIGHT, TOP or BOTTOM
	 * @param splitDir int split direction 
	 */
	private void drawSB(Graphics g, int direction, int splitDir){

		Graphics2D g2 = (Graphics2D) g;
		int x = phase12.getWidth()/2;		
		int y = phase12.getHeight()/2 + 10;		

		if (splitDir == splitLeft){
			x -= x/3;
		} else if (splitDir == splitRight){
			x += x/3;
		} else if (splitDir == splitTop){
			y -= 10;
		} else if (splitDir == splitBottom){
			y += 10;
		} else if (splitDir == splitBottom){
			y += 10;
		}  else if (splitDir == splitLeftLess){
			x -= x/10;
		} else if (splitDir == splitRightLess){
			x += x/10;
		}

		g2.setStroke(LANE_SOLID);

		// drawLine(start X, start Y, end X, end Y);
		g2.drawLine(x, y -15, x, y + 15); 

		if (direction == RIGHT){ 

			QuadCurve2D.Double curve = new QuadCurve2D.Double( x, y + 15, x -2, y + 30, x + 15, y +28); 
			g2.draw(curve);

			// arrow on left turn is pointed right
			drawArrow(g, direction, x+15, y+28);

		} else {
			drawArrow(g, direction, x , y + 15);
		}

	} // END drawSB

	/**
	 * method to split and draw the north bound arrow  - solid line
	 * @param g Graphics class
	 * @param direction int that indicates LEFT, RIGHT, TOP or BOTTOM
	 * @param splitDir int split direction 
	 */
	private void drawNB(Graphics g, int direction, int splitDir){

		Graphics2D g2 = (Graphics2D) g;
		int x = phase12.getWidth()/2;		
		int y = phase12.getHeight()/2 + 25;		

		if (splitDir == splitLeft){
			x -= x/3;
		} else if (splitDir == splitRight){
			x += x/3;
		} else if (splitDir == splitTop){
			y -= 10;
		} else if (splitDir == splitBottom){
			y += 10;
		}   else if (splitDir == splitLeftLess){
			x -= x/10;
		} else if (splitDir == splitRightLess){
			x += x/10;
		}

		g2.setStroke(LANE_SOLID);

		// drawLine(start X, start Y, end X, end Y);
		g2.drawLine(x, y -15, x, y + 15); 

		if (direction == LEFT){ 

			QuadCurve2D.Double curve = new QuadCurve2D.Double( x, y - 15, x +2, y - 30, x - 15, y - 28); 
			g2.draw(curve);

			drawArrow(g, direction, x-15, y-28);

		} else {
			drawArrow(g, direction, x , y -15);
		}

	} // END drawNB

	/**
	 * method to return the array of ring values
	 * @return A list of integers for each ring
	 */
	public int[] getRingValues(){
		return ringIndex;
	}

	/**
	 * listener method that will update other selectable data on page according to user interaction
	 */
	private void phase12Listener(){

		if (phase12Combo.getSelectedIndex() == 0){
			phase56Combo.setSelectedIndex(0);
			phase12PermListener();
			return;
		} else if(phase56Combo.getSelectedIndex() == 0){
			phase56Combo.setSelectedIndex(1);
			phase56PermListener();
		}

		phase12PermListener();
	}

	/**
	 * listener method that will update other selectable permissiveness data on page according to user interaction
	 */
	private void phase12PermListener(){

		if (phase12Combo.getSelectedIndex() == 0){
			phase12Perm.setSelectedIndex(0);
			return;
		} else if(phase12Perm.getSelectedIndex() == 0){
			phase12Perm.setSelectedIndex(1);
		}

		phase56Perm.setSelectedIndex(phase12Perm.getSelectedIndex());
	}

	/**
	 * listener method that will update other selectable data on page according to user interaction
	 */
	private void phase34Listener(){

		if (phase34Combo.getSelectedIndex() == 0){
			phase78Combo.setSelectedIndex(0);
			phase34PermListener();
			return;
		} else if(phase78Combo.getSelectedIndex() == 0){
			phase78Combo.setSelectedIndex(1);
			phase78PermListener();
		}

		phase34PermListener();
	}

	/**
	 * listener method that will update other selectable permissiveness data on page according to user interaction
	 */
	private void phase34PermListener() {
		int cur = phase34Perm.getSelectedIndex();
		if (phase34Combo.getSelectedIndex() == 0){
			if(cur == 1 || cur == 2){
				phase34Perm.setSelectedIndex(0);
			} 
		}
		if ((cur == 0 ||cur  == 3) && phase34Combo.getSelectedIndex() != 0){
			phase34Perm.setSelectedIndex(1); 
		}
		phase78Perm.setSelectedIndex(phase34Perm.getSelectedIndex());
	}

	/**
	 * listener method that will update other selectable data on page according to user interaction
	 */
	private void phase56Listener(){

		if (phase56Combo.getSelectedIndex() == 0){
			phase12Combo.setSelectedIndex(0);
			phase56PermListener();
			return;
		} else if(phase12Combo.getSelectedIndex() == 0){
			phase12Combo.setSelectedIndex(1);
			phase12PermListener();
		}
		phase56PermListener();
	}

	/**
	 * listener method that will update other selectable permissiveness data on page according to user interaction
	 */
	private void phase56PermListener() {
		if (phase56Combo.getSelectedIndex() == 0){
			phase56Perm.setSelectedIndex(0);
			return;
		} else if(phase56Perm.getSelectedIndex() == 0){
			phase56Perm.setSelectedIndex(1);
		}
		phase12Perm.setSelectedIndex(phase56Perm.getSelectedIndex());
	}

	/**
	 * listener method that will update other selectable data on page according to user interaction
	 */
	private void phase78Listener(){

		if (phase78Combo.getSelectedIndex() == 0){
			phase34Combo.setSelectedIndex(0);
			phase78PermListener();
			return;
		} else if(phase34Combo.getSelectedIndex() == 0){
			phase34Combo.setSelectedIndex(1);
			phase34PermListener();
		}
		phase78PermListener();
	}

	/**
	 * listener method that will update other selectable permissiveness data on page according to user interaction
	 */
	private void phase78PermListener() {

		int cur = phase78Perm.getSelectedIndex();
		if (phase78Combo.getSelectedIndex() == 0){
			if(cur == 1 || cur == 2){
				phase78Perm.setSelectedIndex(0);
			} 
		}
		if ((cur == 0 ||cur  == 3) && phase78Combo.getSelectedIndex() != 0){
			phase78Perm.setSelectedIndex(1); 
		}
		phase34Perm.setSelectedIndex(phase78Perm.getSelectedIndex());
	}

	/**
	 * method to set the timer interval table according to the data set within the method
	 * @param phaseSettingTable JTable class
	 */
	public void setPhaseData(JTable phaseSettingTable) {

		// Permissive for east bound and west bound
		if (phase12Combo.getSelectedIndex() == 0 || phase56Combo.getSelectedIndex() == 0){

			phaseSettingTable.setValueAt("", 0, 1);
			phaseSettingTable.setValueAt("2", 0, 2);
			phaseSettingTable.setValueAt("", 0, 3);
			phaseSettingTable.setValueAt("6", 0, 4);
			phaseSettingTable.setValueAt("", 1, 1);
			phaseSettingTable.setValueAt("L+T+R", 1, 2);
			phaseSettingTable.setValueAt("", 1, 3);
			phaseSettingTable.setValueAt("L+T+R", 1, 4);
			phaseSettingTable.setValueAt("", 2, 1);
			phaseSettingTable.setValueAt("--", 2, 2);
			phaseSettingTable.setValueAt("", 2, 3);
			phaseSettingTable.setValueAt("--", 2, 4);
			phaseSettingTable.setValueAt("", 3, 1);
			phaseSettingTable.setValueAt("Perm.", 3, 2);
			phaseSettingTable.setValueAt("", 3, 3);
			phaseSettingTable.setValueAt("Perm.", 3, 4);
		}

		// Permissive for north bound and south bound
		if (phase34Combo.getSelectedIndex() == 0 || phase78Combo.getSelectedIndex() == 0){

			phaseSettingTable.setValueAt("", 0, 5);
			phaseSettingTable.setValueAt("8", 0, 6);
			phaseSettingTable.setValueAt("", 0, 7);
			phaseSettingTable.setValueAt("4", 0, 8);
			phaseSettingTable.setValueAt("", 1, 5);
			phaseSettingTable.setValueAt("L+T+R", 1, 6);
			phaseSettingTable.setValueAt("", 1, 7);
			phaseSettingTable.setValueAt("L+T+R", 1, 8);
			phaseSettingTable.setValueAt("", 2, 5);
			phaseSettingTable.setValueAt("--", 2, 6);
			phaseSettingTable.setValueAt("", 2, 7);
			phaseSettingTable.setValueAt("--", 2, 8);
			phaseSettingTable.setValueAt("", 3, 5);
			phaseSettingTable.setValueAt("Perm.", 3, 6);
			phaseSettingTable.setValueAt("", 3, 7);
			phaseSettingTable.setValueAt("Perm.", 3, 8);
		}

		//Split
		if (phase34Perm.getSelectedIndex() == 3 || phase78Perm.getSelectedIndex() == 3){
			phaseSettingTable.setValueAt("Split", 3, 6);
			phaseSettingTable.setValueAt("Split", 3, 8);
		}

		// Protected for east bound and west bound
		if ((phase12Combo.getSelectedIndex() == 1) || (phase12Combo.getSelectedIndex() == 2)){

			phaseSettingTable.setValueAt("5", 0, 1);
			phaseSettingTable.setValueAt("2", 0, 2);
			phaseSettingTable.setValueAt("1", 0, 3);
			phaseSettingTable.setValueAt("6", 0, 4);
			phaseSettingTable.setValueAt("L", 1, 1);
			phaseSettingTable.setValueAt("T+R", 1, 2);
			phaseSettingTable.setValueAt("L", 1, 3);
			phaseSettingTable.setValueAt("T+R", 1, 4);
			phaseSettingTable.setValueAt("--", 3, 2);
			phaseSettingTable.setValueAt("--", 3, 4);

			// The lead/lag of the left turn in column 3 follows phase12Combo, and column 1 follows
			// phase56Combo.
			if (phase12Combo.getSelectedIndex() == 1){
				phaseSettingTable.setValueAt("Lead", 2, 3);
			} else {
				phaseSettingTable.setValueAt("Lag", 2, 3);
			}

			if (phase56Combo.getSelectedIndex() == 1){
				phaseSettingTable.setValueAt("Lead", 2, 1);
			} else {
				phaseSettingTable.setValueAt("Lag", 2, 1);
			}

			// Only phase12Perm is read, because the perm listeners keep phase56Perm equal to it.
			if (phase12Perm.getSelectedIndex() == 1){
				phaseSettingTable.setValueAt("Pr/Pm", 3, 1);
				phaseSettingTable.setValueAt("Pr/Pm", 3, 3);
			} else {
				phaseSettingTable.setValueAt("Prot.", 3, 1);
				phaseSettingTable.setValueAt("Prot.", 3, 3);
			}

		}

		// Protected for north bound and south bound
		if ((phase34Combo.getSelectedIndex() == 1) || (phase34Combo.getSelectedIndex() == 2)){

			phaseSettingTable.setValueAt("3", 0, 5);
			phaseSettingTable.setValueAt("8", 0, 6);
			phaseSettingTable.setValueAt("7", 0, 7);
			phaseSettingTable.setValueAt("4", 0, 8);
			phaseSettingTable.setValueAt("L", 1, 5);
			phaseSettingTable.setValueAt("T+R", 1, 6);
			phaseSettingTable.setValueAt("L", 1, 7);
			phaseSettingTable.setValueAt("T+R", 1, 8);
			phaseSettingTable.setValueAt("--", 3, 6);
			phaseSettingTable.setValueAt("--", 3, 8);

			if (phase34Combo.getSelectedIndex() == 1){
				phaseSettingTable.setValueAt("Lead", 2, 5);
			} else {
				phaseSettingTable.setValueAt("Lag", 2, 5);
			}

			if (phase78Combo.getSelectedIndex() == 1){
				phaseSettingTable.setValueAt("Lead", 2, 7);
			} else {
				phaseSettingTable.setValueAt("Lag", 2, 7);
			}

			if (phase34Perm.getSelectedIndex() == 1){
				phaseSettingTable.setValueAt("Pr/Pm", 3, 5);
				phaseSettingTable.setValueAt("Pr/Pm", 3, 7);
			} else {
				phaseSettingTable.setValueAt("Prot.", 3, 5);
				phaseSettingTable.setValueAt("Prot.", 3, 7);
			}
		}
	}

	/**
	 * Set the timer status table ring data and change the value for refresh data
	 */
	private void refreshAndReset(){
		segObj.setTimerTableRingData();
		refreshData = true;
	}

	/**
	 * @return the selected index of the phase12Combo ComboBox as a string
	 */
	public String getPhase12Combo(){
		String value = "";

		value += phase12Combo.getSelectedIndex();

		return value;
	}
	
	/**
	 * @return the selected index of the phase34Combo ComboBox as a string
	 */
	public String getPhase34Combo(){
		String value = "";

		value += phase34Combo.getSelectedIndex();

		return value;
	}
	
	/**
	 * @return the selected index of the phase56Combo ComboBox as a string
	 */
	public String getPhase56Combo(){
		String value = "";

		value += phase56Combo.getSelectedIndex();

		return value;
	}
	
	/**
	 * @return the selected index of the phase78Combo ComboBox as a string
	 */
	public String getPhase78Combo(){
		String value = "";

		value += phase78Combo.getSelectedIndex();

		return value;
	}
	
	/**
	 * @return the selected index of the phase12Perm ComboBox as a string
	 */
	public String getPhase12Perm(){
		String value = "";

		value += phase12Perm.getSelectedIndex();

		return value;
	}
	
	/**
	 * @return the selected index of the phase34Perm ComboBox as a string
	 */
	public String getPhase34Perm(){
		String value = "";

		value += phase34Perm.getSelectedIndex();

		return value;
	}
	
	/**
	 * @return the selected index of the phase56Perm ComboBox as a string
	 */
	public String getPhase56Perm(){
		String value = "";

		value += phase56Perm.getSelectedIndex();

		return value;
	}
	
	/**
	 * @return the selected index of the phase78Perm ComboBox as a string
	 */
	public String getPhase78Perm(){
		String value = "";

		value += phase78Perm.getSelectedIndex();

		return value;
	}
}
