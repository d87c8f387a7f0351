package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.Segment;

public class ComputationalEngine {
	
	private static float getRunningTime(Facility facility, int segNo, int upInt, int junctionNo) {
		int segDir = 2;
		int mThru = 5;
		int m = 6;
		// Direction 1 applies when the segment shares its index with the upstream intersection;
		// otherwise direction 2 with its movement indices.
		if (segNo == upInt) {
			segDir = 1;
			mThru = 2;
			m = 2;
		}

		float dap = 0;
		Intersection curInt = facility.getIntersectionList().get(upInt);
		Segment seg = facility.getSegmentList().get(segNo);
		float lengthInMiles = 0;
		float dother = 0;
		int noAP = 0 ;

		if (junctionNo == 0) {
			lengthInMiles = seg.getLength()/5280;
			dother = seg.getOtherDelay()[segDir];
			if (segDir==1)
			{
				for (int i = 1; i <= seg.getNbrAccessPoints(); i++) {
					dap += seg.getAcPtThruDelayH()[i][mThru];
				}				
			}
			else
			{
				for (int i = seg.getNbrAccessPoints(); i>=1; i--) {
					dap += seg.getAcPtThruDelayH()[i][mThru];
				}	
			}
		} else {
			if (segDir == 1) {
				lengthInMiles = seg.getAcPtLocation()[junctionNo]/5280;

				// compute dap
				for (int i = 1; i <= seg.getNbrAccessPoints(); i++) {
					dap += seg.getAcPtThruDelayH()[i][mThru];
				}
				noAP = junctionNo;
				// Other delay is prorated by access points passed. For example, junction 2 of 3
				// access points gives 2/4 of it.
				dother = seg.getOtherDelay()[segDir]*noAP/(seg.getNbrAccessPoints()+1);
			} else {
				lengthInMiles = (seg.getLength()-seg.getAcPtLocation()[junctionNo])/5280;

				// compute dap
				for (int i = seg.getNbrAccessPoints(); i >= 1; i--) {
					dap += seg.getAcPtThruDelayH()[i][mThru];
				}
				noAP = seg.getNbrAccessPoints()-junctionNo+1;
				dother = seg.getOtherDelay()[segDir]*noAP/(seg.getNbrAccessPoints()+1);
			}
		}
		float dischargeFlow = 0;
		for (int i = 0; i <=3; i++) {
			dischargeFlow += seg.getOriginVol()[segDir][0][i];
		}
		float sf = seg.getFreeFlowSpeed()[segDir];
		float thruLanes = seg.getThruLanes()[segDir];
		// The tiny addend avoids division by zero when there are no through lanes.
		float laneFlowRate = dischargeFlow/(thruLanes+0.00001F);  // not include shared lanes, and onstreet parkings
		// Capping lane flow at 52.8*sf keeps the base of the power term at zero or above. fv then
		// runs from 1 at zero flow to 2 at the cap.
		if (laneFlowRate > 52.8*sf) laneFlowRate = 52.8F*sf;
		float fv = 0;
		float tff=0;
		float startupTime =0;
		if(sf>0 && lengthInMiles>0){
			if (laneFlowRate < 52.8*sf){
				fv = 2/(1+(float)Math.pow((1-laneFlowRate/(52.8*sf)),.21F));
			}
			else{
				fv = 2;
			}

			tff = 3600*lengthInMiles/sf;
			// Start-up time shrinks with segment length and is floored at zero when the start-up
			// lost time exceeds 6.
			startupTime = (6-curInt.getIntStartUpLostTimeN()[m])/(13.2F*lengthInMiles);
			if (startupTime < 0) startupTime = 0;
		}
		else{
			tff = 0;
			fv = 0;
			dap = 0;
			dother = 0;
			startupTime = 0;
		}
		return (startupTime + tff*fv+dap+dother);

	}
	
