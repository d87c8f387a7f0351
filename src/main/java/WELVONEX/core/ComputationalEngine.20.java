package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.Segment;

public class ComputationalEngine {

/*
*  balance discharged and exit volumes
*/
   private static void volumeCheck( Facility facility )
   {
   float discV, exitV, volRatio, temp;
   Segment seg;
   Intersection curInt, nextInt;
   int   i, j, k, m;


   discV = 0.0F;   exitV = 0.0F;
   volRatio = 0.0F;
   
   // Proceed south and west  :

   if ( facility.getNbrSegments() == 0 )  return;

   for ( i = 1; i <= facility.getNbrSegments(); i++ )
     {
       seg = ( Segment )facility.getSegmentList().get(i);
       // Lists are 1-based, and the intersection list needs entries 1 to segments + 1.
       curInt  = (Intersection) facility.getIntersectionList().get(i);      //upstream intersection of seg
       nextInt = (Intersection) facility.getIntersectionList().get(i+1);    //downstream intersection of seg

       // Intersection discharge volumes

       discV = 0.0F;
       for ( j = 1; j <= 3; j++ )
         {

		 m = 0;

         if ( j == 1 ) m = 2;
         if ( j == 2 ) m = 7;
         if ( j == 3 ) m = 18;

         // Discharge is the volume capped at capacity, for movements 2, 7 and 18 of the segment's
         // upstream intersection.
         curInt.getIntDischargeVolumeN()[m] = curInt.getIntVolumeN()[m];
         // Check for capacity
         if ( curInt.getIntCapacityN()[m] < curInt.getIntVolumeN()[m] )
            {
              curInt.getIntDischargeVolumeN()[m] =  curInt.getIntCapacityN()[m];

            }

         discV += curInt.getIntDischargeVolumeN()[m] + curInt.getIntUnsigVolumeN()[m];
         }

        discV += curInt.getIntRTORVolumeN()[18] ;


        //Adjust exiting volumes

        for ( j = 1; j <= 6; j++ )
        {
            k = j ;
            exitV  = seg.getAcPtVolumeH()[k][1] + seg.getAcPtVolumeH()[k][2] + seg.getAcPtVolumeH()[k][3];
            // When the column sum is zero, the columns stay unchanged and no ratio is taken.
            if ( exitV > 0.0 )
            {
                // Scales this access point's columns 1 to 3 so they add up to the volume arriving
                // there; for example, 1000 arriving against a sum of 800 gives a ratio of 1.25.
                volRatio = discV / exitV;
                seg.getAcPtVolumeH()[k][1] = seg.getAcPtVolumeH()[k][1] * volRatio;
                seg.getAcPtVolumeH()[k][2] = seg.getAcPtVolumeH()[k][2] * volRatio;
                seg.getAcPtVolumeH()[k][3] = seg.getAcPtVolumeH()[k][3] * volRatio;
            }
            // The arriving flow less columns 1 and 3, floored at zero, plus columns 10 and 9
            // becomes the flow arriving at the next access point.
            temp = discV - seg.getAcPtVolumeH()[k][1] - seg.getAcPtVolumeH()[k][3];

            if (temp < 0.0F ) temp = 0.0F;


            discV = temp +  seg.getAcPtVolumeH()[k][10] + seg.getAcPtVolumeH()[k][9];
         }


        // Scaling the downstream intersection's entering movements changes movement 2 there, and
        // that intersection is the next segment's upstream intersection, so segments must be
        // processed from first to last for the balanced volume to carry forward.
        exitV = nextInt.getIntVolumeN()[ 5] + nextInt.getIntVolumeN()[2] + nextInt.getIntVolumeN()[12];
        exitV += nextInt.getIntUnsigVolumeN()[5]  + nextInt.getIntUnsigVolumeN()[2] + nextInt.getIntUnsigVolumeN()[12];
        exitV += nextInt.getIntRTORVolumeN()[12] ;
        if ( exitV > 0.0F )
          {
         volRatio = discV / exitV;
         nextInt.getIntVolumeN()[5] = nextInt.getIntVolumeN()[5]  * volRatio;
         nextInt.getIntVolumeN()[2] = nextInt.getIntVolumeN()[2]  * volRatio;
         nextInt.getIntVolumeN()[12] = nextInt.getIntVolumeN()[12]  * volRatio;
         nextInt.getIntUnsigVolumeN()[5] = nextInt.getIntUnsigVolumeN()[5]  * volRatio;
         nextInt.getIntUnsigVolumeN()[2] = nextInt.getIntUnsigVolumeN()[2]  * volRatio;
         nextInt.getIntUnsigVolumeN()[12] = nextInt.getIntUnsigVolumeN()[12]  * volRatio;
         nextInt.getIntRTORVolumeN()[12]  = nextInt.getIntRTORVolumeN()[12]  * volRatio;
          }

         }

   // Proceed north and east  :

      for ( i = facility.getNbrSegments(); i >= 1; i-- )
      {

         discV = 0.0F;
         seg = ( Segment )facility.getSegmentList().get(i);
         curInt  = (Intersection) facility.getIntersectionList().get(i+1);    //downstream intersection of seg
         nextInt = (Intersection) facility.getIntersectionList().get(i);      //upstream intersection of seg


       for(j=1; j<=3; j++ )
       {

		 m = 0;
         if ( j == 1 ) m = 3;
         if ( j == 2 ) m = 6;
         if ( j == 3 ) m = 14;
         curInt.getIntDischargeVolumeN()[m] = curInt.getIntVolumeN()[m];
         // Check for capacity
         if ( curInt.getIntCapacityN()[m] < curInt.getIntVolumeN()[m] )
            {
              curInt.getIntDischargeVolumeN()[m] =  curInt.getIntCapacityN()[m];

            }

         discV += curInt.getIntDischargeVolumeN()[m] + curInt.getIntUnsigVolumeN()[m];
            }

         discV += curInt.getIntRTORVolumeN()[14];

         //Adjust exiting volumes

         for ( j = 6; j >= 1; j-- )
         {
            k = j ;
            exitV  = seg.getAcPtVolumeH()[k][4] + seg.getAcPtVolumeH()[k][5] + seg.getAcPtVolumeH()[k][6];
            if ( exitV > 0.0 )
            {
               volRatio = discV / exitV;
               seg.getAcPtVolumeH()[k][4] = seg.getAcPtVolumeH()[k][4] * volRatio;
               seg.getAcPtVolumeH()[k][5] = seg.getAcPtVolumeH()[k][5] * volRatio;
               seg.getAcPtVolumeH()[k][6] = seg.getAcPtVolumeH()[k][6] * volRatio;
            }

            temp = discV - seg.getAcPtVolumeH()[k][4] - seg.getAcPtVolumeH()[k][6];

            if (temp < 0.0F ) temp = 0.0F;
            discV = temp +  seg.getAcPtVolumeH()[k][12] + seg.getAcPtVolumeH()[k][7];

         }

       // Mirror of the first pass: movement 6 scaled here is read as an upstream discharge on the
       // next iteration, so segments must be walked from last to first.
       exitV = nextInt.getIntVolumeN()[ 1] + nextInt.getIntVolumeN()[6] + nextInt.getIntVolumeN()[16];
        exitV += nextInt.getIntUnsigVolumeN()[1]  + nextInt.getIntUnsigVolumeN()[6] + nextInt.getIntUnsigVolumeN()[16];
        exitV += nextInt.getIntRTORVolumeN()[16] ;
        if ( exitV > 0.0 )
        {
           volRatio = discV / exitV;
           nextInt.getIntVolumeN()[1]  = nextInt.getIntVolumeN()[1]  * volRatio;
           nextInt.getIntVolumeN()[6]  = nextInt.getIntVolumeN()[6]  * volRatio;
           nextInt.getIntVolumeN()[16] = nextInt.getIntVolumeN()[16] * volRatio;
           nextInt.getIntUnsigVolumeN()[1]  = nextInt.getIntUnsigVolumeN()[1]  * volRatio;
           nextInt.getIntUnsigVolumeN()[6]  = nextInt.getIntUnsigVolumeN()[6]  * volRatio;
           nextInt.getIntUnsigVolumeN()[16] = nextInt.getIntUnsigVolumeN()[16] * volRatio;
           nextInt.getIntRTORVolumeN()[16]  = nextInt.getIntRTORVolumeN()[16]  * volRatio;
        }


     }

 }

/*
* spillback check
*/

