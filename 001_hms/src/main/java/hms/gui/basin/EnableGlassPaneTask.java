/*
 * Queued when the busy count rises from zero. It shows a glass pane with a wait cursor and
 * registers the beeping mouse listener and global key dispatcher, so clicks and typed keys are
 * swallowed.
 */
package hms.gui.basin;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class EnableGlassPaneTask implements Runnable
{
   final ForecastParamDialog  owner;

   EnableGlassPaneTask(ForecastParamDialog c)
   {
    owner=c;
   }
  public void run() {
    Component glassPane = owner.getGlassPane();
    glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    glassPane.setVisible(true);
    glassPane.addMouseListener(owner.glassMouseListener);
    FocusManager.getCurrentManager().addKeyEventDispatcher(owner.keyDispatcher);
  }
}
