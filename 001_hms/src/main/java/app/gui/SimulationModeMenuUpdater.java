/*
 * Disables the compute controls for one mode; the compute button goes off in every case, and some
 * modes also turn off their own items.
 */
package app.gui;

class SimulationModeMenuUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        // Mode 1 disables the run compute item, mode 2 the six trial items, mode 3 the analysis
        // compute item; any other value touches only the button.
        if(mode == 1)
        {
            frame.computeButton.setEnabled(false);
            frame.runComputeItem.setEnabled(false);
        } else
        if(mode == 2)
        {
            frame.computeButton.setEnabled(false);
            frame.trialItem1.setEnabled(false);
            frame.trialItem2.setEnabled(false);
            frame.trialItem3.setEnabled(false);
            frame.trialItem4.setEnabled(false);
            frame.trialItem5.setEnabled(false);
            frame.trialItem6.setEnabled(false);
        } else
        if(mode == 3)
        {
            frame.computeButton.setEnabled(false);
            frame.analysisComputeItem.setEnabled(false);
        } else
        {
            frame.computeButton.setEnabled(false);
        }
    }

    final MainFrame2 frame;
    /**
     * Only the values 1, 2 and 3 have branches of their own here.
     */
    private final int mode;

    SimulationModeMenuUpdater(MainFrame2 frame, int mode)
    {
        this.frame = frame;
        this.mode = mode;
    }
}
