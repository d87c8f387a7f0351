/*
 * Builds a panel that stacks two editable tables: a two-column list of calibration factors with a
 * reset button, and a month-by-event weather grid loaded from ReliabilityDefaultValues for the
 * city chosen in a combo box. The builders replace the calibTable and weatherTable fields with new
 * tables, which the public getters and setters then read and write. Setters take
 * semicolon-separated strings and write them cell by cell. The city combo box must exist before
 * the weather grid is filled, so the city panel is built before the grid.
 */
package WELVONEX.reliabilityGui;

import WELVONEX.coreEngine.helper.Constants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ReliabilityWeatherCalib extends JPanel {
	

	/**
	 * Replaced by a new table in getCalibTable during construction; the getters return that
	 * replacement.
	 */
	private JTable calibTable = new JTable();
	private JTable weatherTable = new JTable();
	/**
	 * Created in getCityPanel; setDefaultValue, setCity and getSelectedCity all depend on it
	 * existing.
	 */
	private JComboBox cityName;
	private String defaultCity = "BIRMINGHAM AP,AL";
	
	public static final int DRY = 0;
	public static final int RAIN = 1;
	public static final int SNOW = 2;
	public static final int NORAIN_WET = 3;
	public static final int NOSNOW_WET = 4;
	
	
	public ReliabilityWeatherCalib() {
		initializeReliabilityWeatherCalib();
	}
		
	private void initializeReliabilityWeatherCalib() {
		// Calibration factors are added first, so they sit above the weather section.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));		
				
		add(Box.createVerticalStrut(20));
		
		add(getCalibTable());
		
		add(Box.createVerticalStrut(20));
		add(getWeatherTable());	
		
	}
	
	
	private JPanel getWeatherTable(){
		JPanel weatherPanel = new JPanel();
		weatherPanel.setLayout(new BoxLayout(weatherPanel, BoxLayout.Y_AXIS));
		weatherPanel.setBorder(BorderFactory.createTitledBorder("Weather calibration data"));
		
		weatherPanel.add(Box.createVerticalStrut(15));
		
		// Must come before getWeatherData, whose setDefaultValue call reads the selected city from
		// cityName.
		weatherPanel.add(getCityPanel());
		
		weatherPanel.add(Box.createVerticalStrut(25));
		
		weatherPanel.add(getWeatherData());		
		
		return weatherPanel;
	}
	public JTable getWeatherCalibTable() {
		return weatherTable;
	}
	/**
	 * Fills rows 1 onward and columns 1 onward in row-major order, skipping the bold header row
	 * and the label column. With 6 rows and 13 columns this consumes 5 * 12 = 60 values: the 1st
	 * value lands in JAN precipitation and the 13th in JAN snowfall. Fewer values, including
	 * trailing empty fields, which split drops, throw ArrayIndexOutOfBoundsException; extra values
	 * are ignored.
	 */
	public void setWeatherCalibTable(String data){
		String[] weather = data.split(";");
		int counter = 0;
		for(int i = 1; i < weatherTable.getRowCount(); i++){			
			for(int j = 1; j < weatherTable.getColumnCount(); j++){			
				weatherTable.setValueAt(weather[counter], i, j);
				counter++;
			}			
		}		
	}
	/**
	 * Writes one value per calibration row into column 1, so it needs at least 6 values, in the
	 * same row order as the defaults.
	 */
	public void setWeatherCalibDataTable(String data){
		String[] weather = data.split(";");
		for(int i = 0; i < calibTable.getRowCount(); i++){			
			calibTable.setValueAt(weather[i], i, 1);
			
		}
	}
	/**
	 * Only moves the selection; the grid keeps its values until EXTRACT is pressed. An index
	 * outside the list throws IllegalArgumentException.
	 */
	public void setCity(int city){
		cityName.setSelectedIndex(city);
	}
	public int getSelectedCity(){
		int selectedIndex = 0;
		// JComboBox returns -1 when nothing is selected.
		selectedIndex = cityName.getSelectedIndex();
		return selectedIndex;
	}
	public JTable getWeatherCalibDataTable() {
		return calibTable;
	}
	
	
	private JTable getWeatherData(){
		
		String[] columnNames = new String[13];
		columnNames[0] = "INPUT DATA";
		columnNames[1] = "JAN";
		columnNames[2] = "FEB";
		columnNames[3] = "MAR";
		columnNames[4] = "APR";
		columnNames[5] = "MAY";
		columnNames[6] = "JUN";
		columnNames[7] = "JUL";
		columnNames[8] = "AUG";
		columnNames[9] = "SEP";
		columnNames[10] = "OCT";
		columnNames[11] = "NOV";
		columnNames[12] = "DEC";
		
		
		// Rows 1 to 5 hold only a label; the model pads them with null cells up to 13 columns
		// until setDefaultValue fills them. Row 0 repeats the month names as cells because the
		// table is not placed in a scroll pane, so the column header is not shown.
		Object[][] data = {
				{"<html><b>EVENT</b></html>","<html><b>JAN</b></html>", "<html><b>FEB</b></html>", "<html><b>MAR</b></html>", "<html><b>APR</b></html>", "<html><b>MAY</b></html>", "<html><b>JUN</b></html>", "<html><b>JUL</b></html>", "<html><b>AUG</b></html>", "<html><b>SEP</b></html>", "<html><b>OCT</b></html>", "<html><b>NOV</b></html>", "<html><b>DEC</b></html>"},
				{"NORMAL PRECIPITATION - INCHES"},
				{"SNOWFALL - AVG TOTAL IN INCHES"},
				{"DAYS WITH PRECIP. 0.01 INCHES OR MORE"},
				{"NORMAL DAILY MEAN TEMP, DEGREES F"},
				{"PRECIPITATION RATE, INCHES/HOUR"}
		};
		
		// A single component is reused for every cell, so the colours are reset on each call;
		// label-column and locked cells get the non-editable colour.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
					boolean hasFocus, int rowIndex, int vColIndex) {
				Component rendererComp =super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
						rowIndex, vColIndex);
					
				boolean cellEditable = table.getModel().isCellEditable(rowIndex, vColIndex);
				
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.plainColor);
				if (vColIndex < 1 || !cellEditable){
					rendererComp.setBackground(Constants.nonEditablecolor);
				}				
				return rendererComp;
            }
        };
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
		
        DefaultTableModel model = new DefaultTableModel(data, columnNames){
			
			public boolean isCellEditable(int row, int column) {
				// Locks the header row and the label column, so only the 5 by 12 data block can be
				// edited.
				if (column == 0 || row == 0){
					return false;
				}else{
					return true;
				}
				
			}
			
		};
						
		
		// Set directly on column 0, so it takes precedence over the default Object renderer and
		// keeps labels left-aligned and grey.
		final DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
					boolean hasFocus, int rowIndex, int vColIndex) {
				Component rendererComp =super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
						rowIndex, vColIndex);
					
				
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.nonEditablecolor);
				
				return rendererComp;
            }
        };
            leftRenderer.setBackground(Constants.nonEditablecolor);	
            leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);       
            
		weatherTable = new JTable(model);
		// With auto-resize off, column 0 keeps its 350-pixel width instead of being squeezed to
		// fit the panel.
		weatherTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		weatherTable.getColumnModel().getColumn(0)
			.setCellRenderer(leftRenderer);
		weatherTable.getColumnModel().getColumn(0).setPreferredWidth(350);
		
		weatherTable.setRowHeight(20);
		weatherTable.setRowSelectionAllowed(false);
		weatherTable.setCellSelectionEnabled(false);
		weatherTable.getTableHeader().setResizingAllowed(false);
		weatherTable.setDefaultRenderer(Object.class, renderer);
		weatherTable.setGridColor(Constants.gridColor);
		weatherTable.setShowGrid(true);
		
		this.setDefaultValue();
		return weatherTable;
	}
	
	/**
	 * Overwrites the whole data block, including any edits, with defaults for the selected city,
	 * then prints the table to standard output. It is called while the grid is built and again
	 * from the EXTRACT button.
	 */
	private void setDefaultValue(){
		System.out.println(cityName.getSelectedItem().toString());
				
		// The result is indexed [event][month] and must be at least 5 by 12; weatherDV[0][0] goes
		// to row 1, column 1 (precipitation, JAN). The cells then hold Float objects, while
		// setWeatherCalibTable stores Strings.
		float[][] weatherDV = ReliabilityDefaultValues.getWeatherDefaultValues(cityName.getSelectedItem().toString());
		
		for(int i=0; i < 5; i++){
			for(int j=0; j < 12; j++){				
				weatherTable.setValueAt(weatherDV[i][j], i+1, j+1);		
			}
		}
		for(int i = 0; i < weatherTable.getRowCount(); i++){			
			for(int j = 0; j < weatherTable.getColumnCount(); j++){			
				System.out.print(weatherTable.getValueAt(i,j)+" ");
			}
			System.out.println("");
		}
	}
	private JPanel getCityPanel(){
		JPanel cityPanel = new JPanel();
		// The 30-pixel height cap stops the vertical BoxLayout from stretching the city row.
		cityPanel.setMaximumSize(new Dimension(950,30));
		cityPanel.setLayout(new BoxLayout(cityPanel, BoxLayout.X_AXIS));
		JLabel nearestCityLabel = new JLabel(
"Select City");
		cityPanel.add(nearestCityLabel);
		cityPanel.add(new JLabel("     "));
		// Built from a non-empty array, the combo box selects its first city, which
		// setDefaultValue relies on when the grid is first filled.
		cityName = new JComboBox(CityNames.getCityNames());
		cityPanel.add(cityName);
		JButton selectCity =new JButton("EXTRACT");
		selectCity.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setDefaultValue();
			}	
		});
		cityPanel.add(selectCity);
		return cityPanel;
	}
	private JPanel getCalibTable() {
		JPanel calibPanel = new JPanel();
		calibPanel.setLayout(new BoxLayout(calibPanel, BoxLayout.Y_AXIS));
		calibPanel.setBorder(BorderFactory.createTitledBorder("Calibration factors"));
				
		String[] columnNames = new String[2];
		columnNames[0] = "INPUT DATA";
		columnNames[0] = "STREET NAME";
	
		// Starting values, which must match the values the reset button writes for the same rows.
		Object[][] data = {
				{"Computer run-time calibration factor:", new Integer(1)},
				{"Inches of snow for one inch of precipitation, in/in:", new Integer(10)},
				{"Time after rain stops falling that water is running off pavement, min:", new Integer(5)},
				{"Time after snow stops falling that snow pack (or ice) remains on pavement, min:", new Integer(30)},			
				{"Standard deviation of hourly rain rate divided by average rain rate*, (in/h)/(in/h):", new Integer(1)},
				{"Standard deviation of daily mean temperature in a month, deg:", new Integer(5)}};
		
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
					boolean hasFocus, int rowIndex, int vColIndex) {
				Component rendererComp =super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
						rowIndex, vColIndex);
					
				boolean cellEditable = table.getModel().isCellEditable(rowIndex, vColIndex);
				
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.plainColor);
				if (vColIndex < 1 || !cellEditable){
					rendererComp.setBackground(Constants.nonEditablecolor);
				}				
				return rendererComp;
            }
        };
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
         
        DefaultTableModel model = new DefaultTableModel(data, columnNames){
			
			public boolean isCellEditable(int row, int column) {
				// Only the label column is locked, so every value in column 1 can be edited.
				if (column == 0){
					return false;
				}else{
					return true;
				}
				
			}
			
		};
			
		final DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
					boolean hasFocus, int rowIndex, int vColIndex) {
				Component rendererComp =super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
						rowIndex, vColIndex);
					
				
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.nonEditablecolor);
				
				return rendererComp;
            }
        };
            leftRenderer.setBackground(Constants.nonEditablecolor);	
            leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);       
            
		calibTable = new JTable(model);
		calibTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		calibTable.getColumnModel().getColumn(0)
			.setCellRenderer(leftRenderer);
		calibTable.getColumnModel().getColumn(0).setPreferredWidth(250);
		
		calibTable.setRowHeight(20);
		calibTable.setRowSelectionAllowed(false);
		calibTable.setCellSelectionEnabled(false);
		calibTable.getTableHeader().setResizingAllowed(false);
		calibTable.setDefaultRenderer(Object.class, renderer);
		calibTable.setGridColor(Constants.gridColor);
		calibTable.setShowGrid(true);
		
		JButton reset = new JButton("Reset to Defaults");
		// Writes each default back into column 1 by row index; reordering the rows above requires
		// the same change here.
		reset.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){				
					calibTable.setValueAt(1, 0, 1);
					calibTable.setValueAt(10, 1, 1);
					calibTable.setValueAt(5, 2, 1);
					calibTable.setValueAt(30, 3, 1);
					calibTable.setValueAt(1, 4, 1);
					calibTable.setValueAt(5, 5, 1);
			}
		});
				
		// Added without a scroll pane, so the column header is not displayed and each row's label
		// comes from column 0.
		calibPanel.add(calibTable);
		calibPanel.add(Box.createVerticalStrut(8));		
		calibPanel.add(reset);
		calibPanel.add(Box.createVerticalStrut(8));	
		
		return calibPanel;		
	}
}
