/*
 * Deferred form of PenmanMonteithEtPanel.updateVaporInputs, queued when that method is called with
 * false. It drops every child past the twelve fixed ones and adds the dew point or humidity row
 * that matches the current vapor method selection.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

class VaporPanelRefreshTask implements Runnable {
   final PenmanMonteithEtPanel panel;

   VaporPanelRefreshTask(PenmanMonteithEtPanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      // The panel may be disposed between queuing and running; in that case nothing is touched.
      if (this.panel.disposed) {
         return;
      }
      try {
         while (this.panel.getComponentCount() > 12) {
            this.panel.remove(12);
         }

         String vaporMethod = (String)this.panel.vaporMethodBox.getSelectedItem();
         if (vaporMethod.compareToIgnoreCase(ResourceLoader.getString("VPCT_DewPoint")) == 0) {
            this.panel.add(this.panel.dewPointField);
            this.panel.add(this.panel.dewPointGageBox);
            this.panel.add(this.panel.dewPointChooserButton);
         } else if (vaporMethod.compareToIgnoreCase(ResourceLoader.getString("VPCT_Humidity")) == 0) {
            this.panel.add(this.panel.humidityField);
            this.panel.add(this.panel.humidityGageBox);
            this.panel.add(this.panel.humidityChooserButton);
         }

         this.panel.invalidate();
         this.panel.validate();
         this.panel.repaint();
      } catch (NullPointerException e) {
      }
   }
}
