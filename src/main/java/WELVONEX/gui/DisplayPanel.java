package WELVONEX.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The sketch road map display panel
 */
public class DisplayPanel extends JPanel{
	
	
	/**
	 * The number of segments
	 */
	private int noOfSegments = 0;
	/**
	 * The size of the segements in pixels
	 */
	private int segmentSize = 0;
	/**
	 * The width of the intersection in pixels
	 */
	private int intersectionWidth = 80;
	/**
	 * boolean variable to identify whether it should be highlighted or not
	 */
	private boolean highlight= true;
	/**
	 * The entity selected in order to highlight
	 */
	private int highlightedLink = 1;
	/**
	 * A reference to itself
	 */
	private DisplayPanel panel;
	
	/**
	 * The maximum number of eastbound lanes to display
	 */
	private int globalMaxEbLanes = 1;
	/**
	 * The maximum number of lanes to display
	 */
	private int globalMaxLanes = 2;
	/**
	 * The middle of the road to display
	 */
	
	private int middleOfRoad = 50;
	/**
	 * Width of each lane to display
	 */
	private int perLaneHeight;
	
	/**
	 * color to display an intersection
	 */
	private Color intersectionColor = new Color(20, 225, 20);
	/**
	 * color to display road
	 */
	private Color segmentColor = new Color(20, 225, 20);
	/**
	 * color to highlight an entity
	 */
	private Color highlightColor = new Color(50, 150, 250);
	/**
	 * the deafult color of the display panel
	 */
	private Color defaultColor = new Color(250, 250, 250);
	/**
	 * black color for boundaries and arrows
	 */
	private Color blackColor = new Color(0, 0, 0);
	
	/**
	 * color for drawing dotted lines
	 */
	private Color laneColor = new Color(0, 0, 0);
	/**
	 * color for road name and intersection name
	 */
	private Color textColor = new Color(0, 50, 150);
	
	/**
	 * Street name
	 */
	private String streetName = "";
	
	/**
	 * intersection name
	 */
	private String intersectionName = "";
	
