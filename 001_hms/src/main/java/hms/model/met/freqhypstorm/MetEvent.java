package hms.model.met.freqhypstorm;

/**
 * 
 * <p>
 * Title: MetEvent
 * </p>
 * <p>
 * Description: Collection of enumeration for precipitation value types.
 * </p>
 */

public class MetEvent {
	// Unique ordinal: supports sequential search of preset enumerations
	private static int nextOrdinal = 0 ;

	public static final MetEvent UNSPECIFIED ;

	public static final MetEvent INCREMENTAL ;

	public static final MetEvent CUMULATIVE ;

	private int ordinal ;

	// Initialize all the priset enumerations here.
	static {
		// Ordinals run 0, 1, 2 in this order, and equals compares these alone.
		UNSPECIFIED = new MetEvent( nextOrdinal++ ) ;
		INCREMENTAL = new MetEvent( nextOrdinal++ ) ;
		CUMULATIVE = new MetEvent( nextOrdinal++ ) ;
	}

	/**
	 * Constructor
	 * 
	 * @param ordinal
	 *            int
	 */
	public MetEvent( int ordinal ) {
		this.ordinal = ordinal ;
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
			MetEvent s = (MetEvent)o ;
			if ( this.ordinal != s.ordinal ) {
				return false ;
			}
			return true ;
		}
		catch ( ClassCastException ex0 ) {
			return super.equals( o ) ;
		}
	}

	/**
	 * 
	 * @return String
	 */
	public String toString( ) {
		// Any ordinal other than the cumulative or incremental one prints as unspecified,
		// including instances built outside this class.
		String s = null ;
		if ( CUMULATIVE.equals( this ) ) {
			s = new String( "Cumulative Precipitation" ) ;
		}
		else if ( INCREMENTAL.equals( this ) ) {
			s = new String( "Incremental Precipitation" ) ;
		}
		else {
			s = new String( "Unspecified Precipitation" ) ;
		}
		return s ;
	}

}
