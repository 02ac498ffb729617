/*
 * Refreshes the rate cell of one reach in the percolation editor from the reach's current loss
 * data. onReachChanged queues it to run on the event thread.
 */
package hms.gui.global;

import hms.gui.components.table.DurationTableModel;
import hms.model.basin.ReachComponent;
import hms.model.basin.gainloss.PercolationChannelLoss;
import hms.model.data.DataSettings;

/**
 * A Runnable task that updates the table row of a single reach in a
 * ChannelLossPercolationEditor.
 * Intended for use through SwingUtilities.invokeLater to ensure thread
 * safety.
 */
class PercolationRowUpdater implements Runnable {
    final ChannelLossPercolationEditor editor;
    private final String reachName;

    PercolationRowUpdater(ChannelLossPercolationEditor editor, String reachName) {
        this.editor = editor;
        this.reachName = reachName;
    }

    @Override
    public void run() {
        // Does nothing once the editor is released, since the queued task can run after the editor
        // has closed.
        if (editor.released) {
            return;
        }
        ReachComponent reach = (ReachComponent)editor.basin.findComponent(reachName);
        if (reach != null) {
            DurationTableModel model = (DurationTableModel)editor.table.getModel();
            int numRows = model.getRowCount();
            // Rows are matched by name with the DataSettings comparator, and only the first match
            // is updated.
            for (int i=0; i<numRows; i++) {
                String name = (String)model.getValueAt(i, 0);
                if (DataSettings.getNameComparator().compare(name, reachName) == 0) {
                    PercolationChannelLoss loss = (PercolationChannelLoss)reach.getTonnesSeries();
                    if (loss.clearValues().hasValue()) {
                        // The value is written as both initial and current value so the two stay
                        // equal.
                        model.setInitialValue(loss.clearValues().toString(), i, 1);
                        model.setValueAt(loss.clearValues().toString(), i, 1);
                    } else {
                        model.setInitialValue(new String(), i, 1);
                        model.setValueAt(new String(), i, 1);
                    }
                    // An empty cell then gets clearValues().toString() as its current value only,
                    // so its initial value stays empty.
                    if (((String)model.getValueAt(i, 1)).length() < 1) {
                        model.setValueAt(loss.clearValues().toString(), i, 1);
                    }
                    editor.table.repaint();
                    break;
                }
            }
        }
    }
}
