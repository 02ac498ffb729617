package app.gui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import javax.swing.SwingUtilities;

/**
 * While the element selection dialog is busy, beeps at and consumes keys typed into components of
 * its parent.
 */
class SelectEventHandler implements KeyEventDispatcher
{
   final ElementSelectionDialog dialog;

   SelectEventHandler(ElementSelectionDialog dialog)
   {
      this.dialog = dialog;
   }

   public boolean dispatchKeyEvent(KeyEvent e)
   {
      Component target = e.getComponent();
      if (target != null && e.getID() == KeyEvent.KEY_TYPED
            && SwingUtilities.isDescendingFrom(target, dialog.getParent()))
      {
         Toolkit.getDefaultToolkit().beep();
         e.consume();
         return true;
      }
      return false;
   }
}
