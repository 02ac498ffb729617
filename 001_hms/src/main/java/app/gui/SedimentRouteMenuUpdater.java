package app.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.data.DataManager;

import java.util.Arrays;
import java.util.List;

/**
 * Recomputes which sediment routing menu items are enabled; every item starts disabled so a closed
 * project or missing basin leaves all of them off.
 */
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
            Basin basin1 = frame.getProject().basin();
            if(basin1 != null && frame.isProjectOpen())
            {
                // One snapshot of all data sets is shared by the four support checks.
                List list = Arrays.asList(DataManager.getBasinNames());
                if(basin1.supportsRouteMethod(list, SedimentRouteMethod.SWAT))
                    frame.swatItem.setEnabled(true);
                if(basin1.supportsRouteMethod(list, SedimentRouteMethod.NONE))
                    frame.noneItem.setEnabled(true);
                if(basin1.supportsRouteMethod(list, SedimentRouteMethod.LINEAR_RESERVOIR))
                    frame.linearItem.setEnabled(true);
                if(basin1.supportsRouteMethod(list, SedimentRouteMethod.FISCHER))
                    frame.fischerItem.setEnabled(true);
                // Save stays off even when a basin exists if project files cannot be saved.
                if(ErrorProcessor.canProjectFilesBeSaved())
                    frame.saveItem.setEnabled(true);
            }
        }
    }

    final MainFrame2 frame;

    SedimentRouteMenuUpdater(MainFrame2 mainframe2)
    {
        frame = mainframe2;
    }
}