 private static void spillbackCheck( Facility facility )
   {

   float spillbackTime;
   int    k;
   spillbackTime = 0.0F;

   // With no segments, controlling time is left as it was, not reset.
   if ( facility.getNbrSegments() == 0 )  return;

   // check spillback between intersections for proceeding south and west

      facility.setControllingTime(999.0F);

      // Controlling time starts at 999, so it ends as the smallest spillback time over both
      // directions.
      for ( k = 1; k <= facility.getNbrSegments(); k++ )
      {
      spillbackTime = computeSpillbackTime( facility, k, k, k+1, 5, 2, 12, spillbackTime );

          if ( spillbackTime < facility.getControllingTime()) facility.setControllingTime(spillbackTime);
      }

   // check spillback between intersections for proceeding north and east

      for ( k = facility.getNbrSegments(); k >= 1; k-- )
      {
      spillbackTime = computeSpillbackTime( facility, k, k+1, k, 1, 6, 16, spillbackTime );

          if ( spillbackTime < facility.getControllingTime()) facility.setControllingTime(spillbackTime);
      }

   }

/*
 * Reduce the mid-segment capacity factor of the movements entering each segment when the
 * mid-segment capacity limits them; movements with a spillback factor below 1 are skipped
*/

private static void computeMidSegmentCapacity( Facility facility )
   {
   Segment seg;
   Intersection curInt;
   float midCap, midSegCapFactor, temp;
   int no, dir, intNo, i, m;

   for ( no = 1; no <= facility.getNbrSegments(); no++ ){

      seg = ( Segment )facility.getSegmentList().get(no);

      for ( dir = 1; dir <= 2; dir++ ){

        midCap = (float) seg.getThruLanes()[dir];

        //adjust for free flow speed

        temp = 52.8F * seg.getFreeFlowSpeed()[dir];

        // Per-lane capacity is the smaller of 52.8 times free-flow speed and 1800; for example, 2
        // lanes at speed 30 give 2 × 1584 = 3168.
        if ( temp < 1800.0F )
          midCap *= temp;
        else
          midCap *= 1800.0F;

        intNo = no;
         m = 0;
        for (i = 1; i <= 3;i++ ){

          if (  dir == 1 ) {
            intNo = no;

            if ( i == 1 ) m = 7;
            if ( i == 2 ) m = 2;
            if ( i == 3 ) m = 18;
            }
          else {
           intNo = no + 1;

              if ( i == 1 ) m = 3;
              if ( i == 2 ) m = 6;
              if ( i == 3 ) m = 14;

           }

           curInt = ( Intersection )facility.getIntersectionList().get(intNo);

           // A factor already below 1 is rescaled even when mid-segment capacity exceeds
           // intersection capacity. The factor is multiplied, not replaced, so repeated calls
           // compound before the 0.1 to 1.0 clamp.
           if ( midCap < curInt.getIntCapacityN()[m] || curInt.getIntMidSegCapFactorN()[m] < 0.9999F ){

                // Zero capacity is skipped to avoid dividing by it, and so is any movement whose
                // spillback factor is below 1.
                if (  curInt.getIntCapacityN()[m] > 0.0F && curInt.getIntSpillbackFactorN()[m] > 0.99999F ){
                        // For example, a mid-segment capacity of 1600 against a capacity of 2000
                        // gives 0.8.
                        midSegCapFactor = midCap / curInt.getIntCapacityN()[m];
                        curInt.getIntMidSegCapFactorN()[m] *= midSegCapFactor;

                                // keep the factor between 0.1 and 1.0
                                if ( curInt.getIntMidSegCapFactorN()[m] < 0.1 ) curInt.getIntMidSegCapFactorN()[m] = 0.1F;
                                else if ( curInt.getIntMidSegCapFactorN()[m] > 1.0F ) curInt.getIntMidSegCapFactorN()[m] = 1.0F;

                }
           }


      }

   }

   }
  }

/*
* compute interruption factors for adjacent intersections
*/

