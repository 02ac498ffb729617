/*
 * Button handler that queues a reload of the app information dialog on the Swing event thread
 * rather than running it inside the click.
 */
package hec.admin;

class RmiAppReloadListener implements java.awt.event.ActionListener {
        
    final RmiAppInfoJDialog dialog;
    RmiAppReloadListener ( RmiAppInfoJDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed( java.awt.event.ActionEvent e ) {
        javax.swing.SwingUtilities.invokeLater(new RmiAppReloadTask(this));    
    } 
}
