/*
 * Queued by showExpired to run on the event dispatch thread, replacing the text of the panel's
 * "last_execute" label with the expired-execution message.
 */
package hms.gui.results;

import hms.ResourceLoader;

import javax.swing.JPanel;

class ExecutionExpiredUpdater implements Runnable
{
    final DepthAreaSumPanel panel;

    private final JPanel labelPanel;

    ExecutionExpiredUpdater(DepthAreaSumPanel panel, JPanel labelPanel)
    {
        this.panel = panel;
        this.labelPanel = labelPanel;
    }

    public void run()
    {
        panel.findLabelByName(labelPanel, "last_execute").
            setText(ResourceLoader.getString(
                                "DepthAreaSum_ExecutionExpired"));
    }
}
