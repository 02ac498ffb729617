/*
 * Acting as a key event dispatcher, it beeps at and consumes each KEY_TYPED event whose source
 * lies within the owner's parent; key presses, releases and events from elsewhere pass on
 * untouched.
 */
package app.gui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class TypedKeyBlocker implements KeyEventDispatcher {
    final MainFrame2 owner;
    
    TypedKeyBlocker(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public boolean dispatchKeyEvent(KeyEvent e) {
        Component comp = e.getComponent();
        // Events with no source component are passed on unchanged.
        if (comp == null)
            return false;
        // swallow typed keys inside the owner's parent
        if (e.getID() == KeyEvent.KEY_TYPED
            && SwingUtilities.isDescendingFrom(comp, owner
                                                   .getParent())) {
            Toolkit.getDefaultToolkit().beep();
            e.consume();
            // Returning true tells the focus manager the event is handled, so it is not dispatched
            // any further.
            return true;
        }
        return false;
    }
}
