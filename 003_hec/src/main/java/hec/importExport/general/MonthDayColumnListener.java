/*
 * Fired from a menu, it passes ImportTableModel.MONTH_DAY to setColumn, which takes no column, so
 * the table itself tracks which column was chosen.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the chosen column as a month-day column.
 */
class MonthDayColumnListener implements ActionListener {
    final ImportTable table;

    MonthDayColumnListener(ImportTable thetable) {
        table = thetable;
    }

    public void actionPerformed(ActionEvent e) {
        table.setColumn(ImportTableModel.MONTH_DAY);
    }
}