	private static void computeProjectedProfile(Facility facility, int segNo, int upInt, int junctionNo, float runTime,
			float[][] dischargeFlowProfileT, float[][] projectedFlowProfileT) {
		Intersection curInt = facility.getIntersectionList().get(upInt);
		Segment seg = facility.getSegmentList().get(segNo);
		int cycleLengthT = (int) (curInt.getCycleLength() / 1.0F + 0.5F);
		int segDir = 2;

		if (segNo==upInt) segDir = 1;

		for (int i = 0; i <= cycleLengthT - 1; i++) {
			// Only row 4 is filled here, as a per-second rate. Rows 1 to 3 of the discharge
			// profile must already hold values.
			dischargeFlowProfileT[4][i] = seg.getOriginVol()[segDir][junctionNo][4]/3600*1.0F;
		}
		float trt = runTime/1.0F;
		// Smoothing factor for the projected profile; it shrinks as running time grows. For
		// example, runTime 30 gives 1/(1 + 4.14 + 0.315) ≈ 0.183.
		float f = 1/(1+2*(float) 0.069*trt+0.3150F);
		// Shift of the projected profile in whole seconds, rounded. For example, runTime 30 gives
		// f ≈ 0.183 and 30 - 5.455 + 1.25 = 25.795, which rounds to 26.
		int tt = (int) (trt-1/f+1+0.25F+0.5F);
		// The profile is cyclic and each step reads the previous second, which wraps to the cycle
		// end. The four repeated passes let the wrapped values settle.
		for (int n = 0; n < 4; n++) {
			for (int k = 1; k <= 4; k++) {
				for (int i = 0; i <= cycleLengthT - 1; i++) {
					int l = i+tt;
					int p = l%cycleLengthT;
					int pm1 = p -1;
					if (pm1 < 0) pm1 = cycleLengthT-1;
					projectedFlowProfileT[k][p] = dischargeFlowProfileT[k][i]*f + projectedFlowProfileT[k][pm1]*(1-f);
				}
			}
		}

	}

	/*
	 * Compute conflicting flow rate arriving at the access point, for the current movement
	 */
	private static void computeConflictFlowRate(Facility facility, int segNo, int upInt, int junctionNo, float[][] projectedFlowProbileT) {
		Intersection curInt = facility.getIntersectionList().get(upInt);
		Segment seg = facility.getSegmentList().get(segNo);
		// Row 0 is unused and rows 1 to 3 are predecessor, current and successor. A rounded cycle
		// over 301 seconds overruns the array.
		float[][] arrivalFlowProfileT = new float[4][300+1];
		int cycleLengthT = (int) (curInt.getCycleLength() / 1.0F + 0.5F);
		int segDir = 2;
		int dnLt=4, dnRt=6, upLt=3, upTh=6, upRt = 14;
		if (segNo==upInt){
			segDir = 1;
			dnLt = 1;
			dnRt = 3;
			upLt=7;
			upTh=2;
			upRt = 18;
		}
		
		// for predecessor(1), current(2) and successor(3)
		for (int j =1; j<=3;j++){
			for (int i=0; i<= cycleLengthT - 1; i++){
				arrivalFlowProfileT[j][i] = 0;
				int n = 0;
				for (int k=1; k<=4;k++){
					if (k==1) n = upLt;
					if (k==2) n = upTh;
					if (k==3) n = upRt;
					if (k==4) n = 0; 
					float arrivalFlow;
					// Flow is scaled by the lane count of movement n only when that count is
					// positive.
					if(curInt.getIntLanesN()[n]>0) arrivalFlow = projectedFlowProbileT[k][i]*seg.getoDMatrix()[segDir][junctionNo][k][j]*curInt.getIntLanesN()[n];
					else arrivalFlow = projectedFlowProbileT[k][i]*seg.getoDMatrix()[segDir][junctionNo][k][j];
					arrivalFlowProfileT[j][i] = arrivalFlowProfileT[j][i] + arrivalFlow;
				}
			}
		}
		
		for (int i=0; i<= cycleLengthT - 1; i++){
			float conflictingFlow = arrivalFlowProfileT[2][i];
			// Predecessor and successor flows conflict only when the access point has no lane for
			// dnLt or dnRt respectively.
			if (seg.getAcPtLaneH()[junctionNo][dnLt]==0) conflictingFlow = conflictingFlow + arrivalFlowProfileT[1][i];
			if (seg.getAcPtLaneH()[junctionNo][dnRt]==0) conflictingFlow = conflictingFlow + arrivalFlowProfileT[3][i];
			seg.getAcPtArrivalFlowRateT()[segDir][junctionNo][i]=conflictingFlow; 
		}
	}

