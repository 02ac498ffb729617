package app.gui;

import hms.ErrorProcessor;
import hms.model.Project;

import java.util.List;

/**
 * Enables optimizer items only when the project has an optimizer manager, at least one basin and
 * at least one met entry.
 */
class OptimizerMenuUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        frame.optimizerCreateItem.setEnabled(false);
        frame.optimizerManageItem.setEnabled(false);
        if(frame.getProject() != null && frame.getProject().basinOptimizerManager() != null)
        {
        	Project project1 = frame.getProject();
            if(project1 != null)
            {
                List list = project1.basinList();
                boolean flag = true;
                if(list.size() < 1)
                    flag = false;
                if(project1.metList().size() < 1)
                    flag = false;
                if(flag)
                {
                    // Create also needs writable project files; manage does not.
                    if(ErrorProcessor.canProjectFilesBeSaved())
                        frame.optimizerCreateItem.setEnabled(true);
                    frame.optimizerManageItem.setEnabled(true);
                }
            }
        }
    }

    final MainFrame2 frame;

    OptimizerMenuUpdater(MainFrame2 mainframe2)
    {
        frame = mainframe2;
    }
}
