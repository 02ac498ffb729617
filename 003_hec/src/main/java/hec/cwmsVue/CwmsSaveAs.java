package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.SaveAs;
import hec.heclib.dss.DSSPathname;
import hec.io.TimeSeriesContainer;

/**
 * @see hec.dssgui.SaveAs
 *
 */
public class CwmsSaveAs extends SaveAs 
{
	
	/** 
	 * class constructor
	 * @param sel
	 * @param dataManager
	 * @param tsc
	 */
	public CwmsSaveAs( CwmsListSelection sel, CombinedDataManager dataManager, TimeSeriesContainer tsc )
	{	super( sel, dataManager, tsc ); }
	
	
	/**
	 * Pathname text field event handler.
	 */
	protected void pathnameTextField_ActionPerformed() 
	{           
		if ( _dataContainer instanceof hec.io.TimeSeriesContainer )
		{
			// The D and E parts are saved first because setting the whole pathname overwrites
			// them, so typed D and E parts never take effect for time series.
			String dPart = _path.dPart();
			String ePart = _path.ePart();
			_path.setPathname( pathnameTextField.getText() );
			// Restore the D and E parts after resetting the pathname
			_path.setDPart( dPart );
			// The E part goes through setRealEPart here and in every other E-part update in this
			// class.
			_path.setRealEPart( ePart );
		}
		else
		{
			_path.setPathname( pathnameTextField.getText() ); 
		}
		// Refreshes the displayed fields from _path, so the text field and part fields agree after
		// each edit.
		setText();
	}
	
	/** 
	 * Pathname part action performed.
	 * @param source the part text field that fired the event
	 */
	protected void partTextField_ActionPerformed( Object source )
	{
		// Only the field that fired the event is copied into _path; an unknown source changes
		// nothing but still refreshes the display.
		if ( source == APartTextField )
		{
			_path.setAPart( APartTextField.getText() );
		}
		else if ( source == BPartTextField )
		{
			_path.setBPart( BPartTextField.getText() );
		}
		else if ( source == CPartTextField )
		{
			_path.setCPart( CPartTextField.getText() );
		}
		else if ( source == DPartTextField )
		{
			_path.setDPart( DPartTextField.getText() );
		}
		else if ( source == EPartTextField )
		{
			_path.setRealEPart( EPartTextField.getText() );
		}
		else if ( source == FPartTextField )
		{
			_path.setFPart( FPartTextField.getText() );
		}	
		setText();
	}
	
	/**
	 * Get the pathname that is displayed
	 * @return the displayed pathname
	 */
	public DSSPathname getPathname()
	{
		// Get the pathname that is displayed
		if ( !_path.pathname().equals ( pathnameTextField.getText() ) )
		{
			// The full pathname is applied first and the part fields after it, so a part field
			// that differs from the pathname overrides that part.
			_path.setPathname( pathnameTextField.getText() );
		}
		if ( !_path.aPart().equals ( APartTextField.getText() ) )
		{
			_path.setAPart( APartTextField.getText() );
		}
		if ( !_path.bPart().equals ( BPartTextField.getText() ) )
		{
			_path.setBPart( BPartTextField.getText() );
		}
		if ( !_path.cPart().equals ( CPartTextField.getText() ) )
		{
			_path.setCPart( CPartTextField.getText() );
		}
		if ( !_path.dPart().equals ( DPartTextField.getText() ) )
		{
			_path.setDPart( DPartTextField.getText() );
		}
		if ( !_path.ePart().equals ( EPartTextField.getText() ) )
		{
			_path.setRealEPart( EPartTextField.getText() );
		}
		if ( !_path.fPart().equals ( FPartTextField.getText() ) )
		{
			_path.setFPart( FPartTextField.getText() );
		}
		// Redisplays the merged result so the fields show exactly the pathname returned.
		setText();
		
		return _path;	
	}
}
