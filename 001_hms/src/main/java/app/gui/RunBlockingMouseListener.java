package app.gui;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Beeps at and consumes clicks on the busy run editor's glass pane.
 */
class RunBlockingMouseListener extends MouseAdapter {
    final RunEditorFrame frame;

    RunBlockingMouseListener(RunEditorFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Toolkit.getDefaultToolkit().beep();
        e.consume();
    }
}
