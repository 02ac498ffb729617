/*
 * Disables the frame's two auxiliary items each time it runs and never re-enables them.
 */
package app.gui;

class AuxiliaryItemsDisabler
    implements Runnable
{

    @Override
    public void run()
    {
        frame.auxiliaryItem1.setEnabled(false);
        frame.auxiliaryItem2.setEnabled(false);
    }

    final MainFrame2 frame;

    AuxiliaryItemsDisabler(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
