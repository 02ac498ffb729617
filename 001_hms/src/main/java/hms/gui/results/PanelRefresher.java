/*
 * Queued by refreshLater to rebuild the panel on the event dispatch thread.
 */
package hms.gui.results;

class PanelRefresher implements Runnable
{
    final DepthAreaSumPanel panel;

    PanelRefresher(DepthAreaSumPanel panel)
    {
        this.panel = panel;
    }

    public void run()
    {
        // Clearing first keeps buildLayout from adding a second header and table beside the old
        // ones.
        panel.removeAll();
        panel.buildLayout();
        panel.invalidate();
        panel.validate();
        panel.repaint();
    }
}
