package app.gui;

import java.awt.Component;
import java.awt.Cursor;
import javax.swing.FocusManager;

/**
 * Removes the run editor's glass-pane mouse listener and key dispatcher, restores the default
 * cursor and hides the glass pane.
 */
class RunGlassPaneHideTask implements Runnable {
    final RunEditorFrame frame;

    RunGlassPaneHideTask(RunEditorFrame frame) {
        this.frame = frame;
    }

    public void run() {
        Component glassPane = frame.getGlassPane();
        glassPane.removeMouseListener(frame.glassMouseListener);
        FocusManager.getCurrentManager().removeKeyEventDispatcher(frame.keyDispatcher);
        glassPane.setCursor(Cursor.getDefaultCursor());
        glassPane.setVisible(false);
    }
}