	/*
	 * Compute portion of arriving vehicles at the next intersection, arriving on a green time
	 */
	private static void computePortionOnGreen(Facility facility, int segNo, int upInt, float[][] projectedFlowProbileT ) {
		Intersection curInt = facility.getIntersectionList().get(upInt);
		Segment seg = facility.getSegmentList().get(segNo);
		float[][] arrivalFlowProfileT = new float[4][300+1];
		int cycleLengthT = (int) (curInt.getCycleLength() / 1.0F + 0.5F);
		int segDir = 2;
		int dnLt=1, dnTh=6, dnRt=16, upLt=3, upTh=6, upRt = 14;
		// The downstream intersection is upInt-1 for direction 2 and upInt+1 for direction 1.
		int dnInt = upInt-1;
		if (segNo==upInt){
			segDir = 1;
			dnLt = 5;
			dnTh = 2;
			dnRt = 12;
			upLt=7;
			upTh=2;
			upRt = 18;
			dnInt = upInt + 1;
		}

		// for predecessor(1), current(2) and successor(3)
		for (int j =1; j<=3;j++){
			for (int i=0; i<= cycleLengthT - 1; i++){
				arrivalFlowProfileT[j][i] = 0;
				int n = 0;
				for (int k=1; k<=4;k++){
					if (k==1) n = upLt;
					if (k==2) n = upTh;
					if (k==3) n = upRt;
					if (k==4) n = 0; 
					float arrivalFlow;
					if(curInt.getIntLanesN()[n]>0) arrivalFlow = projectedFlowProbileT[k][i]*seg.getoDMatrix()[segDir][0][k][j]*curInt.getIntLanesN()[n];
					else arrivalFlow = projectedFlowProbileT[k][i]*seg.getoDMatrix()[segDir][0][k][j];
					arrivalFlowProfileT[j][i] = arrivalFlowProfileT[j][i] + arrivalFlow;
				}

			}
		}

		for (int j=1; j<=3; j++){
			int m = 0;
			if (j==1) m = dnLt;
			if (j==2) m = dnTh;
			if (j==3) m = dnRt;

			Intersection nextInt = facility.getIntersectionList().get(dnInt);
			int k = getTimerNo(nextInt, m);
			int tbt = (int) (nextInt.getTimerStartTime()[k]/1.0F+0.5F);
			// Green starts after start-up lost time and ends at the timer end minus intergreen
			// plus end use. All times are rounded to whole seconds.
			int tst = (int) ((nextInt.getTimerStartTime()[k]+nextInt.getIntStartUpLostTimeN()[m])/1.0F+0.5F);
			int tet = (int) ((nextInt.getTimerStartTime()[k]+nextInt.getTimerDuration()[k]-nextInt.getTimerIntergreen()[k]+nextInt.getIntEndUseN()[m])/1.0F+0.5F);

			float arrivalFlow = 0;
			float arrivalOnGreen = 0;

			for (int i=0; i<= cycleLengthT - 1; i++){
				// l is counted from the timer start so the green window test needs no wrap. p
				// wraps into the profile.
				int l = i+tbt;
				int p = l % cycleLengthT;
				arrivalFlow = arrivalFlow + arrivalFlowProfileT[j][p];
				if (l>=tst && l<tet) arrivalOnGreen = arrivalOnGreen + arrivalFlowProfileT[j][p];
			}
			
			// With zero arrivals, the portion is set to 0 instead of dividing.
			if (arrivalFlow >0) nextInt.getIntPortionOnGreenN()[m] = arrivalOnGreen/arrivalFlow;
			else nextInt.getIntPortionOnGreenN()[m] = 0;
			
		}
	}

