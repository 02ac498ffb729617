/*
 * Sets toolbarButton1's enabled state from the boolean captured at construction: true enables it
 * and false disables it.
 */
package app.gui;

class ToolbarButton1Updater
    implements Runnable
{

    @Override
    public void run()
    {
        if(enabled)
            frame.toolbarButton1.setEnabled(true);
        else
            frame.toolbarButton1.setEnabled(false);
    }

    final MainFrame2 frame;
    private final boolean enabled;

    ToolbarButton1Updater(MainFrame2 frame, boolean enabled)
    {
        this.frame = frame;
        this.enabled = enabled;
    }
}
