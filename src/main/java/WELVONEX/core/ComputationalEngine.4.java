package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;

public class ComputationalEngine {

	/**
	 * Period 1 seeds initial queues from the movement input; each later period carries the
	 * previous period's final queue forward. Timers run 1..8, and index 0 of the group arrays is
	 * not used.
	 */
	private static void initialQueueSetup(Facility facility, int nbrPeriod) {
		int i, j, mLeft, mThru, mRight;
		float thruQue;
		Intersection currInt;
		
		// initialQue
		if (nbrPeriod==1) {
			for (i=1; i<=facility.getNbrIntersections(); i++) {
				currInt = facility.getIntersectionList().get(i);

				for (j=1; j<=8; j++) {
					mLeft = currInt.getTimerPhaseAssign()[j][1];
					mThru = currInt.getTimerPhaseAssign()[j][2];
					mRight = currInt.getTimerPhaseAssign()[j][3];
					
					// Timers with no lanes on any movement keep whatever initial queue they
					// already held; nothing is reset to zero for them.
					if (currInt.getIntLanesN()[mLeft]+currInt.getIntLanesN()[mThru]+currInt.getIntLanesN()[mRight]>0) {
						if (currInt.getIntLanesN()[mLeft]>0) {
							currInt.getTimerGroupInitialQue()[j][1] = currInt.getIntInitialQueN()[mLeft];
						} else {
							if (currInt.getIntLanesN()[mThru]>0) {
								// With no exclusive left lane, the group takes a lane-proportional
								// share of the through queue, e.g. a through queue of 9 over 3
								// through lanes with 1 group lane gives 3.
								currInt.getTimerGroupInitialQue()[j][1] = currInt.getIntInitialQueN()[mThru]*currInt.getTimerGroupLanes()[j][1]/currInt.getIntLanesN()[mThru];
							} else {
								currInt.getTimerGroupInitialQue()[j][1] = 0f;
							}
						}
						if (currInt.getIntLanesN()[mThru]>0) {
							currInt.getTimerGroupInitialQue()[j][2] = currInt.getIntInitialQueN()[mThru]*currInt.getTimerGroupLanes()[j][2]/currInt.getIntLanesN()[mThru];
						}
						if (currInt.getIntLanesN()[mRight]>0) {
							currInt.getTimerGroupInitialQue()[j][3] = currInt.getIntInitialQueN()[mRight];
						} else {
							if (currInt.getIntLanesN()[mThru]>0) {
								currInt.getTimerGroupInitialQue()[j][3] = currInt.getIntInitialQueN()[mThru]*currInt.getTimerGroupLanes()[j][3]/currInt.getIntLanesN()[mThru];
							} else {
								currInt.getTimerGroupInitialQue()[j][3] = 0f;
							}
						}
					}
				}
			}
		} else {
			for (i=1; i<=facility.getNbrIntersections(); i++) {
				currInt = facility.getIntersectionList().get(i);

				for (j=1; j<=8; j++) {
					mLeft = currInt.getTimerPhaseAssign()[j][1];
					mThru = currInt.getTimerPhaseAssign()[j][2];
					mRight = currInt.getTimerPhaseAssign()[j][3];
					
					if (currInt.getIntLanesN()[mLeft]+currInt.getIntLanesN()[mThru]+currInt.getIntLanesN()[mRight]>0) {
						thruQue = currInt.getTimerGroupFinalQue()[j][2];
						// A left or right group with no exclusive lanes shares the through lanes,
						// so its leftover queue is pooled with the through queue before being
						// shared out again.
						if (currInt.getIntLanesN()[mLeft]==0) thruQue = thruQue+currInt.getTimerGroupFinalQue()[j][1];
						if (currInt.getIntLanesN()[mRight]==0) thruQue = thruQue+currInt.getTimerGroupFinalQue()[j][3];
						if (currInt.getIntLanesN()[mLeft]>0) {
							currInt.getTimerGroupInitialQue()[j][1] = currInt.getTimerGroupFinalQue()[j][1];
						} else {
							if (currInt.getIntLanesN()[mThru]>0) {
								currInt.getTimerGroupInitialQue()[j][1] = thruQue*currInt.getTimerGroupLanes()[j][1]/currInt.getIntLanesN()[mThru];
							} else {
								currInt.getTimerGroupInitialQue()[j][1] = 0f;
							}
						}
						if (currInt.getIntLanesN()[mThru]>0) {
							currInt.getTimerGroupInitialQue()[j][2] = thruQue*currInt.getTimerGroupLanes()[j][2]/currInt.getIntLanesN()[mThru];
						}
						if (currInt.getIntLanesN()[mRight]>0) {
							currInt.getTimerGroupInitialQue()[j][3] = currInt.getTimerGroupFinalQue()[j][3];
						} else {
							if (currInt.getIntLanesN()[mThru]>0) {
								currInt.getTimerGroupInitialQue()[j][3] = thruQue*currInt.getTimerGroupLanes()[j][3]/currInt.getIntLanesN()[mThru];
							} else {
								currInt.getTimerGroupInitialQue()[j][3] = 0f;
							}
						}
					}
				}
			}
		}
	}

