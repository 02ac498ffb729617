/*
 * Button handler that asks the workspace information dialog to refresh its contents.
 */
package hec.admin;

class WorkspaceInfoRefreshListener implements java.awt.event.ActionListener {
        
    final WorkspaceInfoJDialog dialog;
    WorkspaceInfoRefreshListener ( WorkspaceInfoJDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed( java.awt.event.ActionEvent e ) 
    { 
        dialog.refresh(); 
    } 
}
