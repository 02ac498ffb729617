/*
 * Removes the first tab whose panel is a LegendView, releasing that panel, then inserts source
 * tabs at the index countTabsBeforeSource returns; the editor's component must be a
 * ReachComponent.
 */
package app.gui;

import hms.gui.cloud.LegendView;
import hms.gui.cloud.ModelEditorPanel;

import javax.swing.JScrollPane;

class RemoveRefreshSubBasinTabTask
  implements Runnable
{
  final ComponentEditor editor;
  
  RemoveRefreshSubBasinTabTask(ComponentEditor editor)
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
      

      if ((eComp instanceof LegendView)) {
        eComp.release();
        // Stops after one removal, since removing shifts later indexes and makes c too high; if
        // nothing matches, tabs are still added.
        this.editor.tabs.remove(i);
        break;
      }
    }
    

    int tabStart = this.editor.countTabsBeforeSource();
    this.editor.addSourceTabs((hms.model.basin.ReachComponent)this.editor.component, this.editor.element, tabStart);
  }
}