	private static void initialPortionOnGreen(Facility facility) {
		int i, j, m;
		float g, rp, portionOnGreen;
		Intersection currInt;

		for (i=1; i<=facility.getNbrIntersections(); i++) {
			currInt = facility.getIntersectionList().get(i);

			for (m=1; m<=18; m++) {
				if (currInt.getIntVolumeN()[m]>0) {
					j = getTimerNo(currInt, m);
					
					// Effective green is duration minus intergreen and start-up lost time plus end
					// use. It is floored at 0 so the proportion is never negative.
					g = currInt.getTimerDuration()[j]-currInt.getTimerIntergreen()[j]-currInt.getIntStartUpLostTimeN()[m]+currInt.getIntEndUseN()[m];
					g = (g<0) ? 0 : g;
					// HCM6, Chapter 17 
					rp = currInt.getIntPlatoonRatioN()[m];
					// Under chapter 17 a zero platoon ratio is treated as 1, so arrival on green
					// equals g/C. For example, rp 1, g 30 and C 90 give 0.333.
					if ((rp==0) && (facility.getiChap()==17)) rp=1;
					portionOnGreen = rp*g/currInt.getCycleLength();
					// Capped at 1 so a high platoon ratio cannot report more than all arrivals on
					// green.
					portionOnGreen = (portionOnGreen>1) ? 1 : portionOnGreen;
					currInt.getIntPortionOnGreenN()[m] = portionOnGreen;
				} else {
					currInt.getIntPortionOnGreenN()[m] = 0f;
				}
			}
		}
	}
	
