/*
 * Enables the basin list item only when the frame's project has one or more basins.
 */
package app.gui;

class BasinCountMenuUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        frame.basinListItem.setEnabled(false);
        if(frame.getProject() != null)
            try
            {
                if(frame.getProject().basinList().size() > 0)
                    frame.basinListItem.setEnabled(true);
            }
            catch(NullPointerException npe) { }
    }

    final MainFrame2 frame;

    BasinCountMenuUpdater(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
