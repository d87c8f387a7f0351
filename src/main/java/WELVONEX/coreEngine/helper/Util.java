package WELVONEX.coreEngine.helper;

import java.awt.Component;
import java.awt.Container;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Static helpers for movement numbering, rounding, table export, enabling Swing components and
 * reading numbers from objects; the class holds no state.
 */
public class Util {
    /**
     * Convert a Left, Through, Right turn to its corresponding phase number.
     *
     * <p> Intersection direction. 1=NB,2=EB,3=WB,4=SB
     *
     * @param intersectionDirection NB, EB, WB, SB
     * @param turningMovement L, T, R
     */
    public static int calculatePhaseNumber(final int intersectionDirection,
                                           final String turningMovement) {

        // Format the input phase
        int movementNum = -1;
        // Lefts get odd codes 1, 3, 5, 7 and throughs get even codes 2 to 8. Each right is its
        // through plus 10, so EB through 2 goes with EB right 12. An unknown direction or movement
        // returns -1; a null movement throws NullPointerException for directions 1 to 4.
        switch (intersectionDirection) {
            case 1:
                switch (turningMovement){
                    case "L":
                        movementNum = 3;
                        break;
                    case "T":
                        movementNum = 8;
                        break;
                    case "R":
                        movementNum = 18;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (turningMovement){
                    case "L":
                        movementNum = 5;
                        break;
                    case "T":
                        movementNum = 2;
                        break;
                    case "R":
                        movementNum = 12;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (turningMovement){
                    case "L":
                        movementNum = 1;
                        break;
                    case "T":
                        movementNum = 6;
                        break;
                    case "R":
                        movementNum = 16;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                switch (turningMovement){
                    case "L":
                        movementNum = 7;
                        break;
                    case "T":
                        movementNum = 4;
                        break;
                    case "R":
                        movementNum = 14;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }

        // Return
        return movementNum;
    }

    /**
     * Returns a Float reserving specified nbr of digits.
     *
     * @param decimalPlace number of Decimal Place.
     * @param value value.
     *
     * @return value to be limited with precision
     */
    public static Float precision(final int decimalPlace, final Float value) {
        // NaN is returned as is because BigDecimal cannot hold it. A null value throws
        // NullPointerException when it is unboxed here.
        if(Float.isNaN(value)) {
            return value;
        }
        // Float.toString gives the shortest decimal that reads back as the same float. So 2.675f
        // rounds half up to 2.68, not 2.67 as its binary expansion 2.67499995... would.
        BigDecimal bd = new BigDecimal(Float.toString(value));
        // Ties round away from zero, so -1.25 at one place gives -1.3. A negative decimalPlace
        // rounds left of the point: -1 turns 1234.5 into 1230.
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Export data to a file.
     *
     * @param table Table being extracted
     * @param excel FileWriter object
     */
    public static void toExcel(final JTable table, final FileWriter excel) {
        // Writes comma-separated text: a header of column names, then one line per row, with each
        // field followed by a comma. Fields are not quoted, so commas inside them become
        // semicolons, and null cells are written empty. The writer is neither flushed nor closed
        // here.
        try {
            final TableModel model = table.getModel();
            for (int i = 0; i < model.getColumnCount(); i++) {
                String columnName = model.getColumnName(i);

                if (columnName.contains(",")){
                    columnName= columnName.replaceAll(",",";");
                }
                excel.write(columnName + ",");
            }

            excel.write("\n");

            for (int i = 0; i < model.getRowCount(); i++) {
                for (int j = 0; j < model.getColumnCount(); j++) {
                    String value = (model.getValueAt(i, j) != null) ? model.getValueAt(i, j).toString() : "";
                    if (value.contains(",")){
                        value= value.replaceAll(",",";");
                    }
                    // A failed cell write is printed and the row continues. A failure on a header
                    // or a line break ends the export through the outer catch.
                    try {
                        excel.write(value + ",");
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
                excel.write("\n");
            }
        } catch (IOException e) { System.out.println(e); }
    }

    /**
     * Enables or disables the components in the respective container, recursively.
     *
     * @param container the container
     * @param enable the enable
     */
    public static void enableComponents(final Container container, final boolean enable) {

        // Only the children are toggled, not the container passed in. JComponent extends
        // Container, so the walk also reaches nested panels and the inner parts of composite
        // components.
        final Component[] components = container.getComponents();
        for (final Component component : components) {

            component.setEnabled(enable);

            if (component instanceof Container) {
                enableComponents((Container) component, enable);
            }

        }

    }

    /**
     * Returns a primitive float, from an incoming object.
     *
     * @param val object
     * @return float value
     */
    public static float returnFloat(final Object val) {

        // Null and any other type, such as Long, give 0, as does a blank string. A non-numeric
        // string throws NumberFormatException.
        float value = 0;

        if (val instanceof Float) {

            value = (Float) val;

        } else if (val instanceof String) {

            if (((String) val).trim().length() == 0) {
                value = 0;
            } else {
                value = Float.parseFloat((String) val);
            }

        } else if (val instanceof Integer) {

            // Integers above 2^24 lose precision: 16777217 becomes 16777216.
            value = (float) (Integer) val;

        } else if (val instanceof Double) {

            // Doubles beyond float range become infinite; 1e40 gives Infinity.
            value = (float) ((Double) val).doubleValue();

        }

        return value;

    }

    /**
     * Returns a primitive integer, from an incoming object.
     *
     * @param val object
     * @return int value
     */
    public static int returnInteger(final Object val) {

        // Only Integer and String are read; Float, Long, Double and null all give 0.
        int value = 0;

        if (val instanceof Integer) {

            value = (Integer) val;

        } else if (val instanceof String) {

            if (((String) val).trim().length() == 0) {
                value = 0;
            } else {
                // The trim only detects an all-blank string. parseInt rejects surrounding spaces,
                // so " 12" throws, as does "3000000000", which is past int range.
                value = Integer.parseInt((String) val);
            }

        }

        return value;

    }

    /**
     * Returns a primitive long, from an incoming object.
     *
     * @param val object
     * @return long value
     */
    public static long returnLong(final Object val) {

        // Only Long and String are read, so an Integer argument gives 0. parseLong rejects
        // surrounding spaces as parseInt does.
        long value = 0;

        if (val instanceof Long) {

            value = (Long) val;

        } else if (val instanceof String) {

            if (((String) val).trim().length() == 0) {
                value = 0;
            } else {
                value = Long.parseLong((String) val);
            }

        }

        return value;

    }

}