	private static void pedBikeEffectOnSatFLow(Facility facility) {
		// ped and bike effect on sat flow for protected phases is considered within sat flow rate function 
		int i, j, n, mLeft, mThru, mRight, oppThru, oppLeft, concurThruTimer, concurLeftTimer,
			adjThru, leftTimer, permTimer;
		float fLpb, fRpb, oppVolume, totalOppVolume;
		
		Intersection currInt;
		
		for (i=1; i<=facility.getNbrIntersections(); i++) {
			currInt = facility.getIntersectionList().get(i);
			
			for (j=1; j<=8; j++) {
				if (currInt.getIntLanesN()[currInt.getTimerPhaseAssign()[j][1]]
						+ currInt.getIntLanesN()[currInt.getTimerPhaseAssign()[j][2]]
						+ currInt.getIntLanesN()[currInt.getTimerPhaseAssign()[j][3]]>0) {
					n = currInt.getTimerPhaseAssign()[j][0];
					mLeft = currInt.getTimerPhaseAssign()[j][1];
					mThru = currInt.getTimerPhaseAssign()[j][2];
					mRight = currInt.getTimerPhaseAssign()[j][3];
					oppThru = 0;
					oppLeft = 0;
					adjThru = 0;
					oppVolume = 0;
					totalOppVolume = 0;
					leftTimer = 0;
					permTimer = 0;
					concurLeftTimer = 0;
					concurThruTimer = 0;
					fLpb = 0;
					fRpb = 0;

					// The ret layout must match the unpacking order below. The zeros passed in are
					// only starting values and are replaced by the returned ones.
					float[] ret = computePhaseAndTimerSettings(currInt, j, n, mLeft, oppThru, oppLeft, adjThru, leftTimer, permTimer, concurLeftTimer, concurThruTimer,
							oppVolume, totalOppVolume);
					oppThru = (int) ret[0];
					oppLeft = (int) ret[1];
					adjThru = (int) ret[2];
					leftTimer = (int) ret[3];					
					permTimer = (int) ret[4];
					concurLeftTimer = (int) ret[5];
					concurThruTimer = (int) ret[6];
					oppVolume = (float) ret[7];
					totalOppVolume = (float) ret[8];
					
					// ped and bike effect on left-turn movement
					if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Pr/Pm")) {
						// protected-permitted left turns - compute ped and bike effects for left turns only
						if (currInt.getIntLanesN()[mLeft] > 0) {
							fLpb = pedBikeEffectOnLefts(currInt, j, n, mLeft, oppThru, permTimer, oppVolume, fLpb);
							currInt.getIntPedBikeSatFlowAdjN()[mLeft] = fLpb;
						}
					} else if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Prot.")) {
						// protected left turns need no adjustment
						if (currInt.getIntLanesN()[mLeft] > 0) currInt.getIntPedBikeSatFlowAdjN()[mLeft] = 1;

					} else if ((currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("--")) && (currInt.getTimerProtPermWithShared()[j] == 0)) {
						// compute right turn adjustment factor
						fRpb = pedBikeEffectOnRights(currInt, j, n, mThru, mRight, fRpb);
						currInt.getIntPedBikeSatFlowAdjN()[mRight] = fRpb;

					} else if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Perm.")) {
						// compute right turn adjustment factor
						fRpb = pedBikeEffectOnRights(currInt, j, n, mThru, mRight, fRpb);
						
						// compute left turn adjustment factor
						fLpb = pedBikeEffectOnLefts(currInt, j, n, mLeft, oppThru, permTimer, oppVolume, fLpb);

						// set ped and bike adjustments
						currInt.getIntPedBikeSatFlowAdjN()[mRight] = fRpb;
						currInt.getIntPedBikeSatFlowAdjN()[mLeft] = fLpb;
						
					} else if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Split")) {
						// compute right turn adjustment factor
						fRpb = pedBikeEffectOnRights(currInt, j, n, mThru, mRight, fRpb);
						// compute left turn adjustment factor 
						fLpb = pedBikeEffectOnLeftsUnopposed(currInt, j, n, mLeft, mThru, oppThru, totalOppVolume, fLpb);
						// set ped and bike adjustments
						currInt.getIntPedBikeSatFlowAdjN()[mRight] = fRpb;
						currInt.getIntPedBikeSatFlowAdjN()[mLeft] = fLpb;
						
					} else if ((currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("--")) && (currInt.getTimerProtPermWithShared()[j] > 0)) {
						// compute right turn adjustment factor
						fRpb = pedBikeEffectOnRights(currInt, j, n, mThru, mRight, fRpb);
						// compute left turn adjustment factor
						fLpb = pedBikeEffectOnLefts(currInt, j, n, mLeft, oppThru, permTimer, oppVolume, fLpb);
						// set ped and bike adjustments
						currInt.getIntPedBikeSatFlowAdjN()[mRight] = fRpb;
						currInt.getIntPedBikeSatFlowAdjN()[mLeft] = fLpb;
					} 
				}
			}
		}
	}

	private static float pedBikeEffectOnRights(Intersection currInt, int j, int n, int mThru, int mRight, float fRpb) {
		float c, g, gped, vped, vpedg, occpedg, vbic, vbicg, occbicg, occr, nRec, apbt; 
		int nTurn;
		
		if ((currInt.getIntVolumeN()[mRight]>0) && (currInt.getPhaseMinGreenN()[n]>0)) {
			c = currInt.getCycleLength();
			
			g = currInt.getTimerDuration()[j]-currInt.getTimerIntergreen()[j]-currInt.getIntStartUpLostTimeN()[mRight]+currInt.getIntEndUseN()[mRight];
			// g is raised to at least the minimum green, which is positive here, so g and gped are
			// never zero in the divisions below.
			if (g<currInt.getPhaseMinGreenN()[n]) g = currInt.getPhaseMinGreenN()[n];
			//gped = pedestrian green time for conflicting ped movement
			//If no ped time is coded, assume g as the relevant ped time
			if (currInt.getPhasePedGreenN()[n]>0) {
				gped = currInt.getPhasePedGreenN()[n];
				// gped is capped at g, so pedestrians are assumed to cross only while the turn has
				// green.
				if (gped>g) gped = g;
			} else {
				gped = g;
			}
			// pedestrian flow rate during ped green = vped*c/gped (#peds/hr)
			vped = currInt.getIntPedVolumeN()[mThru];
			// For example, 200 peds/h with C 100 and gped 25 gives 800 peds/h during ped green,
			// and an occupancy of 0.4.
			vpedg = vped*c/gped;
			// The cap of 5000 limits pedestrian occupancy to 0.9.
			vpedg = (vpedg>5000) ? 5000 : vpedg;
			// HCM6, Chapter 19, Eq. 19-2
			if (vpedg<=1000) {
				occpedg = vpedg/2000;
			} else {
				occpedg = 0.4F+vpedg/10000;
			}
			// occupancy and effective number of peds during the right-turn green phase (# peds/hr/ln)
			occpedg = occpedg*gped/g;
			// bicycle flow rate during green = vbic*c/g (#bicycles/hr)
			vbic = currInt.getIntBikeVolumeN()[mThru];
			vbicg = vbic*c/g;
			// The cap of 1900 limits bicycle occupancy to about 0.72.
			vbicg = (vbicg>1900) ? 1900 : vbicg;
			// HCM6, Chapter 19, Eq. 19-3
			if (vbicg<1) {
				occbicg = 0;
			} else {
				occbicg = 0.02F+vbicg/2700;
			}
			// combined ped and bicycle occupancy in the conflict zone
			occr = occpedg + occbicg - occpedg * occbicg;
			
			// adjust for blockage by turning vehicles
			nTurn = currInt.getIntLanesN()[mRight];
			nTurn = (nTurn<1) ? 1 : nTurn;
			nRec = 0;
			// Each right-turn movement maps to the receiving approach it turns into. Any other
			// movement keeps nRec at 0, and the floor below lifts it to nTurn.
			switch (mRight) {
			case 12: 
				nRec = currInt.getIntReceivedLanesN()[4];
				break;
			case 14:
				nRec = currInt.getIntReceivedLanesN()[6];
				break;
			case 16: 
				nRec = currInt.getIntReceivedLanesN()[8];
				break;
			case 18:
				nRec = currInt.getIntReceivedLanesN()[2];
				break;
			}
			// Extra receiving lanes let turning vehicles go around a blocked lane, so only 60
			// percent of the occupancy blocks them.
			nRec = (nRec<nTurn) ? nTurn : nRec;
			if (nRec==nTurn) {
				apbt = 1-occr; // adjustable permissive blocking state - HCM6, Chapter 19, Exhibit 19-20
			} else {
				apbt = 1-(float) 0.6*occr;
			}
			
			// adjustment to saturation flow based on ped and bicycle interference - HCM6, Chapter 26, eq. 26-14/15
			fRpb = apbt;
			// The floor of 0.01 keeps the saturation flow from reaching zero.
			fRpb = (fRpb<0.01F) ? (float) 0.01 : fRpb;
		} else {// no right-turn volume or no minimum green
			fRpb = 1;
		}
		// The incoming fRpb is always overwritten and never read.
		return fRpb;
	}

	private static float pedBikeEffectOnLefts(Intersection currInt, int j, int n, int mLeft, int oppThru, int permTimer,
			float oppVolume, float fLpb) {
		float c, gp, gped, vped, vpedg, occpedg, occR, nRec, apbt;
		float gq, occPedu;
		int nTurn;
		
		if ((currInt.getIntVolumeN()[mLeft]>0) && (currInt.getPhaseMinGreenN()[oppThru]>0)) {
			c = currInt.getCycleLength();
			
			// computing pedestrian occ for opposing ped phase/crosswalk
			// gp = permissive green time
			// gped = opposing ped green time
			// gq = portion of time to serve queue
			
			gp = currInt.getTimerPermEffGreen()[j];
			// The floor of 0.1 keeps gped positive for the divisions below.
			gp = (gp<0.1F) ? (float) 0.1 : gp;
			// gped = pedestrian green time for conflicting ped movement
			// If no ped time is coded, assume gp as the relevant ped time
			if (currInt.getPhasePedGreenN()[oppThru]>0) {
				gped = currInt.getPhasePedGreenN()[oppThru];
				if (gped>gp) gped = gp;
			} else {
				gped = gp;
			}
			// pedestrian flow rate during ped green = vped*c/gped (#peds/hr)
			vped = currInt.getIntPedVolumeN()[oppThru];
			vpedg = vped*c/gped;
			vpedg = (vpedg>5000) ? 5000 : vpedg;
			// HCM6, Chapter 19, Eq. 19-2
			if (vpedg<=1000) {
				occpedg = vpedg/2000;
			} else {
				occpedg = 0.4F+vpedg/10000;
			}
			
			// gq is the permissive green left after the serve time, floored at 0.
			gq = gp-currInt.getTimerPermServeTime()[j];
			gq = (gq<0) ? 0 : gq;
			if (gq<gped) {
				occPedu = occpedg*(1.0F-0.5F*gq/gped);
			} else {
				occPedu = 0;
			}
			if (gq<gp) {
				// When gq is at least gp it is also at least gped, since gped never exceeds gp, so
				// occPedu is already 0 here and this branch yields 0.
				occR = (gped-gq)/(gp-gq)*occPedu*(float) Math.exp(-1.0F/720*oppVolume);
			} else {
				occR = occPedu*(float) Math.exp(0*oppVolume);
			}

			// bicycle occupancy during opposing green time is ignored
			
			// adjust for blockage by turning vehicles
			nTurn = currInt.getIntLanesN()[mLeft];
			nTurn = (nTurn<1) ? 1 : nTurn;
			nRec = 0;
			switch (mLeft) {
			case 1:
				nRec = currInt.getIntReceivedLanesN()[4];
				break;
			case 3:
				nRec = currInt.getIntReceivedLanesN()[6];
				break;
			case 5:
				nRec = currInt.getIntReceivedLanesN()[8];
				break;
			case 7:
				nRec = currInt.getIntReceivedLanesN()[2];
				break;
			}
			nRec = (nRec<nTurn) ? nTurn : nRec;
			if (nRec==nTurn) {
				apbt = 1-occR; // adjustable permissive blocking state - HCM6, Chapter 19, Exhibit 19-20
			} else {
				apbt = 1-0.6F*occR;
			}
			
			// adjustment to saturation flow based on ped and bicycle interference - HCM6, Chapter 26, eq. 26-14/15
			// if the queue clears before the ped green ends, no adjustment is needed
			
			fLpb = apbt;
			fLpb = (fLpb<0.01F) ? (float) 0.01 : fLpb;
			// This override runs after the 0.01 floor, so any computed blockage is discarded once
			// gq reaches gped.
			if (gq>=gped) fLpb = 1;
		}
		else {// no left-turn volume or no opposing minimum green
			fLpb = 1;
		}
		return fLpb;
	}

	private static float pedBikeEffectOnLeftsUnopposed(Intersection currInt, int j, int n, int mLeft, int mThru,
			int oppThru, float totalOppVolume, float fLpb) {
		// compute left turn ped and bike adjustment factor for an unopposed movement on split phasing
		float c, gped, vped, vpedg, occR, nRec, apbt;
		float g, occBicg, occpedg;
		int nTurn;

		// This applies only when opposing volume is effectively zero; otherwise the factor is 1.
		if ((currInt.getIntVolumeN()[mLeft]>0) && (currInt.getPhaseMinGreenN()[n]>0) && (totalOppVolume<.001)) {		
			c = currInt.getCycleLength();
			g = currInt.getTimerDuration()[j]-currInt.getTimerIntergreen()[j]-currInt.getIntStartUpLostTimeN()[mLeft]+currInt.getIntEndUseN()[mLeft];
			if (g<currInt.getPhaseMinGreenN()[n]) g = currInt.getPhaseMinGreenN()[n];
			// gped = opposing pedestrian green time
			// if no ped time is coded then assume g as the relevant ped time
			if (currInt.getPhasePedGreenN()[n]>0) {
				gped = currInt.getPhasePedGreenN()[n];
				if (gped>g) gped = g;
			} else {
				gped = g;
			}
			// pedestrian flow rate during ped green = vped*c/gped (#peds/hr)
			vped = currInt.getIntPedVolumeN()[oppThru];
			vpedg = vped*c/gped;
			vpedg = (vpedg>5000) ? 5000 : vpedg;
			// HCM6, Chapter 19, Eq. 19-2
			if (vpedg<=1000) {
				occpedg = vpedg/2000;
			} else {
				occpedg = 0.4F+vpedg/10000;
			}
			
			// occupancy and effective number of peds during the left-turn green phase (# peds/hr/ln)
			occpedg = occpedg*gped/g;
			// bicyclists are ignored
			occBicg = 0;
			// combined ped and bicycle occupancy in the conflict zone
			occR = occpedg + occBicg - occpedg * occBicg;
			
			// adjust for blockage by turning vehicles
			nTurn = currInt.getIntLanesN()[mLeft];
			nTurn = (nTurn<1) ? 1 : nTurn;
			nRec = 0;
			switch (mLeft) {
			case 1:
				nRec = currInt.getIntReceivedLanesN()[4];
				break;
			case 3:
				nRec = currInt.getIntReceivedLanesN()[6];
				break;
			case 5:
				nRec = currInt.getIntReceivedLanesN()[8];
				break;
			case 7:
				nRec = currInt.getIntReceivedLanesN()[2];
				break;
			}
			nRec = (nRec<nTurn) ? nTurn : nRec;
			if (nRec==nTurn) {
				apbt = 1-occR; // adjustable permissive blocking state - HCM6, Chapter 19, Exhibit 19-20
			} else {
				apbt = 1-0.6F*occR;
			}
			
			// adjustment to saturation flow based on ped and bicycle interference - HCM6, Chapter 26, eq. 26-14/15
			fLpb = apbt;
			fLpb = (fLpb<0.01F) ? (float) 0.01 : fLpb;
		}
		else {// no left-turn volume, no minimum green or opposing volume present
			fLpb = 1;
		}
		return fLpb;
	}
	
	private static void signalizedIntersectionModule(Facility facility, boolean calcMOEs) {
		float[][] portionFree;
		float[][] unbunchedFlow;
		float[][] delta;
		float[] callingFlow;
		float[][] phaseFlowRate;

		Intersection curInt;
		
		// These arrays are sized 9 by 4 to match timer index 1..8 and group index 1..3. They are
		// allocated once and shared by every intersection, and nothing here clears them between
		// iterations.
		portionFree = new float[9][4];
		unbunchedFlow = new float[9][4];
		delta = new float[9][4];     
		callingFlow = new float[9];
		phaseFlowRate = new float[9][4];
		
		for (int i=1; i<=facility.getNbrIntersections(); i++) {
			curInt = facility.getIntersectionList().get(i);
			
			// The steps run in a fixed order per intersection. The queue polygon comes first, then
			// the volume arrays are filled before the headway and phase-duration steps read them.
			queueAccumulationPolygon(curInt, calcMOEs, facility);
			
			volumeComputations(curInt, portionFree, unbunchedFlow, delta, callingFlow, phaseFlowRate);
			
			maximumAllowableHeadway(facility, curInt, unbunchedFlow);
			
			// compute Equivalent MaxGreen
			if (facility.getiChap()==17) computeEquivalentMaxGreen(curInt);
			
			computeAveragePhaseDuration(facility, curInt, portionFree, unbunchedFlow, delta, callingFlow, phaseFlowRate);
			
		}
	}
}
