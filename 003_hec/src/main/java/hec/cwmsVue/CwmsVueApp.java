package hec.cwmsVue;

import hec.dssgui.HecDssVue;
import hec.dssgui.ListSelection;

public class CwmsVueApp extends HecDssVue 
{
	/** Main method - creates an instance of CwmsVueApp 
	 */
	public static void main( String[] args )
	{
		new CwmsVueApp( args );
	}
	
	/**
	 * Constructor
	 * @param args
	 */
	public CwmsVueApp( String args[] )
	{	super( args ); }
	
	/**
	 * Set up the screen
	 * @param args
	 */
	protected void setupDssVue( String[] args )
	{
		// Set before calling the superclass so its screen setup sees the CWMS-VUE program name.
		_programName = "CWMS-VUE";
		super.setupDssVue( args );
	}
	
	/**
	 * Create the object holding the viewer
	 * 
	 */
	protected ListSelection createListSelection( String filename, int recentFilesMenu, boolean printSelect, boolean smallIcons )
	{
		// The smallIcons argument is ignored; the list selection is always built with true in that
		// position.
		return new CwmsListSelection( filename, recentFilesMenu, printSelect, true );
	}
	
	/**
	 * Load the cwms plug in code
	 * @param listSelection
	 */
	private void loadPlugIns( ListSelection listSelection )
	{
		// Each plugin registered under "HecDssVuePlugin" receives the list selection as its single
		// argument.
		rma.util.PlugInLoader.loadPlugIns( "HecDssVuePlugin", new Object[]{ listSelection } );
	}
	

}
