package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Listener for Copy Time Window button on SimRunManager.  Fired when
 * the user clicks the Copy Time Window button.</p>
 */
class CopyTimeWindowListener implements ActionListener {

    final SimRunManagerWindow window;

    CopyTimeWindowListener( SimRunManagerWindow window ) {
        this.window = window;
    }

    public void actionPerformed( ActionEvent e ) {
        // The event is ignored; the window copies the time window itself.
        window.copyTimeWindow();
    }

}
