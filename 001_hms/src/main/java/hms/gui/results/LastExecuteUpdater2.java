/*
 * Event-thread task that writes a formatted last-run time into the label named last_execute under
 * the given panel, but only when no run is in progress and the time is defined.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import javax.swing.JPanel;

class LastExecuteUpdater2
    implements Runnable
{

	final OptimizerSummaryPanel2 uiClass;

	private final HecTime time;

	private final JPanel panel;

	LastExecuteUpdater2(OptimizerSummaryPanel2 uiclass, HecTime time, JPanel panel)
	{
		uiClass = uiclass;
		this.time = time;
		this.panel = panel;
	}

	@Override
	public void run()
	{
		if(!uiClass.executing && time != null && time.isDefined())
			uiClass.findLabelByName(panel, "last_execute").setText(hms.model.data.DataSettings.formatTime(time, true));
	}
}
