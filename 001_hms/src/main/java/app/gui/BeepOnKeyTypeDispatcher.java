/*
 * Key dispatcher that, while registered with the focus manager, blocks typed characters inside the
 * editor's parent window; pressed and released events pass through.
 */
package app.gui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class BeepOnKeyTypeDispatcher
  implements KeyEventDispatcher
{
  final ComponentEditor editor;
  
  BeepOnKeyTypeDispatcher(ComponentEditor editor)
  {
    this.editor = editor;
  }
  
  public boolean dispatchKeyEvent(KeyEvent e)
  {
    // typed keys inside the parent window are swallowed with a beep
    Component comp = e.getComponent();
    if ((comp != null) && (e.getID() == KeyEvent.KEY_TYPED) && 
      (SwingUtilities.isDescendingFrom(comp, this.editor.getParent()))) {
      Toolkit.getDefaultToolkit().beep();
      e.consume();
      // Returning true tells the focus manager the event is handled, so no component gets it;
      // false lets normal dispatch go on.
      return true;
    }
    
    return false;
  }
}
