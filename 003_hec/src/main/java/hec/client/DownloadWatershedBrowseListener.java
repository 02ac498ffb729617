/*
 * On any action event, calls DownloadWatershed.browse with the dialog it was built with. The event
 * itself is not inspected.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownloadWatershedBrowseListener implements ActionListener
{
    final DownloadWatershed watershed;
    DownloadWatershedBrowseListener(DownloadWatershed adaptee) 
    {		
        watershed = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        DownloadWatershed.browse(watershed);
    }
}
