package app.gui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import javax.swing.SwingUtilities;

/**
 * While the run editor is busy, beeps at and consumes keys typed into components of its parent.
 */
class RunBlockingKeyDispatcher implements KeyEventDispatcher {
    final RunEditorFrame frame;

    RunBlockingKeyDispatcher(RunEditorFrame frame) {
        this.frame = frame;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        Component target = e.getComponent();
        if (target != null && e.getID() == KeyEvent.KEY_TYPED
                && SwingUtilities.isDescendingFrom(target, frame.getParent())) {
            Toolkit.getDefaultToolkit().beep();
            e.consume();
            return true;
        }
        return false;
    }
}
