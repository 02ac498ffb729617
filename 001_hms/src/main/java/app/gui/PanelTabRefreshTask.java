/*
 * Replaces the baseflow tab of a ComponentEditor. It cleans up and removes the first tab whose
 * panel is a BaseflowTabPanel, then adds baseflow tabs at the index from countTabsThroughKs.
 */
package app.gui;

import hms.gui.cloud.BaseflowTabPanel;
import hms.gui.cloud.ModelEditorPanel;
import hms.model.basin.BasinModel;

import javax.swing.JScrollPane;

class PanelTabRefreshTask
implements Runnable {
   PanelTabRefreshTask(ComponentEditor owner) {
      this.owner = owner;
   }

   public void run() {
      int tabCount = this.owner.tabs.getTabCount();

      int index;
      ModelEditorPanel panel;
      for(index = 0; index < tabCount; ++index) {
         panel = (ModelEditorPanel)((JScrollPane)this.owner.tabs.getComponentAt(index)).getViewport().getComponent(0);
         if(panel instanceof BaseflowTabPanel) {
            panel.cleanup();
            this.owner.tabs.remove(index);
            break;
         }
      }

      // If no baseflow tab was found, nothing was removed, and the tabs are still added.
      index = this.owner.countTabsThroughKs();
      this.owner.addBaseflowTabs((BasinModel)this.owner.component, this.owner.element, index);
   }

   final ComponentEditor owner;
}
