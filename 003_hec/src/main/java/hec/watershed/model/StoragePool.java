package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.WorldRegionHolder;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * StoragePool data object.
 *
 */
public class StoragePool extends Project implements Serializable, AsciiSerializable, StudyRegion,
													WorldRegionHolder
{		
	static final long serialVersionUID = -831239624550836867L; 
	public static final String MENU_NAME = "Off Channel Storage Area";
	
	private WorldRegion _region = new WorldRegion();
	
	public StoragePool() {}

	public void setRegion(WorldRegion region)
	{
		_region = region;

		// The reference point is recomputed only through this setter. Changing the region's points
		// in place leaves it stale.
		updateReferencePt();
	}
	
	/**
	 * Get this project's boundary
	 */
	public WorldRegion getRegion(){ return _region; }
	
	/**
	 * Get the project type to display to the user in selection
	 * lists and form titles and for literature references.
	 * @return type of project
	 */
	public String getUserDisplayedType() {return "OffChannel Storage";}

	/**
	 * Get the name to label this project in the GUI (menus).
	 * @return string name for the GUI to use
	 */
	public String getLabelName() {return MENU_NAME;}

	/**
	 * Get this project's reference pt.
	 *
	 */
	public WorldPt getReferencePt() 
	{ 
		if(_referencePt.isValid())
			return _referencePt;
		
		// An invalid reference point falls back to a copy of the first vertex. With an empty region
		// it is returned as it is.
		if(_region.pts.size() > 0)
			_referencePt = new WorldPt((WorldPt)_region.pts.elementAt( 0 ));
		return _referencePt;
	}
	/**
	 * should be called whenever the StoragePool's map is changed
	 * so that the stored reference pt remains the centroid of the StoragePool
	 * Since the WorldRegion is constrained to be a closed polygonal region this
	 * is a quick approx of the centroid.
	 */
	private void updateReferencePt()
	{
		// A plain vertex mean, not an area centroid. Vertices (0,0), (4,0), (4,2) and (0,2) give
		// (2,1).
		for(int i = 0; i < _region.pts.size(); i++)
		{	
			WorldPt pt = (WorldPt)_region.pts.elementAt(i);
			
			// Null vertices are skipped but still counted in numPts, which pulls the mean toward
			// the origin. A null first vertex leaves the old e and n in the sum.
			if(pt == null)
				continue;
			
			if(i == 0)
				_referencePt.init(pt);
			else
			{
				_referencePt.e += pt.e;
				_referencePt.n += pt.n;
			}
		}
		
		double numPts = _region.pts.size();
		// With one point the mean equals that point. With zero points the loop did nothing and
		// _referencePt is left unchanged.
		if(numPts > 1)
		{
			_referencePt.e /= numPts;
			_referencePt.n /= numPts;
		}		
	}
	
	/**
	 * Get all of the data for this studyObject from the project files
	 * This should be called before trying to save any non-UI data to the project files.
	 * A "load" should generally be done before trying to save any data(model params, points, etc)
	 * for this studyobject to prevent overwriting any data that is already on disk.
	 *
	 * note this is for serialization back to project files not
	 * the offline ascii serialization that uses "getAsciiTag()"
	 * and the plugin structure to alow modules to develop their own format.
	 *
	 * @returns true if load was successful
	 */
	public boolean loadData( )
	{
		if ( !_loaded || _outOfDateData )
		{
			Object obj = _dataList.loadObject( this );
			if(obj instanceof StoragePool)
				copyInto((StoragePool)obj );
		
			if(super.loadData())
				_loaded = true;
			
			setModified( false );
		}
		return _loaded;
	}

	public void copyInto(StoragePool objToCloneInto)
	{
        if(objToCloneInto == null)
            return;
        
		super.copyInto(objToCloneInto);
		
		// The region is cloned so that the two projects do not share one mutable polygon.
		this._region = (WorldRegion)objToCloneInto._region.clone();
	}
        
	// implement StudyObject methods
	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch(IllegalAccessException iae)
		{
			// not in this class
		}

		return super.getFieldObject(field);
    }

	public boolean setFieldObject(Field field, Object value)
    {
		try
		{
			field.set(this, value);

			return true;
		}
		catch(IllegalAccessException iae)
		{
			// not in this class
        }        
		catch(IllegalArgumentException iae)
		{
			// argument does not match the fields signature
		}

		return super.setFieldObject(field, value);
    }    

	//! @see hec.model.StreamReferenceHolder#getStreamIndex()
	public int getStreamIndex() { return -1; }
	//! @see hec.model.StreamReferenceHolder#setStreamIndex(int)
	public void setStreamIndex(int index) { }

	//! @see hec.watershed.model.StudyRegion#getRegion(int)
	public WorldRegion getRegion(int i) { return getRegion(); }
	//! @see hec.watershed.model.StudyRegion#getRegionColor(int)
	public Color getRegionColor(int i) { return Color.CYAN; }
	//! @see hec.watershed.model.StudyRegion#getRegionCount()
	public int getRegionCount() { return 1; }
	//! @see hec.watershed.model.StudyRegion#getRegionDescription(int)
	public String getRegionDescription(int i) { return getDescription(); }
	//! @see hec.watershed.model.StudyRegion#getRegionName(int)
	public String getRegionName(int i) { return getName(); }
	
}
