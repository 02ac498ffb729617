package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Edit button of the depth-area analysis dialog: opens the editor of the selected analysis.
 */
class EditAnalysisAction implements ActionListener
{
    final DepthAreaDialog dialog;

    EditAnalysisAction(DepthAreaDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.renameAnalysis();
    }
}
