/*
 * Sets the availability of the four sediment routing method items and the save item from the
 * current project's basin, clearing all five first so each run starts from disabled.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.data.DataManager;

import java.util.Arrays;
import java.util.List;

class SedimentRouteMenuUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        frame.swatItem.setEnabled(false);
        frame.noneItem.setEnabled(false);
        frame.linearItem.setEnabled(false);
        frame.fischerItem.setEnabled(false);
        frame.saveItem.setEnabled(false);
        if(frame.getProject() != null)
        {
            Basin basin = frame.getProject().basin();
            // Nothing is enabled unless a project exists, it has a basin, and the frame reports
            // the project as open.
            if(basin != null && frame.isProjectOpen())
            {
                // The data manager's basin names become a list once and are reused for each of the
                // four method checks, each enabling its own item independently.
                List names = Arrays.asList(DataManager.getBasinNames());
                if(basin.supportsRouteMethod(names, SedimentRouteMethod.SWAT))
                    frame.swatItem.setEnabled(true);
                if(basin.supportsRouteMethod(names, SedimentRouteMethod.NONE))
                    frame.noneItem.setEnabled(true);
                if(basin.supportsRouteMethod(names, SedimentRouteMethod.LINEAR_RESERVOIR))
                    frame.linearItem.setEnabled(true);
                if(basin.supportsRouteMethod(names, SedimentRouteMethod.FISCHER))
                    frame.fischerItem.setEnabled(true);
                // Save depends only on whether project files can be saved, not on any route method
                // being supported.
                if(ErrorProcessor.canProjectFilesBeSaved())
                    frame.saveItem.setEnabled(true);
            }
        }
    }

    final MainFrame2 frame;

    SedimentRouteMenuUpdater(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
