/*
 * Enables the frame's selection combo when constructed with true and disables it when constructed
 * with false.
 */
package app.gui;

class SelectionComboEnabledUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        if(enabled)
            frame.selectionCombo.setEnabled(true);
        else
            frame.selectionCombo.setEnabled(false);
    }

    final MainFrame2 frame;
    private final boolean enabled;

    SelectionComboEnabledUpdater(MainFrame2 frame, boolean enabled)
    {
        this.frame = frame;
        this.enabled = enabled;
    }
}
