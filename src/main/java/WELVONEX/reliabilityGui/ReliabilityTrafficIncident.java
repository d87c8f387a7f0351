/*
 * Turns fixed rates into one simulation step for traffic incidents: a crash frequency that can be
 * scaled by a weather factor, a yes/no test of whether an incident happens using a Poisson
 * zero-count probability, and a gamma-distributed incident duration. The reseed in
 * computeCrashFrequencyForWeather and the draws in the other two methods all use the shared static
 * randomGenerator, so the order of calls decides which numbers each draw gets. The work-zone
 * method returns a constant; the location and AP-incident methods do nothing.
 */
package WELVONEX.reliabilityGui;

import java.util.Random;

import org.apache.commons.math3.distribution.GammaDistribution;

public class ReliabilityTrafficIncident {
	/**
	 * Shared by every method here; each computeCrashFrequencyForWeather call restarts its
	 * sequence, so the draws that follow repeat after every such call.
	 */
	public static Random randomGenerator = new Random(); 
	
	public static float computeCrashFrequencyForWeather(ReliabilityInputDialog inputDialog) {
		
		// Reseeds from ReliabilityInputDialog.seed on each call, so incident draws made afterwards
		// can be reproduced for a given seed.
		randomGenerator.setSeed(ReliabilityInputDialog.seed);
		
		boolean isDry = true;
		
		float Fc_str_dry = 1.0f;
		
		float Fc_str = 1.0f;
		float Ny = 1.0f;
		float Nh_dry = 1.0f;
		float Nh_rf = 1.0f;
		float Nh_wp = 1.0f;
		float Nh_sf = 1.0f;
		float Nh_sp = 1.0f;
		
		float CFAF_rf = 2.0f;
		float CFAF_wp = 3.0f;
		float CFAF_sf = 1.5f;
		float CFAF_sp = 2.75f;
		
		int T = 8760 ;
		// With every input at 1: 8760 / (1 + 2 + 3 + 1.5 + 2.75), giving about 854.63.
		Fc_str_dry = Fc_str * ((T*Ny) / (Nh_dry + (CFAF_rf * Nh_rf) + (CFAF_wp * Nh_wp) + (CFAF_sf * Nh_sf) + (CFAF_sp * Nh_sp)));
		
		float Fc_str_wea = 1.0f;
				
		float CFAF_wea = 1.0f;
		float fc_wea = 1.0f;
		float fc_dry = 1.0f;
		
		float no_of_dry_hours = 1.0f;
		float dry_crash_count = 1.0f;
		float no_of_wet_hours = 1.0f;
		float wet_crash_count = 1.0f;
		fc_dry = dry_crash_count/no_of_dry_hours;
		fc_wea = wet_crash_count/no_of_wet_hours;
		
		// With both counts and both hour totals at 1, the ratio is 1/1 = 1, so the weather
		// frequency equals the dry one.
		CFAF_wea = fc_wea/fc_dry;
		
		Fc_str_wea = Fc_str_dry * CFAF_wea;
		
		if (isDry) {
			return Fc_str_dry;
		} else {
			return Fc_str_wea;
		}
	}
	
	public static float computeCFAFForWorkZone() {
		float CFAF = 1.0f;
		boolean isWork_special_zone = false;
		return CFAF;
	}
	
	public static boolean determineWhetherIncident(ReliabilityInputDialog inputDialog) {
		
		float Fi_str_wea_hd = 1.0f;
		
		float Fc_str_wea = 1.0f;
		float CFAF_Str = 1.0f;
		
		float pc_str_wea = 0.358f;
		pc_str_wea = 0.31f;
		
		// 1 * (1 / 0.31) gives about 3.2258.
		Fi_str_wea_hd = CFAF_Str * (Fc_str_wea / pc_str_wea); 
		float Fi_str_wea_hd_hd = 1.0f; 
		float f_hod_hd = 1.0f;
		float f_dow_d = 1.0f;
		float f_moy_d = 1.0f;
		float T = 8760f;
		// Evaluated left to right as (3.2258 / 8760) * 24, giving about 0.00884 when all factors
		// are 1.
		Fi_str_wea_hd_hd = Fi_str_wea_hd/T * (24 * f_hod_hd ) * f_dow_d * f_moy_d;
		 
		float p0_str_wea_con_lan_sev_hd = 1.0f;
		float pi_str_wea_hd_con_lan_sev = 1.0f; 
		double  expectationOfPoisson = -1f* Fi_str_wea_hd_hd*pi_str_wea_hd_con_lan_sev;
        // exp(-0.00884) is about 0.9912, so an incident is reported for roughly 0.9% of draws.
        p0_str_wea_con_lan_sev_hd = (float)Math.exp(expectationOfPoisson);
        
		// an incident occurs when the random draw exceeds the probability of zero incidents
		float Ri_str_wea_hd_con_lan_sev = randomGenerator.nextFloat();
		
		if(Ri_str_wea_hd_con_lan_sev <= p0_str_wea_con_lan_sev_hd){
			return false;
		}
        
        return true;
	}
	
	public static double determineIncidentDuration(){
		double di_str_wea_hd_con_lan_sev = 1.0f;

        GammaDistribution gammaDistribution = null;

        double mean = 1.0f;
        double s_str_wea_hd_con_lan_sev = 0.8 * di_str_wea_hd_con_lan_sev;

        double sd = s_str_wea_hd_con_lan_sev;
        // Shape mean²/sd² and scale sd²/mean give a gamma with exactly this mean and sd; here
        // 1/0.64 = 1.5625 and 0.64.
        gammaDistribution = new GammaDistribution((mean * mean) / (sd * sd), (sd * sd) / mean);

        // Integer division by 100f yields 0.00 to 0.99 in steps of 0.01; a draw of 0 maps to the
        // lower end of the gamma support, 0.
        double randomUniform = (double)(randomGenerator.nextInt(100) / 100f);

        double incidentDuration = gammaDistribution.inverseCumulativeProbability(randomUniform);
        
        return incidentDuration;
	}
	
	public static void determineIncidentLocation(){
	}
	
	public static void identifyAPIncident(){
	}

}
