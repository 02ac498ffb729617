/*
 * Hides the PreviewDialog on any action event. It is set invisible, not disposed, so it can be
 * shown again later.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewDialogCloseListener implements ActionListener {
   final PreviewDialog dialog;
   PreviewDialogCloseListener(PreviewDialog adaptee) 
   {
   	dialog = adaptee;
   }
    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
    }
}
