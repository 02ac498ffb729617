package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The New button of the depth-area analysis dialog: opens the new analysis dialog.
 */
class NewAnalysisAction implements ActionListener
{
    final DepthAreaDialog dialog;

    NewAnalysisAction(DepthAreaDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.newAnalysis();
    }
}
