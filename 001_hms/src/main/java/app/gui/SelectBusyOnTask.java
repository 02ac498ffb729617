package app.gui;

import java.awt.Component;
import java.awt.Cursor;
import javax.swing.FocusManager;

/**
 * Shows the element selection dialog's glass pane with a wait cursor and blocks clicks and typed
 * keys.
 */
class SelectBusyOnTask implements Runnable
{
   final ElementSelectionDialog dialog;

   SelectBusyOnTask(ElementSelectionDialog dialog)
   {
      this.dialog = dialog;
   }

   public void run()
   {
      Component glassPane = dialog.getGlassPane();
      glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      glassPane.setVisible(true);
      glassPane.addMouseListener(dialog.selectionHandler);
      FocusManager.getCurrentManager().addKeyEventDispatcher(dialog.eventHandler);
   }
}