	private static void computeBlockTime(Facility facility) {
		// The counts are indexed by segment (up to 8), direction (0 for either) and access point
		// (up to 6). More than that overruns.
		int[][][] acPtblockTime = new int[9][3][7];  
		// [][1] eb, [][2] wb, [][0] for both wb and eb 
		float qEBNB = 0, qWBSB = 0;

		// Per-lane arrival rate above which a second counts as blocked, the reciprocal of the
		// maximum platoon headway.
		float minBlockingFlowRateT = 1/facility.getMaxPlatoonHdwy(); 	

		for (int k = 1; k <= facility.getNbrSegments(); k++) {
			Intersection curInt = facility.getIntersectionList().get(k);
			Segment seg = facility.getSegmentList().get(k);
			int cycleLengthT = (int) (curInt.getCycleLength() / 1.0F + 0.5F);

			for (int j = 1; j <= seg.getNbrAccessPoints(); j++) {
				for (int i = 0; i <= cycleLengthT - 1; i++) {
					if (seg.getAcPtArrivalFlowRateT()[1][j][i]>0 && seg.getAcPtLaneH()[j][2]>0)
						qEBNB = seg.getAcPtArrivalFlowRateT()[1][j][i]/seg.getAcPtLaneH()[j][2];
					else qEBNB = 0;

					if (seg.getAcPtArrivalFlowRateT()[2][j][i]>0 && seg.getAcPtLaneH()[j][5]>0)
						qWBSB = seg.getAcPtArrivalFlowRateT()[2][j][i]/seg.getAcPtLaneH()[j][5];
					else qWBSB = 0;

					if (qEBNB > minBlockingFlowRateT) acPtblockTime[k][1][j]++;
					if (qWBSB > minBlockingFlowRateT) acPtblockTime[k][2][j]++;
					if (qEBNB > minBlockingFlowRateT || qWBSB > minBlockingFlowRateT) acPtblockTime[k][0][j]++;
				}
				// west bound blocking, need to use the outside lane(mRight4, Timeo)
				seg.getAcPtPortionTimeBlockedH()[j][1] = acPtblockTime[k][2][j]/1/curInt.getCycleLength();
				seg.getAcPtPortionTimeBlockedH()[j][2] = 0;
				seg.getAcPtPortionTimeBlockedH()[j][3] = 0;

				// east bound blocking, need to use the inside lane (mLeft4, timei)
				seg.getAcPtPortionTimeBlockedH()[j][4] = acPtblockTime[k][1][j]/1/curInt.getCycleLength();
				seg.getAcPtPortionTimeBlockedH()[j][5] = 0;
				seg.getAcPtPortionTimeBlockedH()[j][6] = 0;

				// blocking by either eb or wb
				seg.getAcPtPortionTimeBlockedH()[j][7] = acPtblockTime[k][0][j]/1/curInt.getCycleLength();
				seg.getAcPtPortionTimeBlockedH()[j][8] = acPtblockTime[k][0][j]/1/curInt.getCycleLength();

				seg.getAcPtPortionTimeBlockedH()[j][9] = acPtblockTime[k][1][j]/1/curInt.getCycleLength();

				seg.getAcPtPortionTimeBlockedH()[j][10] = acPtblockTime[k][0][j]/1/curInt.getCycleLength();
				seg.getAcPtPortionTimeBlockedH()[j][11] = acPtblockTime[k][0][j]/1/curInt.getCycleLength();
				seg.getAcPtPortionTimeBlockedH()[j][12] = acPtblockTime[k][2][j]/1/curInt.getCycleLength();
			}
		}
	}
	
