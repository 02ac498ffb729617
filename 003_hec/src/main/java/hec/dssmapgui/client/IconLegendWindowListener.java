/*
 * Routes window-closing requests for the icon legend frame to its closeFrame method.
 */
package hec.dssmapgui.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener for IconLegendFrame
 */
class IconLegendWindowListener extends WindowAdapter
{
    final IconLegendFrame frame;

    IconLegendWindowListener(IconLegendFrame frame)
    {
        this.frame = frame;
    }

    public void windowClosing(WindowEvent e)
    {
        // Events from any other window are ignored.
        if(e.getSource() == frame)
            frame.closeFrame();
    }

}
