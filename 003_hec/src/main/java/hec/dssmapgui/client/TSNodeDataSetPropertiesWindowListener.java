/*
 * Hands window-closing requests for the data set properties window to its hideOnWindowClose
 * method, passing the original event along.
 */
package hec.dssmapgui.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TSNodeDataSetPropertiesWindowListener extends WindowAdapter
{
    final TSNodeDataSetProperties properties;

    TSNodeDataSetPropertiesWindowListener(TSNodeDataSetProperties properties)
    {
        this.properties = properties;
    }

    public void windowClosing(WindowEvent e)
    {
        // Events from other windows are ignored.
        if(e.getSource() == properties)
            properties.hideOnWindowClose(e);
    }

}
