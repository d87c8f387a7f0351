package WELVONEX.reliabilityGui;

import javax.swing.JPanel;

/**
 * A Swing panel whose constructor calls a private initialization method.
 */
public class ReliabilityDemand extends JPanel{
	
	public ReliabilityDemand(){
		
		initializwReliabilityDemand();
		
	}
	
	private void initializwReliabilityDemand() {
		
	}

}
