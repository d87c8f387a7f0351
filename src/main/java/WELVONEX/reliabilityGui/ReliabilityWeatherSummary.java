/*
 * Generates a simulated daily weather table for the reliability tools and writes it to a CSV file.
 * computeAnnualWeatherSummary walks each calendar day across two years. For each day it decides
 * whether there is precipitation from the monthly count of precipitation days, then draws a
 * temperature to pick rain or snow. From the monthly calibration tables held by the active
 * dialog's weather object it then derives rate, amount, duration, start time and wet pavement
 * duration. All draws come from one static Random reseeded at the start of each run, so equal
 * seeds and calibration replay the same table.
 */
package WELVONEX.reliabilityGui;

import WELVONEX.coreEngine.helper.Util;
import WELVONEX.gui.MainWindow;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.apache.commons.math3.distribution.GammaDistribution;
import org.apache.commons.math3.distribution.NormalDistribution;

public class ReliabilityWeatherSummary {

	private JTable weatherSummaryTable;
	
	/**
	 * Set only by computeAnnualWeatherSummary; every private helper reads its calibration tables
	 * through it, so they must not run before that method.
	 */
	private ReliabilityWeatherCalib reliabilityWeatherObj = null;

	/**
	 * Public and static, so it is shared by all instances; any other draw from it between calls
	 * shifts the simulated sequence.
	 */
	public static Random randomGenerator = new Random();
	
