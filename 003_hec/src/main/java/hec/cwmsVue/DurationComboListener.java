/*
 * Passes the item chosen in the duration combo box to the pathname panel as its duration.
 */
package hec.cwmsVue;

class DurationComboListener implements java.awt.event.ActionListener
{
	final CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel panel;
	
	DurationComboListener( CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel panel )
	{	this.panel = panel; }
	
	public void actionPerformed( java.awt.event.ActionEvent e )
	{
		// The box comes from a static accessor on the panel class, not through parentPanel.
		String selectedItem = (String)CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel.durationComboBoxOf(panel).getSelectedItem();
		panel.setDuration( selectedItem );
	}
}
