package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.Segment;
import WELVONEX.coreEngine.helper.Constants;

/*
 * Helper routines that build origin-destination volumes for a facility, compute
 * queue storage ratios at an intersection, and estimate spillback times between
 * intersections.
 */
public class ComputationalEngine
{

    private static void defineODmatrix(Facility mainStreet)
    {
        // Slots 1 to 4 are used and slot 0 is not; slot 4 holds the estimated remainder. These
        // arrays are reused across calls, and originVol slots 1 to 3 are set once per segment for
        // both the access-point and mainline calls.
        float[] originVol = new float[5];
        float[] destinationVol = new float[5];
        // With no segments there is nothing to fill, and the segment OD arrays are left untouched.
        if(mainStreet.getNbrSegments()==0) return;
        // Loop thru segments for Northbound flows
        for (int j = 1; j <= mainStreet.getNbrSegments(); j++)    //loop thru all the segments at given J
        {
            // Lists are indexed from 1. Northbound segment j runs from intersection j to
            // intersection j+1.
            Segment seg = (Segment) mainStreet.getSegmentList().get(j);
            Intersection curInt = (Intersection) mainStreet.getIntersectionList().get(j);
            // Establish origin volumes for the through movement on major street, minor street left and right
            originVol[1] = curInt.getIntDischargeVolumeN()[7];      // a=major
            originVol[2] = curInt.getIntDischargeVolumeN()[2];      // b=left
            originVol[3] = curInt.getIntDischargeVolumeN()[18];     // c=right
            // First af the n access points of segment j (NB), establish destination volumes for the through movement
            for (int n = 1; n <= seg.getNbrAccessPoints(); n++)  // Loop thru all integers at segment j
            {
                // Set specified destination volumes for the through movement, left turn and right turn
                destinationVol[1] = seg.getAcPtVolumeH()[n][1];
                destinationVol[2] = seg.getAcPtVolumeH()[n][2];
                destinationVol[3] = seg.getAcPtVolumeH()[n][3];
                // Estimate unspecified through movement destination volume by summing headway-split volumes for side street access points
                destinationVol[4] = 0.0f;
                originVol[4] = 0.0f;
                // Sums only the access points upstream of n. The remainder origin then adds the
                // upstream intersection's unsignalized and RTOR entries.
                for (int m = 1; m <= n - 1; m++)
                {   // Loop thru all integers on segment J in NB
                    originVol[4] = originVol[4] + seg.getAcPtVolumeH()[m][10] + seg.getAcPtVolumeH()[m][9];     // last term is driveway volume
                    destinationVol[4] = destinationVol[4] + seg.getAcPtVolumeH()[m][1] + seg.getAcPtVolumeH()[m][3];     // sum of intersection volumes
                }   // End access-point m loop
                // Call subroutine to define local OD matrices for the segment, beginning with mainline flow and proceeding to the side streets
                originVol[4] = originVol[4] + curInt.getIntUnsigVolumeN()[7] + curInt.getIntUnsigVolumeN()[2] + curInt.getIntUnsigVolumeN()[18] + curInt.getIntRTORVolumeN()[18];
                int dir = 1;
                computeODs(mainStreet, j, n, dir, originVol, destinationVol);
            }       // End access-point n loop for local flows

            // At last intersection of the facility, define mainline to downstream destination volumes for northbound flow
            Intersection nextInt = (Intersection) mainStreet.getIntersectionList().get(j+1);;
            // The mainline destinations are the downstream intersection's movements.
            destinationVol[1] = nextInt.getIntVolumeN()[5];      // a = downstream major street (nb-sb) to nb
            destinationVol[2] = nextInt.getIntVolumeN()[2];      // b = downstream minor street (ne-nw) to nb
            destinationVol[3] = nextInt.getIntVolumeN()[12];     // c = downstream minor street (mne-nwb) to nb
            // Estimate unspecified mainline destination volume by summing back the headway-split volumes at side-street access points
            destinationVol[4] = 0.0f;
            originVol[4] = 0.0f;
            for (int n = 1; n <= seg.getNbrAccessPoints(); n++)
            {
                originVol[4] = originVol[4] + seg.getAcPtVolumeH()[n][10] + seg.getAcPtVolumeH()[n][9];     // last term is driveway volume
                destinationVol[4] = destinationVol[4] + seg.getAcPtVolumeH()[n][1] + seg.getAcPtVolumeH()[n][3];
            }
            originVol[4] = originVol[4] + curInt.getIntUnsigVolumeN()[7] + curInt.getIntUnsigVolumeN()[2] + curInt.getIntUnsigVolumeN()[18] + curInt.getIntRTORVolumeN()[18];
            destinationVol[4] = destinationVol[4] + nextInt.getIntUnsigVolumeN()[5] + nextInt.getIntUnsigVolumeN()[2] + nextInt.getIntUnsigVolumeN()[12] + nextInt.getIntRTORVolumeN()[12];
            int dir = 1;
            // Junction 0 stores the mainline pair from the upstream to the downstream
            // intersection, while access points use 1 and up.
            int n = 0;
            computeODs(mainStreet, j, n, dir, originVol, destinationVol);
        }       // End segment loop at intersection j in NB
        // Loop thru segments for Southbound flows
        for (int j = mainStreet.getNbrSegments(); j >= 1; j--)
        {       // Loop thru all segments for configuration flows - SB
            Segment seg = (Segment) mainStreet.getSegmentList().get(j);
            // Southbound segment j starts at intersection j+1 and ends at intersection j, so
            // access points are walked from the highest index down.
            Intersection curInt = (Intersection) mainStreet.getIntersectionList().get(j+1);
        // Establish origin volumes for right turn, through movement on major street, and minor street left
            originVol[1] = curInt.getIntDischargeVolumeN()[3];  // a=major minorR b=major minorL c=thru
            originVol[2] = curInt.getIntDischargeVolumeN()[6];
            originVol[3] = curInt.getIntDischargeVolumeN()[14];
            // Set specified destination volumes for the through movement, left turn and right turn on side streets at each access point
            for (int n = seg.getNbrAccessPoints(); n >= 1; n--)
            {
                destinationVol[1] = seg.getAcPtVolumeH()[n][4];      // a=major minorR b=major minorL c=thru
                destinationVol[2] = seg.getAcPtVolumeH()[n][5];      
                destinationVol[3] = seg.getAcPtVolumeH()[n][6];     
                // ** New Routine ** Estimate unspecified destination volumes for the through movement and left turn by summing back intersection and headway-split front volumes at access points
                destinationVol[4] = 0.0f;
                originVol[4] = 0.0f;
                // Access points with index above n precede n when travelling southbound.
                for (int m = seg.getNbrAccessPoints(); m >= n + 1; m--)
                {
                    originVol[4] = originVol[4] + seg.getAcPtVolumeH()[m][12] + seg.getAcPtVolumeH()[m][7];     // last term is driveway volume
                    destinationVol[4] = destinationVol[4] + seg.getAcPtVolumeH()[m][4] + seg.getAcPtVolumeH()[m][6] ;
                }
                //     Set origins equal to computed discharge Count plus unsignalized entering volume
                originVol[4] = originVol[4] + curInt.getIntUnsigVolumeN()[3] + curInt.getIntUnsigVolumeN()[6] + curInt.getIntUnsigVolumeN()[14] + curInt.getIntRTORVolumeN()[14];
                int dir = 2;
                computeODs(mainStreet, j, n, dir, originVol, destinationVol);
            }       // End loop for side-street access points n
         // At last intersection of the facility, define mainline to downstream destination volumes for southbound flow
            Intersection nextInt = (Intersection) mainStreet.getIntersectionList().get(j);;
            destinationVol[1] = nextInt.getIntVolumeN()[1];      // a = downstream major street (nb-sb) to ne
            destinationVol[2] = nextInt.getIntVolumeN()[6];      // b = downstream minor street (ne-nw) to ne
            destinationVol[3] = nextInt.getIntVolumeN()[16];     // c = downstream minor street (mne-nwb) to ne
            originVol[4] = 0.0f;
            destinationVol[4] = 0.0f;
            for (int n = seg.getNbrAccessPoints(); n >= 1; n--)
            {
                originVol[4] = originVol[4] + seg.getAcPtVolumeH()[n][12] + seg.getAcPtVolumeH()[n][7];
                destinationVol[4] = destinationVol[4] + seg.getAcPtVolumeH()[n][4] + seg.getAcPtVolumeH()[n][6];
            }
            originVol[4] = originVol[4] + curInt.getIntUnsigVolumeN()[3] + curInt.getIntUnsigVolumeN()[6] + curInt.getIntUnsigVolumeN()[14] + curInt.getIntRTORVolumeN()[14];
            destinationVol[4] = destinationVol[4] + nextInt.getIntUnsigVolumeN()[1] + nextInt.getIntUnsigVolumeN()[6] + nextInt.getIntUnsigVolumeN()[16] + nextInt.getIntRTORVolumeN()[16];
            int n = 0;
            int dir = 2;
            computeODs(mainStreet, j, n, dir, originVol, destinationVol);
        }          // End loop for Southbound segments j

    }       // End subroutine defineODmatrix


