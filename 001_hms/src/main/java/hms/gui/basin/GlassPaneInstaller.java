/*
 * Puts a settings dialog into a busy state. Its glass pane shows a wait cursor and receives mouse
 * events through progressHandler, and listHandler is registered as a key dispatcher with the
 * global focus manager.
 */
package hms.gui.basin;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class GlassPaneInstaller
  implements Runnable
{
  GlassPaneInstaller(ElementSettingsDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void run()
  {
    Component glassPane = this.dialog.getGlassPane();
    
    glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
    glassPane.setVisible(true);
    
    glassPane.addMouseListener(this.dialog.progressHandler);
    
    // The dispatcher stays registered with the global manager until it is removed from it.
    FocusManager.getCurrentManager().addKeyEventDispatcher(this.dialog.listHandler);
  }
  
  final ElementSettingsDialog dialog;
}
