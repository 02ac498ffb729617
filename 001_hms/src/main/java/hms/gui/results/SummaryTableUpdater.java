/*
 * Refreshes an ElementSummaryPanel's summary table in place when run. It sets the column headers
 * and adds or removes rows until the row count matches the data. Then it copies the first five
 * columns of each data row into the table model.
 */
package hms.gui.results;

import hms.gui.components.table.GridTableModel;

//------------------------------------------------------------------------------
/** SummaryTableUpdater - refresh the table of a summary panel.
 */
class SummaryTableUpdater implements Runnable {
	final ElementSummaryPanel panel; // the summary panel
	/** constructor.
	*/
	SummaryTableUpdater(ElementSummaryPanel jp) {
		panel = jp;
	}

	/** run - call from the EDT to fill the table. */
	public void run() {
		String[] columns = panel.getColumnNames();
		panel.summaryTable.setColumnHeaders(columns);
		Object[][] data = panel.getTableData();
		int rows = data.length;
		// Example: 7 existing rows and 4 data rows removes 3 rows; 2 existing and 5 data adds 3;
		// equal counts leave the rows as they are.
		int existingRows = panel.summaryTable.getRowCount();
		if (rows > existingRows)
			panel.summaryTable.addRows(rows-existingRows);
		else if (rows < existingRows)
			panel.summaryTable.removeRows(existingRows-rows);
		GridTableModel model = (GridTableModel)panel.summaryTable.getModel();
		// Each data row must have at least five entries; entries past the fifth are not copied.
		for (int row=0; row<rows; ++row) {
			model.setValueAt(data[row][0],row,0);
			model.setValueAt(data[row][1],row,1);
			model.setValueAt(data[row][2],row,2);
			model.setValueAt(data[row][3],row,3);
			model.setValueAt(data[row][4],row,4);
		}
	}
}
