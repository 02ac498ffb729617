/*
 * Runs on the Swing event thread when TrialEditorFrame.setBusy raises the busy count from zero. It
 * shows the glass pane with a wait cursor and attaches the frame's busy-state mouse listener and
 * key dispatcher.
 */
package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class TrialGlassPaneSetup implements Runnable {

    final TrialEditorFrame frame;
    
    TrialGlassPaneSetup(TrialEditorFrame frame) {
        this.frame = frame;
    }
    
    public void run() {
        Component glassPane = frame.getGlassPane();
        glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        glassPane.setVisible(true);
        
        // Add the mouse listener
        glassPane.addMouseListener(frame.glassMouseListener);
        
        // Add the key dispatcher
        FocusManager.getCurrentManager().addKeyEventDispatcher(frame.keyDispatcher);
    }

}
