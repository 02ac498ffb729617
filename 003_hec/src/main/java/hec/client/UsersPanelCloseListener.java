/*
 * Hides the window that contains the users panel, whether that window is a dialog or a frame,
 * instead of disposing it.
 */
package hec.client;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class UsersPanelCloseListener implements ActionListener {
    final UsersPanel panel;

    UsersPanelCloseListener(UsersPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The window is found from the panel's current ancestors, so the same listener works in
        // either kind of container.
        Window window = SwingUtilities.windowForComponent(panel);
        if (window instanceof Dialog) {
            ((Dialog)window).setVisible(false);
        } else {
            ((Frame)window).setVisible(false);
        }
    }
}
