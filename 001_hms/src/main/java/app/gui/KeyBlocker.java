package app.gui;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * KeyBlocker
 * 
 * This class is used to deactivate all key strokes while the editor is busy.
 * 
 * When this class returns true, the key stroke is consumed and not acted upon.
 */

class KeyBlocker implements java.awt.KeyEventDispatcher {
    final DepthAreaEditorFrame owner;

    KeyBlocker(DepthAreaEditorFrame owner) {
        this.owner = owner;
    }

    /**
     * Consumes typed keys aimed at components inside the editor's parent.
     **/
    @Override
    public boolean dispatchKeyEvent(KeyEvent ke) {
        Component tempC = ke.getComponent();

        //if the user typed a key, consume the event.
        if (tempC != null) {
            // Only KEY_TYPED is blocked; presses and releases return false and are dispatched
            // normally.
            if (ke.getID() == KeyEvent.KEY_TYPED) {
                // Keys aimed outside the owner's parent pass through; returning true tells the
                // focus manager the event has been handled.
                if (SwingUtilities.isDescendingFrom(tempC, owner.getParent())) {
                    Toolkit.getDefaultToolkit().beep();

                    ke.consume();
                    return true;
                }
            }
        }
        // Events with no source component also fall through here.
        return false;
    }
}
