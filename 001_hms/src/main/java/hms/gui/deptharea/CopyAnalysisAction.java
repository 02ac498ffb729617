package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Copy button of the depth-area analysis dialog: copies the selected analysis.
 */
class CopyAnalysisAction implements ActionListener
{
    final DepthAreaDialog dialog;

    CopyAnalysisAction(DepthAreaDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.copyAnalysis();
    }
}
