/*
 * Button handler that asks the workspace information dialog to open its manager information view.
 */
package hec.admin;

class ManagerInfoListener implements java.awt.event.ActionListener {
        
    final WorkspaceInfoJDialog dialog;
    ManagerInfoListener ( WorkspaceInfoJDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed( java.awt.event.ActionEvent e ) 
    { 
        dialog.managerInfo(); 
    } 
}
