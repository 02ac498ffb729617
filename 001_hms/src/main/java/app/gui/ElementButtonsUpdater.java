/*
 * Sets all seven element buttons on the frame to the single enabled flag supplied at construction.
 */
package app.gui;

class ElementButtonsUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        // Both branches list the same seven buttons, so a button added to one branch must be added
        // to the other to keep them in step.
        if(enabled)
        {
            frame.elementButton1.setEnabled(true);
            frame.elementButton2.setEnabled(true);
            frame.elementButton3.setEnabled(true);
            frame.elementButton4.setEnabled(true);
            frame.elementButton5.setEnabled(true);
            frame.elementButton6.setEnabled(true);
            frame.elementButton7.setEnabled(true);
        } else
        {
            frame.elementButton1.setEnabled(false);
            frame.elementButton2.setEnabled(false);
            frame.elementButton3.setEnabled(false);
            frame.elementButton4.setEnabled(false);
            frame.elementButton5.setEnabled(false);
            frame.elementButton6.setEnabled(false);
            frame.elementButton7.setEnabled(false);
        }
    }

    final MainFrame2 frame;
    /**
     * True enables every element button and false disables every one; there is no per-button
     * choice.
     */
    private final boolean enabled;

    ElementButtonsUpdater(MainFrame2 frame, boolean enabled)
    {
        this.frame = frame;
        this.enabled = enabled;
    }
}
