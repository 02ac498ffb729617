package app.gui;

import java.awt.Component;
import java.awt.Cursor;
import javax.swing.FocusManager;

/**
 * Shows the run editor's glass pane with a wait cursor and blocks its mouse clicks and typed keys.
 */
class RunGlassPaneSetup implements Runnable {
    final RunEditorFrame frame;

    RunGlassPaneSetup(RunEditorFrame frame) {
        this.frame = frame;
    }

    public void run() {
        Component glassPane = frame.getGlassPane();
        glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        glassPane.setVisible(true);
        glassPane.addMouseListener(frame.glassMouseListener);
        FocusManager.getCurrentManager().addKeyEventDispatcher(frame.keyDispatcher);
    }
}
