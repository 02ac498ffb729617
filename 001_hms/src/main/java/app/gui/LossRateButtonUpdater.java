/*
 * Recomputes which loss-rate method items on the frame are enabled. Every one of the eleven method
 * items and the save item is switched off first. Each is switched back on only when a project with
 * a basin exists, the frame is ready, and the basin uses that method for the DataManager location
 * list. The save item also needs ErrorProcessor to allow saving project files.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.data.DataManager;

import java.util.Arrays;
import java.util.List;

/**
 * The class used to enable/disable the Loss Rate method buttons.
 */
class LossRateButtonUpdater implements Runnable {
    /**
     * Frame whose loss-rate items are toggled and whose project and readiness are read.
     */
    final MainFrame2 frame;

     LossRateButtonUpdater (MainFrame2 frame) {
         this.frame = frame;
     }

    public void run () {
        // Resetting every item first means a missing project, a missing basin or an unready frame
        // leaves all twelve items disabled.
        frame.initialConstantLossItem.setEnabled (false);
        frame.deficitConstantLossItem.setEnabled (false);
        frame.exponentialLossItem.setEnabled (false);
        frame.greenAmptLossItem.setEnabled (false);
        frame.griddedDeficitConstantLossItem.setEnabled (false);
        frame.griddedGreenAmptLossItem.setEnabled (false);
        frame.griddedScsLossItem.setEnabled (false);
        frame.griddedSoilMoistureLossItem.setEnabled (false);
        frame.scsLossItem.setEnabled (false);
        frame.soilMoistureLossItem.setEnabled (false);
        frame.smithParlangeLossItem.setEnabled (false);
        frame.lossRateSaveItem.setEnabled (false);
        if (frame.getProject () != null) {
            Basin basin = frame.getProject ().basin ();
            if (basin != null && frame.isReady ()) {
                // The same location list is passed to every method check; Arrays.asList wraps the
                // returned array as a fixed-size list.
                List<String> basinComps = Arrays.asList (DataManager.getLocations ());
                // Each check is independent, so several items can be on at once: a basin using
                // SCS_LOSS and GREEN_AMPT enables scsLossItem and greenAmptLossItem and no other
                // method item.
                if (basin.usesMethod (basinComps, LossRateMethod.INITIAL_CONSTANT)) {
                    frame.initialConstantLossItem.setEnabled (true);
                }
                if (basin.usesMethod (basinComps, LossRateMethod.DEFICIT_CONSTANT)) {
                    frame.deficitConstantLossItem.setEnabled (true);
                }
                if (basin.usesMethod (basinComps, LossRateMethod.EXPONENTIAL)) {
                    frame.exponentialLossItem.setEnabled (true);
                }
                if (basin.usesMethod (basinComps, LossRateMethod.GREEN_AMPT)) {
                    frame.greenAmptLossItem.setEnabled (true);
                }
                if (basin.usesMethod (basinComps, LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
                    frame.griddedDeficitConstantLossItem.setEnabled (true);
                }
                if (basin.usesMethod (basinComps, LossRateMethod.GRIDDED_GREEN_AMPT)) {
                    frame.griddedGreenAmptLossItem.setEnabled (true);
                }
                if (basin.usesMethod (basinComps, LossRateMethod.GRIDDED_SCS_LOSS)) {
                    frame.griddedScsLossItem.setEnabled (true);
                }
                if (basin.usesMethod (basinComps, LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
                    frame.griddedSoilMoistureLossItem.setEnabled (true);
                }
                if (basin.usesMethod (basinComps, LossRateMethod.SCS_LOSS)) {
                    frame.scsLossItem.setEnabled (true);
                }
                if (basin.usesMethod (basinComps, LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
                    frame.soilMoistureLossItem.setEnabled (true);
                }
                if (basin.usesMethod (basinComps, LossRateMethod.SMITH_PARLANGE)) {
                    frame.smithParlangeLossItem.setEnabled (true);
                }
                // Saving is offered only inside the ready-basin branch, so with no basin the save
                // item stays off even if files could be saved.
                if (ErrorProcessor.canProjectFilesBeSaved ()) {
                    frame.lossRateSaveItem.setEnabled (true);
                }
            }
        }
    }
}
