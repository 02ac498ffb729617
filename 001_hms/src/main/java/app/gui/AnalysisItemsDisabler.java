/*
 * Turns off both analysis menu items, create and manage, on the given frame, whatever the project
 * state.
 */
package app.gui;

class AnalysisItemsDisabler
    implements Runnable
{

    @Override
    public void run()
    {
        frame.analysisCreateItem.setEnabled(false);
        frame.analysisManageItem.setEnabled(false);
    }

    final MainFrame2 frame;

    AnalysisItemsDisabler(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
