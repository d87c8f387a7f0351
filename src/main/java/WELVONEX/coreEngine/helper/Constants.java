package WELVONEX.coreEngine.helper;

import java.awt.Color;

/**
 * The Constants class provides various default values.
 */
public class Constants {

    /**
     * The North bound direction.
     */
    public static final int NORTH_BOUND = 1;

    /**
     * The East bound direction.
     */
    public static final int EAST_BOUND = 2;

    /**
     * The West bound direction.
     */
    public static final int WEST_BOUND = 3;

    /**
     * The South bound direction.
     */
    public static final int SOUTH_BOUND = 4;

    /**
     * The Left movement.
     */
    public static final String MOVEMENT_L = "L";

    /**
     * The Through movement.
     */
    public static final String MOVEMENT_T = "T";

    /**
     * The Right movement.
     */
    public static final String MOVEMENT_R = "R";

    /**
     * The Empty String value.
     */
    public static final String EMPTY_STRING = "";

    /**
     * The iso activity type.
     */
    public static final String ISO_ACTIVITY_TYPE = "iso";

    /**
     * The other value.
     */
    public static final String OTHER = "other";

    /**
     * The Through Saturation flow rate.
     */
    public static final float ThruSatFlowRate = 1800;

    /**
     * The Time step.
     */
    public static final int TimeStep = 1;

    /**
     * The right turn clearance time.
     */
    public static final float RightTurnClearanceTime = 0.6f;

    /**
     * Calibration factor for delay due to rights.
     */
    public static final float CalibDelayDueToRights = 0.67f;

    /**
     * Calibration factor for speed and volume.
     */
    public static final float CalibSpeedVolume = 0.21f;

    /**
     * Calibration factor for alpha and beta.
     */
    public static final float CalibAlphaBeta = 0.138f;

    /**
     * Calibration factor for travel time.
     */
    public static final float CalibTravelTime = 0.25f;

    /**
     * Calibration factor for start-up time.
     */
    public static final float CalibStartUpTime = 0.0025f;

    /**
     * The start-up reaction time.
     */
    public static final float StartUpReactionTime = 1.3f;

    /**
     * The ratio of average speed to free-flow speed.
     */
    public static final float AverageSpeedtoFFSRatio = 0.9f;

    /**
     * A very small number.
     */
    public static final double smallNbr = 0.00000000000000000001;

    /**
     * The max value for a segment.
     */
    public static final int maxSeg = 8;

    /**
     * The max value for an intersection.
     */
    public static final int maxInt = 9;

    /**
     * The max value for an approach.
     */
    public static final int maxAP = 6;

    /**
     * The max nbr of steps.
     */
    public static final int maxSteps = 300;

    /**
     * Mapping from intersection-based connections to node-based connections.
     */
    public static final int C2N[] = {5,2,1,6,3,8,7,4};

    /**
     * Mapping from HCMlinks to node-based connections.
     */
    public static final int H2N[] = {0,5,2,12,1,6,16,3,8,18,7,4,14};

    /**
     * Mapping from node-based connections to HCMlinks.
     */
    public static final int N2H[] = {0,4,2,7,11,1,5,10,8,0,0,0,3,0,12,0,6,0,9};

    /**
     * The maximum number of loop occurrences.
     */
    public static final int maxNbrLoops = 15;

    /**
     * The 0.01 value.
     */
    public static final float minAnalysisTime = 0.01f;

    /**
     * Non Editable Color.
     */
    public static Color nonEditablecolor = new Color(222,222,222);

    /**
     * Grid Color.
     */
    public static Color gridColor = new Color(200,200,200);

    /**
     * Unmodifiable Cell Color.
     */
    public static Color unmodifiableCell = new Color(255,255,100);

    /**
     * Modifiable Cell Color.
     */
    public static Color modifiableCell = new Color(160,220,150);

    /**
     * Highlight Color.
     */
    public static Color highlightColor = new Color(210, 255, 255);