	// Simulates daily weather for two years starting at the given year and exports the table as CSV
	public void computeAnnualWeatherSummary(int year)
	{
		randomGenerator.setSeed(ReliabilityInputDialog.seed);
		
		// The argument counts years from 1900, so passing 124 starts the run on January 1 of 2024.
		year = year + 1900;
		
		ReliabilityInputDialog activeReliabilityDialog = MainWindow.getActiveReliabilityDialog();
		
		reliabilityWeatherObj = activeReliabilityDialog.getReliabilityWeatherObj();
		
		initializeWeatherSummaryTable();
		
		Calendar start = Calendar.getInstance();
		start.set(year, 0, 1);

		Calendar end = Calendar.getInstance();
		// The end bound is exclusive, giving two full years of rows: 730, or 731 when one year is
		// a leap year.
		end.set(year+2, 0, 1);
		
		DefaultTableModel model = (DefaultTableModel)weatherSummaryTable.getModel();
		
		int day = 1;
		
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
				
		Date date = start.getTime();
        
        while (start.before(end)) {
        	// Drawn every day, even on dry days, so the per-day draw order stays fixed. The same
        	// value is then reused as the quantile for both the rate and the total amount, so the
        	// two move together.
        	float randomNo = randomGenerator.nextInt(100);
        	
        	String hasPrecip = "";
        	String rain_snow = "";
        	double tdm = 0.0;
        	double rrdm = 0.0;
        	double trdm = 0.0;
        	double drdm = 0.0;
        	double dwdm = 0.0;
        	String tsdm = "";
        	
        	date = start.getTime();
        	
        	int month = date.getMonth()+1;
			
			if(hasPrecipitation(month-1)){
				hasPrecip = "YES";

				tdm = getAvgTemp(month-1);
				
				if(tdm > 32){
					rain_snow = "RAIN";
					// A draw of 0 gives an inverse CDF of 0; the floor keeps the following
					// division finite.
					rrdm = Math.max(0.001, computePrecipIntensity(randomNo, month-1));
					trdm = computeTotalRainAmt(randomNo, month-1);
					// For example, a total of 0.6 in at 0.05 in/h would be 12 h, but a total of
					// 1.2 in at the same rate is capped at 15 h.
					drdm = Math.min(15, trdm / rrdm);
					tsdm = computeStartTimeForWeather(drdm);
					dwdm = getWetPavementDuration(drdm, tdm, tsdm);
				}
				else{
					rain_snow = "SNOW";
					rrdm = Math.max(0.01, computePrecipIntensity(randomNo, month-1));
					trdm = computeTotalSnowAmt(randomNo, month-1);
					drdm = Math.min(15, trdm / rrdm);
					tsdm = computeStartTimeForWeather(drdm);
					dwdm = getWetPavementDuration(drdm, tdm, tsdm);
				}
			}
			else{
				hasPrecip = "NO";
			}
			// Date.getDay counts Sunday as 0, so the stored day of week runs 1 for Sunday to 7 for
			// Saturday.
			model.addRow(new Object[]{day, (format.format(date)), month,
					(date.getDay() + 1), hasPrecip, rain_snow, rrdm, trdm, drdm,
					tsdm, dwdm});
			
			day++;
			start.add(Calendar.DATE, 1);
        }
        
        try {
        	// Written to the working directory and overwritten each run; on failure only the stack
        	// trace is printed and the in-memory table is kept.
        	File csvFile = new File("weatherSummaryTable.csv");
			FileWriter inputCsv = new FileWriter(csvFile);
			Util.toExcel(weatherSummaryTable, inputCsv);
			inputCsv.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
	}
	
	private double getWetPavementDuration(double drdm, double tdm, String tsdm){
		double dwdm = 0.0;
		double dodm = 0.083;
		double Inight = 0.0;
		
		// The start time is in the "H:M" form built by computeStartTimeForWeather, so the hour is
		// the text before the colon.
		String substring = tsdm.substring(0, tsdm.indexOf(":"));
		
		int hour = Integer.parseInt(substring);
		
		if(hour >= 6 && hour <= 18){
			Inight = 1;
		}
		
		// With tdm 50: exp(-0.35) is about 0.705, so dddm is 0.888 × 0.705 × 0.19, about 0.119 h.
		// It is 0 when the hour flag is 0.
		double dddm = 0.888*Math.exp(-0.007 * tdm)*0.19*Inight;
		
		dwdm = drdm+dodm+dddm;
		
		return dwdm;
	}
	
	private String computeStartTimeForWeather(double drdm){
		// drdm is capped at 15 by the caller, so val is at least 9 there.
		double val = (24 - drdm);
		val = Math.max(val, 0.0);
		
		float Rsd = (randomGenerator.nextInt(100))/100.0f;
		
		double tsdm = val * Rsd;
		
		// With drdm 4, val is 20; a draw of 37 gives 7.4, which is hour 7, and 0.4 / 0.25 floors
		// to 1 quarter, giving "7:15". Minutes are not zero-padded, so 7.1 yields "7:0".
		int hour = (int) tsdm;
		// minutes rounded down to quarter hours
		int mins = (int)((tsdm % 1.0) / 0.25);
		
		String startTime = ""+hour+":"+String.valueOf(mins*15);
		
		return startTime;		
	}
	
	private double getAvgTemp(int month){
		JTable weatherCalibTable = reliabilityWeatherObj.getWeatherCalibTable();
		JTable weatherCalibDataTable = reliabilityWeatherObj.getWeatherCalibDataTable();
		
		// Column 0 of the calibration table is skipped, so month index m reads column m + 1. The
		// standard deviation is one value shared by all months.
		float mean = Util.returnFloat(weatherCalibTable.getValueAt(4, month+1));
		float sd = Util.returnFloat(weatherCalibDataTable.getValueAt(5, 1));
		
		return computeNormalDistribution(mean,sd);
	}
	
	private double computeNormalDistribution(double mean, double sd){
		NormalDistribution normalDistribution = new NormalDistribution(mean, sd);
		
		// The draw is in 0.01..0.99; a zero would give negative infinity from the inverse normal.
		double cumulativeProbability = normalDistribution.inverseCumulativeProbability(Math.max(1, randomGenerator.nextInt(100))/100.0f);
		
		return cumulativeProbability;
	}
	
	private double computePrecipIntensity(float randomNo, int month){
		
		JTable weatherCalibTable = reliabilityWeatherObj.getWeatherCalibTable();
		JTable weatherCalibDataTable = reliabilityWeatherObj.getWeatherCalibDataTable();
		
		float rrm = Util.returnFloat(weatherCalibTable.getValueAt(5, month+1));
		float srrm = rrm * Util.returnFloat(weatherCalibDataTable.getValueAt(4, 1));
				
		// Method of moments: shape × scale equals rrm and shape × scale² equals srrm². For
		// example, rrm 0.2 with a ratio of 0.5 gives shape 4 and scale 0.05.
		double alpha = Math.pow(rrm/srrm, 2);
		double beta = srrm*srrm/rrm;
				
		double rrdm = computeGammaDistribution(randomNo, alpha, beta);
		
		return rrdm;
	}
	
	private double computeTotalRainAmt(float randomNo, int month){
		JTable weatherCalibTable = reliabilityWeatherObj.getWeatherCalibTable();
		
		float tpm = Util.returnFloat(weatherCalibTable.getValueAt(1, month+1));
		float Ndpm = Util.returnFloat(weatherCalibTable.getValueAt(3, month+1));
				
		float trm = tpm/Ndpm;
		
		// Also skips the gamma fit for near-zero mean amounts, where the shape and scale would
		// degenerate.
		if(trm <= 0.01)
			return 0;
		
		// For example, 3.0 in over 10 days gives trm 0.3 and strm min(0.75, 0.65) = 0.65, so shape
		// is about 0.213 and scale about 1.408.
		double strm = Math.min(2.5*trm, 0.65);
		
		double alpha = Math.pow(trm/strm, 2);
		double beta = strm*strm/trm;
				
		double rrdm = computeGammaDistribution(randomNo, alpha, beta);
		
		return rrdm;
	}
	
	private double computeTotalSnowAmt(float randomNo, int month){
		JTable weatherCalibTable = reliabilityWeatherObj.getWeatherCalibTable();
		
		float tpm = Util.returnFloat(weatherCalibTable.getValueAt(2, month+1));
		float Ndpm = Util.returnFloat(weatherCalibTable.getValueAt(3, month+1));
				
		float trm = tpm/Ndpm;
		
		double strm = Math.min(2.5*trm, 0.65);
		
		if(trm <= 0.01 || strm == 0)
			return 0;
		
		double alpha = Math.pow(trm/strm, 2);
		double beta = strm*strm/trm;
				
		double rrdm = computeGammaDistribution(randomNo, alpha, beta);
		
		return rrdm;
	}
	
	private double computeGammaDistribution(float randomNo, double shape, double scale){
		GammaDistribution gammaDistribution = new GammaDistribution(shape, scale);

		// randomNo is 0 to 99, so the quantile spans 0.00 to 0.99.
		double cumulativeProbability = gammaDistribution.inverseCumulativeProbability((randomNo)/100.0f);
		
		return cumulativeProbability;
	}
	
	private boolean hasPrecipitation(int month){
		
		JTable weatherCalibTable = reliabilityWeatherObj.getWeatherCalibTable();

		Calendar cal = Calendar.getInstance();
		// Setting the day to 1 before the month stops a current date such as the 31st from rolling
		// past a shorter month.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month);
		
		int Ndm = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		float Ndpm = Util.returnFloat(weatherCalibTable.getValueAt(3, month+1));
		
		// For example, 9 precipitation days in a 30-day month gives 30%, so draws 0 to 29 mean
		// precipitation. With Ndpm 0 or less, every draw returns false.
		float p_precip = (Ndpm/Ndm)*100;
		
		int Rpd = randomGenerator.nextInt(100);
		
		if(Rpd >= p_precip)
			return false;
		else
			return true;
	}
	
	private void initializeWeatherSummaryTable() {
		String[] columnNames = new String[20];

		columnNames[0] = "DAY";
		columnNames[1] = "DATE";
		columnNames[2] = "MONTH";
		columnNames[3] = "DAY OF WEEK";
		columnNames[4] = "IS PRECIP";
		columnNames[5] = "TYPE OF PRECIP";
		columnNames[6] = "RAINF/SNOW ALL RATE (IN/H)";
		columnNames[7] = "TOT RAIN/SNOW FALL AMT (IN/EVENT)";
		columnNames[8] = "RAIN/SNOW FALL DURATION (H/EVENT)";
		columnNames[9] = "WEATHER EVENT START TIME";
		columnNames[10] = "WET PAVEMENT DURATION, (H/EVENT)";

		// A placeholder row lets the model be built with column names; it is removed right after
		// the table is created.
		Object[][] data = { { "", "" } };

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super
						.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
				return rendererComp;
			}
		};

