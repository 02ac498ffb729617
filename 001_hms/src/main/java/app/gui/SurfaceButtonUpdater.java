/*
 * Recomputes the two surface method items and the surface save item. All three are disabled first.
 * Then, when the project has a basin and the frame is ready, each method item is enabled if the
 * basin uses that method for DataManager's locations.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.data.DataManager;

import java.util.Arrays;
import java.util.List;

/**
 * The class used to enable/disable the Surface method buttons.
 */
class SurfaceButtonUpdater implements Runnable {
    final MainFrame2 frame;

     SurfaceButtonUpdater (MainFrame2 frame) {
         this.frame = frame;
     }

    public void run () {
        frame.simpleSurfaceItem.setEnabled (false);
        frame.griddedSimpleSurfaceItem.setEnabled (false);
        frame.surfaceSaveItem.setEnabled (false);
        if (frame.getProject () != null) {
            Basin basin = frame.getProject ().basin ();
            if (basin != null && frame.isReady ()) {
                List<String> basinComps = Arrays.asList (DataManager.getLocations ());
                if (basin.usesMethod (basinComps, SurfaceMethod.SIMPLE)) {
                    frame.simpleSurfaceItem.setEnabled (true);
                }
                if (basin.usesMethod (basinComps, SurfaceMethod.GRIDDED_SIMPLE)) {
                    frame.griddedSimpleSurfaceItem.setEnabled (true);
                }
                // Saving also needs ErrorProcessor to permit writing project files; with no basin
                // or an unready frame, the save item stays off.
                if (ErrorProcessor.canProjectFilesBeSaved ()) {
                    frame.surfaceSaveItem.setEnabled (true);
                }
            }
        }
    }
}
