/*
 * Passes the item chosen in the parent panel's CPartComboBox to the pathname panel as its CWMS
 * parameter type.
 */
package hec.cwmsVue;

class CPartComboListener implements java.awt.event.ActionListener
{
	final CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel panel;
	
	CPartComboListener( CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel panel )
	{	this.panel = panel; }
	
	public void actionPerformed( java.awt.event.ActionEvent e )
	{
		// The selection is read when the event fires.
		String selectedItem = (String)panel.parentPanel.CPartComboBox.getSelectedItem();
		panel.setCwmsParameterType( selectedItem );
	}
}
