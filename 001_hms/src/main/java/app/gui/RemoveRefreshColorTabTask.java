/*
 * Removes the first tab whose panel is a ColorView, releasing that panel, then inserts diversion
 * tabs at the index countTabsBeforeDiversion returns; the editor's component must be a
 * ReachComponent.
 */
package app.gui;

import hms.gui.cloud.ColorView;
import hms.gui.cloud.ModelEditorPanel;

import javax.swing.JScrollPane;

class RemoveRefreshColorTabTask
  implements Runnable
{
  final ComponentEditor editor;
  
  RemoveRefreshColorTabTask(ComponentEditor editor)
  {
    this.editor = editor;
  }
  
  public void run()
  {
    int c = this.editor.tabs.getTabCount();
    
    for (int i = 0; i < c; i++) {
      // Every tab must be a JScrollPane whose viewport's first child is a ModelEditorPanel, or the
      // casts throw ClassCastException.
      ModelEditorPanel eComp = (ModelEditorPanel)((JScrollPane)this.editor.tabs.getComponentAt(i)).getViewport().getComponent(0);
      

      if ((eComp instanceof ColorView)) {
        eComp.release();
        // Stops after one removal, since removing shifts later indexes and makes c too high; if
        // nothing matches, tabs are still added.
        this.editor.tabs.remove(i);
        break;
      }
    }
    
    int tabStart = this.editor.countTabsBeforeDiversion();
    this.editor.addDiversionTabs((hms.model.basin.ReachComponent)this.editor.component, this.editor.element, tabStart);
  }
}
