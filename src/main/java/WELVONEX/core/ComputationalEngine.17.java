package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;

/**
 * The method here returns nothing; it writes its results into the timer arrays of the Intersection
 * it is given.
 */
public class ComputationalEngine{

	/**
	 * Distributes the left, through and right turns of an approach over its shared lanes and sets the
	 * movement and lane group saturation flows and volumes. In the per-movement arrays index 1 holds the
	 * left turns, 2 the through movement and 3 the right turns.
	 */
	private static void portionTurnsInSharedLTRlane(Facility facility, Intersection currInt, int j, int approachLeftIdx, int approachThroughIdx, int approachRightIdx, float permissiveGreenTime, float effectiveGreen, float opposingFlow, float totalOpposingFlow, int intCaseNumber)
	{
		// Only case numbers 7, 8, 11, 12, 13 and 14 are handled, and any other number leaves
		// currInt unchanged. Results go into currInt's timer arrays at row j, and only the entries
		// a branch writes are replaced.
		int sharedLaneCount = currInt.getIntLanesN()[approachThroughIdx];
		float throughSatAdj = currInt.getIntSatFlowN()[approachThroughIdx]*currInt.getIntSpillbackFactorN()[approachThroughIdx]*currInt.getIntMidSegCapFactorN()[approachThroughIdx];
		float rightSatAdj = currInt.getIntSatFlowN()[approachRightIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx]*currInt.getIntPedBikeSatFlowAdjN()[approachRightIdx]*currInt.getIntLaneUseFactorN()[approachRightIdx];

		if(intCaseNumber == 13 || intCaseNumber == 14) //protected and permitted green
		{
			float protectedGreenTime = effectiveGreen;
			// For these cases the effectiveGreen passed in holds the protected green, so it is
			// saved first. From here on it holds protected plus permissive green, but the formulas
			// below use the two parts directly.
			effectiveGreen = permissiveGreenTime + protectedGreenTime;
			
			float adjSharedLaneServiceTime = currInt.getTimerPermServeTime()[j];
			
			if(adjSharedLaneServiceTime > permissiveGreenTime)
			{
				adjSharedLaneServiceTime = permissiveGreenTime;
			}
			float adjfirstLeftBlockageTime = currInt.getTimerTimeToFirstBlk()[j];
			if(adjfirstLeftBlockageTime > permissiveGreenTime)
			{
				adjfirstLeftBlockageTime = permissiveGreenTime;
			}
			// Clamping each time to the permissive green is not enough on its own. After this
			// step, time to first blockage plus shared-lane service never exceeds the permissive
			// green. With 20 s permissive, 8 s to first blockage and 15 s service, service drops
			// to 12 s.
			if(adjfirstLeftBlockageTime > permissiveGreenTime - adjSharedLaneServiceTime)
			{
				adjSharedLaneServiceTime = permissiveGreenTime - adjfirstLeftBlockageTime;
			}

			float estimatedPortionLeftsInsideLane = 0;
			float throughLaneFactor = 0;
			float updatedEL_proh = 0;
			float permSatFlow = 0;
			// The result of permittedSatFlow replaces the 0 passed as its last argument. The
			// stored flow also carries the ped-bike, spillback and mid-segment factors of the
			// lefts.
			if(currInt.getIntVolumeN()[approachLeftIdx]>0)
			{
				estimatedPortionLeftsInsideLane = currInt.getTimerPortionLeftsInsideLane()[j];
				permSatFlow = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), opposingFlow, permSatFlow);
				currInt.getTimerPermSatFlow()[j] = permSatFlow*currInt.getIntPedBikeSatFlowAdjN()[approachLeftIdx]*currInt.getIntSpillbackFactorN()[approachLeftIdx]*currInt.getIntMidSegCapFactorN()[approachLeftIdx];
			
				// Time-weighted lane factor: 0.91 over the permissive part and 1 over the
				// protected part. With 20 s permissive and 10 s protected it is (18.2 + 10) / 30,
				// about 0.94. With no protected green it reduces to the 0.91 used in cases 7 and
				// 8.
				throughLaneFactor = (0.91f*permissiveGreenTime + protectedGreenTime)/(permissiveGreenTime + protectedGreenTime);
				
				// This is the base saturation flow over the ped-bike adjusted permitted flow. The
				// floor of 1 applies to that ratio only; dividing out spillback and mid-segment
				// factors below 1 then raises it further. Example: 1900 / 500 = 3.8, then 3.8 /
				// 0.95 = 4.0.
				updatedEL_proh = facility.getSatFlowRate()/(permSatFlow*currInt.getIntPedBikeSatFlowAdjN()[approachLeftIdx]);
				if(updatedEL_proh < 1) updatedEL_proh = 1;
				updatedEL_proh /= currInt.getIntSpillbackFactorN()[approachLeftIdx]*currInt.getIntMidSegCapFactorN()[approachLeftIdx];
			}
			else//mvmt left does not exist in the lane
			{
				estimatedPortionLeftsInsideLane = 0;
				currInt.getTimerPermSatFlow()[j] = 0;
				throughLaneFactor = 1;
				updatedEL_proh = 1;
			}

			float gronly_gdiff1 = 0;
			float sharedlane_gdiff2 = 0;
			float gshared2_gdiff5 = 0;

			// Java passes these three floats by value, so computeFlowInGdiff cannot change them.
			// Its results come back only through the array, in the order gronly_gdiff1,
			// sharedlane_gdiff2, gshared2_gdiff5, and this order must match the three reads below.
			float[] returnedVals_gdiff = computeFlowInGdiff(currInt, j, approachLeftIdx, approachThroughIdx, approachRightIdx, throughSatAdj, estimatedPortionLeftsInsideLane, permissiveGreenTime, adjSharedLaneServiceTime, adjfirstLeftBlockageTime,facility.getLeftTurnEquivalency(), gronly_gdiff1, sharedlane_gdiff2, gshared2_gdiff5);
			gronly_gdiff1 = returnedVals_gdiff[0];
			sharedlane_gdiff2 = returnedVals_gdiff[1];
			gshared2_gdiff5 = returnedVals_gdiff[2];
			

