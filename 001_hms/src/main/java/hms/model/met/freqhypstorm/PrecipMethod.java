/*
 * Defines a fixed set of precipitation method values, each built once in the static block with an
 * ordinal, a display name and a gridded flag, and registered in a shared set. Equality and hash
 * code depend only on the ordinal, so comparisons and set lookups rely on that number alone. Text
 * turns back into values in two ways: fromDisplayName matches the fixed display names, while
 * fromKey and getLocalizedName use localized names read through ResourceLoader. getDisplayNames
 * builds the choice list from those same localized keys.
 */
package hms.model.met.freqhypstorm;

import hms.ResourceLoader;
import hms.model.data.DataSettings;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * <p>
 * Title: PrecipMethod
 * </p>
 * <p>
 * Description: Collection of enumeration for supported methods converting
 * precipitation values.
 * </p>
 */

public class PrecipMethod {
	// Unique ordinal: supports sequential search of preset enumerations
	private static int nextOrdinal = 0 ;
	
	// Collection of enumerated instances
	private static Set allMethods = new HashSet() ;

	public static final PrecipMethod FREQUENCY ;

	public static final PrecipMethod STANDARD_STORM ;

	public static final PrecipMethod WEIGHTED_GAGES ;

	public static final PrecipMethod INVERSE_DISTANCE ;

	public static final PrecipMethod SPECIFIED_AVERAGE ;

	public static final PrecipMethod GRIDDED ;

	public static final PrecipMethod NONE ;
	
	public static final PrecipMethod SCS ;
	
	public static final PrecipMethod UNDEFINED ;

	private int ordinal ;

	private String displayName ;
	
	/**
	 * Only GRIDDED is created with this flag set.
	 */
	private boolean gridded = false ;

	// Initialize all the priset enumerations here.
	static {
		// The ordinals run 0 to 8 in this order, so FREQUENCY is 0 and UNDEFINED is 8. The
		// constructor adds to allMethods, so this block needs nextOrdinal and allMethods set up
		// first; that holds because their declarations come earlier in the text.
		FREQUENCY = new PrecipMethod( nextOrdinal++, "Frequency Based Hypothetical", false ) ;
		STANDARD_STORM = new PrecipMethod( nextOrdinal++, "Standard Project Storm", false ) ;
		WEIGHTED_GAGES = new PrecipMethod( nextOrdinal++, "Weighted Gages", false ) ;
		INVERSE_DISTANCE = new PrecipMethod( nextOrdinal++, "Inverse Distance Squared", false ) ;
		SPECIFIED_AVERAGE = new PrecipMethod( nextOrdinal++, "Specified Average", false ) ;
		GRIDDED = new PrecipMethod( nextOrdinal++, "Gridded Precipitation", true ) ;
		NONE = new PrecipMethod( nextOrdinal++, "No Precipitation", false ) ;
		SCS = new PrecipMethod( nextOrdinal++, "SCS Storm", false ) ;
		UNDEFINED = new PrecipMethod( nextOrdinal++, "Undefined", false ) ;
	}

	/**
	 * Constructor.
	 * 
	 * @param ordinal
	 *            int
	 * @param displayName
	 *            String
	 */
	public PrecipMethod( int ordinal, String displayName, boolean flag ) {
		this.ordinal = ordinal ;
		this.displayName = displayName ;
		this.gridded = flag ;
		// Set membership uses equals and hashCode, so an instance whose ordinal is already present
		// is not added.
		allMethods.add( this ) ;
	}

	/**
	 * 
	 * @param o
	 *            Object
	 * @return boolean
	 */
	public boolean equals( Object o ) {
		if ( o == null ) {
			return false ;
		}
		try {
			PrecipMethod s = (PrecipMethod)o ;
			if ( ordinal != s.ordinal ) {
				return false ;
			}
			return true ;
		}
		catch ( ClassCastException ex0 ) {
			// Reached only when o is not a PrecipMethod; Object.equals then compares identity,
			// which gives false.
			return super.equals( o ) ;
		}
	}

	/**
	 * Matches equals, as HashSet needs: equal ordinals give equal hashes.
	 */
	public int hashCode() {
		return ordinal ;
	}

	/**
	 * 
	 * @return boolean
	 */
	public boolean isGridded( ) {
		return gridded ;
	}
	
	/**
	 * 
	 * @return String
	 */
	public String toString( ) {
		return displayName ;
	}

