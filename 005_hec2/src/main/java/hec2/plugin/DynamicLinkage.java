package hec2.plugin;

import com.ixnebex.util.XMLUtilities;

import hec2.wat.editors.modellinking.MatchedProgramOrderItem;

import java.io.Serializable;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * Class to keep track of a dynamic ModelLinking.
 *
 */
public class DynamicLinkage implements Serializable, Cloneable
{
	private String _existingModelName;
	private String _existingAltName;
	private String _newModelName;
	private String _newAltName;
	
	/**
	 * Set the name of the existing model name and selected alternative name
	 * @param model
	 * @param alt
	 */
	public void setExistingModel( String model, String alt )
	{
		_existingModelName = model;
		_existingAltName = alt;
	}
	
	/**
	 * Set the ProgramOrderItem/ModelAlternative pair for the new ModelAlternative
	 * @param mPoi
	 */
	public void setNewModel( MatchedProgramOrderItem mPoi )
	{
		if( mPoi != null )
		{
			// Only the names are kept, not the item and alternative themselves.
			_newModelName = mPoi.poi.getName();
			_newAltName = mPoi.mAlt.getName();
		}
		else
		{
			_newModelName = null;
			_newAltName = null;
		}
	}

	public void saveData( Element parent )
	{
		if( parent == null )
			return;
		
		Element myElem = new Element( "DynamicLinkage" );
		parent.addContent( myElem );

		Element existingModelElem = new Element( "ExistingModel" );
		existingModelElem.setText( _existingModelName );
		myElem.addContent( existingModelElem );
		
		Element existingAltElem = new Element( "ExistingAlt" );
		existingAltElem.setText( _existingAltName );
		myElem.addContent( existingAltElem );
		
		Element newModelElem = new Element( "NewModel" );
		newModelElem.setText( _newModelName );
		myElem.addContent( newModelElem );

		Element newAltElem = new Element( "NewAlt" );
		newAltElem.setText( _newAltName );
		myElem.addContent( newAltElem );
	}
	
	public boolean loadData( Element elem )
	{
		if( elem == null )
			return false; 

		// Accepts either the DynamicLinkage element itself or a parent that contains it.
		if( !"DynamicLinkage".equalsIgnoreCase( elem.getName() ) )
		{
			elem = elem.getChild( "DynamicLinkage" );
		}
		if( elem == null )
			return false; 

		// A missing child element leaves the current value in place.
		_existingModelName = XMLUtilities.getChildElementAsString( elem, "ExistingModel", _existingModelName );
		_existingAltName = XMLUtilities.getChildElementAsString( elem, "ExistingAlt", _existingAltName );
		_newModelName = XMLUtilities.getChildElementAsString( elem, "NewModel", _newModelName );
		_newAltName = XMLUtilities.getChildElementAsString( elem, "NewAlt", _newAltName );

		return true;
	}
	
	/**
	 * Get the name of the model that is dynamically linked.
	 * @return the existing model name
	 */
	public String getExistingModelName()
	{
		return _existingModelName;
	}
	
	public String getExistingAltName()
	{
		return _existingAltName;
	}
	
	public String getExistingString()
	{
		// This "model-alt" form is the one searched for in an F part.
		return _existingModelName + "-" + _existingAltName;
	}
	
	public String getNewModelName()
	{
		return _newModelName;
	}

	public String getNewAltName()
	{
		return _newAltName;
	}

	/**
	 * Get a String representation of this object
	 */
	@Override
	public String toString()
	{
		return _existingModelName + ":" + _existingAltName + "=>" + _newModelName + ":" + _newAltName;
	}

	/**
	 * Given a FPart like:
	 * 		sim:<ap>:<mp>-<alt>
	 * Check <mp>-<alt> and replace it with the new model part if it matches the existing model.
	 * 
	 * @param fpart the F part to fix
	 * @return the fixed fpart or null if no change
	 */
	public String fixPathPart( String fpart )
	{
		if( fpart == null )
			return null;
		
		// At least two colons are needed, as in "sim1:ap1:ResSim-alt1".
		if( RMAIO.countCharacters( fpart, ':' ) < 2 )
			return null;
		
		// Matching ignores case, so "ResSim-alt1" matches an existing alternative named "Alt1".
		String fpartupper = fpart.toUpperCase();
		String modelPart = ":" + getExistingString().toUpperCase();
		// The last match is taken, so the text before it (such as "c:000001|sim1:ap1") is kept and
		// only the model part is replaced.
		int idx = fpartupper.lastIndexOf( modelPart );
		if( idx > -1 && idx + modelPart.length() == fpartupper.length() )
		{
			fpart = fpart.substring( 0, idx );
			String newPart = getNewFPart( _newModelName, _newAltName );
			fpart = fpart.concat( ":" ).concat( newPart );
			return fpart;
		}
		return null;
	}

	private String getNewFPart( String newModelName, String newAltName )
	{
		return PathnameUtilities.getWatFPartModelPart( newModelName, newAltName );
	}
	
	@Override
	public DynamicLinkage clone()
	{
		DynamicLinkage dl;
		try
		{
			// The fields are only Strings, so a shallow clone gives an independent copy.
			dl = (DynamicLinkage) super.clone();
		}
		catch( CloneNotSupportedException e )
		{
			dl = new DynamicLinkage();
			dl._existingAltName = _existingAltName;
			dl._existingModelName = _existingModelName;
			dl._newAltName = _newAltName;
			dl._newModelName = _newModelName;
		}
		return dl;
	}
	
	/**
	 * Test to cover various FPart being fixed.
	 * @param args
	 */
	public static void main( String[] args )
	{
		DynamicLinkage dl = new DynamicLinkage();
		dl.setExistingModel( "ResSim", "Alt1" );
		dl._newModelName = "ResSim";
		dl._newAltName   = "base";
		String fpart  = "sim1:ap1:ResSim-alt1";
		String newFpart = dl.fixPathPart( fpart );
		System.out.println( "main:fpart was ->"+fpart+"<- now ->"+newFpart+"<-");

		fpart  = "c:000001|sim1:ap1:ResSim-alt1";
		newFpart = dl.fixPathPart( fpart );
		System.out.println( "main:fpart was ->"+fpart+"<- now ->"+newFpart+"<-");
		
		fpart  = "sim1:ap1:ResSim-alt2";
		newFpart = dl.fixPathPart( fpart );
		System.out.println( "main:fpart was ->"+fpart+"<- now ->"+newFpart+"<-");
			
		fpart  = "ResSim-alt2";
		newFpart = dl.fixPathPart( fpart );
		System.out.println( "main:fpart was ->"+fpart+"<- now ->"+newFpart+"<-");
				
		fpart  = "c:000001|sim1:ap1:ResSim-alt2";
		newFpart = dl.fixPathPart( fpart );
		System.out.println( "main:fpart was ->"+fpart+"<- now ->"+newFpart+"<-");
	}

}
