/*
 * Recomputes the enabled state of the two analysis menu items from the frame's current project,
 * starting both disabled on every run.
 */
package app.gui;

import hms.ErrorProcessor;

class AnalysisMenuUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        frame.analysisCreateItem.setEnabled(false);
        frame.analysisManageItem.setEnabled(false);
        // Both stay off unless a project with an analysis manager exists and its run log holds at
        // least one entry.
        if(frame.getProject() != null && frame.getProject().getAnalysisManager() != null && frame.getProject().runLog().getEntries().size() > 0)
        {
            // Creating also requires saveable project files; managing does not.
            if(ErrorProcessor.canProjectFilesBeSaved())
                frame.analysisCreateItem.setEnabled(true);
            frame.analysisManageItem.setEnabled(true);
        }
    }

    final MainFrame2 frame;

    AnalysisMenuUpdater(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
