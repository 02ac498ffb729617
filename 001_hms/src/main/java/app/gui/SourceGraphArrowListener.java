/*
 * Pointer toolbar button handler that switches the source graph panel to its pointer tool.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceGraphArrowListener
implements ActionListener {
   SourceGraphArrowListener(SourceGraphWindowInit owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.owner.panel.selectPointerTool();
   }

   final SourceGraphWindowInit owner;
}
