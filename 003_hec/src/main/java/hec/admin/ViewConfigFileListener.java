/*
 * Button handler that asks the parent workspace dialog to show the configuration file of the
 * workspace selected in the combo box.
 */
package hec.admin;

class ViewConfigFileListener implements java.awt.event.ActionListener {
        
    final ManagerInfoDialog dialog;
    ViewConfigFileListener ( ManagerInfoDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed( java.awt.event.ActionEvent e ) {
        dialog.parent.viewConfigFile((String)ManagerInfoDialog.getWkspNameCombo(dialog).getSelectedItem());
    } 
}
