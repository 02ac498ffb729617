/*
 * Disables all eleven loss-rate method items on the frame. Unlike LossRateButtonUpdater, it leaves
 * lossRateSaveItem untouched and never turns any item back on, so the items stay off until another
 * task enables them.
 */
package app.gui;

/**
 * The class used to disable the Loss Rate method buttons.
 */
class DisableLossRateButtonsTask implements Runnable {
    final MainFrame2 frame;

     DisableLossRateButtonsTask (MainFrame2 frame) {
         this.frame = frame;
     }

    public void run () {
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
    }
}
