package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;

/******************************************************************* 
*  Intersection Computational Engine (used for SVAL analyses)
********************************************************************/

public class ComputationalEngine {
    
  /**
   *  Portion turns in shared thru-right lane
   * @param currInt
   * @param j
   * @param mThru
   * @param mRight
   * @param facility
   */
  private static void portionTurnsInSharedTRlane(Intersection currInt, int j, int mThru, int mRight, Facility facility){
	  
	// Portion the right-turn flow out of the thru lane
	int    sharedLanes = currInt.getIntLanesN()[mThru]; 
	float stRightOnly = currInt.getIntSatFlowN()[mThru] * 		// shr thru sat flow
						currInt.getIntSpillbackFactorN()[mThru] * // shared thru spillback
						currInt.getIntMidSegCapFactorN()[mThru];
		  
    float sThru = stRightOnly; // beginning sat flow before any parking & bus adjustments
    float pl = 0.0F; // portion of lefts out of shared L lane - always 0 in this situation
    float pr = 0.0F; // portion of rights out of shared R lane 
    
    //	Estimate the portion of right turns out of the shared lane
    float[] ret = computeSharedLaneDistribution
			(facility, currInt,
			0, mThru, mRight, 0, 0, // no lefts in this lane
			sharedLanes-1, 1, 0,
			0.0F, 10.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, // no opposing flow
			pl,pr);
    // Only ret[1], the right-turn portion, is used. pl stays 0 because this lane carries no lefts.
    pr = ret[1];
	float approachVolume = currInt.getIntVolumeN()[mThru] + currInt.getIntVolumeN()[mRight];

	// Apply extra R equivalency to the right-turn portion of the thru lane 
	float er = facility.getRightTurnEquivalency() / 
				   currInt.getIntPedBikeSatFlowAdjN()[mRight] / 
				   currInt.getIntSpillbackFactorN()[mRight] / 
				   currInt.getIntMidSegCapFactorN()[mRight];
	// This is the right-turn factor for the shared lane. With pr = 0.5 and er = 1.2 it is 1 / (1 +
	// 0.5*0.2), about 0.91, before the right-lane parking and bus factor. Because er is divided by
	// the right-turn ped-bike, spillback and mid-segment factors, lower values of those factors
	// lower frt further.
	float frt = 1.0F / (1.0F + pr*(er-1.0F)) * currInt.getIntParkBusSatFlowAdjN()[mRight];

	// Separate the thru and right-turn flow and apply parking and bus adjustments
	currInt.getTimerMvmtSatFlow()[j][2] = ((1.0F - pr) * frt + 
		(sharedLanes-1) * currInt.getIntLaneUseFactorN()[mThru]) * sThru * 
		currInt.getIntParkBusSatFlowAdjN()[mThru];
	// The shared lane's sat flow frt*sThru is split between the movements in proportion to pr. The
	// thru figure above gets the other (1 - pr) share plus the remaining sharedLanes-1 lanes in
	// full.
	currInt.getTimerMvmtSatFlow()[j][3] = pr * frt * sThru;

	// Apply portions to volumes and saturation flows by lanes and dual turns adjustments
	currInt.getTimerPortionRightsOutsideLane()[j] = pr;
	// Group 2 holds the thru-only lanes and group 3 the shared thru-right lane. With a single thru
	// lane, all volume goes to just one of them.
	if(sharedLanes > 1){
		if(pr > 0.0F){
		  currInt.getTimerGroupSatFlow()[j][2] = sThru * currInt.getIntLaneUseFactorN()[mThru];
		  currInt.getTimerGroupSatFlow()[j][3] = frt * sThru;
		  // Shared-lane volume is the right-turn volume divided by its portion. For example, 100
		  // rights at pr = 0.25 give 400 in the shared lane, and the rest of the approach goes to
		  // group 2. The pr > 0 test keeps this from dividing by zero.
		  currInt.getTimerGroupVolume()[j][2] = approachVolume -
			  currInt.getIntVolumeN()[mRight] / pr;
		  currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[mRight] / pr;
		}
		else{
		  currInt.getTimerGroupSatFlow()[j][2] = sThru*currInt.getIntParkBusSatFlowAdjN()[mThru] *
			  currInt.getIntLaneUseFactorN()[mThru];
		  currInt.getTimerGroupVolume()[j][2] = approachVolume;
		}
	}
	else{
		// With a single lane, the shared lane carries the whole approach volume. If pr is 0, that
		// volume is booked as a thru group instead.
		if(pr > 0.0F){
		  currInt.getTimerGroupSatFlow()[j][3] = frt * sThru;
		  currInt.getTimerGroupVolume()[j][3] = approachVolume;
		}
		else{
		  currInt.getTimerGroupSatFlow()[j][2] =sThru*currInt.getIntParkBusSatFlowAdjN()[mThru] *
			  currInt.getIntLaneUseFactorN()[mThru];
		  currInt.getTimerGroupVolume()[j][2] = approachVolume;
		}
	}
  }
  