		renderer.setHorizontalAlignment(SwingConstants.CENTER);

		// Every cell is read-only; rows are only added by the simulation loop.
		DefaultTableModel model = new DefaultTableModel(data, columnNames) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		weatherSummaryTable = new JTable(model);
		model.removeRow(0);

		weatherSummaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		weatherSummaryTable.getColumnModel().getColumn(0).setPreferredWidth(250);

		weatherSummaryTable.setRowHeight(20);

		weatherSummaryTable.setRowSelectionAllowed(false);
		weatherSummaryTable.setCellSelectionEnabled(false);

		weatherSummaryTable.getTableHeader().setResizingAllowed(false);

		weatherSummaryTable.getTableHeader().addMouseMotionListener(
				new MouseMotionAdapter() {
					public void mouseMoved(MouseEvent evt) {
						JTableHeader header = (JTableHeader) evt.getSource();
						TableColumnModel colModel = weatherSummaryTable
								.getColumnModel();
						// Returns -1 past the last column, in which case the tooltip is left
						// unchanged.
						int vColIndex = colModel.getColumnIndexAtX(evt.getX());
						if (vColIndex >= 0) {
							header.setToolTipText(columnNames[vColIndex]);
						}
					}
				});

		weatherSummaryTable.setDefaultRenderer(Object.class, renderer);

		weatherSummaryTable.setShowGrid(true);
	}
	
	/**
	 * Null until computeAnnualWeatherSummary has run; each run replaces the table with a new one.
	 */
	public JTable getWeatherSummaryTable(){
		return weatherSummaryTable;
	}
	
}