	/**
	 * The solid stroke of width 2
	 */
	private static final BasicStroke LANE_SOLID = new BasicStroke(2);
	
	
	/**
	 * The constructor of this class
	 */
	public DisplayPanel(){
		
		panel = this;
		setLayout(null);
		
		
		//Listen to the movements of the mouse wheel (to increase size of the diplay in the displasy panel)
		addMouseWheelListener(new MouseWheelListener(){

			@Override
			public void mouseWheelMoved(MouseWheelEvent evt) {
				int wheelRotation = evt.getWheelRotation();
				Dimension iD = panel.getSize();
				// Rolling the wheel away from the user (negative rotation) enlarges the preferred
				// size by 15 px wide and 5 px high per notch.
				iD.width = iD.width-wheelRotation*15;
				iD.height = iD.height-wheelRotation*5;
				panel.setPreferredSize(iD);
				panel.revalidate();
				panel.repaint();
			}
			
		});
		
		JButton minimize = new JButton("-");
		// Null layout is needed so setBounds below places the button at the top-left corner.
		setLayout(null);
		add(minimize);
		minimize.setBounds(0, 0, 40, 15);
		minimize.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				//change the visual settings of the input panel to a smaller size
				MainWindow.getMainPanel().resizeDisplayPanel();
				}
			
		});
		
		//create a mouse listener
		addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {
			
			}

			public void mousePressed(MouseEvent e) {
				
			}

			public void mouseReleased(MouseEvent e) {
				// get the x coordinate of the pointer in the display panel
				int x= e.getX();
				//Return if we dont have a facility
				if(MainWindow.getActiveFacility() == null){
					return;
				}
				int []calculatePercentageValues = calculatePercentageValues();
			
				// linkSize is computed here but never read; the hit test below walks the scaled
				// widths instead.
				int linkSize = segmentSize - intersectionWidth;
				// Starts at 50 to match the left margin paintComponent uses as xStart, so click
				// positions line up with drawn links.
				int currX = 50;
				// Walks the same width array used for drawing; the first link whose right edge
				// passes x is selected. A click right of the last link leaves the selection
				// unchanged.
				for(int i=0;i < calculatePercentageValues.length;i++){
					currX+= calculatePercentageValues[i];
					if(x < currX){
						// highlightedLink is 1-based: link i in the array is stored as i+1, and
						// getSelectedlink turns it back into an index.
						highlightedLink = i+1;
						panel.repaint();
				
						MainWindow.getMainPanel().refreshPanel();
						break;
					}
				}
				highlight=true;
				panel.repaint();
				MainWindow.getMainPanel().refreshPanel();
			}

			public void mouseEntered(MouseEvent e) {
				//nothing here
			}
			public void mouseExited(MouseEvent e) {
				//nothing here
			}
			
		});
		
	}
	
	/**
	 * Called every time refresh is called
	 */
	public void paintComponent(Graphics g){
		Graphics2D g2d = (Graphics2D)g;
		super.paintComponent(g);
		
		//Return if we dont have a facility
		if(MainWindow.getActiveFacility() == null){
			return;
		}
		noOfSegments = MainWindow.getActiveFacility().getSegmentList().size();
		//fill the rectangle of this panel with the default color
		g2d.setColor(defaultColor);
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		//if no segments are added, nothing is displayed
		if(noOfSegments==0){
			return;
		}
		//get the input panels of the segment set up setting
		ArrayList allInputPanels = MainWindow.getMainPanel().getAllInputPanels();
		
		
		if(allInputPanels == null){
			return;
		}
		int xStart=50;
		//get the percentage values of road segment representation.
		int [] calculatePercentageValues = calculatePercentageValues();
		
		//for each input panel
		for(int iter = 0;iter < calculatePercentageValues.length;iter++){
			
			//currently selected panel
			SegmentPanel segPanel = (SegmentPanel)allInputPanels.get(iter);
			//get the number of EB lanes
			int ebLanes=segPanel.getEBLanes();
			//get the number of WB lanes
			int wbLanes=segPanel.getWBLanes();
			g2d.setColor(segmentColor);
			//draw the road related information
			if(iter%2 == 1){		
					
				//draw the street number
				g2d.setColor(Color.black);
				Font boldFont = new Font("Times New Roman", Font.BOLD, 17);
				g2d.setFont(boldFont);
				// (iter/2+1) gives the street number, so index 1 is street 1 and index 3 is street
				// 2.
				g2d.drawString(""+(iter/2+1), xStart+calculatePercentageValues[iter]/2, middleOfRoad-perLaneHeight*ebLanes	);
				g2d.setColor(segmentColor);
				
				//draw road eastbound
				for(int j=1;j<=ebLanes;j++){
					//if its highlighted a differnt color should be given
					if(highlight == true && highlightedLink==iter+1){
						g2d.setColor(highlightColor);
					}
					//draw eastbound road body
					g2d.fillRect(xStart, middleOfRoad-perLaneHeight*j, calculatePercentageValues[iter], perLaneHeight);
					
					g2d.setColor(laneColor);
					//last lane is black. since it depicts the boundary of the south carriageway
					if(j == ebLanes){
						g2d.setColor(blackColor);
					}
					//draw dotted lines for the lanes
					int k = xStart;
					while(k<=xStart+calculatePercentageValues[iter]){
						g2d.fillRect(k, middleOfRoad-perLaneHeight*j, 5, 1);
						k=k+10;
						// Boundary lanes step 5 px instead of 10, so the 5 px dashes touch and the
						// line looks solid.
						if(j == ebLanes){
							k=k-5;
						}
					}
					g2d.setColor(segmentColor);
				}
				
				//draw road westbound
				for(int j=0;j<wbLanes;j++){
					///if its highlighted a differnt color should be given
					if(highlight == true && highlightedLink==iter+1){
						g2d.setColor(highlightColor);
					}
					//draw westbound road body
					g2d.fillRect(xStart, middleOfRoad+perLaneHeight*j, calculatePercentageValues[iter], perLaneHeight);
					
					//last lane is black. since it depicts the boundary of the south carriageway
					g2d.setColor(laneColor);
					if(j == wbLanes-1){
						g2d.setColor(new Color(0,0,0));
					}
					//draw dotted lines for the lanes
					int k = xStart;
					while(k<=xStart+calculatePercentageValues[iter]){
						// Lanes are offset by one pixel upward so the westbound boundary stays
						// inside the band drawn above.
						g2d.fillRect(k, middleOfRoad-1+perLaneHeight*(j+1), 5, 1);
						k=k+10;
						if(j == wbLanes-1){
							k=k-5;
						}
					}
					g2d.setColor(segmentColor);
				}
			
			}else{
				g2d.setColor(intersectionColor);
				if(highlight == true && highlightedLink==iter+1){
					g2d.setColor(highlightColor);
				}
				//draw intersection
				g2d.fillRect(xStart, 40, calculatePercentageValues[iter], panel.getSize().height-80);
				
				g2d.setColor(laneColor);
				
				if(iter == 0){
					// draw small line to seperate the boundaries
					g2d.drawLine(xStart-5, middleOfRoad-perLaneHeight*(globalMaxEbLanes), xStart, middleOfRoad-perLaneHeight*(globalMaxEbLanes));
					g2d.drawLine(xStart-5, middleOfRoad+perLaneHeight*(globalMaxLanes-globalMaxEbLanes)-1, xStart, middleOfRoad+perLaneHeight*(globalMaxLanes-globalMaxEbLanes)-1);
				}else if(iter == calculatePercentageValues.length-1){
					// draw small line to seperate the boundaries
					g2d.drawLine(xStart+calculatePercentageValues[iter], middleOfRoad-perLaneHeight*(globalMaxEbLanes), xStart+calculatePercentageValues[iter]+5, middleOfRoad-perLaneHeight*(globalMaxEbLanes));
					g2d.drawLine(xStart+calculatePercentageValues[iter], middleOfRoad+perLaneHeight*(globalMaxLanes-globalMaxEbLanes)-1, xStart+calculatePercentageValues[iter]+5, middleOfRoad+perLaneHeight*(globalMaxLanes-globalMaxEbLanes)-1);
					
				}
				//this will draw an indication for the width of the lane
				g2d.drawLine(xStart, 40, xStart, middleOfRoad-perLaneHeight*(globalMaxEbLanes));
				g2d.drawLine(xStart+calculatePercentageValues[iter], 40, xStart+calculatePercentageValues[iter], middleOfRoad-perLaneHeight*(globalMaxEbLanes));
				g2d.drawLine(xStart, middleOfRoad+perLaneHeight*(globalMaxLanes-globalMaxEbLanes)-1, xStart, panel.getSize().height-41);
				g2d.drawLine(xStart+calculatePercentageValues[iter],middleOfRoad+perLaneHeight*(globalMaxLanes-globalMaxEbLanes)-1, xStart+calculatePercentageValues[iter], panel.getSize().height-41);
				
			}

			xStart = xStart + calculatePercentageValues[iter];
		
			
			}
			
		
		g2d.setColor(laneColor);
		//draw the center line.
		int midLaneStartX = 49;
		for(int iter = 0; iter < calculatePercentageValues.length; iter++){
			if(iter%2 == 1){
				g2d.fillRect(midLaneStartX, middleOfRoad-1, calculatePercentageValues[iter], 1);
				g2d.fillRect(midLaneStartX, middleOfRoad+1, calculatePercentageValues[iter], 1);
			}
			midLaneStartX = midLaneStartX + calculatePercentageValues[iter];
			if(iter%2 == 0){
				// Intersection numbers are centred in the intersection rectangle, about 5 px left
				// of centre to allow for the glyph width.
				g2d.drawString(Integer.toString((iter/2)+1), midLaneStartX-calculatePercentageValues[iter]/2-5, middleOfRoad + 5 );
			}
		}	
		
		//read the main direction whether it is north/ west
		String travelDir= "N";
		// Any value other than 2 is shown as "W".
		if(MainWindow.getActiveFacility().getDirectionForMovement2() == 2){
			travelDir = "N";
		}else{
			travelDir = "W";
		}
		
		//set the font size and type
		Font boldFont = new Font("Times New Roman", Font.BOLD, 17);
		g2d.setFont(boldFont);
		 
		//set the font color
		g2d.setColor(textColor);
		if(highlight){
			// highlightedLink must be between 1 and the number of input panels, or this get
			// throws.
			SegmentPanel seg = (SegmentPanel)allInputPanels.get(highlightedLink-1);
			
			//if its an intersection selected, get the intersection name 
			if(highlightedLink%2 == 1){
				intersectionName =  seg.getIntersectionName();
				//if the intersection name is available, display it. Else display an auto generated name
				if(intersectionName.trim().length()>0 ){
					
					
					g2d.drawString(" Intersection Name : "+intersectionName, 50, 20);

				}else{
					g2d.drawString(" Intersection Name : Intersection "+(highlightedLink+1)/2, 50, 20);
				}
			}else{
				//if a road is slected, get the Street name
				streetName =  seg.getStreetName();
				//if the street name is available, display it. Else display an auto generated name
				if(streetName.trim().length()>0 ){
					g2d.drawString(" Street Name : "+streetName, 50, 20);
				}else{
					// Even link numbers are streets; link 2 is Street 1, link 4 is Street 2.
					g2d.drawString(" Street Name : Street "+(highlightedLink /2), 50, 20);
					
				}
			}
			
			
		}
		
		
		//draw the arrows for the east bound and west bound directions
		drawArrows(g2d,10, middleOfRoad);
		//draw an arrow to indicate the main direction
		drawDirection(g2d, travelDir);
		
	}
	
	
	/**
	 * A sub function called by the paintComponent to draw the direction arrow
	 * @param g2d The Graphics handle
	 * @param direction The main direction to draw
	 */
	private void drawDirection(Graphics2D g2d, String direction){
		g2d.setStroke(LANE_SOLID);
		g2d.setColor(blackColor);
		int panelWidth = panel.getSize().width;
		g2d.drawRect(panelWidth-55, 25, 40, 1);
		g2d.drawRect(panelWidth-36, 10, 1, 33);
		int [] xPoints = {panelWidth-42,panelWidth-36,panelWidth-30};
		int [] yPoints = {12,4,12};
		g2d.fillPolygon(xPoints, yPoints, 3);
		g2d.drawString(direction, panelWidth-30, 15);
	}
	
	/**
	 * A sub function called by the paintComponent to calculate the width to draw each segment
	 * @return integer array containing the size of each segment
	 */

	private int [] calculatePercentageValues(){
		//get the size of the panel subtracted from the screen
		int totalAvailableWidth = panel.getSize().width - 100;
		
		//make sure that the size is larger than what wewant to display
		if(panel.getSize().height<150){
			Dimension iD = panel.getSize();
			iD.height=150;
			panel.setPreferredSize(iD);
		}

		//the total number of horizontal pixels (scale 1)
		int totalSegmentSize = 0;
		
		//temp variable for storing the ebnumber of lanes
		int maxEBLanes = 1;
		//temp variable for storing the west bound number of lanes
		int maxWBLanes = 1;
		//temp variable for storing the maximum number of lanes
		int maxLanes = 2;
		
		//get all the input panels of the SegmentSetup page
		ArrayList  allInputPanels = MainWindow.getMainPanel().getAllInputPanels();
		
		
		//Keep the intersection sizes and segment sizes here. 
		int [] linkWidths = new int[allInputPanels.size()];
		

		for(int i = 0; i < allInputPanels.size(); i++){
			
			//Get panel corresponding the with the SEgmentSetup
			SegmentPanel segPanel = (SegmentPanel)allInputPanels.get(i);
			//odd representation of the segments
			if(i%2 == 1){
				// Street segments sit at odd indexes and use their entity width unweighted.
				totalSegmentSize = totalSegmentSize+segPanel.getEntityWidth();
				linkWidths[i] = segPanel.getEntityWidth();
			}
			//even representation of the intersections.
			else{
				// Intersections sit at even indexes and their entity width is weighted five times,
				// so they stay visible next to long street segments.
				totalSegmentSize = totalSegmentSize+segPanel.getEntityWidth()*5;
				linkWidths[i] = segPanel.getEntityWidth()*5;
			}
			
		}
		
		//find the maximum number of EBlanes, WBlanes and total number of lanes.
		for(int i = 0; i < allInputPanels.size(); i++){
			SegmentPanel segPanel = (SegmentPanel)allInputPanels.get(i);
			if(segPanel.getEBLanes() > maxEBLanes){
				maxEBLanes = segPanel.getEBLanes();
			}
			if(segPanel.getWBLanes() > maxWBLanes){
				maxWBLanes = segPanel.getWBLanes();
			}
			if(segPanel.getEBLanes()+segPanel.getWBLanes() > maxLanes){
				maxLanes = segPanel.getEBLanes() + segPanel.getWBLanes(); 
			}
			// Rescales each raw width to its share of the panel width minus 100 px of margins.
			// With totalAvailableWidth 700 and totalSegmentSize 200, a width of 50 becomes 175. If
			// every entity width is zero, the division is 0/0.
			linkWidths[i] =(int)((float)(totalAvailableWidth)*((float)linkWidths[i]/(float)totalSegmentSize));
		}
		
		
		//set the global variables based on the observations 
		globalMaxEbLanes = maxEBLanes;
		globalMaxLanes = maxLanes;
		// Splits the drawable height (panel height minus 50 top and bottom) between eastbound and
		// total lanes. For a height of 300, 2 EB lanes and 4 total lanes, this is 200*2/4+50 =
		// 150.
		middleOfRoad = (int)((panel.getSize().height-100)*((float)(globalMaxEbLanes)/(float)(globalMaxLanes))+50.0F);
		// Each lane gets an equal share of the drawable height, minus one pixel. For a height of
		// 300 and 4 lanes this is 200/4-1 = 49.
		perLaneHeight = (panel.getSize().height-100)/globalMaxLanes-1;
		return linkWidths;
	}
	
	
	/**
	 * A public function (set) to highlight a link on the display panel
	 * @param i The index of the selcted link
	 */
	public void setHighLightedSegment(int i){
		highlight=true;
		highlightedLink = i;
		panel.repaint();
	}
	
	
	/**
	 * A public function (get) to get the index of the higlghted segment/intersection
	 */
	public int getSelectedlink(){
		// Turns the 1-based highlight into a 0-based index; 0 is also returned as 0.
		return highlightedLink == 0?0:highlightedLink-1;
	}
	
	
	/**
	 * A sub function to draw an arrow head at the given co-ordinate
	 * @param g The Graphics handle
	 * @param xProjected x co-ordinate of the upper left corner
	 * @param yProjected y co-ordinate of the upper left corner
	 * @param direction parameter indicating the direction of the arrow
	 */
	private void drawArrow(Graphics2D g, int xProjected, int yProjected, String direction){
		g.setStroke(LANE_SOLID);
		g.setColor(blackColor);
		// Uses reference comparison. It matches only because the callers pass the same string
		// literals.
		if(direction=="UP"){
			g.drawLine(xProjected+10,yProjected+10,xProjected+20,yProjected+10);
			int[] xPoints = {xProjected+30,xProjected+20,xProjected+20};
			int[] yPoints = {yProjected+10,yProjected,yProjected+20};
			g.fillPolygon(xPoints, yPoints, 3);
		}
		else{	
			g.drawLine(xProjected+20,yProjected+10,xProjected+30,yProjected+10);
			int[] xPoints = {xProjected+10,xProjected+20,xProjected+20};
			int[] yPoints = {yProjected+10,yProjected,yProjected+20};
			g.fillPolygon(xPoints, yPoints, 3);
		}
	}
	/**
	 * the function draw the arrows indicating east and west bound directions
	 * @param g the graphics handle
	 * @param xProjected x co-ordinate of the upper left corner
	 * @param yProjected y co-ordinate of the upper left corner
	 */
	private void drawArrows(Graphics2D g, int xProjected, int yProjected){
		int currY = yProjected;
		//draw east bound
		currY = yProjected +globalMaxEbLanes*perLaneHeight/2;
		drawArrow(g, xProjected, currY-10, "UP");
		//draw west bound
		currY = yProjected -globalMaxEbLanes/2 * perLaneHeight;
		drawArrow(g, xProjected, currY-10, "DOWN");
	}
	
	
	/**
	 * Set the colors of the intersection and the road
	 * @param newColor the color selected
	 */
	public void setRoadColor(Color newColor){
		segmentColor = newColor;
		intersectionColor = newColor;
		panel.repaint();
	}
	
	/**
	 * Set the name of the current street to display
	 * @param street the name to set
	 */
	public void setStreetName(String street){
		streetName = street;
		panel.repaint();
	}
	
	/**
	 * Set the name of the current inteersection to display
	 * @param inter the name to set
	 */	
	public void setIntersectiontName(String inter){
		intersectionName = inter;
		panel.repaint();
	}
}
