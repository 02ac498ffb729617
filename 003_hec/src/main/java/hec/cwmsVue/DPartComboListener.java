/*
 * Passes the item chosen in the parent panel's DPartComboBox to the pathname panel as its CWMS
 * interval.
 */
package hec.cwmsVue;

class DPartComboListener implements java.awt.event.ActionListener
{
	final CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel panel;
	
	DPartComboListener( CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel panel )
	{	this.panel = panel; }
	
	public void actionPerformed( java.awt.event.ActionEvent e )
	{
		// The cast assumes the combo box holds String items.
		String selectedItem = (String)panel.parentPanel.DPartComboBox.getSelectedItem();
		panel.setCwmsInterval( selectedItem );
	}
}