   private static float[] computeI_Factor( Facility facility, int intNo, float iEBNB, float iWBSB  )
     {
     float temp1, temp2, volToCapRatio, weightedVolToCapRatio;
     int i, m, j;
     Intersection curInt;
     // Returns {EB/NB, WB/SB}. Each stays 1.0 when there is no intersection on that side (the
     // first or last intersection) or no segments.
     iEBNB = 1.0F;
     iWBSB = 1.0F;
     if ( facility.getNbrSegments() == 0 ) {
        float ret[] = new float[2] ;
        ret[0] = iEBNB;
        ret[1] = iWBSB;
        return ret;
     }
      // EB/NB interruption factor

      if ( intNo > 1 ) {

         i = intNo - 1  ;

         curInt = (Intersection) facility.getIntersectionList().get(i);
         temp1 = 0.0F;
         temp2 = 0.0F;
         for ( j = 1; j <= 3; j++ )
            {

	    m = 0;
            if ( j == 1 )  m = 7;
            if ( j == 2 )  m = 2;
            if ( j == 3 )  m = 18;
            if ( curInt.getIntCapacityN()[m] > 0.0F)  {
               volToCapRatio = curInt.getIntVolumeN()[m] / curInt.getIntCapacityN()[m] ;
            } else  {
               volToCapRatio = 0.0F;  }

            temp1 += ( curInt.getIntVolumeN()[m] * volToCapRatio );
            temp2 += curInt.getIntVolumeN()[m];
            }

         if ( temp2 > 0.0F )
            weightedVolToCapRatio = temp1 / temp2;
         else
            weightedVolToCapRatio = 0.0F;

         if ( weightedVolToCapRatio > 1.0F ) weightedVolToCapRatio = 1.0F;

         // Weighted v/c is the sum of v·(v/c) over the sum of v, capped at 1, so the factor never
         // drops below 0.09. For example, 0.5 gives about 0.858.
         iEBNB = 1.0F - 0.91F * ( (float) Math.pow( weightedVolToCapRatio, 2.68F ));

      }

      // WB/SB interruption factor

      if ( intNo < facility.getNbrIntersections() ) {

         i = intNo + 1;

         curInt = (Intersection) facility.getIntersectionList().get(i);

         temp1 = 0.0F;
         temp2 = 0.0F;

         for ( j = 1; j <= 3; j++ )
            {

   	    m = 0;
	            if ( j == 1 )  m = 3;
            if ( j == 2 )  m = 6;
            if ( j == 3 )  m = 14;
            if ( curInt.getIntCapacityN()[m] > 0.0F ) {
               volToCapRatio = curInt.getIntVolumeN()[m] / curInt.getIntCapacityN()[m];
            } else   {
               volToCapRatio = 0.0F;
	    }

            temp1 += ( curInt.getIntVolumeN()[m] * volToCapRatio );

            temp2 += curInt.getIntVolumeN()[m];
            }
         if ( temp2 > 0.0F )
            weightedVolToCapRatio = temp1 / temp2;
         else
            weightedVolToCapRatio = 0.0F;

         if ( weightedVolToCapRatio > 1.0F ) weightedVolToCapRatio = 1.0F;


         iWBSB = 1.0F - 0.91F * ( (float) Math.pow( weightedVolToCapRatio, 2.68F ));

      }
        float ret[] = new float[2] ;
        ret[0] = iEBNB;
        ret[1] = iWBSB;
        return ret;
    }

/*
* through delay at access points due to turning vehicles
*/

private static void delayDueToTurnsModule( Facility facility ){

   Segment seg;

   int j, k;

   if ( facility.getNbrSegments() == 0 )  return;

   //  Direction 1

  for ( k = 1; k <= facility.getNbrSegments(); k++ ) {

      // Direction 1 runs segments and access points in ascending order, and direction 2 in
      // descending order, following travel.
      seg = ( Segment )facility.getSegmentList().get(k);

      for (  j = 1; j <= seg.getNbrAccessPoints(); j++ )
           computeThruDelayAtAcPt( facility ,k, j, 1, 5, 6, 1, 2, 3);


         }

   //  Direction 2

   for ( k = facility.getNbrSegments(); k >= 1;  k-- )
     {

      seg = ( Segment )facility.getSegmentList().get(k);

      for ( j = seg.getNbrAccessPoints(); j >= 1; j-- )
         computeThruDelayAtAcPt(facility,  k, j,  2, 2, 3, 4, 5, 6 );



      }


     }

/*
*    incremental delay, stops and queue for each timer group
*/

