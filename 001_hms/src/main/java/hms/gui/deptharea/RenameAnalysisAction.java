package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Rename button of the depth-area analysis dialog: opens the rename dialog of the selected analysis.
 */
class RenameAnalysisAction implements ActionListener
{
    final DepthAreaDialog dialog;

    RenameAnalysisAction(DepthAreaDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.showMessageLog();
    }
}