    private static void queueStorageRatio(Facility mainStreet, Intersection currInt)
    {
       // Loop thru all timers to get back queue lengths

        float zFactor = 0.00f;    // Factor for unmet demand flows
        // Only these exact percentiles set a factor. Any other value leaves zFactor at 0, so fB is
        // 1 and the oversaturation term vanishes.
        if (mainStreet.getQueLengthPercent() == 85.0f) zFactor = 1.04f;
        if (mainStreet.getQueLengthPercent() == 90.0f) zFactor = 1.28f;
        if (mainStreet.getQueLengthPercent() == 95.0f) zFactor = 1.64f;
        for (int j = 1; j <= 8; j++)        // Loop thru all timers
        {
            for (int k = 1; k <= 3; k++)    // Loop thru all groups for each timer
            {
                float fB = 0.0f;                 // Actited queue factor for group k
                int mMvmt = currInt.getTimerPhaseAssign()[j][k];     // Get movement associated with group k
                if (mMvmt > 0)
                {
                    // Effective green is the timer duration less intergreen and start-up lost
                    // time, plus end use.
                    float grn = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j] - currInt.getIntStartUpLostTimeN()[mMvmt] + currInt.getIntEndUseN()[mMvmt];
                    // Clipped at zero so the 0.33 power of green over cycle stays a real number.
                    if (grn < 0) grn = 0.0f;
                    float iFactor = currInt.getTimerGroupFilterFactor()[j][k];               // Filter factor
                    float temp1 = 0.0f;
                    // A negative filter factor or an empty queue leaves temp1 at 0, giving fB = 1
                    // before the oversaturation term.
                    if (iFactor >= 0.0f && currInt.getTimerGroupIncQueue()[j][k] + currInt.getTimerGroupUniformQueue()[j][k] > 0.0f)
                    {
                        temp1 = iFactor / (currInt.getTimerGroupIncQueue()[j][k] + currInt.getTimerGroupUniformQueue()[j][k]);
                    }
                    fB = 1.0f + zFactor * (float)Math.sqrt(temp1);
                    float capacity = currInt.getTimerGroupCapacity()[j][k];                // Capacity of group k
                    // The 0.0001 keeps a zero capacity from dividing by zero; such a group with
                    // any volume counts as oversaturated.
                    float volToCapRatio = currInt.getTimerGroupVolume()[j][k]/(capacity + 0.0001f);
                    // Applied only at v/c of 1 or more. The term 1-exp(2-2X) is 0 at X=1 and rises
                    // toward 1; at X=1.2 it is about 0.33.
                    if (volToCapRatio >= 1.0f) fB = (float)(fB + 0.6 * (float)Math.pow(zFactor, 0.24) * (float)Math.pow(grn/currInt.getCycleLength(),0.33) * (1.0f-Math.exp(2.0f - 2.0f * volToCapRatio)));
                    // The queue factor is capped at 1.8.
                    if (fB > 1.8f) fB = 1.8f;
                   // Update queue factor in timer group
                    currInt.getTimerGroupQueFactor()[j][k] = fB;
                }
                // Check if this movement has inside storage lanes
                if (currInt.getIntLanesN()[mMvmt] > 0)
                {   // Check if this movement has inside storage lanes
                    float lA = currInt.getIntBayLengthN()[mMvmt];
                    // Get average vehicle length
                    float lH = getStoredVehLength(mainStreet, currInt, mMvmt);

                // Update storage ratio for inside storage lanes
                    float q = (currInt.getTimerGroupIncQueue()[j][k] + currInt.getTimerGroupUniformQueue()[j][k]) * fB + currInt.getTimerGroupQ3Queue()[j][k];
                    // Ratio of queue length in feet to bay length; 8 vehicles of 25 ft in a 200 ft
                    // bay gives 1.0. The 0.001 avoids dividing by zero when there is no bay, which
                    // yields a very large ratio.
                    currInt.getTimerGroupStorageRatio()[j][k] = lH * q / (lA + 0.001f);
                } else if (currInt.getTimerGroupLanes()[j][k] > 0.0f)
                {
                    // Match lane group with adjacent protected storage lane (only adjustment)
                    int mThru = Constants.getAdjacentMvmt(mMvmt);

                    // A group with no bay of its own is measured against the bay and vehicle mix
                    // of the adjacent movement.
                    float lA = currInt.getIntBayLengthN()[mThru];
                    float lH = getStoredVehLength(mainStreet, currInt, mThru);
                    float q = (currInt.getTimerGroupIncQueue()[j][k] + currInt.getTimerGroupUniformQueue()[j][k]) * fB + currInt.getTimerGroupQ3Queue()[j][k];
                    currInt.getTimerGroupStorageRatio()[j][k] = lH * q / (lA + 0.001f);
                } else
                {   // No adjacent storage lane
                    currInt.getTimerGroupStorageRatio()[j][k] = 0.0f;
                }
            }       // *** End loop for group k
        }    // *** Endddd loop for timer j ***
    }       // *** End of Intersection Queue calculations ***

    // This subroutine estimates the time (within the time delay and queue accumulation period) at which an intersection will experience spillback
     private static float computeSpillbackTime(Facility mainStreet, int segNo, int upInt, int dwnInt, int mLeft, int mThru, int mRight, float spillbackTime)
    {
        Segment seg = (Segment) mainStreet.getSegmentList().get(segNo);
        Intersection curInt = (Intersection) mainStreet.getIntersectionList().get(dwnInt);
        // Get direction of travel down the segment
        int segDir;
        // The segment numbered like its upstream intersection is travelled in direction 1;
        // otherwise it is travelled in direction 2.
        if (segNo == upInt)
            segDir = 1;
        else
            segDir = 2;
        // Get thru lanes on this segment
        float thruLanes = seg.getThruLanes()[segDir];
        // Get storage length path
        float effStoredVehLength = getEffStoredVehLength(mainStreet,segNo, segDir, dwnInt,  mThru);


        // Get portion of left turns that storage in the main facility
        float pL = 0.0f;
        // Left turns take through storage only when there is no exclusive left lane; pL is then
        // the timer's share of lefts held in the inside lane.
        if (curInt.getIntLanesN()[mLeft] == 0)
        {
            int j = getTimerNo(curInt,mLeft);
            pL = curInt.getTimerPortionLeftsInsideLane()[j];
        }
        // Get portion of right turns that occupy outside lanes
        float pR = 0.0f;
        // Likewise, right turns share through storage only with no exclusive right lane.
        if (curInt.getIntLanesN()[mRight] == 0)
        {
            int j = getTimerNo(curInt,mRight);
            pR = curInt.getTimerPortionRightsOutsideLane()[j];
        }
        // The value passed in is discarded. 999 means no spillback, and any smaller time found
        // below replaces it.
        spillbackTime = 999.0f;
        // Sized for segment numbers up to 8 and movement numbers up to 18.
        float[][] initialQueueN = new float[9][19];      // Vehicles
        float[][] storeLengthN = new float[9][19];   // Feet
        float[][] maxStoreLenN = new float[9][19];   // Feet
        float[][] availStoreLengthN = new float[9][19];
        float[][] queueGrowthRateN = new float[9][19];

        // Part One - Evaluate spillback from through movement
        for (int j=1; j<=3; j++)
        {   // Loop thru all movements
            // The through movement must be handled first. The left and right branches read
            // storeLengthN[segNo][mThru], and Part Two reads the through initial queue.
            int m = 0;     // Movement number
            if (j==1) m = mThru;
            if (j==2) m = mLeft;
            if (j==3) m = mRight;
            initialQueueN[segNo][m] = curInt.getIntInitialQueN()[m];     // queued vehicles
            // Get link storage length
            if(m==mThru)
               storeLengthN[segNo][m] = seg.getAdjustedLength()[segDir];
            else
               storeLengthN[segNo][m] = curInt.getIntBayLengthN()[m];
            // Get average vehicle length
            float lH = getStoredVehLength( mainStreet,  curInt,  m);
            // Get maximum storage length for this movement
            if (m == mThru)
                maxStoreLenN[segNo][m] = storeLengthN[segNo][m] * (thruLanes-pL-pR)/effStoredVehLength;
            else if (m == mLeft)
                maxStoreLenN[segNo][m] = (storeLengthN[segNo][m] * curInt.getIntLanesN()[m] + storeLengthN[segNo][mThru] * pL) / lH;
            else
                maxStoreLenN[segNo][m] = (storeLengthN[segNo][m] * curInt.getIntLanesN()[m] + storeLengthN[segNo][mThru] * pR) / lH;

            //  Get remaining available storage
            availStoreLengthN[segNo][m] = maxStoreLenN[segNo][m] - initialQueueN[segNo][m];
            // Clamped so an initial queue beyond storage gives zero time to spillback once the
            // queue grows, not a negative time.
            if (availStoreLengthN[segNo][m] < 0.0f) availStoreLengthN[segNo][m] = 0.0f;
                //  Check for queue growth
            queueGrowthRateN[segNo][m] = curInt.getIntVolumeN()[m] - curInt.getIntCapacityN()[m];
            // Compute spillback time
            if (queueGrowthRateN[segNo][m] > 1.0f) seg.getSpillbackTimeN()[m] = availStoreLengthN[segNo][m] / queueGrowthRateN[segNo][m];
            else seg.getSpillbackTimeN()[m] = 999.0f;
            // record possible spill-back time for through movement
            if (m == mThru && seg.getSpillbackTimeN()[m] < spillbackTime) spillbackTime = seg.getSpillbackTimeN()[m];
        }
        // Part Two - Evaluate possible queue blockage by shared left and/or right turns
        for (int j = 1; j <= 2; j++)
        {   // Loop for movements with shared lanes
            int m = 0;
            if (j == 1) m = mLeft;
            if (j == 2) m = mRight;
            // Only movements with a bay are checked for blocking the through storage upstream of
            // the bay.
            if(curInt.getIntBayLengthN()[m]>0.0f)
            {
            //     Get available storage for shared lane and possible blockage of spillover storage for the through movement
                float temp1 = initialQueueN[segNo][m] - storeLengthN[segNo][m] / effStoredVehLength * curInt.getIntLanesN()[m];
                float temp2 = initialQueueN[segNo][mThru] - storeLengthN[segNo][m] / effStoredVehLength * curInt.getIntLanesN()[mThru];
                float initialQueue = 0.0f;
                if (temp1 > initialQueue)
                    initialQueue = temp1;
                if (temp2 > initialQueue)
                    initialQueue = temp2;
                // Through storage left after the bay: link length minus bay length.
                float storeLength = storeLengthN[segNo][mThru] - storeLengthN[segNo][m];
                float maxStoreLen = storeLength / effStoredVehLength * thruLanes;
                float availStoreLength = maxStoreLen - initialQueue;
                if (availStoreLength < 0.0f) availStoreLength = 0.0f;
            //    Check for queue growth
            // Estimate saturation flow rate for shared lane (assume cap thru = cap shared left/right)
                float vone = (curInt.getIntVolumeN()[m] + curInt.getIntVolumeN()[mThru]) / (thruLanes + 0.001f);
                // Shared-lane volume is the larger of the turning volume and the per-lane average
                // of turn plus through.
                if (curInt.getIntVolumeN()[m] > vone) vone = curInt.getIntVolumeN()[m];
                float xone = curInt.getIntVolumeN()[m] / (curInt.getIntCapacityN()[m] + 0.001f) + (vone - curInt.getIntVolumeN()[m]) * thruLanes / (curInt.getIntCapacityN()[mThru] + 0.001f);
                float capacity = 0.0f;
                // With no through lanes or zero saturation, capacity stays 0, so the whole
                // combined volume counts as queue growth.
                if (xone > 0.0f && thruLanes > 0.0f)
                    capacity = vone / xone + curInt.getIntCapacityN()[mThru] * (thruLanes - 1.0f) / thruLanes;
                // Growth must exceed 1 for a finite time. The shared time adds this movement's own
                // Part One spillback time.
                float queueGrowthRate = curInt.getIntVolumeN()[m] + curInt.getIntVolumeN()[mThru] - capacity;
                // Compute additional spillback time
                if (queueGrowthRate > 1.0f)
                    seg.getSpillbackTimeSharedN()[m] = availStoreLength / queueGrowthRate + seg.getSpillbackTimeN()[m];
                else
                    seg.getSpillbackTimeSharedN()[m] = 999.0f;
                // Record possible spill-back time
                if (seg.getSpillbackTimeSharedN()[m] < spillbackTime) spillbackTime = seg.getSpillbackTimeSharedN()[m];
            }
        }
        return spillbackTime;
    }

   // Subroutine to get vehicle length for storage calculations
    private static float getStoredVehLength(Facility mainStreet, Intersection currInt,  int  mMvmt)
    {
        // Heavy-vehicle percent weights car and truck lengths. At 10% with 25 ft cars and 45 ft
        // trucks: 0.9*25 + 0.1*45 = 27 ft.
        float pT = currInt.getIntPctHeavyVehN()[mMvmt]/100.00f;     // Proportion of trucks
        float storedVehLength = (1.0f-pT)*mainStreet.getStoredCarLength() + pT*mainStreet.getStoredTruckLength();
        return storedVehLength;
    }

    // Compute average vehicle length based on queue sizes and the duration of the queue
    private static float getEffStoredVehLength(Facility mainStreet, int segNo, int segDir,int i,  int mThru)
    {
        Intersection curInt = (Intersection)mainStreet.getIntersectionList().get(i);
        Segment seg = (Segment)mainStreet.getSegmentList().get(segNo);
    // Use storage space estimates to increase vehicle length
        float storedLength = getStoredVehLength(mainStreet,curInt,mThru);
        // tMax, compared with effective red and the cycle length, selects one of the three regimes
        // below.
        float tMax = (seg.getAdjustedLength()[segDir] * 1.3f)/storedLength;
        float effGrn = curInt.getPhaseSplitsN()[mThru] - curInt.getPhaseIntergreenN()[mThru];
        float effRed = curInt.getCycleLength() - effGrn;
        if (tMax < effRed)
            return storedLength;
        else  if (effRed <= tMax && tMax < curInt.getCycleLength())
        {
            float temp1 = 1.3f;
            // vQue is storedLength/0.7. The blend below is floored at storedLength, so it never
            // shortens the vehicle.
            float vQue = storedLength / (2.0f - temp1);
            temp1 = 2.0f / (1.0f / vQue + effRed / seg.getAdjustedLength()[segDir]);
            if (temp1 < storedLength) temp1 = storedLength;
            return temp1;
        }
        else
        {
            // With effGrn 30 and cycle 90: 1 - 30/90*1.3*0.5 = 0.783, so 25 ft becomes about 31.9
            // ft.
            float temp1 = 1.0f - effGrn / curInt.getCycleLength() * 1.3f * 1800.0f/3600.0f;
            // The floor limits the result to at most 1/0.3, about 3.3 times the stored length.
            if (temp1 < .3) temp1 = .3f;  // Lower bound on the length divisor
            return storedLength / temp1;
        }

    }

    // Subroutine to compute potential OD pairs
    private static void computeODs(Facility mainStreet, int segNo, int junctionNo, int segDir, float []originVol, float []destinationVol)
    {
        float sumac = 0.00f;
        float sumbc = 0.00f;
        float[] ac = new float[5];
        float[] bc = new float[5];
        float[] denI = new float[5];
        float[] denJ = new float[5];
        float[] an = new float[5];
        float[] revDestinationVol = new float[5];
        // Copy initial origin and destination volumes and sum them
        for(int i = 1; i <= 4; i++)
        {
            ac[i] = originVol[i];
            sumac = sumac + ac[i];
           bc[i] = destinationVol[i];
            sumbc = sumbc + bc[i];
        }
        // When either total is zero nothing is written, so the segment keeps whatever OD values it
        // already held for this direction and junction.
        if (sumbc != 0.00f && sumac != 0.00f)
        {
            //    Rebalance destination volumes and compute OD flows
            for(int i = 1; i <= 4; i++)
                revDestinationVol[i] = destinationVol[i] * sumac / sumbc;
            float convergeErr = 999.0f;
        //   Alternately scale towards producing column sums
            int n = 0;
            // Biproportional balancing against the seed matrix: column factors bc, then row
            // factors an, are refit until the row factors move by less than 0.01 in total, with at
            // most 21 passes.
            while(convergeErr >= 0.01f && n <= 20)
            {
                for(int j = 1; j <= 4; j++)
                {
                    denJ[j] = 0.0f;
                    for(int i = 1; i <= 4; i++)
                       denJ[j] = denJ[j] + mainStreet.getoDSeeds()[i][j] * ac[i];
                    // The 0.00001 keeps a destination column with no seed weight from dividing by
                    // zero; that column then gets a very large factor.
                    bc[j] = revDestinationVol[j] / (denJ[j] + 0.00001f);
                }
                for(int i = 1; i <= 4; i++)
                {
                    denI[i] = 0.0f;
                    for(int j = 1; j <= 4; j++)
                        denI[i] = denI[i] + mainStreet.getoDSeeds()[i][j] * bc[j];
                    an[i] = originVol[i] / (denI[i] + 0.00001f);
                }
                convergeErr = 0.00f;
                for (int i = 1; i <= 4; i++)
                {
                    convergeErr = convergeErr + Math.abs(an[i] - ac[i]);
                }
                for (int i = 1; i <= 4; i++)
                {
                    ac[i] = an[i];
                }
                n = n+1;
            }       // End scaling iterations n
            Segment seg = (Segment)mainStreet.getSegmentList().get(segNo);
        // Compute first cut steady state OD flows
            for(int i = 1; i <= 4; i++)
            {
                seg.getOriginVol()[segDir][junctionNo][i] = originVol[i];
                seg.getDestinationVol()[segDir][junctionNo][i] = destinationVol[i];
                for (int j = 1; j <= 4; j++)
                {
                    // Since ac[i] ends as originVol[i]/denI[i], each entry reduces to
                    // seed*bc[j]/denI[i], so row i holds the shares of origin i across the four
                    // destinations and sums to 1. A zero origin yields a zero row.
                    seg.getoDMatrix()[segDir][junctionNo][i][j] = (mainStreet.getoDSeeds()[i][j] * ac[i] * bc[j] / (originVol[i]+0.00001f));
                }
            }
        }       // End routine if volumes non-zero

    }       // End subroutine computeODs

}
