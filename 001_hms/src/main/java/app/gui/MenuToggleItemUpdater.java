/*
 * Applies the constructor's flag to the frame's menu toggle item, enabling it when true and
 * disabling it when false.
 */
package app.gui;

class MenuToggleItemUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        if(enabled)
            frame.menuToggleItem.setEnabled(true);
        else
            frame.menuToggleItem.setEnabled(false);
    }

    final MainFrame2 frame;
    private final boolean enabled;

    MenuToggleItemUpdater(MainFrame2 frame, boolean enabled)
    {
        this.frame = frame;
        this.enabled = enabled;
    }
}
