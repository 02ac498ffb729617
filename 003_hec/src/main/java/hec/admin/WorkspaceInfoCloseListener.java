/*
 * Close handler that hides the workspace information dialog and then disposes it, without going
 * through its closeDialog method.
 */
package hec.admin;

class WorkspaceInfoCloseListener implements java.awt.event.ActionListener {
      
    final WorkspaceInfoJDialog dialog;
    WorkspaceInfoCloseListener(WorkspaceInfoJDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed(java.awt.event.ActionEvent evt) {
           dialog.setVisible(false);
           dialog.dispose();        
    }
}
