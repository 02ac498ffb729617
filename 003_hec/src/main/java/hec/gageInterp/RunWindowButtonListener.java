package hec.gageInterp;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Hides the run window when the button panel reports Close; other IDs are ignored.
 */
class RunWindowButtonListener
    implements ButtonCmdPanelListener
{

    RunWindowButtonListener( RunWindow owner )
    {
        window = owner;
    }

    public void buttonCmdActionPerformed( ActionEvent e )
    {
        switch( e.getID() )
        {
        case ButtonCmdPanel.CLOSE_CMD:
            window.setVisible( false );
            break;
        }
    }

    final RunWindow window;
}
