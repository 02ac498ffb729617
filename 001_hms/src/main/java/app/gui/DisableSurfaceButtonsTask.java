package app.gui;

/**
 * The class used to disable the Surface method buttons.
 */
class DisableSurfaceButtonsTask implements Runnable {
    /**
     * Frame whose surface method items this task switches off.
     */
    final MainFrame2 frame;

     DisableSurfaceButtonsTask (MainFrame2 frame) {
         this.frame = frame;
     }

    /**
     * The save item is not touched here, unlike in SurfaceButtonUpdater.
     */
    public void run () {
        frame.simpleSurfaceItem.setEnabled (false);
        frame.griddedSimpleSurfaceItem.setEnabled (false);
    }
}
