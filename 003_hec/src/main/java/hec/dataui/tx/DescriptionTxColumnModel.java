package hec.dataui.tx;

import hec.data.tx.DescriptionTx;

/**
 * The six parts of a time-series description as table columns: location, parameter, parameter
 * type, interval, duration and version.
 */
public class DescriptionTxColumnModel {

	private static final String[] LABELS = { "Location", "Parameter", "Type", "Interval",
		"Duration", "Version" };

	private final DescriptionTx _descriptionTx;

	public DescriptionTxColumnModel(DescriptionTx descriptionTx) {
		_descriptionTx = descriptionTx;
	}

	public static int getNumColumns() {
		return LABELS.length;
	}

	public static String getColumnLabel(int index) {
		return LABELS[index];
	}

	/** The description's part in a column. */
	public Object getColumn(int index) {
		switch (index) {
		case 0:
			return _descriptionTx.getLocation();
		case 1:
			return _descriptionTx.getParameter();
		case 2:
			return _descriptionTx.getParameterType();
		case 3:
			return _descriptionTx.getInterval();
		case 4:
			return _descriptionTx.getDuration();
		case 5:
			return _descriptionTx.getVersion();
		default:
			throw new IndexOutOfBoundsException("No description column " + index);
		}
	}
}
