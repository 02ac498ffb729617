package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.TimeSeriesDataEntry;

/**
 * A variation on the TimeSeriesDataEntry object for CWMS-specific portions.
 * The main deviation from the superclass is that the buildEntryPanel() method
 * is overridden to add a different pathname part panel to the entry panel.
 */
public class CwmsTimeSeriesDataEntry extends TimeSeriesDataEntry 
{

	public CwmsTimeSeriesDataEntry( javax.swing.JFrame parent, CombinedDataManager tsc )
	{	super( parent, tsc ); }
	
	
	/**
	 * Build the entry panel for the component on the main dialog window.
	 */
	protected void buildEntryPanel()
	{
		// The CWMS entry panel replaces the superclass one, and build() must run before the panel
		// is added.
		_entryPanel = new CwmsTimeSeriesDataEntryPanel( _parent, _dataManager);
		
		_entryPanel.build();
		
		// A single cell at 0,0 with full weight and BOTH fill lets the entry panel take all space
		// in the content pane as it resizes.
		java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints.fill = java.awt.GridBagConstraints.BOTH;
		constraints.insets = new java.awt.Insets( 0, 0, 0, 0 );
		
		getContentPane().add( _entryPanel, constraints );
	}
	
}
