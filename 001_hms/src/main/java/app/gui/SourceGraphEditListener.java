/*
 * Edit toolbar button handler that calls editProperties on the source graph panel.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceGraphEditListener
implements ActionListener {
   SourceGraphEditListener(SourceGraphWindowInit owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.owner.panel.editProperties();
   }

   final SourceGraphWindowInit owner;
}
