package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Listener for row selection changes in the table.</p>
 * @see SimRunManagerWindow#tableRowSelectedAction
 */
class TableRowSelectionListener implements ListSelectionListener {

    final SimRunManagerWindow window;

    TableRowSelectionListener( SimRunManagerWindow window ) {
        this.window = window;
    }

    /**
     * Fires for every selection event, including intermediate ones while the user drags, since
     * getValueIsAdjusting is not checked.
     */
    public void valueChanged( ListSelectionEvent e ) {
        window.tableRowSelectedAction();
    }

}
