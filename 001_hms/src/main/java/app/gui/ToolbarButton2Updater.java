/*
 * Sets toolbarButton2's enabled state from the boolean captured at construction: true enables it
 * and false disables it.
 */
package app.gui;

class ToolbarButton2Updater
    implements Runnable
{

    @Override
    public void run()
    {
        if(enabled)
            frame.toolbarButton2.setEnabled(true);
        else
            frame.toolbarButton2.setEnabled(false);
    }

    final MainFrame2 frame;
    private final boolean enabled;

    ToolbarButton2Updater(MainFrame2 frame, boolean enabled)
    {
        this.frame = frame;
        this.enabled = enabled;
    }
}
