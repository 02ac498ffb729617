/*
 * Swallows typed keys while the glass pane is up. Each KEY_TYPED event from a component inside the
 * dialog's parent window gets a beep and is consumed.
 */
package hms.gui.basin;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class BeepKeyDispatcher implements KeyEventDispatcher
{
   final ForecastParamDialog  owner;

   BeepKeyDispatcher(ForecastParamDialog c)
   {
    owner=c;
   }

  public boolean dispatchKeyEvent(KeyEvent e) {
    Component component = e.getComponent();
    if (component != null && e.getID() == KeyEvent.KEY_TYPED && SwingUtilities.isDescendingFrom(component, owner.getParent())) {
      Toolkit.getDefaultToolkit().beep();
      e.consume();
      // Returning true stops the key manager from passing the event to any other dispatcher or to
      // the focused component.
      return true;
    }
    return false;
  }
}