   private static void estimateIncrementalDelay( Facility facility , Intersection currInt )
   {
      int j, k;
      float volToCapRatio, volToAvailCapRatio, kFactor, iFactor, capacity, availCapacity;

      for ( j = 1; j <= 8; j++ ) {

         for ( k = 1; k <= 3; k++ ) {

           // A group with no volume or no lanes gets zero delay, stops and queue, which also keeps
           // the stops and per-lane divisions off zero.
           if ( currInt.getTimerGroupVolume()[j][k] > 0.0F && currInt.getTimerGroupLanes()[j][k] > 0.0F ) {
             iFactor = currInt.getTimerGroupFilterFactor()[j][k];
             availCapacity = currInt.getTimerGroupAvailCapacity()[j][k];
             // The 0.0001 keeps zero capacity from dividing by zero. k uses v over available
             // capacity, while delay uses v over full capacity.
             volToAvailCapRatio = currInt.getTimerGroupVolume()[j][k] / (availCapacity + 0.0001F );

             kFactor = getK_Factor( facility, currInt, j, volToAvailCapRatio );

             capacity = currInt.getTimerGroupCapacity()[j][k];
             volToCapRatio = currInt.getTimerGroupVolume()[j][k] / (capacity + 0.0001F );

             currInt.getTimerGroupIncDelay()[j][k] = getIncrementalDelay( facility, capacity, volToCapRatio, kFactor, iFactor );


             // For example, capacity 1800 with a delay of 10 gives a queue of 5. With volume 900
             // and cycle 100, stops are 5 / 25 = 0.2, and with 2 lanes the queue is 2.5 per lane.
             float queueLen = ( capacity / 3600.0F ) * currInt.getTimerGroupIncDelay()[j][k];   //inc queue
             currInt.getTimerGroupIncStops()[j][k] = queueLen / (( currInt.getTimerGroupVolume()[j][k] / 3600.0F ) * currInt.getCycleLength() );
             currInt.getTimerGroupIncQueue()[j][k] = queueLen / currInt.getTimerGroupLanes()[j][k];

            }
         else {
            currInt.getTimerGroupIncDelay()[j][k] = 0.0F;
            currInt.getTimerGroupIncStops()[j][k] = 0.0F;
            currInt.getTimerGroupIncQueue()[j][k] = 0.0F;

         }
      }
      }
    }
   /*  Calculate the k-factor for incremental delay from the passage time of the
    *  phase assigned to the timer group.
    */

private static float  getK_Factor( Facility facility, Intersection currInt, int j, float volToCapRatio )
     {
     float kMin, kFactor;
     int   n;
     float temp, passageTime;

           n = currInt.getTimerPhaseAssign()[j][0];


               // This shortcut is taken before the phase's passage time is read.
               if ((n == 2 || n == 6) && facility.getiChap() == 17 ) {
                 kFactor = 0.5F;
                 return kFactor;
                }

                    passageTime = currInt.getPhasePassTimeN()[n];

                    // For example, a passage time of 3.0 gives about 0.108, and 2.0 gives about
                    // 0.040. The floor at 0.04 keeps k positive.
                    kMin = -0.375F + 0.354F * passageTime - 0.091F * ( (float) Math.pow(passageTime,  2.0) ) +
                           0.00889F * ( (float) Math.pow(passageTime,  3.0) );

                       if ( kMin < 0.04F ) kMin = 0.04F;

               // Rises linearly from kMin at v/c 0.5 to 0.5 at v/c 1, then is clamped to the range
               // [kMin, 0.5]; recall to max forces 0.5.
               temp = ( 1.0F - 2.0F * kMin ) * ( volToCapRatio - 0.5F ) + kMin;

               if ( temp < kMin ) temp = kMin;

               if ( temp > 0.5F ) temp = 0.5F;

               if ( currInt.getPhaseRecall2MaxN()[n] == 1 ) temp  = 0.5F;

               return temp;

      }



/*
* get incremental delay
*/

private static float getIncrementalDelay( Facility facility, float capacity, float volToCapRatio,
                              float kFactor, float iFactor)
   {
   float temp1, temp2, delayTime;

      if ( capacity > 0.0F ) {

         // For example, T 0.25, v/c 1, k 0.5, I 1 and capacity 1800 give a radicand of 0.00889 and
         // a delay of about 21.2.
         temp1 = 8.0F * kFactor * iFactor * volToCapRatio / facility.getAnalysisTime() / capacity;

         temp2 = (float) Math.sqrt( ( volToCapRatio - 1.0F ) * ( volToCapRatio - 1.0F ) + temp1 );

         delayTime = 900.0F * facility.getAnalysisTime() * ( volToCapRatio - 1.0F + temp2 );

      } else     delayTime = 0.0F;

      return ( delayTime );

      }


/*
* segment analysis: flow profiles, conflicting flow rates and portion arriving on green
*/

private static void segmentAnalysisModule( Facility facility )
   {
   Segment seg;

   // Only indices 1 to 4 and 1 to 300 are used; index 0 is left unused.
   float[][] dischargeFlowProfileT = new float[5][301];
   float[][] projectedFlowProfileT = new float[5][301];

   int k,  j;
   float t_r;
   t_r = 0.0F;

   // Runs before the zero-segment return, so portion on green is initialised even for a facility
   // with no segments.
   initialPortionOnGreen( facility );

   if ( facility.getNbrSegments() == 0 )  return;

   //  First pass - upstream intersection of each segment is segNo.

   for ( k = 1; k <= facility.getNbrSegments(); k++ ) {

        seg = ( Segment )facility.getSegmentList().get(k);

        computeDischargeProfile( facility, k, k, dischargeFlowProfileT ); 
        // Access points are handled in travel order. The through segment, with access point 0,
        // follows them and feeds portion on green.
        for ( j = 1; j <= seg.getNbrAccessPoints(); j++ ) {
 
              t_r = getRunningTime( facility, k, k, j );
             
              computeProjectedProfile( facility, k, k, j, t_r, dischargeFlowProfileT, projectedFlowProfileT );
              
              computeConflictFlowRate( facility, k, k, j, projectedFlowProfileT );

              }

        //  Thru segment

              t_r = getRunningTime( facility, k, k, 0 );
              // Running time index 1 holds the first direction and index 2 the second, matching
              // the pass order.
              seg.getRunningTime()[1] = t_r;
              computeProjectedProfile( facility, k, k, 0, t_r, dischargeFlowProfileT, projectedFlowProfileT );
              computePortionOnGreen( facility, k, k, projectedFlowProfileT );
              }

   //  Second pass - upstream intersection of each segment is segNo + 1.

   for ( k = 1; k <= 4; k++ ) {

       for ( j = 1; j <= 300; j++ )  {

           // The opposite direction reuses the arrays, so they are cleared here. The first pass
           // relies on freshly allocated zeros.
           dischargeFlowProfileT[k][j] = 0.0F;
           projectedFlowProfileT[k][j]  = 0.0F;
           }
        }


   for ( k = facility.getNbrSegments(); k >= 1; k-- ) {
        seg = ( Segment )facility.getSegmentList().get(k);

        computeDischargeProfile( facility, k, k + 1, dischargeFlowProfileT );

        for ( j = seg.getNbrAccessPoints(); j >= 1; j-- ) {

              t_r = getRunningTime( facility, k, k + 1, j );

              computeProjectedProfile( facility, k, k + 1, j, t_r, dischargeFlowProfileT, projectedFlowProfileT );
              computeConflictFlowRate( facility, k, k + 1, j, projectedFlowProfileT );

              }

        //  Thru segment

              t_r = getRunningTime( facility, k, k + 1, 0 );
              seg.getRunningTime()[2] = t_r;

              computeProjectedProfile( facility, k, k + 1, 0, t_r, dischargeFlowProfileT, projectedFlowProfileT );
              computePortionOnGreen( facility, k, k + 1, projectedFlowProfileT );

         }

   //  Block times

   computeBlockTime( facility );

   }
}
