package WELVONEX.gui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The table used for the input tables of the program. Callers subclass it to give some rows their
 * own cell editor and defer to it for the rest.
 */
public class WelvonexTable extends JTable {

	private static final long serialVersionUID = 1L;

	public WelvonexTable(TableModel model) {
		// Behaves as a plain JTable; rows without an editor of their own get JTable's.
		super(model);
	}
}
