/*
 * Disables the result controls tied to one mode value; it only turns controls off, never on.
 */
package app.gui;

class ModeToolbarUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        // Every branch, including the final one for unrecognized modes, also disables the same
        // three shared result buttons, so those go off whatever the mode.
        if(mode == 1)
        {
            // Mode 1 covers the three run result items, mode 2 the three trial result items and
            // mode 4 the three other result items.
            frame.runResultItem1.setEnabled(false);
            frame.runResultItem2.setEnabled(false);
            frame.runResultItem3.setEnabled(false);
            frame.resultButton1.setEnabled(false);
            frame.resultButton2.setEnabled(false);
            frame.resultButton3.setEnabled(false);
        } else
        if(mode == 2)
        {
            frame.trialResultItem1.setEnabled(false);
            frame.trialResultItem2.setEnabled(false);
            frame.trialResultItem3.setEnabled(false);
            frame.resultButton1.setEnabled(false);
            frame.resultButton2.setEnabled(false);
            frame.resultButton3.setEnabled(false);
        } else
        if(mode == 4)
        {
            frame.otherResultItem1.setEnabled(false);
            frame.otherResultItem2.setEnabled(false);
            frame.otherResultItem3.setEnabled(false);
            frame.resultButton1.setEnabled(false);
            frame.resultButton2.setEnabled(false);
            frame.resultButton3.setEnabled(false);
        } else
        if(mode == 3)
        {
            // Mode 3 is the one branch that also disables a compute item, and it turns off four
            // analysis result items rather than three.
            frame.analysisComputeItem.setEnabled(false);
            frame.analysisResultItem1.setEnabled(false);
            frame.analysisResultItem2.setEnabled(false);
            frame.analysisResultItem3.setEnabled(false);
            frame.analysisResultItem4.setEnabled(false);
            frame.resultButton1.setEnabled(false);
            frame.resultButton2.setEnabled(false);
            frame.resultButton3.setEnabled(false);
        } else
        {
            frame.resultButton1.setEnabled(false);
            frame.resultButton2.setEnabled(false);
            frame.resultButton3.setEnabled(false);
        }
    }

    final MainFrame2 frame;
    /**
     * Values 1 to 4 each pick a group of menu items; any other value affects only the three shared
     * result buttons.
     */
    private final int mode;

    ModeToolbarUpdater(MainFrame2 frame, int mode)
    {
        this.frame = frame;
        this.mode = mode;
    }
}
