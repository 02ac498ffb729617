/*
 * Recomputes the two optimizer menu items from the current project, starting both disabled so
 * earlier enablement never carries over between runs.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.Project;

import java.util.List;

class OptimizerMenuUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        frame.optimizerCreateItem.setEnabled(false);
        frame.optimizerManageItem.setEnabled(false);
        // Requires a project with a basin optimizer manager before the lists are checked.
        if(frame.getProject() != null && frame.getProject().basinOptimizerManager() != null)
        {
        	Project project = frame.getProject();
            if(project != null)
            {
                List basins = project.basinList();
                // At least one basin and one met entry must exist; either list being empty leaves
                // both items off.
                boolean hasModels = true;
                if(basins.size() < 1)
                    hasModels = false;
                if(project.metList().size() < 1)
                    hasModels = false;
                if(hasModels)
                {
                    // Manage is enabled whenever those lists are non-empty, while create also
                    // needs project files to be saveable.
                    if(ErrorProcessor.canProjectFilesBeSaved())
                        frame.optimizerCreateItem.setEnabled(true);
                    frame.optimizerManageItem.setEnabled(true);
                }
            }
        }
    }

    final MainFrame2 frame;

    OptimizerMenuUpdater(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
