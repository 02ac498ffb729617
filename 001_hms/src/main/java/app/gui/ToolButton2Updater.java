/*
 * Sets toolButton2's enabled state from the boolean captured at construction: true enables it,
 * false disables it.
 */
package app.gui;

class ToolButton2Updater
    implements Runnable
{

    @Override
    public void run()
    {
        if(enabled)
            frame.toolButton2.setEnabled(true);
        else
            frame.toolButton2.setEnabled(false);
    }

    final MainFrame2 frame;
    private final boolean enabled;

    ToolButton2Updater(MainFrame2 frame, boolean enabled)
    {
        this.frame = frame;
        this.enabled = enabled;
    }
}
