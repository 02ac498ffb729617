/*
 * Routes window-closing requests to the color editor's closeDialog method.
 */
package hec.dssmapgui.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener for color editors
 */
class ColorEditorWindowListener extends WindowAdapter
{
    final ColorEditorBase base;

    ColorEditorWindowListener(ColorEditorBase base)
    {
        this.base = base;
    }

    public void windowClosing(WindowEvent e)
    {
        // Closing events from any window other than the editor given at construction are ignored.
        if(e.getSource() == base)
        {
            base.closeDialog();
        }
    }

}
