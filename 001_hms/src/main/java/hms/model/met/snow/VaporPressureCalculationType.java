/*
 * Lists two ways to compute vapor pressure, each with fixed text and a resource key for its
 * localized label. fromString matches the fixed text and fromDisplayString matches the label, both
 * ignoring case, and both return RELATIVE_HUMIDITY when nothing matches.
 */
package hms.model.met.snow;

import hms.ResourceLoader;
import hms.model.data.DataSettings;

import java.util.Collections;
import java.util.Vector;

public enum VaporPressureCalculationType
{
	DEW_POINT ( "Dew Point", "VPCT_DewPoint" ), RELATIVE_HUMIDITY ( "Relative Humidity",
			"VPCT_Humidity" );

	private String displayText;
	private String lookupKey;

	VaporPressureCalculationType( String s, String k )
	{
		displayText = s;
		lookupKey = k;
	}

	@Override
	public String toString()
	{
		return displayText;
	}

	public static VaporPressureCalculationType fromString( String name )
	{
		VaporPressureCalculationType[] vals = values();
		for ( int i = 0; i < vals.length; i++ )
		{
			if ( vals[i].displayText.equalsIgnoreCase( name ) )
			{
				return vals[i];
			}
		}
		return RELATIVE_HUMIDITY;
	}

	/**
	 * Gets the sorted display strings of all types
	 */
	@SuppressWarnings("unchecked")
	public static Vector getDisplayStrings()
	{
		Vector<String> v = new Vector<String>( values().length );
		v.add( ResourceLoader.getString( DEW_POINT.lookupKey ) );
		v.add( ResourceLoader.getString( RELATIVE_HUMIDITY.lookupKey ) );
		Collections.sort( v, DataSettings.getComparator() );
		return v;
	}

	public String getDisplayString()
	{
		return ResourceLoader.getString( lookupKey );
	}

	public static VaporPressureCalculationType fromDisplayString( String name )
	{
		VaporPressureCalculationType[] vals = values();
		for ( int i = 0; i < vals.length; i++ )
		{
			// name must not be null here because equalsIgnoreCase is called on it. fromString
			// calls it on the constant's text instead, so a null there falls back.
			if ( name.equalsIgnoreCase( ResourceLoader.getString( vals[i].lookupKey ) ) )
			{
				return vals[i];
			}
		}
		return RELATIVE_HUMIDITY;
	}
}
