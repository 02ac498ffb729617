/*
 * Disables seven transform method items on the frame: clark, kinematic wave, mod Clark, SCS,
 * Snyder, user graph and user hydrograph. Nothing is re-enabled here.
 */
package app.gui;

/**
 * The class used to disable a group of seven method buttons.
 */
class DisableTimeSeriesButtonsTask implements Runnable {
    final MainFrame2 frame;

     DisableTimeSeriesButtonsTask (MainFrame2 frame) {
         this.frame = frame;
     }

    public void run () {
        frame.clarkTransformItem.setEnabled (false);
        frame.kinematicWaveTransformItem.setEnabled (false);
        frame.modClarkTransformItem.setEnabled (false);
        frame.scsTransformItem.setEnabled (false);
        frame.snyderTransformItem.setEnabled (false);
        frame.userGraphTransformItem.setEnabled (false);
        frame.userHydrographTransformItem.setEnabled (false);
    }
}