	/*
	 * Compute approach volume distribution factors in the presence of lane changes between lanes
	 */
	private static float[] computeAcPtApproachVolumeDist(Facility facility, int segNo, int acPtNo, int mLeft, int mThru, int mRight, float eL, boolean leftLaneBlocked, float volInsideLane, float volMiddleLane, float volOutsideLane) {
		Segment seg = facility.getSegmentList().get(segNo);
		float approachVolume = seg.getAcPtVolumeH()[acPtNo][mThru];	
		float approachLanes = seg.getAcPtLaneH()[acPtNo][mThru];
		float s1 = 0;		

		float[] ret = new float[3];
		// With no through lanes, the input lane volumes are returned unchanged.
		if (approachLanes==0){ 
			ret[0] = volInsideLane;
			ret[1] = volMiddleLane;
			ret[2] = volOutsideLane;	
			return ret;
		}

		// Turns without an exclusive lane share the through lanes, so they join the approach
		// volume.
		if (seg.getAcPtLaneH()[acPtNo][mRight]==0) approachVolume = approachVolume+seg.getAcPtVolumeH()[acPtNo][mRight];
		if (seg.getAcPtLaneH()[acPtNo][mLeft]==0) approachVolume = approachVolume+seg.getAcPtVolumeH()[acPtNo][mLeft];

		float pR = 0, pL = 0, eR = facility.getAcPtRightTurnEquivalency();
		float pRt = seg.getAcPtVolumeH()[acPtNo][mRight]/approachVolume;

		if (seg.getAcPtLaneH()[acPtNo][mRight]>0){
			// this exclusive turn lane
			eR = 1; 
			pRt=0;
		}

		float pLt = seg.getAcPtVolumeH()[acPtNo][mLeft]/approachVolume;
		if (seg.getAcPtLaneH()[acPtNo][mLeft]>0){
			eL = 1; 
			pLt=0;
		}

		// A tiny value rather than zero keeps aa nonzero for the division at the quadratic root.
		float it = 0.00001F;
		if (leftLaneBlocked) it = 1;

		float slc = 972.97296F; // critical passing gap = 3.7 seconds, (3600/3.7 = 973)

		if (facility.getCriticalMergeGap() > 0)	slc = 3600/facility.getCriticalMergeGap();

		float volToSat = (seg.getAcPtVolumeH()[acPtNo][mLeft]+seg.getAcPtVolumeH()[acPtNo][mThru]+seg.getAcPtVolumeH()[acPtNo][mRight])/approachLanes/slc;
		if (volToSat>1) volToSat = 1;

		// This is 0 when volToSat is 0 or 1 and peaks at 1 when volToSat is 0.5. For example, 0.25
		// gives 0.75, which pulls the equivalencies toward 1.
		float probLaneChange = 1-(float) Math.pow((2*volToSat-1),2);
		eL = (eL-1)*probLaneChange+1;
		eR = (eR-1)*probLaneChange+1;

		if (approachLanes==1) {
			volInsideLane = approachVolume;
			volMiddleLane = 0;
			volOutsideLane = 0;					
		}else{

			float rr = 1+pRt * (eR - 1);
			float aa = rr * it;
			float bb = rr - pLt * (it + (approachLanes-1) * (eL*(1+it)-1));
			float cc = (-1)*pLt*approachLanes;
			
			// Positive root of aa*pL^2 + bb*pL + cc = 0.
			pL = (-1*bb+(float)Math.sqrt(bb*bb - 4*aa*cc))/(2*aa);

			if (pL>=1){ // residual capacity exists on the right outside lane
				pL = 1; 
				if (seg.getAcPtLaneH()[acPtNo][mRight]==0){ 
					pRt = seg.getAcPtVolumeH()[acPtNo][mRight]/(seg.getAcPtVolumeH()[acPtNo][mThru]+seg.getAcPtVolumeH()[acPtNo][mRight]+0.0001F);
				}else{ 
					pRt = 0;
				}
				pR = pRt*(approachLanes-1)/(1+pRt*(approachLanes-2)*(eR-1));
			}else{
				s1= 1800*(1+pL*it)/(1+pL*(eL-1)+pL*eL*it);

				float denom = (1-pRt*(s1/1800+approachLanes-2)*(eR-1));
				// A non-positive denominator puts all right turns in the outside lane.
				if (denom>0){
					pR = pRt*(s1/1800+approachLanes-1)/denom;
				}else{ 
					pR = 1;
				}
			}

			if (pR>1) pR = 1; 
			if (pL>0 && pR>0){
				volInsideLane = seg.getAcPtVolumeH()[acPtNo][mLeft]/pL;
				volOutsideLane = seg.getAcPtVolumeH()[acPtNo][mRight]/pR;
			}else if (pL>0 && pR==0){ 	
				volInsideLane = seg.getAcPtVolumeH()[acPtNo][mLeft]/pL;
				volOutsideLane = (approachVolume-volInsideLane)/(approachLanes-1);
			}else if (pL==0 && pR>0){ 	
				volOutsideLane = seg.getAcPtVolumeH()[acPtNo][mRight]/pR;
				volInsideLane = (approachVolume-volOutsideLane)/(approachLanes-1);
			}else if (pL==0 && pR==0){
				volInsideLane = approachVolume/approachLanes; 
				volOutsideLane = approachVolume/approachLanes;
			}
			// A lane fully given to turns carries only that turn volume.
			if (pR==1) volOutsideLane = seg.getAcPtVolumeH()[acPtNo][mRight];
			if (pL==1) volInsideLane = seg.getAcPtVolumeH()[acPtNo][mLeft];

			if (approachLanes > 2){
				// The middle lanes take the remainder, floored at zero.
				volMiddleLane = approachVolume - volInsideLane - volOutsideLane;
				if (volMiddleLane<0) volMiddleLane = 0;
			}else{
				volMiddleLane = 0;										
			}
		}
		ret[0] = volInsideLane;
		ret[1] = volMiddleLane;
		ret[2] = volOutsideLane;		
		return ret;
	}
	
