/*
 * Button handler that asks the app information dialog to show the scheduler status.
 */
package hec.admin;

class SchedulerStatusListener implements java.awt.event.ActionListener {
        
    final RmiAppInfoJDialog dialog;
    SchedulerStatusListener ( RmiAppInfoJDialog dialog )
    {
        this.dialog = dialog;
    }
    public void actionPerformed( java.awt.event.ActionEvent e ) 
    { 
        dialog.schedulerStatus(); 
    } 
}
