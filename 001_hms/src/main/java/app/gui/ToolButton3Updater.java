/*
 * Sets toolButton3's enabled state from the boolean captured at construction: true enables it,
 * false disables it.
 */
package app.gui;

class ToolButton3Updater
    implements Runnable
{

    @Override
    public void run()
    {
        if(enabled)
            frame.toolButton3.setEnabled(true);
        else
            frame.toolButton3.setEnabled(false);
    }

    final MainFrame2 frame;
    private final boolean enabled;

    ToolButton3Updater(MainFrame2 frame, boolean enabled)
    {
        this.frame = frame;
        this.enabled = enabled;
    }
}
