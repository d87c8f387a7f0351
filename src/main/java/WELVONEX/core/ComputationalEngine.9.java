package WELVONEX.core;
import WELVONEX.coreEngine.Intersection;

/**
 * Static signal-timing computations performed on an Intersection.
 */
public class ComputationalEngine {

    // Computes the permissive left-turn effective green and serve time of each timer,
    // then blends the new serve times with the previous ones.
    private static void computePermServeTime(Intersection currInt){
        int i, j;
        int t_leftTurn,t_thruTurn,t_rightTurn;
        int opposingThru, opposingLeft,
                adjacentThru, leftTurnTimer, permLeftTimer,
                concurThruTimer, concurLeftTimer;
        int G_crit, M_crit;
        float L1_LT, EU_LT;
        int numLanes;
        float queClearTimeInGreen = 0;
        float temp1,temp2;
        float opposingThruv = 0;
        float totalOpposingVolume = 0;
        float []n_PermServeTime= new float[9];

        // Index 0 is never used; timers run 1 to 8.
        for (j=1;j<=8;j++){
            n_PermServeTime[j]=0;
        }

        for(j = 1; j <= 8; j++){
            // Row j of timerPhaseAssign holds the phase in column 0 and the left, through and
            // right movement indices in columns 1 to 3.
            i = currInt.getTimerPhaseAssign()[j][0];
            t_leftTurn = currInt.getTimerPhaseAssign()[j][1];
            t_thruTurn = currInt.getTimerPhaseAssign()[j][2];
            t_rightTurn = currInt.getTimerPhaseAssign()[j][3];
            // A timer with no lanes on any of its three movements skips all computation. Its new
            // serve time stays 0 and its stored effective green keeps its old value.
            numLanes = currInt.getIntLanesN()[t_leftTurn]+ currInt.getIntLanesN()[t_thruTurn]+ currInt.getIntLanesN()[t_rightTurn];
            // These are reset for every timer because they are passed into the settings call,
            // which would otherwise receive the previous timer's values.
            queClearTimeInGreen = 0;
            temp1 = 0.0f;temp2 = 0.0f;
            opposingThru = 0;opposingLeft =  0;adjacentThru =  0;
            opposingThruv = 0.0f;
            totalOpposingVolume = 0;
            leftTurnTimer = 0;
            permLeftTimer = 0;
            concurThruTimer= 0;
            concurLeftTimer= 0;
            if(numLanes > 0){
                // The returned array holds 0 opposingThru, 1 opposingLeft, 2 adjacentThru, 3
                // leftTurnTimer, 4 permLeftTimer, 5 concurLeftTimer, 6 concurThruTimer, 7
                // opposingThruv and 8 totalOpposingVolume. The int arguments are passed by value,
                // so only this array carries results back. The timer and movement indices travel
                // as floats and are cast back to int below.
                float [] ret=computePhaseAndTimerSettings( currInt,  j, i,  t_leftTurn,  opposingThru,  opposingLeft,  adjacentThru,
                        leftTurnTimer,  permLeftTimer,  concurLeftTimer,  concurThruTimer,  opposingThruv,  totalOpposingVolume);

                opposingThru=(int)ret[0];
                opposingLeft=(int)ret[1];
                adjacentThru =(int)ret[2];
                leftTurnTimer=(int)ret[3];
                permLeftTimer=(int)ret[4];
                concurLeftTimer=(int)ret[5];
                concurThruTimer=(int)ret[6];
                opposingThruv=ret[7];
                totalOpposingVolume=ret[8];

                // G_crit is a column, 1 to 3, of permLeftTimer's row in timerPhaseAssign. The same
                // column indexes timerQueClearTime, and the movement in that column supplies the
                // start-up lost time added to the queue clearance.
                G_crit = getLongerLTTHRT(currInt, permLeftTimer);
                M_crit = currInt.getTimerPhaseAssign()[permLeftTimer][G_crit];
                queClearTimeInGreen = currInt.getTimerQueClearTime()[permLeftTimer][G_crit] + currInt.getIntStartUpLostTimeN()[M_crit];
                EU_LT = currInt.getIntEndUseN()[t_leftTurn];
                L1_LT = currInt.getIntStartUpLostTimeN()[t_leftTurn];
                if(currInt.getPhaseLeftModeN()[i].equalsIgnoreCase("Pr/Pm")){ // Protected/permissive phases
                    // With no left-turn lanes, or a sequence matching none of the cases, nothing
                    // is written for this timer apart from its zero new serve time.
                    if(currInt.getIntLanesN()[t_leftTurn] > 0){
                        if(currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead")
                                && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lead")){ //case 1
                            currInt.getCaseNo()[j] = 1.1f;
                            float l1_LT_star = 0;
                            // temp1 is timer j's green, its duration minus its intergreen.
                            temp1 = (currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j]);
                            //Adjust L1
                            if(currInt.getTimerDuration()[concurLeftTimer] > temp1) {
                                // L1 will be truncated by concurrent opposing leading left-turn phase
                                l1_LT_star = (currInt.getTimerDuration()[concurLeftTimer]- temp1 + L1_LT - EU_LT);
                                // l1_LT_star stays 0 unless the opposing leading left timer
                                // outlasts this timer's green, and is then held within [0, L1_LT].
                                // Example: concurrent left 20 s, green 15 s, L1_LT 2 and EU_LT 2
                                // give 20 - 15 + 2 - 2 = 5, capped to 2.
                                l1_LT_star = (l1_LT_star < 0)? 0.0f:l1_LT_star;
                                l1_LT_star = l1_LT_star > L1_LT? L1_LT:l1_LT_star;
                            }
                            // The adjusted l1_LT_star is stored here, while the Dallas branch
                            // below still passes the unadjusted L1_LT.
                            currInt.getTimerPermL1_LT()[j]  = l1_LT_star;
                            currInt.getTimerPermEU_LT()[j] = EU_LT;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer,
                                        permLeftTimer, 1, L1_LT,  EU_LT);
                                n_PermServeTime[j] =  getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                        permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                // The < and >= tests cover every value between them, so one of the
                                // two branches always sets both outputs.
                                if(currInt.getTimerDuration()[concurLeftTimer] < currInt.getTimerDuration()[j]){
                                    //Calculate Eff. and serve time
                                    temp1 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerIntergreen()[concurThruTimer]
                                            - l1_LT_star + EU_LT;
                                    // Effective green is floored at 0.1, while serve time is
                                    // floored at 0 and capped at that effective green. The same
                                    // pattern keeps serve time within [0, effective green]
                                    // wherever it appears below.
                                    temp1 = temp1 < 0.1f? 0.1f:temp1;
                                    currInt.getTimerPermEffGreen()[j] = temp1;
                                    temp1 = currInt.getTimerDuration()[permLeftTimer] - queClearTimeInGreen -
                                            currInt.getTimerIntergreen()[concurThruTimer] - 0 + EU_LT;
                                    temp1 = temp1 < 0? 0:temp1;
                                    temp1 = temp1 > currInt.getTimerPermEffGreen()[j]? currInt.getTimerPermEffGreen()[j]:temp1;
                                    n_PermServeTime[j] = temp1;
                                }else if(currInt.getTimerDuration()[concurLeftTimer] >= currInt.getTimerDuration()[j]){
                                    //Calculate Eff. and serve time
                                    currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt,concurThruTimer,
                                            permLeftTimer,0, l1_LT_star, EU_LT);
                                    // Example: timer j 30 s, permLeftTimer 40 s, concurLeftTimer
                                    // 35 s, intergreen 5 s and EU_LT 2 give 30 + 40 - 35 - 5 + 2 =
                                    // 32. temp2 is the queue-clearance bound, and the smaller of
                                    // the two is kept.
                                    temp1 = (currInt.getTimerDuration()[j] + currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerDuration()[concurLeftTimer]
                                            - currInt.getTimerIntergreen()[concurThruTimer] - 0 + EU_LT);

                                    temp2 = currInt.getTimerDuration()[permLeftTimer] - queClearTimeInGreen - currInt.getTimerIntergreen()[concurThruTimer] - 0 + EU_LT;
                                    temp1 = temp2 < temp1? temp2:temp1;
                                    temp1 = temp1 < 0? 0:temp1;
                                    temp1 = temp1 > currInt.getTimerPermEffGreen()[j]? currInt.getTimerPermEffGreen()[j]:temp1;
                                    n_PermServeTime[j] = temp1 ;
                                }
                            }
                        }else if((currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead")
                                && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lag"))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead")
                                && currInt.getPhaseLeftModeN()[opposingLeft].equalsIgnoreCase("Perm."))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead")
                                && currInt.getPhaseLeftModeN()[opposingThru].equalsIgnoreCase("Perm.")) ){ //case 2
                            currInt.getCaseNo()[j] = 1.2f;
                            currInt.getTimerPermL1_LT()[j] = 0.0f;
                            currInt.getTimerPermEU_LT()[j] = EU_LT;

                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j]= getPermissiveLeftEffGreen(currInt, concurThruTimer, permLeftTimer, 1,
                                        L1_LT,  EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer, permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp1 = currInt.getTimerDuration()[concurThruTimer] - currInt.getTimerIntergreen()[concurThruTimer] - currInt.getTimerDuration()[leftTurnTimer] - 0 + EU_LT;
                                // temp1 is the concurrent through green left after the leading
                                // left timer, extended by EU_LT. Example: 40 - 5 - 10 + 2 = 27.
                                temp1 = (temp1 < 0.1f)? 0.1f:temp1;
                                currInt.getTimerPermEffGreen()[j] = temp1;
                                temp1 = (currInt.getTimerDuration()[concurThruTimer]
                                        - queClearTimeInGreen - currInt.getTimerDuration()[leftTurnTimer]
                                        - currInt.getTimerIntergreen()[concurThruTimer] - 0 + EU_LT);
                                temp1 = temp1 < 0? 0:temp1;
                                temp1 = temp1 > currInt.getTimerPermEffGreen()[j]? currInt.getTimerPermEffGreen()[j] : temp1;
                                n_PermServeTime[j] = temp1;
                            }
                        }else if(currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lead")){ //case 3
                            currInt.getCaseNo()[j] = 1.3f;
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = 0.0f;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer, permLeftTimer, 1,
                                        L1_LT,  EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer, permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp2 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerDuration()[concurLeftTimer]
                                        - currInt.getTimerIntergreen()[permLeftTimer] - L1_LT + 0;
                                temp2 = temp2 < 0.1f?0.1f:temp2;
                                currInt.getTimerPermEffGreen()[j] = temp2;
                                temp1 = currInt.getTimerDuration()[concurLeftTimer];
                                // Permissive service starts after the later of the opposing
                                // leading left timer and the queue clearance. Example: a
                                // concurrent left of 12 s and a queue clearance of 8 s give 12.
                                temp1 = queClearTimeInGreen > temp1? queClearTimeInGreen:temp1;
                                temp2 = currInt.getTimerDuration()[permLeftTimer]
                                        - currInt.getTimerIntergreen()[permLeftTimer]
                                        - temp1 - 0 + 0;
                                temp2 = (temp2 < 0)? 0:temp2;
                                temp2 = (temp2 > currInt.getTimerPermEffGreen()[j])? currInt.getTimerPermEffGreen()[j]:temp2;
                                n_PermServeTime[j] = temp2;
                            }
                        }else if((currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lag"))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseLeftModeN()[opposingLeft].equalsIgnoreCase("Perm."))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseLeftModeN()[opposingThru].equalsIgnoreCase("Perm.")) ){ //case 4
                            currInt.getCaseNo()[j] = 1.4f;
                            // temp2 holds the concurrent through green and is reused below as the
                            // cap on this timer's green.
                            temp2 = currInt.getTimerDuration()[concurThruTimer] - currInt.getTimerIntergreen()[concurThruTimer];
                            // eu_LT_star is the part of permLeftTimer that runs past the through
                            // green, held within [0, EU_LT]. Example: 35 - 30 = 5 with EU_LT 2
                            // gives 2.
                            float eu_LT_star = currInt.getTimerDuration()[permLeftTimer] - temp2;
                            eu_LT_star = eu_LT_star < 0? 0:eu_LT_star;
                            eu_LT_star = eu_LT_star > EU_LT ? EU_LT:eu_LT_star;
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = eu_LT_star;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                // The Dallas branch passes EU_LT, not eu_LT_star, although
                                // eu_LT_star is what gets stored.
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt,concurThruTimer,permLeftTimer, 1, L1_LT , EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer, permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp1 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerIntergreen()[permLeftTimer];
                                // The green used is the shorter of the permissive-left timer's
                                // green and the concurrent through green.
                                temp1 = (temp1 > temp2)?temp2 : temp1;
                                currInt.getTimerPermEffGreen()[j] = (temp1) - L1_LT + eu_LT_star;
                                temp2 = temp1 - queClearTimeInGreen - 0 + eu_LT_star;
                                temp2 = (temp2 < 0)? 0: temp2;
                                temp2 = (temp2 > currInt.getTimerPermEffGreen()[j])? currInt.getTimerPermEffGreen()[j]:temp2;
                                n_PermServeTime[j] = temp2;
                            }
                        }
                    }
                }else if(currInt.getPhaseLeftModeN()[i].equalsIgnoreCase("Prot.")){ //Pro. phase
                    n_PermServeTime[j]  = 0.0f;
                    currInt.getTimerPermEffGreen()[j] = 0.0f;
                }else if(currInt.getPhaseLeftModeN()[i].equalsIgnoreCase("--") && currInt.getTimerProtPermWithShared()[j] == 0){ // No left turn phase
                    n_PermServeTime[j]  = 0.0f;
                    currInt.getTimerPermEffGreen()[j] = 0.0f;
                }else if(currInt.getPhaseLeftModeN()[i].equalsIgnoreCase("Perm.")){ //Permissive left-turn phase
                    if(currInt.getIntVolumeN()[t_leftTurn] > 0){ //if volume of left-turn > 0
                        if(currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lead"))//case 3
                        {
                            // These branches add to the stored case number instead of assigning
                            // it, unlike the Pr/Pm branches. The result depends on whatever
                            // getCaseNo()[j] already held before this call.
                            currInt.getCaseNo()[j] += 0.3f;
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = EU_LT;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer,
                                        permLeftTimer, 1, L1_LT, EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                        permLeftTimer,1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp2 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerDuration()[concurLeftTimer]
                                        - currInt.getTimerIntergreen()[permLeftTimer] - L1_LT + EU_LT;
                                temp2 = temp2 < 0.1f?0.1f:temp2;
                                currInt.getTimerPermEffGreen()[j] = temp2;
                                temp1 = currInt.getTimerDuration()[concurLeftTimer];
                                temp1 = queClearTimeInGreen > temp1? queClearTimeInGreen:temp1;
                                temp2 = currInt.getTimerDuration()[permLeftTimer]
                                        - currInt.getTimerIntergreen()[permLeftTimer]
                                        - temp1 - 0 + EU_LT;
                                temp2 = (temp2 < 0)? 0:temp2;
                                temp2 = (temp2 > currInt.getTimerPermEffGreen()[j])? currInt.getTimerPermEffGreen()[j]:temp2;
                                n_PermServeTime[j] = temp2;
                            }
                        }else if(currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lag"))//case 4
                        {
                            currInt.getCaseNo()[j] += 0.4f;
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = EU_LT;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer,
                                        permLeftTimer, 1, L1_LT, EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                        permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp2 = currInt.getTimerDuration()[concurThruTimer] - currInt.getTimerIntergreen()[concurThruTimer];
                                temp1 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerIntergreen()[permLeftTimer];
                                temp1 = (temp1 > temp2)?temp2 : temp1;
                                currInt.getTimerPermEffGreen()[j] = (temp1) - L1_LT + EU_LT;
                                temp2 = temp1 - queClearTimeInGreen - 0 + EU_LT;
                                temp2 = (temp2 < 0)? 0:temp2;
                                temp2 = (temp2 > currInt.getTimerPermEffGreen()[j])? currInt.getTimerPermEffGreen()[j]:temp2;
                                n_PermServeTime[j] = temp2;
                            }
                        }
                        else{ //EU_LT and L1_LT not adjusted case
                            // This branch is reached when the opposing left sequence is neither
                            // Lead nor Lag. The case number is left unchanged, and flag 0 is
                            // passed whatever phaseDallasN holds.
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = EU_LT;
                            currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt,
                                    concurThruTimer, permLeftTimer, 0, L1_LT ,  EU_LT);
                            n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                    permLeftTimer, 0, 0, EU_LT);
                        }
                    }else{ //if volume of left-turn = 0
                        n_PermServeTime[j]  = 0.0f;
                        currInt.getTimerPermEffGreen()[j] = 0.0f;
                    }
                }
                else if(currInt.getPhaseLeftModeN()[i].equalsIgnoreCase("Split")){
                    n_PermServeTime[j]  = 0.0f;
                    currInt.getTimerPermEffGreen()[j] = 0.0f;
                }else if(currInt.getPhaseLeftModeN()[i].equalsIgnoreCase("--") && currInt.getTimerProtPermWithShared()[j] > 0){
                    // i is rebound here to the phase served by leftTurnTimer, so the sequence and
                    // Dallas checks below follow that phase and not timer j's own. The next pass
                    // re-reads i from timerPhaseAssign, so the change does not carry into later
                    // timers.
                    i = currInt.getTimerPhaseAssign()[leftTurnTimer][0];
                    // Only the zero-left-lane case is handled here. With left-turn lanes, nothing
                    // is written beyond the zero new serve time.
                    if(currInt.getIntLanesN()[t_leftTurn]== 0) //Left turn lanes = 0
                    {
                        if((currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead") && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lag"))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead") && currInt.getPhaseLeftModeN()[opposingLeft].equalsIgnoreCase("Perm."))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead") && currInt.getPhaseLeftModeN()[opposingThru].equalsIgnoreCase("Perm."))
                                ){
                            currInt.getCaseNo()[j] += 0.2f;
                            currInt.getTimerPermL1_LT()[j] = 0.0f;
                            currInt.getTimerPermEU_LT()[j] = EU_LT;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer,
                                        permLeftTimer, 1, L1_LT, EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                        permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                temp1 = currInt.getTimerDuration()[concurThruTimer] - currInt.getTimerIntergreen()[concurThruTimer]
                                        - currInt.getTimerDuration()[leftTurnTimer] - 0 + EU_LT;
                                temp1 = temp1 < 0.1f?0.1f:temp1;
                                currInt.getTimerPermEffGreen()[j] = temp1;
                                temp1 = currInt.getTimerDuration()[concurThruTimer]
                                        - queClearTimeInGreen
                                        - currInt.getTimerDuration()[leftTurnTimer]
                                        - currInt.getTimerIntergreen()[concurThruTimer] - 0 + EU_LT;
                                temp1 = temp1 < 0? 0:temp1;
                                temp1 = temp1 > currInt.getTimerPermEffGreen()[j]? currInt.getTimerPermEffGreen()[j]:temp1;
                                n_PermServeTime[j] = temp1;
                            }
                        }else if((currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                        && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lead"))
                        ) //case 3
                        {
                            currInt.getCaseNo()[j] += 0.3f;
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = 0.0f;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer,
                                        permLeftTimer, 1, L1_LT, EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                        permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp2 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerDuration()[concurLeftTimer]
                                        - currInt.getTimerIntergreen()[permLeftTimer] - L1_LT + 0;
                                temp2 = temp2 < 0.1f?0.1f:temp2;
                                currInt.getTimerPermEffGreen()[j] = temp2;
                                temp1 = currInt.getTimerDuration()[concurLeftTimer];
                                temp1 = queClearTimeInGreen > temp1? queClearTimeInGreen:temp1;
                                temp2 = currInt.getTimerDuration()[permLeftTimer]
                                        - currInt.getTimerIntergreen()[permLeftTimer]
                                        - temp1 - 0 + 0;
                                temp2 = (temp2 < 0)? 0:temp2;
                                temp2 = (temp2 > currInt.getTimerPermEffGreen()[j])? currInt.getTimerPermEffGreen()[j]:temp2;
                                n_PermServeTime[j] = temp2;
                            }
                        }else if( (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lag"))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseLeftModeN()[opposingLeft].equalsIgnoreCase("Perm."))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseLeftModeN()[opposingThru].equalsIgnoreCase("Perm."))
                        ) //case 4
                        {
                            currInt.getCaseNo()[j] += 0.4f;
                            temp2 = currInt.getTimerDuration()[concurThruTimer] - currInt.getTimerIntergreen()[concurThruTimer];
                            float eu_LT_star = currInt.getTimerDuration()[permLeftTimer] - temp2;
                            eu_LT_star = eu_LT_star < 0? 0:eu_LT_star;
                            eu_LT_star = eu_LT_star > EU_LT ? EU_LT:eu_LT_star;
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = eu_LT_star;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer,
                                        permLeftTimer, 1, L1_LT, EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                        permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp1 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerIntergreen()[permLeftTimer];
                                temp1 = (temp1 > temp2)?temp2 : temp1;
                                currInt.getTimerPermEffGreen()[j] = (temp1) - L1_LT + eu_LT_star;
                                temp2 = temp1 - queClearTimeInGreen - 0 + eu_LT_star;
                                temp2 = (temp2 < 0)? 0: temp2;
                                temp2 = (temp2 > currInt.getTimerPermEffGreen()[j])? currInt.getTimerPermEffGreen()[j]:temp2;
                                n_PermServeTime[j] = temp2;
                            }
                        }
                    }
                }
            }
        }

        // Each stored serve time becomes the plain average of old and new. Any value below 1e-20,
        // negatives included, counts as 0, so all four branches reduce to (old + new) / 2.
        // Example: old 10 and new 6 give 8, old 0 and new 6 give 3, old 10 and new 0 give 5. Each
        // call moves the stored value only halfway toward the new one.
        for (j=1;j<=8;j++){ ///timerPermServeTime, old value   n_PermServeTime, new value
            if(currInt.getTimerPermServeTime()[j]>=1e-20 && n_PermServeTime[j]>=1e-20){ ///old value and new value
                currInt.getTimerPermServeTime()[j]=(currInt.getTimerPermServeTime()[j]+n_PermServeTime[j])/2;
            }else if(currInt.getTimerPermServeTime()[j]<1e-20 && n_PermServeTime[j]>=1e-20){ ///old value==0 and new value!=0
                currInt.getTimerPermServeTime()[j]=(0+n_PermServeTime[j])/2;
            }else if(currInt.getTimerPermServeTime()[j]>=1e-20 && n_PermServeTime[j]<1e-20){///old value!=0 and new value==0
                currInt.getTimerPermServeTime()[j]=(currInt.getTimerPermServeTime()[j]+0)/2;
            }else{// old value==0 and new value==0
                currInt.getTimerPermServeTime()[j]=0 ;
            }
        }

    }
}
