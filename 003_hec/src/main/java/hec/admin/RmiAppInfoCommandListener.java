/*
 * Button handler that asks the app information dialog to show its locations.
 */
package hec.admin;

class RmiAppInfoCommandListener implements java.awt.event.ActionListener {
        
    final RmiAppInfoJDialog dialog;
    RmiAppInfoCommandListener ( RmiAppInfoJDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed( java.awt.event.ActionEvent e ) 
    { 
        RmiAppInfoJDialog.invokeShowLocations( dialog ); 
    } 
}
