package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;

public class ComputationalEngine {

	public static void evaluateIntersection(Facility facility) {
		/*
		 * This is the top level calculation routine for a single intersection.
		 * It calls separately the actual calculation routines.
		 * @param facility Reference to the currently loaded facility object
		 */
		boolean done=false;
		boolean calcMOEs=false;
		boolean analysisFlag=false;
		int iterationNbr;

		// Periods run from 1 to getMultiPeriod inclusive. With zero periods, only the final volume
		// reset runs.
		for (int j = 1; j <= facility.getMultiPeriod(); j++) {	// loop through time slices of the multi-period facility---------

			// This uses the entry at index 1 of the intersection list, so the list must hold at
			// least two entries.
			initialSetupRoutine((Intersection) facility.getIntersectionList().get(1));  // this prep is done for each period in a multi-period analysis
	
			periodVolumeSetup(1, j, facility);  // do major volume set for period----------------------
			
			analysisFlag = analysisSetup(facility, j, analysisFlag);
			
			initialCapacityEstimate(facility);
			
			initialQueueSetup(facility, j);
						
			// The preliminary pass runs only when analysisSetup returns true. It differs from the
			// full pass by not calling updateIntCapacity.
			if(analysisFlag){
				// preliminary pass before the full cycle analysis
				iterationNbr = 1;  	// reset this in any case

				done = false;

				calcMOEs = false;
				
				while (!done) {		
					// MOEs are computed on the last iteration
					if (iterationNbr == facility.getMaxIterations()) {
						calcMOEs=true;
						done = true;
					}
					
					initialPortionOnGreen(facility);
					
					pedBikeEffectOnSatFLow(facility);
					
					signalizedIntersectionModule(facility, calcMOEs);
					
					iterationNbr++;
				}            
				// volume reset for the full cycle analysis
				initialSetupRoutine((Intersection) facility.getIntersectionList().get(1));
				
				// Volumes are set again with mode 2 after the preliminary pass, so the full pass
				// starts from its own volumes and capacities.
				periodVolumeSetup(2, j, facility);
				
				initialCapacityEstimate(facility);
				
			}
			
			// always come here and do full cycle analysis
			
			iterationNbr = 1; // reset this in any case
			done = false;
			calcMOEs = false;
			
			while (!done) {		
				// MOEs are computed on the last iteration
				if (iterationNbr == facility.getMaxIterations()) {
					calcMOEs = true;
					done = true;
				} 
				
				initialPortionOnGreen(facility);
				
				pedBikeEffectOnSatFLow(facility);
				
				signalizedIntersectionModule(facility, calcMOEs);
				
				updateIntCapacity(facility);
				
				iterationNbr++;
			}
																			
			//  all capacity updated for current period, initial queue for next period
			initialQueueDelayModule(facility);
			performanceMeasuresModule(facility);	
			
		}  // end multiperiod loop
						
		periodVolumeSetup(3,0,facility);  // final volume reset after all periods
	}  // end intersection calculation routine

	public static void evaluateStreetSystem(Facility facility) {
		/*
		 * This is the top level calculation routine for the street system. It runs
		 * an optional preliminary pass and then iterates the system analysis up to
		 * the maximum number of iterations, computing the MOEs on the last one.
		 * 
		 * @param facility Reference to the (currently selected) facility object
		 */

		boolean done=false;
		boolean calcMOEs=false;
		boolean analysisFlag=false;

		// Free-flow speed is computed once, before volumes are set and before any iteration.
		computeFreeFlowSpeed(facility);

		int j = 1;  // single period
		periodVolumeSetup(1, j, facility);
		
		analysisFlag = analysisSetup(facility, j, analysisFlag);
		
		initialCapacityEstimate(facility);
		
		initialQueueSetup(facility, j);
				
		int iterationNbr;
		
		if (analysisFlag) {  // preliminary pass precedes the main loop
			iterationNbr = 1; // reset this in any case
			done = false;
			calcMOEs = false;

			while (!done) {		
				// MOEs are computed on the last iteration
				if (iterationNbr == facility.getMaxIterations()) {
					calcMOEs = true;
					done = true;
				} 
				
				setSystemCycleTime(facility);
				
				initialPortionOnGreen(facility);
				
				pedBikeEffectOnSatFLow(facility);
				
				signalizedIntersectionModule(facility, calcMOEs);
				
				iterationNbr++;
			}
			
			
			periodVolumeSetup(2, j, facility);
			
			initialCapacityEstimate(facility);
						
		}
		
		iterationNbr = 1; // reset this in any case
		done = false;
		calcMOEs = false;

		while (!done) {		
			// MOEs are computed on the last iteration
			if (iterationNbr == facility.getMaxIterations()) {
				calcMOEs = true;
				done = true;
			} 
			// The system cycle time is set first in every iteration, before any step that depends
			// on it.
			setSystemCycleTime(facility);
			
			volumeCheck(facility);
			
			defineODmatrix(facility); 
			
			spillbackCheck(facility);
			
			segmentAnalysisModule(facility);
			
			pedBikeEffectOnSatFLow(facility);

			signalizedIntersectionModule(facility, calcMOEs);   // placed after ped/bike
				
			computeMidSegmentCapacity(facility);
			updateIntCapacity(facility);			
			delayDueToTurnsModule(facility);
			
			iterationNbr++;
		}
		
		//  all capacity updated, initial queue and performance measures
		initialQueueDelayModule(facility);
		performanceMeasuresModule(facility);				

	}  //  end of street network calculation routine
	
}
