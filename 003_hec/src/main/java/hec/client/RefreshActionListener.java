package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Listener for the refresh button.  Fired when the user clicks the Refresh button.
 * At that point the RmiTextFileReaderJDialog's fillForm method is called to update
 * the text shown.</p>
 *
 */
class RefreshActionListener implements ActionListener {

    final RmiTextFileReaderJDialog dialog;

    RefreshActionListener( RmiTextFileReaderJDialog dialog ) {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent e ) {
        // The flag is set before fillForm so the reload reads from the source rather than reusing
        // the text already shown.
        dialog._refresh = true;
        dialog.fillForm( dialog._id, dialog._remote );
    }

}