	/**
	 * Convert a string to the corresponding alternative method for precip
	 * calculations.
	 * 
	 * @param str
	 *            String
	 * @return PrecipMethod
	 */
	public static PrecipMethod fromDisplayName( String str ) {
		// HashSet order is not fixed, but the nine display names all differ, so at most one can
		// match. Example: "gridded precipitation" matches GRIDDED ignoring case, while "Rain"
		// matches nothing and yields UNDEFINED. A null str throws NullPointerException.
		Iterator i = allMethods.iterator() ;
		while ( i.hasNext() ) {
			PrecipMethod s = (PrecipMethod)i.next() ;
			if ( str.equalsIgnoreCase( s.displayName ) ) {
				return s ;
			}
		}
		return UNDEFINED ;
	}
	
	/**
	 * Produce list of localized choices
	 * @return Vector
	 */
	public static Vector getDisplayNames( ) {
		// The capacity is nextOrdinal, which is 9 once the static block has run.
		Vector v = new Vector( nextOrdinal ) ;
		v.add( ResourceLoader.getString( "Hyeto_Name" ) ) ;
		v.add( ResourceLoader.getString( "Gages_Name" ) ) ;
		v.add( ResourceLoader.getString( "Inverse_Name" ) ) ;
		v.add( ResourceLoader.getString( "Grid_Name" ) ) ;
		v.add( ResourceLoader.getString( "Frequency_Name" ) ) ;
		v.add( ResourceLoader.getString( "SCS_Name" ) ) ;
		v.add( ResourceLoader.getString( "SPS_Name" ) ) ;
		// The seven method names are sorted first, then the no-precipitation name is inserted at
		// index 0 so it always heads the list. The result has eight entries and none for
		// UNDEFINED.
		Collections.sort( v, DataSettings.getStringComparator() ) ;
		v.add( 0, ResourceLoader.getString( "No_Precip_Name" ) ) ;
		return v ;
	}
	
	/**
	 * Collect local name from key.
	 * @return String
	 */
	public String getLocalizedName() {
		// This default covers NONE and UNDEFINED, which both get the no-precipitation name.
		String text = ResourceLoader.getString( "No_Precip_Name" ) ;
		if ( this.equals( FREQUENCY ) ) {
			text = ResourceLoader.getString( "Frequency_Name" ) ;
		}
		else if ( this.equals( GRIDDED ) ) {
			text = ResourceLoader.getString( "Grid_Name" ) ;
		}
		else if ( this.equals( INVERSE_DISTANCE ) ) {
			text = ResourceLoader.getString( "Inverse_Name" ) ;
		}
		else if ( this.equals( SCS ) ) {
			text = ResourceLoader.getString( "SCS_Name" ) ;
		}
		else if ( this.equals( SPECIFIED_AVERAGE ) ) {
			text = ResourceLoader.getString( "Hyeto_Name" ) ;
		}
		else if ( this.equals( STANDARD_STORM ) ) {
			text = ResourceLoader.getString( "SPS_Name" ) ;
		}
		else if ( this.equals( WEIGHTED_GAGES ) ) {
			text = ResourceLoader.getString( "Gages_Name" ) ;
		}
		return text ;
	}
	
	/**
	 * Map a localized name to its method.
	 * @param key String localized name
	 * @return PrecipMethod, UNDEFINED if not matched
	 */
	public static PrecipMethod fromKey ( String key ) {
		PrecipMethod method = PrecipMethod.UNDEFINED ;
		// Keys compare ignoring case. The no-precipitation name maps to NONE, so UNDEFINED passed
		// through getLocalizedName comes back here as NONE. Unmatched text stays UNDEFINED.
		if ( key.equalsIgnoreCase( ResourceLoader.getString( "No_Precip_Name" ) ) ) {
			method = NONE ;
		}
		else if ( key.equalsIgnoreCase( ResourceLoader.getString( "Frequency_Name" ) ) ) {
			method = FREQUENCY ;
		}
		else if ( key.equalsIgnoreCase( ResourceLoader.getString( "Grid_Name" ) ) ) {
			method = GRIDDED ;
		}
		else if ( key.equalsIgnoreCase( ResourceLoader.getString( "Inverse_Name" ) ) ) {
			method = INVERSE_DISTANCE ;
		}
		else if ( key.equalsIgnoreCase( ResourceLoader.getString( "SCS_Name" ) ) ) {
			method = SCS ;
		}
		else if ( key.equalsIgnoreCase( ResourceLoader.getString( "Hyeto_Name" ) ) ) {
			method = SPECIFIED_AVERAGE ;
		}
		else if ( key.equalsIgnoreCase( ResourceLoader.getString( "SPS_Name" ) ) ) {
			method = STANDARD_STORM ;
		}
		else if ( key.equalsIgnoreCase( ResourceLoader.getString( "Gages_Name" ) ) ) {
			method = WEIGHTED_GAGES ;
		}
		return method ;
	}


}
