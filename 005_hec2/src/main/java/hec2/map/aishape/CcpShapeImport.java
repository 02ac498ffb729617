package hec2.map.aishape;

import hec.map.WorldPt;
import hec.map.aishape.ShapeImport;
import hec.map.importer.ImportPoint;
import hec.model.StreamElement;
import hec.model.StreamJunction;

import hec2.util.Hec2I18n;

import java.util.List;

/**
* Controls import of computed control points.
* 
 */
public class CcpShapeImport extends ShapeImport
{
	private String _userName;
	private WorldPt _point;
	private StreamElement _streamElement;
	private boolean _onStream;
	
	private String _existsError;
	private boolean _atJunction;
	private StreamJunction _junction;
	/**
	 * @param shapeName the name of the shape to import
	 */
	public CcpShapeImport( String shapeName )
	{
		super( shapeName );
		// The type label and the exists-error text come from the localized resources, so
		// removeExistsError must match the same string that addExistsError added.
		String type = Hec2I18n.getI18n( "CcpShapeImport.Type" ).getText();
		setType( type );
		_existsError = Hec2I18n.getI18n( "CcpShapeImport.Msg.Exists" ).getText();
	}

	/**
	 * @see hec.map.importer.Import#removeExistsError()
	 */
	@Override
	public void removeExistsError()
	{
		removeError( _existsError );
	}

	/**
	 * @see hec.map.importer.Import#addExistsError()
	 */
	@Override
	public void addExistsError()
	{
		addError( _existsError );
	}

	public int getShapeGraphicType()
	{
		return 0;
	}

	/**
	 * Verify that this import will work Otherwise create a list of messages why it won't
	 * 
	 * @return true if this import will work
	 */
	public boolean validate()
	{
		// Errors from an earlier validation are cleared first, so the list reflects only this run.
		clearErrors();
		int count = getShapeCount();
		// An empty shape set fails validation with a message naming this import, and the point is
		// left unchanged.
		if( count < 1 )
		{
			String msg = Hec2I18n.getI18n( "CcpShapeImport.Msg.NoObjects" ).format( getName() );
			addError( msg );
			return false;
		}
		
		// Only the first shape is used as the control point location; any further shapes are
		// ignored.
		List shapes = getShapes();
		ImportPoint aiPoint = (ImportPoint)shapes.get( 0 );
		_point = aiPoint.getWorldPt();
		
		return true;
	}

	/**
	 * Get the point for this CCP
	 * @return the location
	 */
	public WorldPt getPoint()
	{
		// Null until validate has succeeded once.
		return _point;
	}

	/**
	 * Set the user defined name for this Import
	 * 
	 * @param name the user defined name
	 */
	public void setUserName( String name )
	{
		_userName = name;
	}

	/**
	 * Get the user defined name
	 * 
	 * @return the user defined name or null if never set
	 */
	public String getUserName()
	{
		return _userName;
	}

	/**
	 * Returns a string representation of this <code>Import</code>object
	 * 
	 * @return a string representation of this object
	 */
	@Override
	public String toString()
	{
		// A user-assigned name takes precedence over the shape name in displays.
		if( _userName != null )
			return _userName;
		return getName();
	}

	/**
	 * Returns the stream associated with this CCP.  The getStream() may return null 
	 * because the location of this CCP could not be associated with a stream element.
	 * @return the associated stream element.
	 */
	public StreamElement getStream()
	{
		return _streamElement;
	}
	
	public void setOnStream( boolean onStream )
	{
		_onStream = onStream;
	}
	
	public boolean isOnStream()
	{
		return _onStream;
	}
	
	public void setStream( StreamElement elem )
	{
		_streamElement = elem;
	}

	/**
	 * @param atJunction true if the ccp should be at a junction
	 */
	public void setIsAtJunction( boolean atJunction )
	{
		_atJunction = atJunction;
	}
	
	/**
	 * @return true if the ccp should be at a junction
	 */
	public boolean isAtJunction()
	{
		return _atJunction;
	}
	
	public void setJunction(StreamJunction junction)
	{
		_junction = junction;
	}
	
	public StreamJunction getJunction()
	{
		return _junction;
	}
}
