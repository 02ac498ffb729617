/*
 * Forwards every action event, whatever its source, to the name selection panel's buttonSelected
 * handler.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class NameSelectionActionListener implements ActionListener{
   final NameSelectionPanel panel;
   NameSelectionActionListener(NameSelectionPanel panel)
   {
     this.panel = panel;
   }
   public void actionPerformed(ActionEvent ae) {
     panel.buttonSelected();
   }
 }
