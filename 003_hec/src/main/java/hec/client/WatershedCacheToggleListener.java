/*
 * Enables the directory label, the _watershedDir field and the browse button of a
 * DownloadWatershed only while its _watershedToCacheDir box is unchecked. The box state is read
 * afresh on each action.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WatershedCacheToggleListener implements ActionListener
{
    final DownloadWatershed watershed;
    WatershedCacheToggleListener(DownloadWatershed adaptee) 
    {		
        watershed = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        boolean value = !(watershed._watershedToCacheDir.isSelected());
        watershed.toDirLabel.setEnabled(value);
        watershed._watershedDir.setEnabled(value);
        watershed.browseWatershedDir.setEnabled(value);
    }
}
