package app.gui;

/**
 * DisableButtonsTask disables the cut, copy, and paste buttons.
 *
 */
class DisableButtonsTask implements Runnable
{
    final MainFrame2 frame;

    DisableButtonsTask(MainFrame2 frame) {
        this.frame = frame;
    }

    /**
     * Every run disables all three items, whatever their state before.
     */
    public void run()
    {
        // Disable cut/copy/paste
        frame.cutItem.setEnabled(false);
        frame.copyItem.setEnabled(false);
        frame.pasteItem.setEnabled(false);
    }
}
