package app.gui;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Beeps at and consumes clicks on the busy element selection dialog's glass pane.
 */
class SelectionHandler extends MouseAdapter
{
   final ElementSelectionDialog dialog;

   SelectionHandler(ElementSelectionDialog dialog)
   {
      this.dialog = dialog;
   }

   public void mouseClicked(MouseEvent e)
   {
      Toolkit.getDefaultToolkit().beep();
      e.consume();
   }
}
