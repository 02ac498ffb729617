/*
 * Passes window-closing events for the node properties dialog to the dialog's own closing handler,
 * with the event unchanged.
 */
package hec.dssmapgui.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class TsNodePropertiesWindowListener extends WindowAdapter
{
    final TsNodePropertiesJDialog dialog;
    
    protected TsNodePropertiesWindowListener(TsNodePropertiesJDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void windowClosing(WindowEvent e)
    {
        // Events whose source is any other window are ignored.
        if(e.getSource() == dialog)
            dialog.TsNodePropertiesJDialog_WindowClosing(e);
    }
}
