package app.gui;

/**
 * The class used to disable the Canopy method buttons.
 */
class DisableCanopyButtonsTask implements Runnable {
    /**
     * Frame whose canopy method items this task switches off.
     */
    final MainFrame2 frame;

     DisableCanopyButtonsTask (MainFrame2 frame) {
         this.frame = frame;
     }

    /**
     * Unconditional disable. The canopy save item is left untouched here, unlike in
     * CanopyButtonUpdater.
     */
    public void run () {
        frame.simpleCanopyItem.setEnabled (false);
        frame.griddedSimpleCanopyItem.setEnabled (false);
        frame.dynamicCanopyItem.setEnabled (false);
    }
}
