package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Delete button of the depth-area analysis dialog: deletes the selected analysis.
 */
class DeleteAnalysisAction implements ActionListener
{
    final DepthAreaDialog dialog;

    DeleteAnalysisAction(DepthAreaDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.deleteAnalysis();
    }
}
