/*
 * Draws the active facility's segments as a horizontal road: a start intersection, then one link
 * and one intersection per segment, with lane markings, and marks one selected intersection or
 * link. The selection is a slot index counting from 1 that alternates intersection (odd) and link
 * (even). A mouse release maps the click's x coordinate to a slot, and setHighLightedSegment sets
 * a slot directly. The click mapping reads segmentSize and intersectionWidth as the last paint
 * left them, so a paint must run before clicks resolve correctly.
 */
package WELVONEX.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Draws the active facility as a row of intersections and links and
 * highlights the selected one
 */
public class GraphicPanel extends JPanel
{
	private int		noOfSegments	= 0;
	private int		segmentSize		= 0;
	/**
	 * Overwritten on every paint; the value here only matters for a click that arrives before the
	 * first paint.
	 */
	private int		intersectionWidth	= 80;
	private boolean	highlight = true;
	/**
	 * Selected slot: 0 and 1 both mean intersection 1, an even value v means link v/2, and an odd
	 * value v means intersection (v+1)/2.
	 */
	private int		highlighSeg = 0;
	private GraphicPanel panel;
	private String  streetName="";
	
	public GraphicPanel()
	{
		panel = this;
		addMouseWheelListener(new MouseWheelListener()
		{
			@Override
			public void mouseWheelMoved(MouseWheelEvent evt)
			{
				System.out.println(panel.getSize());
				// A positive rotation shrinks both preferred dimensions by 15 pixels per notch,
				// and a negative rotation grows them; revalidate lets the enclosing layout apply
				// the new preferred size.
				int w = evt.getWheelRotation() * 15;
				Dimension d = panel.getSize();
				d.width = d.width- w;
				d.height = d.height-w;
				panel.setPreferredSize(d);
				panel.revalidate();
				panel.repaint();
				System.out.println(d);

			}
		});
		
		addMouseListener(new MouseListener() {
		
			@Override
			public void mouseReleased(MouseEvent e) {
				if (MainWindow.getActiveFacility() == null) return;
				// Find the intersection or link under the click position
				int x = e.getX();
				// Links are drawn three intersection widths long because paint sets segmentSize to
				// 4*intersectionWidth. With intersectionWidth 100, linkSize is 300.
				int linkSize = (segmentSize - intersectionWidth);
				int currX = 75;
				// Walks the 2n+1 slots from the left edge at x=75, adding each slot's width. The
				// first slot whose right edge passes the click wins. With intersectionWidth 100,
				// the slot edges fall at 175, 475, 575, and so on, so x=500 selects slot 3
				// (intersection 2). A click beyond the last slot leaves the selection unchanged.
				for (int i = 1; i <= 2*MainWindow.getActiveFacility().getSegmentList().size()+1; i++) {
					if (i%2==0) {
						currX+=linkSize;
					}
					else {
						currX+=intersectionWidth;
					}
					if (currX > x) {						
						highlighSeg = i;
						break;
					}
				}
				highlight = true;
				panel.repaint();				
				MainWindow.getMainPanel().refreshPanel();
				ArrayList<SegmentPanel> panels = MainWindow.getMainPanel().getAllInputPanels();
				for (int i = 0; i < panels.size(); i++) {
					SegmentPanel seg=panels.get(i);
				}
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
			}
		});
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		int x = 75, y = 50, noOfLanes = 4;
		
		// Reset each time so the clamps below are recomputed from the current panel width rather
		// than from the previous result.
		intersectionWidth=1000;	
		Graphics2D g2d = (Graphics2D) g;
		super.paintComponent(g);
			if(MainWindow.getActiveFacility()==null) return;
		noOfSegments =  MainWindow.getActiveFacility().getSegmentList().size();
		g2d.setColor(new Color(250, 250, 250));
		g2d.fillRect(0, 0, getWidth(), getHeight());
		// Returning here keeps the division on the next line from dividing by zero.
		if (noOfSegments == 0) return;
		// The width left after margins of 75 and 100 is split per segment. The intersection is a
		// quarter of that, capped at 100, and each segment is then redrawn as exactly four
		// intersection widths. For example, width 1175 with 2 segments gives 500, then 125, capped
		// to 100, so segmentSize is 400.
		segmentSize = (getWidth()-75-100)/noOfSegments;
		intersectionWidth = Math.min(intersectionWidth, segmentSize/4);
		intersectionWidth = Math.min(intersectionWidth, 100);
		segmentSize = 4*intersectionWidth;

		g2d.setColor(new Color(0, 150, 255));
		
		//Draw the selected link and the Direction under consideration
		String dir = (MainWindow.getActiveFacility().getDirectionForMovement2() == 2 ? "East - West" : "North - South");
		// for movement 2 direction 2 is E-W, otherwise N-S
		Font f = new Font("Times New Roman",Font.BOLD,20);
		g2d.setFont(f);
		if(highlight)
		{
			if(highlighSeg==0)
				g2d.drawString("Selected Link: Intersection - 1", 60, 20);
			else if(highlighSeg%2==0)
				g2d.drawString("Selected Link: Link - "+ highlighSeg/2, 60, 20);
			else
				g2d.drawString("Selected Link: Intersection - "+ (highlighSeg+1)/2, 60, 20);
		}
		g2d.drawString(" Travel Direction : "+ dir, getWidth()-350, 20);

	// Draw start border line
		g2d.setColor(new Color(100, 100, 100));
		g2d.fillRect(x, y-15, 5, 15);
		g2d.fillRect(x-15, y, 20, 5);
		x += intersectionWidth;
		for (int iter=0; iter < noOfSegments; iter++)
		{
		// Drawing a segment
			g2d.fillRect(x, y-15, 5, 15);
			g2d.fillRect(x, y, (segmentSize-intersectionWidth), 5);
			g2d.fillRect(x+(segmentSize-intersectionWidth), y-15, 5, 20);
			x += segmentSize;
			g2d.setColor(new Color(100, 100, 100));
		}

		g2d.fillRect(x, y-15, 5, 15);
		g2d.fillRect(x, y, 20, 5);
		g2d.setColor(new Color(200, 200, 200));
		// Gray road surface spanning from just left of the start border to past the end border.
		g2d.fillRect(60, y+5, x-40, intersectionWidth-4);
	// Draw lanes
		g2d.setColor(new Color(100, 100, 100));
		// Three dividing lines for four lanes. The middle one (i == 1) is solid and the others are
		// dashed, with a 5-pixel dash every 10 pixels.
		for (int i=0; i < noOfLanes-1; i++)
		{
			x = 75;
			y += (intersectionWidth/noOfLanes);
			x += intersectionWidth;
			for (int iter=0; iter < noOfSegments; iter++)
			{
				if (i != ((noOfLanes/2)-1))
				{
					for (int k=x, disToDraw=(x+(segmentSize-intersectionWidth))+5; k <= disToDraw; k+=10)
						g2d.fillRect(k, y, 5, 1);
				}
				else
					g2d.fillRect(x, y, (segmentSize-intersectionWidth)+5, 1);
				x += segmentSize;
				g2d.setColor(new Color(100, 100, 100));
			}
		}

// Draw bottom line of border
		x = 75;
		// y now sits at the bottom border, 50 plus four quarter intersection widths below the top.
		y += (intersectionWidth/noOfLanes);
		g2d.fillRect(x, y, 5, 20);
		g2d.fillRect(x-15, y, 20, 5);
		if(highlight){
		// The first intersection is marked as a blue square crossed by a red X.
		if((highlighSeg == 1)||(highlighSeg ==0))
		{
			g2d.setColor(new Color(50, 160, 220));
			g2d.fillRect(x+5, y-intersectionWidth+5, intersectionWidth-5, intersectionWidth-5);
			g2d.setColor(new Color(255, 50, 50));
			g2d.draw(new Line2D.Double(x+5, y-intersectionWidth+5, x+intersectionWidth, y));
			g2d.draw(new Line2D.Double(x+5, y, x+intersectionWidth, y-intersectionWidth+5));
		}
		}
		g2d.setColor(new Color(100, 100, 100));
		x += intersectionWidth;
		for (int iter=0; iter < noOfSegments; iter++)
		{
			// An odd slot s marks the intersection at the end of segment (s-1)/2 - 1. For example,
			// slot 3 gives iter 0, which is intersection 2.
			if((highlight)&& (highlighSeg%2 ==1) && ((((highlighSeg-1)/2)==(iter+1))) )
			{
				g2d.setColor(new Color(50, 160, 220));
				g2d.fillRect(x+5+(segmentSize-intersectionWidth), y-intersectionWidth+5, intersectionWidth-5, intersectionWidth-5);
				g2d.setColor(new Color(255, 50, 50));
				g2d.draw(new Line2D.Double(x+5+(segmentSize-intersectionWidth), y, x+segmentSize, y-intersectionWidth+5));
				g2d.draw(new Line2D.Double(x+5+(segmentSize-intersectionWidth), y-intersectionWidth+5, x+segmentSize, y));
				g2d.setColor(new Color(100, 100, 100));
			}
			if((highlight) && ((highlighSeg%2 ==0) && ((highlighSeg/2) == (iter+1)))  )
			{
				g2d.setColor(new Color(50, 160, 220));
				// The fill covers the lane lines drawn earlier, so the loop below redraws them
				// over the highlighted link.
				g2d.fillRect(x, y-intersectionWidth+5, (segmentSize-intersectionWidth)+5, intersectionWidth);
				g2d.setColor(new Color(100, 100, 100));
				 int tempY = y-intersectionWidth;
				for (int i=0; i < noOfLanes-1; i++)
				{
					tempY += (intersectionWidth/noOfLanes);
					if (i != ((noOfLanes/2)-1))
					{
						for (int k=x, disToDraw=(x+(segmentSize-intersectionWidth))+5; k <= disToDraw; k+=10)
							g2d.fillRect(k, tempY, 5, 1);
					}
					else
						g2d.fillRect(x, tempY, (segmentSize-intersectionWidth)+5, 1);
				}
			}
			g2d.fillRect(x, y, 5, 20);
			g2d.fillRect(x, y, (segmentSize-intersectionWidth), 5);
			g2d.fillRect(x+(segmentSize-intersectionWidth), y, 5, 20);
			x += segmentSize;
			g2d.setColor(new Color(100, 100, 100));
		}
		g2d.fillRect(x, y, 5, 20);
		g2d.fillRect(x, y, 20, 5);
	}
	
	public void setHighLightedSegment(int link) {
		highlight = true;
		highlighSeg = link;
		panel.repaint();
	}
	
	public int getSelectedlink() {
		// Converts the slot to a 0-based index, treating 0 like slot 1: slot 1 gives 0, slot 2
		// (link 1) gives 1, and slot 3 gives 2.
		return highlighSeg == 0 ? 0 : highlighSeg - 1;
	}

	public void setStreetName(String s) {
		streetName = s;
		panel.repaint();
	}
}
