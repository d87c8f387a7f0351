/*
 * Holds one scenario's adjustment arrays (demand, saturation flow, free flow, left-turn gap,
 * lanes, initial queue) plus a details string. The setter stores the caller's arrays by reference
 * and the getters return those same arrays, so changes made through either side are shared.
 */
package WELVONEX.reliabilityGui;

public class ReliabilityAdjFacotrs {
	
	private float[] demandAdj = new float[12];
	private float[] satFlowAdj = new float[12];
	private float[] freeflowAdj = new float[12];
	private float[] leftTurnGapAdj = new float[12];
	private float[] initialQueue = new float[12];
	private int[] laneAdj = new int[12];		
	private String scenarioDetails = "";
	
	public ReliabilityAdjFacotrs(){}
	
	public void setAdjustmentFactors(float[] demand,float[] satFlow,float[] freeflow,float[] leftturn,int[] lanes,float[] initQueue, String scDetails){
		// All arrays are replaced, not copied, so the 12-element defaults are discarded on the
		// first call.
		demandAdj 		= demand;
		satFlowAdj 		= satFlow;
		freeflowAdj 	= freeflow;
		leftTurnGapAdj 	= leftturn;
		laneAdj			= lanes;
		initialQueue	= initQueue;
		scenarioDetails = scDetails;
	}
	
	public float[] getDemandAdj(){
		return demandAdj;
	}
	
	public float[] getSatFlowRateAdj(){
		return satFlowAdj;
	}
	
	public float[] getFreeFlowAdj(){
		return freeflowAdj;
	}
	
	public float[] getleftTurnAdj(){
		return leftTurnGapAdj;
	}
	
	public int[] getLaneAdj(){
		return laneAdj;
	}
	
	public String getScDetails() {
		return scenarioDetails;
	}
	
	
}
