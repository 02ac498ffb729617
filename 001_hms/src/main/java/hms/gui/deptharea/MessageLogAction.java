package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Message Log button of the depth-area analysis dialog: shows the compute messages of the selected analysis.
 */
class MessageLogAction implements ActionListener
{
    final DepthAreaDialog dialog;

    MessageLogAction(DepthAreaDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.showAnalysisSummary();
    }
}
