/*
 * Opens the bundled default weather CSV through the thread's context class loader; returns null
 * when the resource is not found.
 */
package WELVONEX.resources;

import java.io.InputStream;

public class ResourceManager {
	private static String defaultValFile="WELVONEX/resources/WeatherDefaultValues.csv";
	
	public static InputStream getDefaultDataFile(){
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream is = loader.getResourceAsStream(defaultValFile);
		
		return is;
	}
}
