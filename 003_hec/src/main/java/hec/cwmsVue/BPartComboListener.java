/*
 * Passes the item chosen in the parent panel's BPartComboBox to the pathname panel as its CWMS
 * parameter.
 */
package hec.cwmsVue;

class BPartComboListener implements java.awt.event.ActionListener
{
	final CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel panel;
	
	BPartComboListener( CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel panel )
	{	this.panel = panel; }
	
	public void actionPerformed( java.awt.event.ActionEvent e )
	{
		// The cast assumes the combo box holds String items.
		String selectedItem = (String)panel.parentPanel.BPartComboBox.getSelectedItem();
		panel.setCwmsParameter( selectedItem );
	}
}
