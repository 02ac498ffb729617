/*
 * Close-button handler for the manager information dialog: it hides the dialog, then disposes it
 * to release its window resources.
 */
package hec.admin;

class ManagerInfoCloseListener implements java.awt.event.ActionListener {
        
    final ManagerInfoDialog dialog;
    ManagerInfoCloseListener ( ManagerInfoDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed( java.awt.event.ActionEvent e ) {
            dialog.setVisible(false);
            dialog.dispose();
    } 
}
