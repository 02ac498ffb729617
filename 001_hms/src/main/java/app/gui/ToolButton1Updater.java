/*
 * Sets toolButton1's enabled state from the boolean captured at construction: true enables it,
 * false disables it.
 */
package app.gui;

class ToolButton1Updater
    implements Runnable
{

    @Override
    public void run()
    {
        if(enabled)
            frame.toolButton1.setEnabled(true);
        else
            frame.toolButton1.setEnabled(false);
    }

    final MainFrame2 frame;
    private final boolean enabled;

    ToolButton1Updater(MainFrame2 frame, boolean enabled)
    {
        this.frame = frame;
        this.enabled = enabled;
    }
}