			if(intCaseNumber == 13)
			{
				float totalLeftRightVolume = (currInt.getIntVolumeN()[approachLeftIdx]+currInt.getIntVolumeN()[approachThroughIdx]);
				// The 0.0001 keeps the division defined when both volumes are zero; the ratio is
				// then 0 and no lane is set aside for lefts. With 100 lefts and 400 throughs the
				// ratio is about 0.2.
				float leftTurnRatio = (currInt.getIntVolumeN()[approachLeftIdx])/(totalLeftRightVolume+0.0001f);//portion of lefts used a shared lane
				int hasLeftInSharedLane = 0;
				if(leftTurnRatio > 0) {hasLeftInSharedLane = 1;}
				float portionLeftsInsideLane = 0; 
				float portionRightsOutsideLane = 0; //portion of rights using a shared lane
				// With more than one lane, the split between shared and through-only lanes comes
				// from computeSharedLaneDistribution. With a single lane every left uses it, so
				// the portion is just the volume ratio.
				if(sharedLaneCount > 1)
				{
					// One lane is set aside for the lefts when there are any, and the rest are
					// passed as through-only lanes. In this case the right turns are counted on
					// their own lanes.
					float[] returnedVals = computeSharedLaneDistribution(facility, currInt, approachLeftIdx, approachThroughIdx, approachRightIdx, 0, hasLeftInSharedLane, sharedLaneCount - hasLeftInSharedLane, 0, currInt.getIntLanesN()[approachRightIdx], protectedGreenTime, permissiveGreenTime, adjfirstLeftBlockageTime, adjSharedLaneServiceTime, updatedEL_proh, gshared2_gdiff5, facility.getSneakers(), portionLeftsInsideLane, portionRightsOutsideLane);

					portionLeftsInsideLane = returnedVals[0];
					portionRightsOutsideLane = returnedVals[1];
				}

				else portionLeftsInsideLane = leftTurnRatio;


				// This overwrites the estimate read at the top of the branch, so a later call for
				// the same j starts from the portion found here.
				currInt.getTimerPortionLeftsInsideLane()[j] = portionLeftsInsideLane;
				float equivFactor_gshare_st = 1/(1+portionLeftsInsideLane*(facility.getLeftTurnEquivalency()-1));
				float equivFactor_gfirst_st = 1;
				// A portion of 0 gives a factor of 1. With a portion of 0.5 and updatedEL_proh 4.0
				// it is 1 / 2.5 = 0.4.
				float equivFactor_shareLane_st = 1/(1+portionLeftsInsideLane*(updatedEL_proh-1));//if zero lefts enter the lane no eq factor is needed.
				float equivFactor_gdiff = sharedlane_gdiff2/throughSatAdj;

				// Average of the per-period equivalency factors, each weighted by its period's
				// length, over the whole green. Take 10 s protected at 0.98, 5 s to first blockage
				// at 1, 10 s service at 0.5, 5 s of gdiff at 0.8 and 20 s permissive. The result
				// is (9.8 + 5 + 5 + 4) / 30, about 0.79.
				float equivFactor = (protectedGreenTime*equivFactor_gshare_st + adjfirstLeftBlockageTime*equivFactor_gfirst_st + adjSharedLaneServiceTime*equivFactor_shareLane_st + gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime);

				
				// The left turns take their portion of each period except the time to first
				// blockage. That term is multiplied by 0 and counts only for the through movement
				// below.
				currInt.getTimerMvmtSatFlow()[j][1] = (portionLeftsInsideLane*protectedGreenTime*equivFactor_gshare_st + 0*adjfirstLeftBlockageTime*equivFactor_gfirst_st + portionLeftsInsideLane*adjSharedLaneServiceTime*equivFactor_shareLane_st + portionLeftsInsideLane*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj;

				// The through movement takes the rest of each shared-lane period and all of the
				// time to first blockage. It then adds each of the other sharedLaneCount - 1 lanes
				// at throughLaneFactor times the lane-use factor.
				currInt.getTimerMvmtSatFlow()[j][2] = ((1-portionLeftsInsideLane)*protectedGreenTime*equivFactor_gshare_st + 1*adjfirstLeftBlockageTime*equivFactor_gfirst_st + (1-portionLeftsInsideLane)*adjSharedLaneServiceTime*equivFactor_shareLane_st + (1-portionLeftsInsideLane)*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj + (sharedLaneCount - 1)*throughLaneFactor*currInt.getIntLaneUseFactorN()[approachThroughIdx]*throughSatAdj;
				
				// Dividing the right-turn equivalency by the spillback and mid-segment factors
				// raises it as those factors fall below 1, which lowers the right-turn flow. With
				// 1.18 and 0.95 it becomes about 1.24.
				float equivFactorR = facility.getRightTurnEquivalency()/(currInt.getIntSpillbackFactorN()[approachRightIdx]*currInt.getIntMidSegCapFactorN()[approachRightIdx]); //equivalent factor for total right turn flows that need to turn right exclusively
				// Per-lane right-turn flow times the number of right-turn lanes; the group entry
				// below keeps the per-lane value.
				currInt.getTimerMvmtSatFlow()[j][3] = rightSatAdj/equivFactorR*currInt.getIntLanesN()[approachRightIdx];
				
				
				if(sharedLaneCount > 1)
				{
					if(portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj; //throughSatAdj is full saturation flow
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*throughLaneFactor*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						// portionLeftsInsideLane is the left share of the shared lane's volume, so
						// the shared lane carries left volume divided by it and the through-only
						// lanes carry the rest. With 100 lefts, a portion of 0.25 and 900 in
						// total, the shared lane gets 400 and the other lanes 500. The portion > 0
						// test keeps this division defined.
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						 
						// These three shared-lane flows are written only when lefts use the shared
						// lane; in the other branches they keep whatever they held before.
						currInt.getTimerSharedSatFlowS_in_prot()[j] = throughSatAdj*equivFactor_gshare_st;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane_st;
					}
					else{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
					
				}
				else{
					// With a single lane, one group carries all left and through volume: group 1
					// when lefts are present, group 2 otherwise.
					if(portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =totalLeftRightVolume;
						currInt.getTimerSharedSatFlowS_in_prot()[j] = throughSatAdj*equivFactor_gshare_st;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane_st;
					}
					else{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj; 
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
				}
				currInt.getTimerGroupSatFlow()[j][3] = rightSatAdj/equivFactorR;
				currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx];
		 		
			}	
			else if(intCaseNumber == 14)
			{	
				// Case 14 adds the right turns to the shared volume, so left, through and right
				// traffic can all use the shared lanes.
				float totalLeftRightVolume = (currInt.getIntVolumeN()[approachLeftIdx]+currInt.getIntVolumeN()[approachThroughIdx] + currInt.getIntVolumeN()[approachRightIdx]);
				float rightTurnRatio = (currInt.getIntVolumeN()[approachRightIdx])/(totalLeftRightVolume+0.0001f);
				int hasRightInSharedLane = 0;
				if(rightTurnRatio > 0) {hasRightInSharedLane = 1;}

				float leftTurnRatio = (currInt.getIntVolumeN()[approachLeftIdx])/(totalLeftRightVolume+0.0001f);//portion of lefts used a shared lane
				int hasLeftInSharedLane = 0;
				if(leftTurnRatio > 0) {hasLeftInSharedLane = 1;}

				// rightSatAdj is not used in this case; the ped-bike adjustment of the right turns
				// is folded into this equivalency instead.
				float equivFactorR = facility.getRightTurnEquivalency()/currInt.getIntPedBikeSatFlowAdjN()[approachRightIdx]/(currInt.getIntSpillbackFactorN()[approachRightIdx]/currInt.getIntMidSegCapFactorN()[approachRightIdx]);
				
				float portionLeftsInsideLane = 0; 
				float portionRightsOutsideLane = 0; //portion of rights using a shared lane
				float equivFactor_shareLane_st = 0;
				float equivFactor_gfirst_st = 0;
				float equivFactor_gshare_st;
				float equivFactor_gdiff;
				float equivFactor;
				float equivFactor_right;

				if(sharedLaneCount > 1)
				{	
					// Up to one lane each is set aside for lefts and for rights, the rest are
					// passed as through-only lanes, and no exclusive right-turn lanes are counted.
					float[] returnedVals = computeSharedLaneDistribution(facility, currInt, approachLeftIdx, approachThroughIdx, approachRightIdx, 0, hasLeftInSharedLane, sharedLaneCount - hasLeftInSharedLane - hasRightInSharedLane, hasRightInSharedLane, 0, protectedGreenTime, permissiveGreenTime, adjfirstLeftBlockageTime, adjSharedLaneServiceTime, updatedEL_proh, gshared2_gdiff5, facility.getSneakers(), portionLeftsInsideLane, portionRightsOutsideLane);
					portionLeftsInsideLane = returnedVals[0];
					portionRightsOutsideLane = returnedVals[1];

					equivFactor_gshare_st = 1/(1+portionLeftsInsideLane*(facility.getLeftTurnEquivalency()-1));
					equivFactor_gfirst_st = 1;
					equivFactor_shareLane_st = 1/(1+portionLeftsInsideLane*(updatedEL_proh-1));//if zero lefts enter the lane no eq factor is needed.
					equivFactor_gdiff = sharedlane_gdiff2/throughSatAdj;

					equivFactor = (protectedGreenTime*equivFactor_gshare_st + adjfirstLeftBlockageTime*equivFactor_gfirst_st + adjSharedLaneServiceTime*equivFactor_shareLane_st + gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime);

					// Flow factor of the outside lane that the rights share. With
					// throughLaneFactor 0.94, a right portion of 0.3 and an equivalency of 1.18,
					// it is 0.94 / 1.054, about 0.89, before the parking-bus factor.
					equivFactor_right = throughLaneFactor/(1+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
				
					currInt.getTimerMvmtSatFlow()[j][1] = (0*adjfirstLeftBlockageTime + portionLeftsInsideLane*adjSharedLaneServiceTime*equivFactor_shareLane_st + portionLeftsInsideLane*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj;

					// Through flow is the rest of the inside lane, plus the rest of the outside
					// lane, plus sharedLaneCount - 2 middle lanes. With two lanes the last term is
					// zero.
					currInt.getTimerMvmtSatFlow()[j][2] = ((1-portionLeftsInsideLane)*protectedGreenTime*equivFactor_gshare_st + 1*adjfirstLeftBlockageTime + (1-portionLeftsInsideLane)*adjSharedLaneServiceTime*equivFactor_shareLane_st + (1-portionLeftsInsideLane)*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj + (1-portionRightsOutsideLane)*equivFactor_right*throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx] + (sharedLaneCount - 2)*throughLaneFactor*throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];
			   		
					currInt.getTimerMvmtSatFlow()[j][3] = portionRightsOutsideLane*equivFactor_right*throughSatAdj;
				   
				}
				else{
					// With one lane all three movements share it, so the portions are plain volume
					// ratios and each period's factor carries both turn penalties.
					portionLeftsInsideLane = leftTurnRatio;
					portionRightsOutsideLane = rightTurnRatio;
					
					equivFactor_gshare_st = 1/(1+portionLeftsInsideLane*(facility.getLeftTurnEquivalency()-1)+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					// The time to first blockage carries only the right-turn term, matching the
					// zero left share in that period below.
					equivFactor_gfirst_st = 1/(1+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					equivFactor_shareLane_st = 1/(1+portionLeftsInsideLane*(updatedEL_proh-1)+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					equivFactor_gdiff = sharedlane_gdiff2/throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					equivFactor = (protectedGreenTime*equivFactor_gshare_st + adjfirstLeftBlockageTime*equivFactor_gfirst_st + adjSharedLaneServiceTime*equivFactor_shareLane_st + gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime);
					// Left and right turns share the single lane, so both use the same factor.
					equivFactor_right = equivFactor;
					currInt.getTimerMvmtSatFlow()[j][1] = (portionLeftsInsideLane*protectedGreenTime*equivFactor_gshare_st + 0*adjfirstLeftBlockageTime*equivFactor_gfirst_st + portionLeftsInsideLane*adjSharedLaneServiceTime*equivFactor_shareLane_st + portionLeftsInsideLane*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj;

					// Through traffic takes what lefts and rights leave: 1 - pL - pR of each
					// period, and 1 - pR of the time to first blockage.
					currInt.getTimerMvmtSatFlow()[j][2] = ((1-portionLeftsInsideLane-portionRightsOutsideLane)*protectedGreenTime*equivFactor_gshare_st + (1-portionRightsOutsideLane)*adjfirstLeftBlockageTime*equivFactor_gfirst_st + (1-portionLeftsInsideLane-portionRightsOutsideLane)*adjSharedLaneServiceTime*equivFactor_shareLane_st + (1-portionLeftsInsideLane-portionRightsOutsideLane)*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj;
			   						 
					currInt.getTimerMvmtSatFlow()[j][3] = (portionRightsOutsideLane*protectedGreenTime*equivFactor_gshare_st + portionRightsOutsideLane*adjfirstLeftBlockageTime*equivFactor_gfirst_st + portionRightsOutsideLane*adjSharedLaneServiceTime*equivFactor_shareLane_st + portionRightsOutsideLane*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj;
			   			
				} 

				currInt.getTimerPortionLeftsInsideLane()[j] = portionLeftsInsideLane;
				currInt.getTimerPortionRightsOutsideLane()[j] = portionRightsOutsideLane;

				// The group layout follows which turns use the shared lanes. A group whose portion
				// is zero is not written, which keeps the divisions by portion defined.
				if(sharedLaneCount > 1)
				{
					if(portionRightsOutsideLane == 0 && portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*throughLaneFactor*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerSharedSatFlowS_in_prot()[j] = throughSatAdj*equivFactor_gshare_st;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane_st;
					}
					else if(portionRightsOutsideLane > 0 && portionLeftsInsideLane == 0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupSatFlow()[j][3] = equivFactor_right*throughSatAdj;
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_right;
					}
					else if(portionRightsOutsideLane == 0 && portionLeftsInsideLane==0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
					else if(portionRightsOutsideLane >0 && portionLeftsInsideLane >0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupSatFlow()[j][3] = equivFactor_right*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						// With exactly two lanes both are shared, so there is no through-only lane
						// and group 2 is not written here.
						if(currInt.getIntLanesN()[approachThroughIdx]>2) 
						{
							currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*throughLaneFactor*currInt.getIntLaneUseFactorN()[approachThroughIdx];
							currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane - currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						}
						currInt.getTimerSharedSatFlowS_in_prot()[j] = throughSatAdj*equivFactor_gshare_st;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane_st;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_right;

					}
				}
				else{
					if(portionRightsOutsideLane == 0 && portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =totalLeftRightVolume;
						currInt.getTimerSharedSatFlowS_in_prot()[j] = throughSatAdj*equivFactor_gshare_st;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane_st;
					}
					else if(portionRightsOutsideLane > 0 && portionLeftsInsideLane == 0)
					{	currInt.getTimerGroupSatFlow()[j][3] = equivFactor_right*throughSatAdj;
						currInt.getTimerGroupVolume()[j][3] = totalLeftRightVolume;	
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_gfirst_st;
					}
					else if(portionRightsOutsideLane == 0 && portionLeftsInsideLane==0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
					else if(portionRightsOutsideLane >0 && portionLeftsInsideLane >0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =totalLeftRightVolume;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane_st;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_gfirst_st;
					}
				}
 				
			}
			
		}
		else if(intCaseNumber == 11 || intCaseNumber == 12)
		{
			float approachLeftMvmtFactor = 1;
			// The ped-bike adjustment of the lefts applies here only when there is no opposing
			// flow; otherwise the factor stays 1.
			if(totalOpposingFlow < 0.001f /* no opposing flow */) approachLeftMvmtFactor = currInt.getIntPedBikeSatFlowAdjN()[approachLeftIdx];

			// These cases have no time to first blockage, so the whole effective green counts as
			// shared-lane service.
			float adjSharedLaneServiceTime = effectiveGreen;
			float adjfirstLeftBlockageTime = 0;	
		
			// Example: an equivalency of 1.05 with ped-bike 1, spillback 0.95 and mid-segment 1
			// gives about 1.105.
			float equivFactor_gfirst = facility.getLeftTurnEquivalency()/approachLeftMvmtFactor/currInt.getIntSpillbackFactorN()[approachLeftIdx]/currInt.getIntMidSegCapFactorN()[approachLeftIdx];
	
			if(intCaseNumber == 11)
			{
				float eligibleLeftInVolume = (currInt.getIntVolumeN()[approachLeftIdx]+currInt.getIntVolumeN()[approachThroughIdx]);
				float leftTurnRatio = (currInt.getIntVolumeN()[approachLeftIdx])/(eligibleLeftInVolume+0.0001f);
				int hasLeftInSharedLane = 0;
				if(leftTurnRatio > 0) hasLeftInSharedLane = 1;
				float portionLeftsInsideLane = 0; 
				float portionRightsOutsideLane = 0; 

				if(sharedLaneCount > 1)
				{
					// No protected green, gdiff flow or sneakers are passed, and
					// equivFactor_gfirst takes the place where the other cases pass
					// updatedEL_proh.
					float[] returnedVals = computeSharedLaneDistribution(facility, currInt, approachLeftIdx, approachThroughIdx, approachRightIdx, 0, hasLeftInSharedLane, sharedLaneCount - hasLeftInSharedLane, 0, currInt.getIntLanesN()[approachRightIdx], 0, effectiveGreen, adjfirstLeftBlockageTime, adjSharedLaneServiceTime, equivFactor_gfirst, 0, 0, portionLeftsInsideLane, portionRightsOutsideLane);

					portionLeftsInsideLane = returnedVals[0];
					portionRightsOutsideLane = returnedVals[1];
				}

				else portionLeftsInsideLane = leftTurnRatio;
			 
				currInt.getTimerPortionLeftsInsideLane()[j] = portionLeftsInsideLane;
				// Example: a left portion of 0.2 and equivFactor_gfirst 1.105 give 1 / 1.021,
				// about 0.98, before the parking-bus factor.
				float permSatFlow_leftMvmt = 1/(1+portionLeftsInsideLane*(equivFactor_gfirst-1))*currInt.getIntParkBusSatFlowAdjN()[approachLeftIdx];

				currInt.getTimerMvmtSatFlow()[j][1] = portionLeftsInsideLane*permSatFlow_leftMvmt*throughSatAdj;
				// The through movement gets the rest of the shared lane plus each other lane at
				// the lane-use factor.
				currInt.getTimerMvmtSatFlow()[j][2] = ((1-portionLeftsInsideLane)*permSatFlow_leftMvmt+(sharedLaneCount - 1)*currInt.getIntLaneUseFactorN()[approachThroughIdx])*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*throughSatAdj;
   
			  	float equivFactorR = facility.getRightTurnEquivalency()/(currInt.getIntSpillbackFactorN()[approachRightIdx]*currInt.getIntMidSegCapFactorN()[approachRightIdx]);
			
				currInt.getTimerMvmtSatFlow()[j][3] = rightSatAdj/equivFactorR*currInt.getIntLanesN()[approachRightIdx];

				if(sharedLaneCount > 1)
				{
					if(portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = permSatFlow_leftMvmt*throughSatAdj;
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftInVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						 
					}
					else{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftInVolume;
					}
					
				}
				else{
					if(portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = permSatFlow_leftMvmt*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =eligibleLeftInVolume;
					}
					else{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftInVolume;
					}	
				}
				currInt.getTimerGroupSatFlow()[j][3] = rightSatAdj/equivFactorR;
				currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx];
		 		
			}	
			else if(intCaseNumber == 12)
			{		
				float eligibleLeftRightInVolume = (currInt.getIntVolumeN()[approachLeftIdx]+currInt.getIntVolumeN()[approachThroughIdx] + currInt.getIntVolumeN()[approachRightIdx]);
				float rightTurnRatio = (currInt.getIntVolumeN()[approachRightIdx])/(eligibleLeftRightInVolume+0.0001f);
				int hasRightInSharedLane = 0;
				if(rightTurnRatio > 0) hasRightInSharedLane = 1;

				float equivFactorR = facility.getRightTurnEquivalency()/currInt.getIntPedBikeSatFlowAdjN()[approachRightIdx]/(currInt.getIntSpillbackFactorN()[approachRightIdx]/currInt.getIntMidSegCapFactorN()[approachRightIdx]);
				
				float leftTurnRatio = (currInt.getIntVolumeN()[approachLeftIdx])/(eligibleLeftRightInVolume+0.0001f);
				int hasLeftInSharedLane = 0;
				if(leftTurnRatio > 0) hasLeftInSharedLane = 1;

				float portionLeftsInsideLane = 0; 
				float portionRightsOutsideLane = 0; 
				float permSatFlow_leftMvmt;
				float permSatFlow_rightMvmt;

				if(sharedLaneCount > 1)
				{	
					float[] returnedVals = computeSharedLaneDistribution(facility, currInt, approachLeftIdx, approachThroughIdx, approachRightIdx, 0, hasLeftInSharedLane, sharedLaneCount - hasLeftInSharedLane - hasRightInSharedLane, hasRightInSharedLane, 0, 0, effectiveGreen, adjfirstLeftBlockageTime, adjSharedLaneServiceTime, equivFactor_gfirst, 0, 0, portionLeftsInsideLane, portionRightsOutsideLane);
					
					portionLeftsInsideLane = returnedVals[0];
					portionRightsOutsideLane = returnedVals[1];
					permSatFlow_leftMvmt = 1/(1+portionLeftsInsideLane*(equivFactor_gfirst-1))*currInt.getIntParkBusSatFlowAdjN()[approachLeftIdx];
					
					permSatFlow_rightMvmt = 1/(1+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					// Through flow is the rest of the outside lane, the rest of the inside lane
					// and the sharedLaneCount - 2 middle lanes.
					currInt.getTimerMvmtSatFlow()[j][2] = ((1-portionRightsOutsideLane)*permSatFlow_rightMvmt + (1-portionLeftsInsideLane)*permSatFlow_leftMvmt + (sharedLaneCount - 2)*currInt.getIntLaneUseFactorN()[approachThroughIdx])*throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];

				}
				else{
					portionLeftsInsideLane = leftTurnRatio;
					portionRightsOutsideLane = rightTurnRatio;

					// In a single lane one factor carries both turn penalties and serves left and
					// right turns alike.
					permSatFlow_leftMvmt = 1/(1+portionLeftsInsideLane*(equivFactor_gfirst-1)+(portionRightsOutsideLane)*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachLeftIdx]*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					permSatFlow_rightMvmt = permSatFlow_leftMvmt;
					currInt.getTimerMvmtSatFlow()[j][2] = (1-portionLeftsInsideLane-portionRightsOutsideLane)*permSatFlow_leftMvmt*throughSatAdj;
				}
			
				// These are set after the branch because both lane layouts fill
				// permSatFlow_leftMvmt and permSatFlow_rightMvmt.
				currInt.getTimerMvmtSatFlow()[j][1] = portionLeftsInsideLane*permSatFlow_leftMvmt*throughSatAdj;
				currInt.getTimerPortionLeftsInsideLane()[j] = portionLeftsInsideLane;

				currInt.getTimerMvmtSatFlow()[j][3] = portionRightsOutsideLane*permSatFlow_rightMvmt*throughSatAdj;
				currInt.getTimerPortionRightsOutsideLane()[j] = portionRightsOutsideLane;

				if(sharedLaneCount > 1)
				{
					if(portionRightsOutsideLane == 0 && portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = permSatFlow_leftMvmt*throughSatAdj;
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftRightInVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						
					}
					else if(portionRightsOutsideLane > 0 && portionLeftsInsideLane == 0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupSatFlow()[j][3] = permSatFlow_rightMvmt*throughSatAdj;
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftRightInVolume - currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						
						currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						
					}
					else if(portionRightsOutsideLane == 0 && portionLeftsInsideLane==0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftRightInVolume;
					}
					else if(portionRightsOutsideLane >0 && portionLeftsInsideLane >0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = permSatFlow_leftMvmt*throughSatAdj ;
						currInt.getTimerGroupSatFlow()[j][3] = permSatFlow_rightMvmt*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						// With exactly two lanes both are shared, so group 2 is not written.
						if(currInt.getIntLanesN()[approachThroughIdx]>2) 
						{
							currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx];
							currInt.getTimerGroupVolume()[j][2] = eligibleLeftRightInVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane - currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						}
					}
				}
				else{
					if(portionRightsOutsideLane == 0 && portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = permSatFlow_leftMvmt*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =eligibleLeftRightInVolume;
					}
					else if(portionRightsOutsideLane > 0 && portionLeftsInsideLane == 0)
					{	currInt.getTimerGroupSatFlow()[j][3] = permSatFlow_rightMvmt*throughSatAdj;
						currInt.getTimerGroupVolume()[j][3] = eligibleLeftRightInVolume;	
					}
					else if(portionRightsOutsideLane == 0 && portionLeftsInsideLane==0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftRightInVolume;
					}
					else if(portionRightsOutsideLane >0 && portionLeftsInsideLane >0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = permSatFlow_leftMvmt*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =eligibleLeftRightInVolume;
					}
				}
 				
			}
			
		}
		else if(intCaseNumber == 7 || intCaseNumber == 8) //no protection (computing the permitted saturation flow rate)
		{
			// A negative permissive green is treated as none.
			if(permissiveGreenTime < 0)
				permissiveGreenTime = 0;
			
			// With left turns present, only the permissive green counts. Without them, the
			// permissive green is widened to the whole effective green so the periods below cover
			// all of it.
			if(currInt.getIntVolumeN()[approachLeftIdx] > 0)
				effectiveGreen = permissiveGreenTime;
			else permissiveGreenTime = effectiveGreen;
			
			
			float adjSharedLaneServiceTime = currInt.getTimerPermServeTime()[j];
			
			if(adjSharedLaneServiceTime > permissiveGreenTime)
			{
				adjSharedLaneServiceTime = permissiveGreenTime;
			}
			float adjfirstLeftBlockageTime = currInt.getTimerTimeToFirstBlk()[j];
			if(adjfirstLeftBlockageTime > permissiveGreenTime)
			{
				adjfirstLeftBlockageTime = permissiveGreenTime;
			}
			if(adjfirstLeftBlockageTime > permissiveGreenTime - adjSharedLaneServiceTime)
			{
				adjSharedLaneServiceTime = permissiveGreenTime - adjfirstLeftBlockageTime;
			}
				
			float estimatedPortionLeftsInsideLane = 0;
			float throughLaneFactor = 0;
			float updatedEL_proh = 0;
			float permSatFlow = 0;
			if(currInt.getIntVolumeN()[approachLeftIdx]>0)
			{
				estimatedPortionLeftsInsideLane = currInt.getTimerPortionLeftsInsideLane()[j];
				permSatFlow = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), opposingFlow, permSatFlow);
				currInt.getTimerPermSatFlow()[j] = permSatFlow*currInt.getIntPedBikeSatFlowAdjN()[approachLeftIdx]*currInt.getIntSpillbackFactorN()[approachLeftIdx]*currInt.getIntMidSegCapFactorN()[approachLeftIdx];
				 
				// This matches the formula used for cases 13 and 14 with zero protected green.
				throughLaneFactor = 0.91f;

				updatedEL_proh = facility.getSatFlowRate()/(permSatFlow*currInt.getIntPedBikeSatFlowAdjN()[approachLeftIdx]);
				if(updatedEL_proh < 1) updatedEL_proh = 1;
				updatedEL_proh /= currInt.getIntSpillbackFactorN()[approachLeftIdx]*currInt.getIntMidSegCapFactorN()[approachLeftIdx];
			}
			else//mvmt left does not exist in the lane
			{
				estimatedPortionLeftsInsideLane = 0;
				currInt.getTimerPermSatFlow()[j] = 0;
				throughLaneFactor = 1;
				updatedEL_proh = 1;
			}
			
			float gronly_gdiff1 = 0;
			float sharedlane_gdiff2 = 0;
			float gshared2_gdiff5 = 0;

			float[] returnedVals_gdiff = computeFlowInGdiff(currInt, j, approachLeftIdx, approachThroughIdx, approachRightIdx, throughSatAdj, estimatedPortionLeftsInsideLane, permissiveGreenTime, adjSharedLaneServiceTime, adjfirstLeftBlockageTime,facility.getLeftTurnEquivalency(), gronly_gdiff1, sharedlane_gdiff2, gshared2_gdiff5);
			gronly_gdiff1 = returnedVals_gdiff[0];
			sharedlane_gdiff2 = returnedVals_gdiff[1];
			gshared2_gdiff5 = returnedVals_gdiff[2];

			if(intCaseNumber == 7)
			{
				float totalLeftRightVolume = (currInt.getIntVolumeN()[approachLeftIdx]+currInt.getIntVolumeN()[approachThroughIdx]);
				float leftTurnRatio = (currInt.getIntVolumeN()[approachLeftIdx])/(totalLeftRightVolume+0.0001f);//portion of lefts used a shared lane
				int hasLeftInSharedLane = 0;
				if(leftTurnRatio > 0) {hasLeftInSharedLane = 1;}
				float portionLeftsInsideLane = 0; 
				float portionRightsOutsideLane = 0; //portion of rights using a shared lane
				if(sharedLaneCount > 1)
				{
					float[] returnedVals = computeSharedLaneDistribution(facility, currInt, approachLeftIdx, approachThroughIdx, approachRightIdx, 0, hasLeftInSharedLane, sharedLaneCount - hasLeftInSharedLane, 0, currInt.getIntLanesN()[approachRightIdx], 0, effectiveGreen, adjfirstLeftBlockageTime, adjSharedLaneServiceTime, updatedEL_proh, gshared2_gdiff5, facility.getSneakers(), portionLeftsInsideLane, portionRightsOutsideLane);

					portionLeftsInsideLane = returnedVals[0];
					portionRightsOutsideLane = returnedVals[1];
				}

				else portionLeftsInsideLane = leftTurnRatio;

				currInt.getTimerPortionLeftsInsideLane()[j] = portionLeftsInsideLane;

				float equivFactor_shareLane = 1/(1+portionLeftsInsideLane*(updatedEL_proh-1));//if zero lefts enter the lane no eq factor is needed.
				float equivFactor_gdiff = sharedlane_gdiff2/throughSatAdj;

				// The average is taken over effectiveGreen, which equals the permissive green
				// whenever there are left turns.
				float equivFactor = (adjfirstLeftBlockageTime + adjSharedLaneServiceTime*equivFactor_shareLane + gronly_gdiff1*equivFactor_gdiff)/effectiveGreen;
			
				currInt.getTimerMvmtSatFlow()[j][1] = (0*adjfirstLeftBlockageTime + portionLeftsInsideLane*adjSharedLaneServiceTime*equivFactor_shareLane + portionLeftsInsideLane*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj;

				currInt.getTimerMvmtSatFlow()[j][2] = (1*adjfirstLeftBlockageTime + (1-portionLeftsInsideLane)*adjSharedLaneServiceTime*equivFactor_shareLane + (1-portionLeftsInsideLane)*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj + (sharedLaneCount - 1)*throughLaneFactor*currInt.getIntLaneUseFactorN()[approachThroughIdx]*throughSatAdj;
				
				float equivFactorR = facility.getRightTurnEquivalency()/(currInt.getIntSpillbackFactorN()[approachRightIdx]*currInt.getIntMidSegCapFactorN()[approachRightIdx]); //equivalent factor for total right turn flows that need to turn right exclusively
				currInt.getTimerMvmtSatFlow()[j][3] = rightSatAdj/equivFactorR*currInt.getIntLanesN()[approachRightIdx];
				
				if(sharedLaneCount > 1)
				{
					if(portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj; //throughSatAdj is full saturation flow
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*throughLaneFactor*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						 
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane;
					}
					else{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
					
				}
				else{
					if(portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =totalLeftRightVolume;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane;
					}
					else{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj; 
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
				}
				currInt.getTimerGroupSatFlow()[j][3] = rightSatAdj/equivFactorR;
				currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx];
		 		
			}	
			else if(intCaseNumber == 8)
			{		
				float totalLeftRightVolume = (currInt.getIntVolumeN()[approachLeftIdx]+currInt.getIntVolumeN()[approachThroughIdx] + currInt.getIntVolumeN()[approachRightIdx]);
				float rightTurnRatio = (currInt.getIntVolumeN()[approachRightIdx])/(totalLeftRightVolume+0.0001f);
				int hasRightInSharedLane = 0;
				if(rightTurnRatio > 0) hasRightInSharedLane = 1;

				float leftTurnRatio = (currInt.getIntVolumeN()[approachLeftIdx])/(totalLeftRightVolume+0.0001f);//portion of lefts used a shared lane
				int hasLeftInSharedLane = 0;
				if(leftTurnRatio > 0) hasLeftInSharedLane = 1;

				float equivFactorR = facility.getRightTurnEquivalency()/currInt.getIntPedBikeSatFlowAdjN()[approachRightIdx]/(currInt.getIntSpillbackFactorN()[approachRightIdx]/currInt.getIntMidSegCapFactorN()[approachRightIdx]);

				float portionLeftsInsideLane = 0; 
				float portionRightsOutsideLane = 0; //portion of rights using a shared lane
				float equivFactor_shareLane = 0;//if zero lefts enter the lane no eq factor is needed.
				float equivFactor_gshare_nonprot = 0;
				float equivFactor_gdiff;
				float equivFactor;
				float equivFactor_right;

				if(sharedLaneCount > 1)
				{	
					float[] returnedVals = computeSharedLaneDistribution(facility, currInt, approachLeftIdx, approachThroughIdx, approachRightIdx, 0, hasLeftInSharedLane, sharedLaneCount - hasLeftInSharedLane - hasRightInSharedLane, hasRightInSharedLane, 0, 0, effectiveGreen, adjfirstLeftBlockageTime, adjSharedLaneServiceTime, updatedEL_proh, gshared2_gdiff5, facility.getSneakers(), portionLeftsInsideLane, portionRightsOutsideLane);
					portionLeftsInsideLane = returnedVals[0];
					portionRightsOutsideLane = returnedVals[1];
					equivFactor_shareLane = 1/(1+portionLeftsInsideLane*(updatedEL_proh-1));//if zero lefts enter the lane no eq factor is needed.
					equivFactor_gdiff = sharedlane_gdiff2/throughSatAdj;

					equivFactor = (adjfirstLeftBlockageTime + adjSharedLaneServiceTime*equivFactor_shareLane + gronly_gdiff1*equivFactor_gdiff)/effectiveGreen;

					equivFactor_right = throughLaneFactor/(1+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];

					currInt.getTimerMvmtSatFlow()[j][1] = (0*adjfirstLeftBlockageTime + portionLeftsInsideLane*adjSharedLaneServiceTime*equivFactor_shareLane + portionLeftsInsideLane*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj;
				 
					currInt.getTimerMvmtSatFlow()[j][2] = (1*adjfirstLeftBlockageTime + (1-portionLeftsInsideLane)*adjSharedLaneServiceTime*equivFactor_shareLane + (1-portionLeftsInsideLane)*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj + (1-portionRightsOutsideLane)*equivFactor_right*throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx] + (sharedLaneCount - 2)*throughLaneFactor*throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];
			   
					currInt.getTimerMvmtSatFlow()[j][3] = portionRightsOutsideLane*equivFactor_right*throughSatAdj;
				   
				}
				else{
					portionLeftsInsideLane = leftTurnRatio;
					portionRightsOutsideLane = rightTurnRatio;

					// The time to first blockage carries only the right-turn penalty; lefts take
					// no share of it below.
					equivFactor_gshare_nonprot = 1/(1+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					equivFactor_shareLane = 1/(1+portionLeftsInsideLane*(updatedEL_proh-1)+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					equivFactor_gdiff = sharedlane_gdiff2/throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					equivFactor = (adjfirstLeftBlockageTime*equivFactor_gshare_nonprot + adjSharedLaneServiceTime*equivFactor_shareLane + gronly_gdiff1*equivFactor_gdiff)/effectiveGreen;
					equivFactor_right = equivFactor;

					currInt.getTimerMvmtSatFlow()[j][1] = (0*adjfirstLeftBlockageTime*equivFactor_gshare_nonprot + portionLeftsInsideLane*adjSharedLaneServiceTime*equivFactor_shareLane + portionLeftsInsideLane*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj;

					currInt.getTimerMvmtSatFlow()[j][2] = ((1-portionRightsOutsideLane)*adjfirstLeftBlockageTime*equivFactor_gshare_nonprot + (1-portionLeftsInsideLane-portionRightsOutsideLane)*adjSharedLaneServiceTime*equivFactor_shareLane + (1-portionLeftsInsideLane-portionRightsOutsideLane)*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj;

					currInt.getTimerMvmtSatFlow()[j][3] = (portionRightsOutsideLane*adjfirstLeftBlockageTime*equivFactor_gshare_nonprot + portionRightsOutsideLane*adjSharedLaneServiceTime*equivFactor_shareLane + portionRightsOutsideLane*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj;
				} 
				currInt.getTimerPortionLeftsInsideLane()[j] = portionLeftsInsideLane;
				currInt.getTimerPortionRightsOutsideLane()[j] = portionRightsOutsideLane;

				if(sharedLaneCount > 1)
				{
					if(portionRightsOutsideLane == 0 && portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*throughLaneFactor*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane;
					}
					else if(portionRightsOutsideLane > 0 && portionLeftsInsideLane == 0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupSatFlow()[j][3] = equivFactor_right*throughSatAdj;
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_right;
					}
					else if(portionRightsOutsideLane == 0 && portionLeftsInsideLane==0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
					else if(portionRightsOutsideLane >0 && portionLeftsInsideLane >0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupSatFlow()[j][3] = equivFactor_right*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						if(currInt.getIntLanesN()[approachThroughIdx]>2) 
						{
							currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*throughLaneFactor*currInt.getIntLaneUseFactorN()[approachThroughIdx];
							currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume -  currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane -  currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						}
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_right;   
					}
				}
				else{
					if(portionRightsOutsideLane == 0 && portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =totalLeftRightVolume;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane;
					}
					else if(portionRightsOutsideLane > 0 && portionLeftsInsideLane == 0)
					{	
						currInt.getTimerGroupSatFlow()[j][3] = equivFactor_right*throughSatAdj;
						currInt.getTimerGroupVolume()[j][3] = totalLeftRightVolume;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_gshare_nonprot;
					}
					else if(portionRightsOutsideLane == 0 && portionLeftsInsideLane==0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
					else if(portionRightsOutsideLane >0 && portionLeftsInsideLane >0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =totalLeftRightVolume;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_gshare_nonprot;
					}
				}
			}
		}
	}
}
