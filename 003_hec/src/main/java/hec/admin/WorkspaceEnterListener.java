/*
 * Action handler that passes an Enter action to the workspace information dialog's enterPressed
 * method.
 */
package hec.admin;

class WorkspaceEnterListener implements java.awt.event.ActionListener {
        
    final WorkspaceInfoJDialog dialog;
    WorkspaceEnterListener ( WorkspaceInfoJDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed( java.awt.event.ActionEvent e ) 
    { 
        dialog.enterPressed(); 
    } 
}
