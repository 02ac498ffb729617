/*
 * Forwards every action event, whatever its source, to the name selection panel's buttonSelected
 * handler, as NameSelectionActionListener does.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class NameSelectionSecondaryListener implements ActionListener{
   final NameSelectionPanel panel;
   NameSelectionSecondaryListener(NameSelectionPanel panel)
   {
     this.panel = panel;
   }
   public void actionPerformed(ActionEvent ae) {
     panel.buttonSelected();
   }
 }
