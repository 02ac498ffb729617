package hec.map.inundation;

import hec.lang.NamedType;
import hec.map.WorldRect;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

public class InundationParameter extends NamedType
	{
	// these fields names get written out as String Constants that are read ( an must be kept same )
	String _mapClassName; // the Class Name for all the member Inundation Layers in this Parameter.
	// fields end up being written out as String Constants that must be read and kept the same.
	
	List _inundationLayers = null;  // list of InundationLayer
	/**
	 * Transient, so a loaded parameter starts with no sort pending.
	 */
	transient boolean sortPending = false;
	
	public InundationParameter()
		{
		_inundationLayers = new Vector();
		}
		
	public InundationParameter(String name)
		{
		super(name);
		_inundationLayers = new Vector();
		}

	public String getMapClassName() 
		{
		return _mapClassName;
		}

	public void addExceedenceProbability(int index, Double exceedenceProbability) 
		{
		InundationLayer iLayer = new InundationLayer(exceedenceProbability.doubleValue());
		// Layers made here do not set sortPending, unlike addInundationLayer.
		_inundationLayers.add(index,iLayer);
		}

	public void addExceedenceProbability(Double exceedenceProbability) 
		{
		InundationLayer iLayer = new InundationLayer(exceedenceProbability.doubleValue());
		_inundationLayers.add(iLayer);
		}

	public void removeExceedenceProbability(Double exceedenceProbability) 
		{
		for( int i=0; i < _inundationLayers.size(); i++)
			{
			InundationLayer iLayer = (InundationLayer )_inundationLayers.get(i);
			
			// Step the index back after each removal so the element shifted into its place is
			// also checked, and adjacent equal probabilities all go.
			if( iLayer.getExceedenceProbability() ==  exceedenceProbability.doubleValue() )
				_inundationLayers.remove(i--);
			}
		}

	public void addInundationLayer(InundationLayer inundationLayer) 
		{
		_inundationLayers.add(inundationLayer);
		sortPending = true;
		}

	/**
	 * Returns the number of layers, or -1 if there is no layer list.
	 */
	public int size() 
		{
		// Returns -1 rather than 0 when the list is null, so callers looping up to size() do
		// nothing.
		if( _inundationLayers == null )
			return -1;
		
		return _inundationLayers.size();
		}

	public InundationLayer get(int i) 
		{
		if( _inundationLayers == null )
			return null;

		// A pending sort is handled lazily on first read; sort currently only clears the flag and
		// leaves the order as inserted.
		if( sortPending )
			sort();
			
		return (InundationLayer)_inundationLayers.get(i);
		}
		
	/**
	 * Throws if the url is not an elevation map or its type differs from this parameter's map class.
	 */
	public void validate(String urlString) throws Exception 
		{
		String className = InundationLayer.findMapClassNameForUrl(urlString) ;
		
		if( className == null )
			throw new RuntimeException("Inundation Layer is not an Elevation Map." );
		
		// With no class name set for the parameter, any elevation map url passes.
		if( _mapClassName == null )
			return;
			
		// Every layer in one parameter must share the same map class name.
		if( _mapClassName.equals(className) == false )
			throw new RuntimeException("Inundation Layer types must all be the same for a given Parameter.");
		}

	public void sort() {
		sortPending = false;
		}

	public void growExtents(WorldRect worldRect) 
		{
		for( int i=0; i< _inundationLayers.size(); i++)
			{
			InundationLayer iLayer = (InundationLayer )_inundationLayers.get(i);
			iLayer.growExtents(worldRect);
			}
		}

	public void load() 
		{
		for( int i=0; i< _inundationLayers.size(); i++)
			{
			InundationLayer iLayer = (InundationLayer )_inundationLayers.get(i);
			iLayer.load();
			}
		}

			public void unload() 
				{
				for( int i=0; i< _inundationLayers.size(); i++)
					{
					InundationLayer iLayer = (InundationLayer )_inundationLayers.get(i);
					iLayer.unload();
					}
				}

				/* (non-Javadoc)
				 * @see hec.lang.NamedType#getFieldObject(java.lang.reflect.Field)
				 */
				public Object getFieldObject(Field field) 
					{
					Object o;
					try	{ o = field.get(this); }
					catch( IllegalAccessException e)
						{
						return super.getFieldObject(field);
						}
				
					return o;
					}
					/* (non-Javadoc)
					 * @see hec.lang.NamedType#setFieldObject(java.lang.reflect.Field, java.lang.Object)
					 */
					public boolean setFieldObject(Field field, Object value) 
						{
						try	{ field.set(this,value); }
						catch( IllegalAccessException e) { return super.setFieldObject(field,value); }
						catch( IllegalArgumentException e) { return super.setFieldObject(field,value); }
				
						return true;
						}

}
