/*
 * Swing panel whose constructor runs an initializer that adds nothing.
 */
package WELVONEX.reliabilityGui;

import javax.swing.JPanel;

public class ReliabilityWeather extends JPanel{

	public ReliabilityWeather() {
		initializeReliabilityWeather();
	}
		
	private void initializeReliabilityWeather() {
	}
}
