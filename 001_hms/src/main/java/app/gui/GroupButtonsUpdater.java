/*
 * Sets all seven group buttons on the frame to the single enabled flag supplied at construction.
 */
package app.gui;

class GroupButtonsUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        // Both branches cover the same seven buttons, so adding a button means changing each
        // branch to keep them in step.
        if(enabled)
        {
            frame.groupButton1.setEnabled(true);
            frame.groupButton2.setEnabled(true);
            frame.groupButton3.setEnabled(true);
            frame.groupButton4.setEnabled(true);
            frame.groupButton5.setEnabled(true);
            frame.groupButton6.setEnabled(true);
            frame.groupButton7.setEnabled(true);
        } else
        {
            frame.groupButton1.setEnabled(false);
            frame.groupButton2.setEnabled(false);
            frame.groupButton3.setEnabled(false);
            frame.groupButton4.setEnabled(false);
            frame.groupButton5.setEnabled(false);
            frame.groupButton6.setEnabled(false);
            frame.groupButton7.setEnabled(false);
        }
    }

    final MainFrame2 frame;
    /**
     * True enables every group button, false disables every one; no per-button choice exists.
     */
    private final boolean enabled;

    GroupButtonsUpdater(MainFrame2 frame, boolean enabled)
    {
        this.frame = frame;
        this.enabled = enabled;
    }
}
