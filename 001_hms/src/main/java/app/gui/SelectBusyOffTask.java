/*
 * Runs on the event thread to end the element selection dialog's busy state.
 */
package app.gui;

import java.awt.Component;
import java.awt.Cursor;
import javax.swing.FocusManager;

/**
 * Reverses SelectBusyOnTask: the blockers are removed and the glass pane hidden.
 */
class SelectBusyOffTask implements Runnable
{
   final ElementSelectionDialog dialog;

   SelectBusyOffTask(ElementSelectionDialog dialog)
   {
      this.dialog = dialog;
   }

   public void run()
   {
      Component glassPane = dialog.getGlassPane();
      glassPane.removeMouseListener(dialog.selectionHandler);
      // The dispatcher is registered with the global focus manager, not the dialog, so without
      // this step it would keep swallowing typed keys after the dialog is idle.
      FocusManager.getCurrentManager().removeKeyEventDispatcher(dialog.eventHandler);
      glassPane.setCursor(Cursor.getDefaultCursor());
      glassPane.setVisible(false);
   }
}
