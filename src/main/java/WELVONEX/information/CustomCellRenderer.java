package WELVONEX.information;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of the label and header cells of the input and output tables. Callers set its
 * alignment and background and install it as a column or default renderer.
 */
public class CustomCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * @param type the kind of cell rendered; every caller renders plain cells, type 1
	 */
	public CustomCellRenderer(int type) {
		// The type is not used: every instance renders alike, whatever number is passed.
		super();
	}
}
