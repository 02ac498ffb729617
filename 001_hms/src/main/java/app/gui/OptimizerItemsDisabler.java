/*
 * Disables both optimizer menu items, create and manage, on the frame passed to the constructor.
 */
package app.gui;

class OptimizerItemsDisabler
    implements Runnable
{

    @Override
    public void run()
    {
        frame.optimizerCreateItem.setEnabled(false);
        frame.optimizerManageItem.setEnabled(false);
    }

    final MainFrame2 frame;

    OptimizerItemsDisabler(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
