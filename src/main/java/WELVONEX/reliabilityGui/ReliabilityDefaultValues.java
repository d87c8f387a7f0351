/*
 * Loads default factors from a semicolon-separated data file opened through ResourceManager. Each
 * loader skips the first line as a header and finds rows by matching the first field. Parse
 * failures put 0 in a cell, other exceptions are swallowed, and whatever was filled so far is
 * returned. The static line and defVals fields are overwritten by every loader.
 */
package WELVONEX.reliabilityGui;

import WELVONEX.resources.ResourceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReliabilityDefaultValues {
	
	private final int[] weatherCalibFactor = new int[]{1, 10, 5, 30, 1, 5};
	private final static float[] demadDayCalibFactor = new float[]{ 0.87F,0.98F,0.98F, 	1,1.03F,1.15F,0.99F,1,0.8F};
	private static String[] defVals;
	private static String line = "";
    private static String cvsSplitBy = ";";
    
    /**
     * Method to get the default weather impact factors on demand, capacity and speed
     */

	public static float[][] getWeatherDefaultValues(String city){
		// Keeps up to five matching rows. A sixth match goes out of bounds, and the outer catch
		// then returns the first five.
		float[][] defaultVals = new float[5][12];
		BufferedReader br = null;
		int index = 0;
		try{

			InputStream istream = ResourceManager.getDefaultDataFile();
			br = new BufferedReader(new InputStreamReader(istream));

			line = br.readLine();

			while((line = br.readLine()) != null){
				defVals = line.split(cvsSplitBy);

				// Each row for the city supplies 12 values from fields 2 to 13. Fields that are
				// missing or not numbers become 0.
				if(defVals[0]!=null && defVals[0].equals(city)){
					for(int j = 0; j < 12; j++){
						try{
							defaultVals[index][j] = Float.parseFloat(defVals[j+2]);
						}catch(NumberFormatException e){
							defaultVals[index][j] = 0;
						}
					}
					index++;
				}
			}

			return defaultVals;		
		}catch(Exception e){

		}

		return defaultVals;	
	}


	/**
	 * Method to provide default monthly demand multipliers based on functional class
	 */

	public static float[] getDefaultMonthlyMultiplier(int fclass){
		float[] defaultVals = new float[12];
		BufferedReader br = null;
		try{

            InputStream istream = ResourceManager.getDefaultDataFile();
            System.out.println(istream +" istream error" );
			br = new BufferedReader(new InputStreamReader(istream));
			System.out.println(br +"bufferedreader" );

			line = br.readLine();
            
			while((line = br.readLine()) != null){
				defVals = line.split(cvsSplitBy);
				// The marker row is followed by 12 monthly lines. Field fclass+1 is read from
				// each, so fclass 2 reads field 3.
				if(defVals[0]!=null && defVals[0].equals("Monthly Demand Multipliers")){
					int index = 0;
					for(int i = 0; i < 12; i++){
						line = br.readLine();
						defVals = line.split(cvsSplitBy);
						try{
							defaultVals[index] = Float.parseFloat(defVals[fclass+1]);
						}catch(Exception e){
							defaultVals[index] = 0;
						}
						index++;

					}

					break;
				}
			}
			return defaultVals;		
		}catch(Exception e){

		}

		return defaultVals;	
	}
	/**
	 * Description: Method to get default day of the week adjustment factors
	 */

	public static float[] getDefaultDayMultiplier(){

		// Returns the shared static array itself, so any change a caller makes affects every later
		// caller.
		return demadDayCalibFactor;

	}


	/**
	 * Description: Method to get  hourly adjustment factors based on functional class
	 */

	public static float[][] getDefaultWeeklyMultiplier(int fromHour, int toHour,int fclass){
		// One row per hour from fromHour to toHour, inclusive. Column 0 holds weekday values and
		// column 1 weekend values. For example, hours 7 to 9 give three rows, with hour 7 at index
		// 0. If toHour is less than fromHour - 1 the size is negative and the exception is thrown
		// before the try.
		float[][] defaultVals = new float[((toHour-fromHour)+1)][2];
		BufferedReader br = null;
		try{

			InputStream istream = ResourceManager.getDefaultDataFile();
			br = new BufferedReader(new InputStreamReader(istream));

			line = br.readLine();


			while((line = br.readLine()) != null){
				defVals = line.split(cvsSplitBy);
				if(defVals[0]!=null && defVals[0].equals("Weekday Demand Multiplier")){
					int index=0;
					for(int i = 0; i < 24; i++){
						line = br.readLine();
						// All 24 lines after the marker are consumed to stay aligned, but only
						// hours within the range are stored.
						if(i>=fromHour && i<= toHour){
							defVals = line.split(cvsSplitBy);
							try{
								defaultVals[index][0] = Float.parseFloat(defVals[fclass+1]);
							}catch(Exception e){
								defaultVals[index][0] = 0;
							}
							index++;
						}
					}
				}

			}


			// The stream is opened again so the weekend section can be searched from the top of
			// the file.
			InputStream iostream = ResourceManager.getDefaultDataFile();
			br = new BufferedReader(new InputStreamReader(iostream));
			
			line = br.readLine();

			while((line = br.readLine()) != null){
				defVals = line.split(cvsSplitBy);
				if(defVals[0]!=null && defVals[0].equals("Weekend Demand Multiplier")){
					int index=0;
					for(int i = 0; i < 24; i++){
						line = br.readLine();
						if(i>=fromHour && i<= toHour){
							defVals = line.split(cvsSplitBy);
							try{
								defaultVals[index][1] = Float.parseFloat(defVals[fclass+1]);
							}catch(Exception e){
								defaultVals[index][1] = 0;
							}
							index++;
						}
					}
				}

			}

			return defaultVals;		
		}catch(Exception e){
			System.out.println("Exception");
		}

		return defaultVals;	
	}


}