	public static void evaluateStreetAndSpillback(Facility facility) {
		// initialize variables
		initialization(facility);
		int timeNbr = 0;
		// The full analysis time is kept, while each pass analyses only the time still remaining.
		facility.setOldAnalysisTime(facility.getAnalysisTime());
		float totalControllingTime = 0;
		boolean done = false;
		// Passes are bounded by twice the segment count.
		while (totalControllingTime<facility.getOldAnalysisTime() && timeNbr <= (2*facility.getNbrSegments()) && done==false)
		{
			timeNbr++;
			boolean spillbackBeforeEndOfAnalysisTime = false;
			float newControllingTime;
			facility.setAnalysisTime(facility.getOldAnalysisTime()-totalControllingTime);
			restoreVolumes(facility);
			evaluateStreetSystem(facility);
			// ret[0] equal to 1 flags spillback before the end; ret[1] is the time period that
			// controls this pass.
			float[] ret =  setupToSecondRun(facility, spillbackBeforeEndOfAnalysisTime);
			if (ret[0]==1) spillbackBeforeEndOfAnalysisTime = true;
			else spillbackBeforeEndOfAnalysisTime = false;
			newControllingTime = ret[1];
			totalControllingTime = totalControllingTime+newControllingTime;
			// check spillback or not
			if (spillbackBeforeEndOfAnalysisTime){
				facility.setAnalysisTime(newControllingTime);
				restoreVolumes(facility);
				evaluateStreetSystem(facility);
				savePerformanceMeasures(facility,timeNbr);
				adjustResidualQueue(facility);
				// find capacity reduction factor so that queue error is within the tolerance (1 vehicle per lane)
				int k = 0;
				float sumQueueError = 9998;
				facility.setAnalysisTime(facility.getOldAnalysisTime()-totalControllingTime);
				// The remaining time is floored at 0.01 so the next evaluation has a positive
				// period.
				if (facility.getAnalysisTime() < 0.01F) facility.setAnalysisTime(0.01F);
				// At most 16 capacity adjustments are made. The loop stops once the queue error is
				// under 1, or restores the previous solution when the error grows.
				while(k<=15){ 
					float oldSumQueueError = sumQueueError;
					sumQueueError = 0;
					k++;
					computeAdjustedCapacity(facility);
					restoreVolumes(facility);
					evaluateStreetSystem(facility);
					sumQueueError = computeQueueError(facility, sumQueueError);
					if (sumQueueError<1) break;
					if (sumQueueError>oldSumQueueError && k>1){
						restoreLastSolution(facility);
						break;
					}
					else saveLastSolution(facility);
				}
			}else{
				savePerformanceMeasures(facility, timeNbr);
			}
		}
		// generate final performance measure summary report
		performanceMeasureSummary(facility);
	}
}
