package hec.webedit.client;

import hec.heclib.util.HecTime;

import java.text.SimpleDateFormat;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * A one-column table of the form's row times (the component panel's shared time array), each
 * shown with a date format pattern. Its cells are not edited.
 */
public class DateTableModel extends WebEditTableModel {

	private String formatPattern = WebEditProperties.DEFAULT_DATE_FORMAT;

	public String getFormatPattern() {
		return formatPattern;
	}

	public void setFormatPattern(String formatPattern) {
		this.formatPattern = formatPattern;
		fireTableDataChanged();
	}

	protected void copyInto(DateTableModel destination) {
		super.copyInto(destination);
		destination.setFormatPattern(formatPattern);
	}

	public WebEditTableModel copyObject() {
		DateTableModel copy = new DateTableModel();
		copyInto(copy);
		return copy;
	}

	/** Holds no series of its own; the rows follow the panel's time array, so the table is redrawn. */
	public void loadTimeSeries() {
		fireTableDataChanged();
	}

	public int getColumnCount() {
		return 1;
	}

	public Class getColumnClass(int col) {
		return String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/** The time of a row, formatted; null for a row that does not exist. */
	public Object getValueAt(int row, int col) {
		int[] times = getTimeArray();
		if (times == null || row < 0 || row >= times.length) {
			return null;
		}
		// Row times are minutes in the form's zone without daylight saving, as the columns read them.
		TimeZone zone = TimeZoneHelper.getTimeZone();
		int offset = zone.getRawOffset() / (60 * 1000);
		HecTime time = new HecTime();
		time.set(times[row]);
		SimpleDateFormat format = new SimpleDateFormat(formatPattern);
		format.setTimeZone(new SimpleTimeZone(zone.getRawOffset(), zone.getID()));
		return format.format(time.getJavaDate(offset));
	}

	public WebEditTableModel getTableModel() {
		return this;
	}

	/** The width of a formatted time, in characters. */
	public int getWidth(int col) {
		return formatPattern.length();
	}
}
