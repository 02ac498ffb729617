/*
 * On any action event, asks the PreviewDialog's map panel to paintMap again. getMapPanel is called
 * afresh for every event.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewDialogRepaintListener implements ActionListener {
   final PreviewDialog dialog;
   PreviewDialogRepaintListener(PreviewDialog adaptee) 
   {
   	dialog = adaptee;
   }
    public void actionPerformed(ActionEvent e)
    {
        dialog.getMapPanel().paintMap();
        
     }
}
