package WELVONEX.reliabilityGui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

/**
 * Text field holding a date as MM/dd/yyyy, today's date when created.
 */
public class DateTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	/**
	 * SimpleDateFormat keeps state while parsing; this instance is used only through this field.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

	public DateTextField() {
		super(10);
		setDate(new Date());
	}

	/**
	 * Returns a new Date read from the text, or today's date when the text is not a date.
	 */
	public Date getDate() {
		try {
			// The format is lenient by default, so an out-of-range month rolls over instead of
			// failing, and text after the date is ignored.
			return format.parse(getText());
		} catch (ParseException e) {
			return new Date();
		}
	}

	public void setDate(Date date) {
		setText(format.format(date));
	}

	/**
	 * An overload of setText(String), not an override; it formats like setDate.
	 */
	public void setText(Date date) {
		setDate(date);
	}
}
