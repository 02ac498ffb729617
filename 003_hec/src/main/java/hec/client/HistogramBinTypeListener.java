/*
 * Routes every action event to the histogram dialog's binTypeAction, whatever the event's source
 * or contents.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistogramBinTypeListener implements ActionListener {

    final HistogramPlotDialog dialog;

    HistogramBinTypeListener( HistogramPlotDialog dialog ) {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent e ) {
        dialog.binTypeAction();
    }

}