    /**
     * Plain Color.
     */
    public static Color plainColor = new Color(255, 255, 255);

    /**
     * Disabled Color.
     */
    public static Color disabledColor = new Color(128, 128, 128);

    /**
     * Get complementaryLeft movement.
     *
     * @param movement the movement
     * @return the complementary left movement
     */
    public static int getComplementaryLeft(final int movement){
        // Pairs each right-turn code with a left-turn code. In the numbering of
        // Util.calculatePhaseNumber, EB right 12 gives NB left 3, SB right 14 gives EB left 5, WB
        // right 16 gives SB left 7, and NB right 18 gives WB left 1. Any other input, including
        // lefts and throughs, returns 0.
        int complementaryLeft;
        switch (movement) {
            case 12:
                complementaryLeft = 3;
                break;
            case 14:
                complementaryLeft = 5;
                break;
            case 16:
                complementaryLeft = 7;
                break;
            case 18:
                complementaryLeft = 1;
                break;
            default:
                complementaryLeft = 0;
                break;
        }
        return complementaryLeft;
    }

    /**
     * Get Adjacent movement.
     *
     * @param mvmt the mvmt
     * @return the adjacent movement
     */
    public static int getAdjacentMvmt(final int mvmt){
        // Pairs the left and the through of the same approach, in both directions. For example, WB
        // left 1 and WB through 6 map to each other, as do NB left 3 and NB through 8.
        int adjacentMvmt;
        switch (mvmt) {
            case 1:
                adjacentMvmt = 6;
                break;
            case 2:
                adjacentMvmt = 5;
                break;
            case 3:
                adjacentMvmt = 8;
                break;
            case 4:
                adjacentMvmt = 7;
                break;
            case 5:
                adjacentMvmt = 2;
                break;
            case 6:
                adjacentMvmt = 1;
                break;
            case 7:
                adjacentMvmt = 4;
                break;
            case 8:
                adjacentMvmt = 3;
                break;
            default:
                adjacentMvmt = 0;
                break;
        }
        // Codes above 8 are not looked up in the table. A right turn is its through plus 10, so
        // subtracting 10 gives that through: 12 gives 2 and 18 gives 8.
        if (mvmt > 8) {
            adjacentMvmt = mvmt - 10;
        }
        return adjacentMvmt;
    }

    /**
     * Get opposing movement.
     *
     * @param mvmt the mvmt
     * @return the opposing movement
     */
    public static int getOpposingMvmt(final int mvmt){
        // Pairs each left with the through of the opposite direction, in both directions. WB left
        // 1 pairs with EB through 2, NB left 3 with SB through 4, EB left 5 with WB through 6, and
        // SB left 7 with NB through 8. Rights and unknown codes return 0.
        int opposingMvmt;
        switch (mvmt) {
            case 1:
                opposingMvmt = 2;
                break;
            case 2:
                opposingMvmt = 1;
                break;
            case 3:
                opposingMvmt = 4;
                break;
            case 4:
                opposingMvmt = 3;
                break;
            case 5:
                opposingMvmt = 6;
                break;
            case 6:
                opposingMvmt = 5;
                break;
            case 7:
                opposingMvmt = 8;
                break;
            case 8:
                opposingMvmt = 7;
                break;
            default:
                opposingMvmt = 0;
                break;
        }
        return opposingMvmt;
    }

    /**
     * Floored modulo of number by divisor; 0 when the divisor is not positive.
     */
    public static float getModulo(final float number, final float divisor){
        // The result lies in [0, divisor) even for a negative number, unlike the % operator. For
        // example, getModulo(-1, 4) gives 4*(-0.25+1) = 3, while -1 % 4 is -1.
        float temp1 = 0;
        // A zero or negative divisor returns 0 rather than dividing.
        if (divisor>0){
            temp1 = divisor*(number/divisor-(float)Math.floor(number/divisor));
        }
        else{
            temp1=0;
        }
        return temp1;
    }
}
