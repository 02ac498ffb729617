/*
 * Rebuilds the basin tabs of a ComponentEditor. It removes up to five tabs whose panel is a
 * BasinTabPanel, cleaning each one up first, then adds fresh basin tabs at an index counted by the
 * editor. After that it asks the editor for its sub-basin and junction refreshes and posts a
 * RemoveRefreshRateTabsTask. Each tab must hold a JScrollPane whose viewport's first child is a
 * ModelEditorPanel, or the casts fail.
 */
package app.gui;

import hms.gui.cloud.BasinTabPanel;
import hms.gui.cloud.ModelEditorPanel;
import hms.model.basin.BasinModel;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Runnable that rebuilds the transform tabs of a ComponentEditor, then queues refreshes of the
 * canopy, surface and loss tabs.
 */
class BasinTabRefreshTask
implements Runnable {
   BasinTabRefreshTask(ComponentEditor owner) {
      this.owner = owner;
   }

   public void run() {
      // Each pass removes the first matching tab, so up to five such tabs are removed in total
      int tabCount = this.owner.tabs.getTabCount();

      // Example: with tabs [A, B, C, D] where B and D are BasinTabPanel views, this pass removes B
      // at index 1. The next pass recounts three tabs and removes D at index 2, and the last three
      // passes find nothing.
      int index;
      ModelEditorPanel panel;
      for(index = 0; index < tabCount; ++index) {
         panel = (ModelEditorPanel)((JScrollPane)this.owner.tabs.getComponentAt(index)).getViewport().getComponent(0);
         if(panel instanceof BasinTabPanel) {
            panel.cleanup();
            this.owner.tabs.remove(index);
            break;
         }
      }

      // The recount is needed because the removal above shrank the list; breaking right after
      // remove keeps the old count harmless within a pass.
      tabCount = this.owner.tabs.getTabCount();

      for(index = 0; index < tabCount; ++index) {
         panel = (ModelEditorPanel)((JScrollPane)this.owner.tabs.getComponentAt(index)).getViewport().getComponent(0);
         if(panel instanceof BasinTabPanel) {
            panel.cleanup();
            this.owner.tabs.remove(index);
            break;
         }
      }

      tabCount = this.owner.tabs.getTabCount();

      for(index = 0; index < tabCount; ++index) {
         panel = (ModelEditorPanel)((JScrollPane)this.owner.tabs.getComponentAt(index)).getViewport().getComponent(0);
         if(panel instanceof BasinTabPanel) {
            panel.cleanup();
            this.owner.tabs.remove(index);
            break;
         }
      }

      tabCount = this.owner.tabs.getTabCount();

      for(index = 0; index < tabCount; ++index) {
         panel = (ModelEditorPanel)((JScrollPane)this.owner.tabs.getComponentAt(index)).getViewport().getComponent(0);
         if(panel instanceof BasinTabPanel) {
            panel.cleanup();
            this.owner.tabs.remove(index);
            break;
         }
      }

      tabCount = this.owner.tabs.getTabCount();

      for(index = 0; index < tabCount; ++index) {
         panel = (ModelEditorPanel)((JScrollPane)this.owner.tabs.getComponentAt(index)).getViewport().getComponent(0);
         if(panel instanceof BasinTabPanel) {
            panel.cleanup();
            this.owner.tabs.remove(index);
            break;
         }
      }

      // The insertion index comes from the editor's own count, and the component must be a
      // BasinModel for the cast.
      index = this.owner.countSubbasinCqJcRiTabs();
      ComponentEditor.addBasinTabs(this.owner, (BasinModel)this.owner.component, this.owner.element, index);
      // The canopy, surface and loss tabs follow, since a kinematic wave gives them two planes.
      this.owner.refreshSubbasinLater();
      this.owner.refreshJunctionLater();
      // Posted to the event queue, so it runs after this run method returns.
      SwingUtilities.invokeLater(new RemoveRefreshRateTabsTask(this.owner));
   }

   final ComponentEditor owner;
}
