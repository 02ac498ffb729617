/*
 * Sets toolbarButton3's enabled state from the boolean captured at construction: true enables it
 * and false disables it.
 */
package app.gui;

class ToolbarButton3Updater
    implements Runnable
{

    @Override
    public void run()
    {
        if(enabled)
            frame.toolbarButton3.setEnabled(true);
        else
            frame.toolbarButton3.setEnabled(false);
    }

    final MainFrame2 frame;
    private final boolean enabled;

    ToolbarButton3Updater(MainFrame2 frame, boolean enabled)
    {
        this.frame = frame;
        this.enabled = enabled;
    }
}
