/*
 * Zoom toolbar button handler that switches the source graph panel to its zoom tool.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceGraphZoomListener
implements ActionListener {
   SourceGraphZoomListener(SourceGraphWindowInit owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.owner.panel.selectZoomTool();
   }

   final SourceGraphWindowInit owner;
}
