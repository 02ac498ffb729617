package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Listener for View Log File button on SimRunManager.  Fired when
 * the user clicked the View Log File button</p>
 */
class ViewLogFileListener implements ActionListener {

    final SimRunManagerWindow window;

    ViewLogFileListener( SimRunManagerWindow window ) {
        this.window = window;
    }

    /**
     * Delegates to the window; the event is unused, so any source wired to this listener opens the
     * log view.
     */
    public void actionPerformed( ActionEvent e ) {
        window.viewLogFileAction();
    }

}
