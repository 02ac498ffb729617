/*
 * Removes the first tab whose panel is a ChartView2, releasing that panel, then inserts quality
 * tabs at the index countTabsBeforeQuality returns; the editor's component must be a BasinModel.
 */
package app.gui;

import hms.gui.cloud.ChartView2;
import hms.gui.cloud.ModelEditorPanel;

import javax.swing.JScrollPane;

class RemoveRefreshEditorTabTask
  implements Runnable
{
  final ComponentEditor editor;
  
  RemoveRefreshEditorTabTask(ComponentEditor editor)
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
      

      if ((eComp instanceof ChartView2)) {
        eComp.release();
        // Stops after one removal, since removing shifts later indexes and makes c too high; if
        // nothing matches, tabs are still added.
        this.editor.tabs.remove(i);
        break;
      }
    }
    
    int tabStart = this.editor.countTabsBeforeQuality();
    this.editor.addQualityTabs((hms.model.basin.BasinModel)this.editor.component, this.editor.element, tabStart);
  }
}
