/*
 * Holds one exceedence probability together with the url of its map, the map class resolved from
 * that url and a lazily opened map object. The setMapUrl method accepts only urls whose map class
 * is an ElevationMap and stores that class name, while findMapClassNameForUrl resolves a name
 * without that check. The getMapObject method opens the url once, through the workspace when one
 * exists and otherwise through the given FileOpener, and caches the result. Equality and hashing
 * use only url and probability, so layers can serve as map keys. Reflective field access falls
 * back to NamedType when direct access fails.
 */
package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.ElevationMap;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.WorldRect;

import java.lang.reflect.Field;

public class InundationLayer extends NamedType implements Cloneable
	{
	double _exceedenceProbability; // maybe String since 25 percent 2 percent type stuff
	/**
	 * Starts empty rather than null, so equals and hashCode can call methods on it; setMapUrl also
	 * maps null to empty.
	 */
	String _mapUrl = "";
	String _mapClassName;
	/**
	 * Transient, so Java serialization skips it and it is rebuilt on the next getMapObject.
	 */
	transient MapObject cachedMapObject;

	public InundationLayer(double exceedenceProbability)
		{
		_exceedenceProbability = exceedenceProbability;
		}

	public InundationLayer()
		{
		}
		
	public Object clone()
		{
		Object o = null;

		try
			{
			o = super.clone();
			}
		catch( Exception e )
			{
			// On failure the error is printed and null is returned.
			System.out.println(e);
			}

		return o;
		}
		
	public MapObject getMapObject(FileOpener fileOpener) 
		{
		// A failed open leaves the cache null, so each later call tries again.
		if( cachedMapObject == null )
			{
			Identifier ident = new Identifier(_mapUrl);
			Identifier openedIdent = null;
			// With a workspace the given fileOpener is not used to open the file, only to build
			// the map object.
			if (AppDaddy.getWorkspace() != null)
				openedIdent = AppDaddy.getWorkspace().openFile(ident,true); // Let the FileManager do it's magic here.
			else
				{
				// Without a workspace, open errors are printed and the method returns null below.
				try	{ openedIdent = fileOpener.openFile(ident,false); }
				catch( Exception e ) { System.out.println("Error opening Inundation Layer Map file. " + e );	}
				}
				
			if( openedIdent == null )
				return null;
				
			cachedMapObject = MapObjectFactory.newMapObject(fileOpener, openedIdent);
			}
			
		return cachedMapObject;
	}
	
	public boolean equals( Object o )
	{
		// Non-layer objects fall back to the superclass comparison.
		if( o instanceof InundationLayer == false )
			return super.equals(o);
		
		InundationLayer otherEL = (InundationLayer) o;

		// Exact double comparison, so 0.01 and 0.010000001 are different layers; the map class
		// name is not compared.
		if( otherEL._exceedenceProbability != _exceedenceProbability )
			return false;
			
		if( otherEL._mapUrl.equals(_mapUrl) == false )
			return false;
			
		return true;
	}
	
	public int hashCode()
	{
		int result = _mapUrl.hashCode();
		if (_mapUrl.length() > 0)
			{
			int i = 0;
			}
		// Built from the same two fields equals checks, with the usual 31 multiplier.
		return 31 * result + new Double(_exceedenceProbability).hashCode();
	}
	
	public String getMapClassName() 
		{
		return _mapClassName;
		}
		
			/**
			 * Returns the name of the map class that handles the given url, or null if none does.
			 */
			public static String findMapClassNameForUrl(String urlString) 
				{
				// Null is treated as empty, which yields null.
				if( urlString == null )
					urlString = "";
					
				String className = null;
				
				if( urlString.length() > 0 )
					{ 
					// Unlike setMapUrl, any resolved class is returned, not only ElevationMap
					// types.
					Class mapClass = MapObjectFactory.getClassForUrl( urlString );
					if( mapClass != null )
						className = mapClass.getName();
					}
					
				return className;	
				}
				
	/**
	 * Sets the map url; returns false and clears the url if it does not point to an elevation map.
	 */
	public boolean setMapUrl(String urlString)
	   {
	   	if( urlString == null )
	   		urlString = "";
	   		
	   	// Cleared first so an empty or rejected url leaves no class name behind.
	   	_mapClassName = null; // unless an identifiable const mapped Class.
	   	
	   	if( urlString.length() > 0)
	   		{ 
	   		Class mapClass = MapObjectFactory.getClassForUrl( urlString );
	   		
				// A rejected url also wipes the previous url, leaving the layer with none.
				if( mapClass == null || ElevationMap.class.isAssignableFrom(mapClass) == false )
					{
					_mapUrl = "";
					return false;
					}
	   			
	   		_mapClassName = mapClass.getName();
	   		}
	   		
	   	// An empty url is accepted and returns true, with a null class name.
	   	_mapUrl = urlString;
	   	return true;
	   }

	public double getExceedenceProbability() 
		{
		return _exceedenceProbability;
		}

	public String getMapUrl() 
		{
		return _mapUrl;
		}

	public String toString() 
		{
		return _mapUrl;
		}

	public void load() 
		{
		}

			public void unload() 
				{
				}

				public void growExtents(WorldRect worldRect) 
					{
					}
					/* (non-Javadoc)
					 * @see hec.lang.NamedType#getFieldObject(java.lang.reflect.Field)
					 */
					public Object getFieldObject(Field field) 
						{
						Object o;
						// Reads the field reflectively; only an access failure goes to the
						// superclass.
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
							// A wrong value type raises IllegalArgumentException, which also falls
							// back to the superclass setter.
							try	{ field.set(this,value); }
							catch( IllegalAccessException e) { return super.setFieldObject(field,value); }
							catch( IllegalArgumentException e) { return super.setFieldObject(field,value); }
					
							return true;
							}
	}
