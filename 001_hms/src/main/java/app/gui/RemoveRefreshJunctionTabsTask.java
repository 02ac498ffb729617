/*
 * Removes and releases tabs whose panels are JunctionPanel instances, then inserts subbasin tabs
 * at the index countSubbasinTabs returns; the editor's component must be a BasinModel.
 */
package app.gui;

import hms.gui.cloud.JunctionPanel;
import hms.gui.cloud.ModelEditorPanel;

import javax.swing.JScrollPane;

class RemoveRefreshJunctionTabsTask
  implements Runnable
{
  final ComponentEditor editor;
  
  RemoveRefreshJunctionTabsTask(ComponentEditor editor)
  {
    this.editor = editor;
  }
  
  public void run()
  {
    // up to two matching tabs are removed, one per pass
    int c = this.editor.tabs.getTabCount();
    
    for (int i = 0; i < c; i++) {
      // Every tab must be a JScrollPane whose viewport's first child is a ModelEditorPanel, or the
      // casts throw ClassCastException.
      ModelEditorPanel eComp = (ModelEditorPanel)((JScrollPane)this.editor.tabs.getComponentAt(i)).getViewport().getComponent(0);
      

      if ((eComp instanceof JunctionPanel)) {
        eComp.release();
        this.editor.tabs.remove(i);
        // Breaks because removal shifts later indexes and leaves c too high for another step.
        break;
      }
    }
    
    // Recounted after the first pass; a third matching tab would stay, and with no match the new
    // tabs are still added.
    c = this.editor.tabs.getTabCount();
    
    for (int i = 0; i < c; i++) {
      ModelEditorPanel eComp = (ModelEditorPanel)((JScrollPane)this.editor.tabs.getComponentAt(i)).getViewport().getComponent(0);
      

      if ((eComp instanceof JunctionPanel)) {
        eComp.release();
        this.editor.tabs.remove(i);
        break;
      }
    }
    
    int tabStart = this.editor.countSubbasinTabs();
    this.editor.addSubbasinTabs((hms.model.basin.BasinModel)this.editor.component, this.editor.element, tabStart);
  }
}
