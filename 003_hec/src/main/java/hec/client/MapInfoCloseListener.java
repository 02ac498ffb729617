package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listen for an action in the map info dialog. Hide and dispose the window.
 */
class MapInfoCloseListener implements ActionListener {
    final MapInfoDialog dialog;

    MapInfoCloseListener(MapInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ev) {
        // Hiding before dispose releases the window's native resources after it is off screen; a
        // disposed dialog can be shown again only by rebuilding it.
        dialog.setVisible(false);
        dialog.dispose();
    }

}
