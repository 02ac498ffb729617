/*
 * Button handler that asks the workspace information dialog to close itself through its
 * closeDialog method.
 */
package hec.admin;

class WorkspaceCloseListener implements java.awt.event.ActionListener {
        
    final WorkspaceInfoJDialog dialog;
    WorkspaceCloseListener ( WorkspaceInfoJDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed( java.awt.event.ActionEvent e ) 
    { 
        dialog.closeDialog(); 
    } 
}
