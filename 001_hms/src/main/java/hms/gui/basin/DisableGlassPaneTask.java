/*
 * Undoes EnableGlassPaneTask once the busy count falls back to zero. It removes the beeping mouse
 * listener and key dispatcher, restores the default cursor and hides the pane so input reaches the
 * dialog again.
 */
package hms.gui.basin;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

/** Disables the dialog's glass pane.*/
class DisableGlassPaneTask implements Runnable
{
   final ForecastParamDialog  owner;

   DisableGlassPaneTask(ForecastParamDialog c)
   {
    owner=c;
   }
  public void run() {
    Component glassPane = owner.getGlassPane();
    glassPane.removeMouseListener(owner.glassMouseListener);
    FocusManager.getCurrentManager().removeKeyEventDispatcher(owner.keyDispatcher);
    glassPane.setCursor(Cursor.getDefaultCursor());
    glassPane.setVisible(false);
  }
}
