/*
 * Refreshes the two constant loss cells of one reach on the event thread, column 1 from
 * clearValues and column 2 from getFraction. It does nothing once the editor is released or when
 * the reach is not found.
 */
package hms.gui.global;

import hms.gui.components.table.DurationTableModel;
import hms.model.basin.ReachComponent;
import hms.model.basin.gainloss.ConstantChannelLoss;
import hms.model.data.DataSettings;

/**
 * A Runnable task that updates the table row of a single reach in a TableEditorBase.
 * Intended for use through SwingUtilities.invokeLater to ensure thread
 * safety.
 */
class ReachLossRowUpdater implements Runnable {
    final TableEditorBase editor;
    private final String reachName;

    ReachLossRowUpdater(TableEditorBase editor, String reachName) {
        this.editor = editor;
        this.reachName = reachName;
    }

    @Override
    public void run() {
        if (editor.released) {
            return;
        }
        ReachComponent reach = (ReachComponent)editor.basin.findComponent(reachName);
        if (reach != null) {
            DurationTableModel model = (DurationTableModel)editor.table.getModel();
            int numRows = model.getRowCount();
            for (int i=0; i<numRows; i++) {
                String name = (String)model.getValueAt(i, 0);
                // Only the first row whose name matches under the DataSettings comparator is
                // updated.
                if (DataSettings.getNameComparator().compare(name, reachName) == 0) {
                    ConstantChannelLoss loss = (ConstantChannelLoss)reach.getTonnesSeries();
                    if (loss.clearValues().hasValue()) {
                        // A present value is written as both initial and current value, and an
                        // absent one is written as an empty string in both.
                        model.setInitialValue(loss.clearValues().toString(), i, 1);
                        model.setValueAt(loss.clearValues().toString(), i, 1);
                    } else {
                        model.setInitialValue(new String(), i, 1);
                        model.setValueAt(new String(), i, 1);
                    }
                    // A cell still empty afterwards gets the loss text as its current value only,
                    // so its initial value stays empty.
                    if (((String)model.getValueAt(i, 1)).length() < 1) {
                        model.setValueAt(loss.clearValues().toString(), i, 1);
                    }
                    // Column 2 follows the same rules using the fraction.
                    if (loss.getFraction().hasValue()) {
                        model.setInitialValue(loss.getFraction().toString(), i, 2);
                        model.setValueAt(loss.getFraction().toString(), i, 2);
                    } else {
                        model.setInitialValue(new String(), i, 2);
                        model.setValueAt(new String(), i, 2);
                    }
                    if (((String)model.getValueAt(i, 2)).length() < 1) {
                        model.setValueAt(loss.getFraction().toString(), i, 2);
                    }
                    editor.table.repaint();
                    break;
                }
            }
        }
    }
}
