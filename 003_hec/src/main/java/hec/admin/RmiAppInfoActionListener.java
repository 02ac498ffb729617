/*
 * Button handler that opens the information view for the entry selected in the app information
 * dialog.
 */
package hec.admin;

class RmiAppInfoActionListener implements java.awt.event.ActionListener {
        
    final RmiAppInfoJDialog dialog;
    RmiAppInfoActionListener ( RmiAppInfoJDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed( java.awt.event.ActionEvent e ) 
    { 
        RmiAppInfoJDialog.invokeOpenSelectedInfo( dialog ); 
    } 
}
