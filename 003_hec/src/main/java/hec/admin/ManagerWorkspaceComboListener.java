/*
 * Combo-box handler that reloads the manager table for whatever workspace name is now selected in
 * the dialog's combo box.
 */
package hec.admin;

class ManagerWorkspaceComboListener implements java.awt.event.ActionListener {
        
    final ManagerInfoDialog dialog;
    ManagerWorkspaceComboListener ( ManagerInfoDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed( java.awt.event.ActionEvent e ) {
        
        dialog.fillForm((String)ManagerInfoDialog.getWkspNameCombo(dialog).getSelectedItem());
    } 
}
