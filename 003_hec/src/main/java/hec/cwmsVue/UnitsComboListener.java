/*
 * Keeps the time series container's units in step with the units combo box. On each action it
 * copies the selected item's text into the container and refreshes the table, and it does nothing
 * while no container exists yet.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnitsComboListener implements ActionListener
{
	final CwmsTimeSeriesDataEntryPanel panel;

	UnitsComboListener(CwmsTimeSeriesDataEntryPanel cwmsTimeSeriesDataEntryPanel)
	{
		this.panel = cwmsTimeSeriesDataEntryPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(CwmsTimeSeriesDataEntryPanel.containerOf(panel) != null){
			CwmsTimeSeriesDataEntryPanel.containerForUnits(panel).units = panel.unitsComboBox.getSelectedItem().toString();
			CwmsTimeSeriesDataEntryPanel.updateTableOf(panel);
		}
	}
}