  //------------------------------------------------------------------------------------
   /**
    * Apply sat flow adjustments to an exclusive permitted lane
    * @param currInt
    * @param j
    * @param mLeft
    * @param oppVolume
    * @param totalOppVolume
    * @param facility
    */
  private static void satFlowForPermExclLefts(Intersection  currInt,
  		int j, int mLeft, float oppVolume, float totalOppVolume, Facility facility){

	  float pl = 1.0F; //assume that all permitted lefts will be in this lane
	  float slt = 0.0F;

	// Opposing volume below 0.001 counts as none. The left-turn sat flow then falls back to the
	// base rate divided by the left-turn equivalency instead of the gap-based estimate.
	if(totalOppVolume >= 0.001F){
		slt = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), 
	    		oppVolume, slt);
	    slt *= currInt.getIntLaneGradeHVAreaFactorsN()[mLeft] * currInt.getIntLaneUseFactorN()[mLeft];
	}
	else{
		slt = currInt.getIntSatFlowN()[mLeft] / facility.getLeftTurnEquivalency() *
			  currInt.getIntParkBusSatFlowAdjN()[mLeft] * currInt.getIntLaneUseFactorN()[mLeft];
	}
	currInt.getTimerPermSatFlow()[j] = slt * currInt.getIntPedBikeSatFlowAdjN()[mLeft] * 
			currInt.getIntSpillbackFactorN()[mLeft] * 
			currInt.getIntMidSegCapFactorN()[mLeft];

    // Apply portions to volumes and saturation flows by lanes and dual turns adjustments
	currInt.getTimerPortionLeftsInsideLane()[j] = pl;
	// Group values are per lane and cover the whole left volume, since pl is 1.
	currInt.getTimerGroupSatFlow()[j][1] = currInt.getTimerPermSatFlow()[j]; // not scaled by the portion
	currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[mLeft]; // not scaled by the portion
	// Movement sat flow is the per-lane rate times the number of left lanes, e.g. 600 per lane in
	// 2 lanes gives 1200.
	currInt.getTimerMvmtSatFlow()[j][1] = currInt.getTimerGroupSatFlow()[j][1] * currInt.getIntLanesN()[mLeft];
			  
  }

  //------------------------------------------------------------------------------------------
  // Do the detailed QAP computations
  //------------------------------------------------------------------------------------------

  private static void computeQAPolygon(boolean calcMOEs, Intersection currInt, Facility facility){
	  // Timers are numbered 1 to 8; index 0 of the timer arrays is not visited here.
	  for(int j=1; j<=8; j++){
		  // Phase-assignment columns hold the phase, then the left, thru and right movement
		  // indices.
		  int    n = currInt.getTimerPhaseAssign()[j][0];
		  int    mLeft = currInt.getTimerPhaseAssign()[j][1];
		  int    mThru = currInt.getTimerPhaseAssign()[j][2];
		  int    mRight = currInt.getTimerPhaseAssign()[j][3];

		  int totalLanes = currInt.getIntLanesN()[mLeft] + currInt.getIntLanesN()[mThru] + currInt.getIntLanesN()[mRight];
		  int oppThru=0, oppLeft=0, adjThru = 0;
		  float oppVolume=0.0F, totalOppVolume=0.0F;
		  int leftTimer=0, permTimer=0, concurLeftTimer=0, concurThruTimer=0;
		  // Timers with no lanes on any of their movements are skipped and keep whatever values
		  // they already held.
		  if(totalLanes > 0){
			  // Get the timer settings from the shared computations
			  float[] ret = computePhaseAndTimerSettings(currInt, j, n, mLeft,
					  oppThru, oppLeft, adjThru,leftTimer, permTimer, 
					  concurLeftTimer, concurThruTimer,oppVolume, totalOppVolume);
			  		// The values passed in are all zero; the results come back in one float array.
			  		// Indices 0 to 6 are cast back to integers, and 7 and 8 are the opposing
			  		// volumes.
			  		oppThru=(int) ret[0];
					oppLeft=(int) ret[1];
					adjThru=(int) ret[2];
			  		leftTimer=(int) ret[3];
			  		permTimer=(int) ret[4];
			  		concurLeftTimer=(int) ret[5];
			  		concurThruTimer=(int) ret[6];
			  		oppVolume=ret[7];
			  		totalOppVolume=ret[8];

			  // Get the movement times
			  float grnp = currInt.getTimerPermEffGreen()[j];
			  // Effective green is timer duration minus intergreen and start-up lost time, plus
			  // end use. It is floored at 0.1 so later steps never get zero or negative green.
			  float glt = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j] - 
			  	currInt.getIntStartUpLostTimeN()[mLeft] + currInt.getIntEndUseN()[mLeft];
			  if(glt < 0.1F) glt = 0.1F;
			  float gth = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j] -
				currInt.getIntStartUpLostTimeN()[mThru] + currInt.getIntEndUseN()[mThru];
			  if(gth < 0.1F) gth = 0.1F;
			  float grt = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j] - 
				currInt.getIntStartUpLostTimeN()[mRight] + currInt.getIntEndUseN()[mRight];
			  if(grt < 0.1F) grt = 0.1F;

		    // Based on phasing, determine the best staging of flow
			if( currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Pr/Pm")){  // Prot-Perm left
			  qap_ProtPermExclLane(calcMOEs, currInt, j, n, mLeft, grnp, glt, facility);
			}
			else if( currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Prot.")){ // Prot left
			  qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mLeft, glt, "Left");
			}
			else if ( currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("--") && 
					currInt.getTimerProtPermWithShared()[j] == 0){     // No left

			  // With no left phase, the left is not served on its own. An exclusive right lane
			  // lets thru and right be handled separately; otherwise rights with volume share the
			  // thru lane.
			  if(currInt.getIntLanesN()[mRight] > 0){
			  	qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth,"Thru");
			  	qap_RightTurnExclLane(facility, calcMOEs, currInt, j, n, mRight, grt);
			  }
			  else if ( currInt.getIntLanesN()[mRight] == 0 ){
			  	if ( currInt.getIntVolumeN()[mRight] > 0.0){
			  		qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 4);
			  	}
			  	else {
			  		qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
			  	}
			  }
			}
			else if ( currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Perm.")){     // Permitted left 
			  if(currInt.getIntLanesN()[mLeft] > 0 && currInt.getIntLanesN()[mRight] > 0){	    	  	
			  	qap_PermLeftExclLane(facility, calcMOEs, currInt, j, n, mLeft, grnp);
			  	qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
			  	qap_RightTurnExclLane(facility, calcMOEs, currInt, j, n, mRight, grt); 
			  }
			  else if(currInt.getIntLanesN()[mLeft] > 0 && currInt.getIntLanesN()[mRight] == 0 && 
			      currInt.getIntLanesN()[mThru] > 0){ 
					qap_PermLeftExclLane(facility, calcMOEs, currInt, j, n, mLeft, grnp);
					if(currInt.getIntVolumeN()[mRight] > 0.0F){
						qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 6);
					}
					else{
						qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
					}
			  }
			  else if(currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] > 0 && 
			  	  currInt.getIntLanesN()[mThru] > 0){  
					if(currInt.getIntVolumeN()[mLeft] > 0.0F){
						qap_PermSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, 
							grnp, gth, oppVolume, 7);
					}
					else{ 
						qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
					} 
					qap_RightTurnExclLane(facility, calcMOEs, currInt, j, n, mRight, grt);
			  }
			  else if(currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] == 0 && 
			  	  currInt.getIntLanesN()[mThru] > 0){ 
					if(currInt.getIntVolumeN()[mLeft] > 0.0F && currInt.getIntVolumeN()[mRight] == 0.0F){
						qap_PermSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, 
							grnp, gth, oppVolume, 7);
					}
					else if(currInt.getIntVolumeN()[mLeft] == 0.0F && currInt.getIntVolumeN()[mRight] > 0.0F){
						qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 6);    				
					}
				    else if (currInt.getIntVolumeN()[mLeft] == 0.0F && currInt.getIntVolumeN()[mRight] == 0.0F){
						qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
					}
					else if (currInt.getIntVolumeN()[mLeft] > 0.0F && currInt.getIntVolumeN()[mRight] > 0.0F){
						qap_PermSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, 
							grnp, gth, oppVolume, 8);
					}
			  }		    		  		    		  
			}
		    else if ( currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Split")){     // Split left and thru
		    	
		    	// Split phasing serves left and thru in the same timer, so the left uses its own
		    	// protected green glt.
		    	if(currInt.getIntLanesN()[mLeft] > 0 && currInt.getIntLanesN()[mRight] > 0){
		    	  qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mLeft, glt, "Left");
		    	  qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
		    	  qap_RightTurnExclLane(facility, calcMOEs, currInt, j, n, mRight, grt);  		
		    	}
		    	else if(currInt.getIntLanesN()[mLeft] > 0 && currInt.getIntLanesN()[mRight] == 0 && 
		    	      currInt.getIntLanesN()[mThru] > 0){    		  
		    		 
		    		 qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mLeft, glt,"Left");
		    		 if(currInt.getIntVolumeN()[mRight] > 0.0F){
		    	      qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 10);    				    				
		    		 }
		    		 else{
		  	          qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth,"Thru");
		    		 }
		    	  }
		    	  else if(currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight]> 0 &&
		    		  currInt.getIntLanesN()[mThru] > 0){  			  
		    		if(currInt.getIntVolumeN()[mLeft] > 0.0F){
		    			qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 11);    				    				  				    	    	
		    		}
		    		else{
			  	      qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
		    		}
			  		qap_RightTurnExclLane(facility, calcMOEs, currInt, j, n, mRight, grt); 
	    	  }
	    	  else if(currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] == 0 && 
	    	      currInt.getIntLanesN()[mThru] > 0){ 
	    		 if(currInt.getIntVolumeN()[mLeft] > 0.0F && currInt.getIntVolumeN()[mRight] == 0.0F){   				 
	    		 	qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 11);
	    		 }
	    		 else if(currInt.getIntVolumeN()[mLeft] == 0.0F && currInt.getIntVolumeN()[mRight] > 0.0F){
	    			qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 10);    				
	    		 }
	    		 else if (currInt.getIntVolumeN()[mLeft] == 0.0F && currInt.getIntVolumeN()[mRight] == 0.0F){
	    			qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
	    		 }
	    		 else if (currInt.getIntVolumeN()[mLeft] > 0.0F && currInt.getIntVolumeN()[mRight] > 0.0F){
	    			qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 12);
	    		 }
	    	  }
		    }
			else if ( currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("--") && 
				currInt.getTimerProtPermWithShared()[j] > 0){     // No left
		    	
		    	// 'zero' left shares all the time with adjacent thru lane
		    	n = currInt.getTimerPhaseAssign()[leftTimer][0]; // phase uses the left lane prot-perm settings
		        // From here n is the phase of leftTimer, so the shared lane uses that phase's
		        // settings while j stays the current timer.
		        if(currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] > 0 &&
		           currInt.getIntLanesN()[mThru] > 0){
		    		// Left green is taken from leftTimer rather than this timer. The permitted
		    		// part passed on is this timer's thru green minus that left green, e.g. 30 -
		    		// 12 = 18.
		    		glt = currInt.getTimerDuration()[leftTimer] - 
			  			  currInt.getTimerIntergreen()[leftTimer] - 
			  			  currInt.getIntStartUpLostTimeN()[mLeft] + 
			  			  currInt.getIntEndUseN()[mLeft];
		    	    if(glt < 0.1F) glt = 0.1F;
		    	    if(currInt.getIntVolumeN()[mLeft] > 0.0F){
		    	      qap_PermSharedLane(facility,calcMOEs,currInt,j,n,mLeft,mThru,mRight,gth-glt,glt,oppVolume, 13);
		    	    }
		    	    else{
				  		qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
		    	    }
		    	    qap_RightTurnExclLane(facility, calcMOEs, currInt, j, n, mRight, grt);   	
		    	    	
		        }
		        else if(currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] == 0 &&
			      	  		  currInt.getIntLanesN()[mThru] > 0){ 
		    		glt = currInt.getTimerDuration()[leftTimer] - 
		    			  currInt.getTimerIntergreen()[leftTimer] - 
		    			  currInt.getIntStartUpLostTimeN()[mLeft] + 
		    			  currInt.getIntEndUseN()[mLeft];
		    	    if(glt < 0.1F) glt = 0.1F;
		    		if(currInt.getIntVolumeN()[mLeft] > 0.0F && currInt.getIntVolumeN()[mRight] == 0.0F){    				    		    		
		    		   qap_PermSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, 
		    			gth - glt, glt, oppVolume, 13);     			    		    	
		    		  }
		    		  else if(currInt.getIntVolumeN()[mLeft] > 0.0F && currInt.getIntVolumeN()[mRight] > 0.0F){
		    		  	qap_PermSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, 
		    			  gth - glt, glt, oppVolume, 14);
		    		  }
		    	  }	    	  	  		    		  
			  }    
		 
			// Replace any negative capacity estimates with zero
		    if(currInt.getIntCapacityN()[mLeft] < 0) currInt.getIntCapacityN()[mLeft] = 0.0F;
		    if(currInt.getIntCapacityN()[mThru] < 0) currInt.getIntCapacityN()[mThru] = 0.0F;
		    if(currInt.getIntCapacityN()[mRight] < 0) currInt.getIntCapacityN()[mRight] = 0.0F;
		  }    	    
	  }
  }

}
