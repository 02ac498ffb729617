package hec.gageInterp;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/**
 * Hides the run window when the button panel reports command ID 256; other IDs are ignored.
 */
class RunWindowButtonListener
    implements ButtonCmdPanelListener
{

    RunWindowButtonListener( RunWindow runwindow )
    {
        window = runwindow;
    }

    public void buttonCmdActionPerformed( ActionEvent actionevent )
    {
        switch( actionevent.getID() )
        {
        case 256:
            window.setVisible( false );
            break;
        }
    }

    final RunWindow window;
}
