/*
 * Recomputes the canopy method items and the canopy save item on the frame. All four are disabled
 * first. Then, when a project has a basin and the frame is ready, each of the simple, gridded
 * simple and dynamic items is enabled if hasSubBasinWithCanopy finds a subbasin with that method
 * among DataManager's locations.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.data.DataManager;

import java.util.Arrays;
import java.util.List;

/**
 * The class used to enable/disable the Canopy method buttons.
 */
class CanopyButtonUpdater implements Runnable {
    final MainFrame2 frame;

     CanopyButtonUpdater (MainFrame2 frame) {
         this.frame = frame;
     }

    public void run () {
        frame.simpleCanopyItem.setEnabled (false);
        frame.griddedSimpleCanopyItem.setEnabled (false);
        frame.dynamicCanopyItem.setEnabled (false);
        frame.canopySaveItem.setEnabled (false);
        if (frame.getProject () != null) {
            Basin basin = frame.getProject ().basin ();
            if (basin != null && frame.isReady ()) {
                List<String> basinComps = Arrays.asList (DataManager.getLocations ());
                if (basin.hasSubBasinWithCanopy (basinComps, CanopyMethod.SIMPLE)) {
                    frame.simpleCanopyItem.setEnabled (true);
                }
                if (basin.hasSubBasinWithCanopy (basinComps, CanopyMethod.GRIDDED_SIMPLE)) {
                    frame.griddedSimpleCanopyItem.setEnabled (true);
                }
                if (basin.hasSubBasinWithCanopy (basinComps, CanopyMethod.DYNAMIC)) {
                    frame.dynamicCanopyItem.setEnabled (true);
                }
                // The save item needs both a ready basin and ErrorProcessor allowing project files
                // to be saved.
                if (ErrorProcessor.canProjectFilesBeSaved ()) {
                    frame.canopySaveItem.setEnabled (true);
                }
            }
        }
    }
}
