package hms.gui.results;

import javax.swing.JLabel;
import javax.swing.JPanel;

import hms.ResourceLoader;

/**
 * Run on the event thread when an update of a time-series table starts: its last-executed time is
 * shown as expired until the results are read again.
 */
class StartTask implements Runnable
{
	final ElementTimeSeriesPanel owner;
	private final JPanel panel;

	StartTask(ElementTimeSeriesPanel owner, JPanel panel)
	{
		this.owner = owner;
		this.panel = panel;
	}

	public void run()
	{
		JLabel label = owner.findLabelByName(panel, "last_execute");
		if (label != null)
		{
			label.setText(ResourceLoader.getString("ElementTS_ExecutionExpired"));
		}
	}
}
