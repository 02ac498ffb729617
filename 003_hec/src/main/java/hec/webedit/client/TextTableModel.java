package hec.webedit.client;

/**
 * A table of time-series columns whose values are shown as plain text, without numeric
 * formatting.
 */
public class TextTableModel extends TimeSeriesTableModel {

	public WebEditTableModel copyObject() {
		TextTableModel copy = new TextTableModel();
		copyInto(copy);
		return copy;
	}

	public Class getColumnClass(int col) {
		return String.class;
	}
}
