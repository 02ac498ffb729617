/*
 * Action handler that passes each event on to the workspace information dialog's static
 * handleAction method, with that dialog as its argument.
 */
package hec.admin;

class WorkspaceInfoActionListener implements java.awt.event.ActionListener {
        
    final WorkspaceInfoJDialog dialog;
    WorkspaceInfoActionListener ( WorkspaceInfoJDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed( java.awt.event.ActionEvent e ) 
    { 
        WorkspaceInfoJDialog.handleAction( dialog ); 
    } 
}
