/*
 * Forwards every action event to the plot template panel's importTemplate, without using the
 * event's source or contents.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class PlotTemplateImportListener implements ActionListener
 {
   final PlotTemplatePanel panel;

   PlotTemplateImportListener(PlotTemplatePanel panel)
   {
     this.panel = panel;
   }
   public void actionPerformed(ActionEvent ae)
   {
       this.panel.importTemplate();
   }
 }
