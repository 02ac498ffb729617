package app.gui;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;

/**
 * Click blocker
 * 
 * This class is used to deactivate all mouse clicks while the editor is busy.
 * 
 */
class ClickBlocker extends java.awt.event.MouseAdapter {
    final DepthAreaEditorFrame owner;

    ClickBlocker(DepthAreaEditorFrame owner) {
        super();
        this.owner = owner;
    }

    /**
     * Only clicks beep and are consumed; presses, releases and drags use MouseAdapter's empty
     * defaults.
     */
    @Override
    public void mouseClicked(MouseEvent me) {
        Toolkit.getDefaultToolkit().beep();

        me.consume();
    }
}
