package hms.model.basin;

/**
 * StoreType specifies the storage used in computations.
 */

public class StoreType {
    /*============================================================*\
     *							  Fields                              *
    \*============================================================*/

	/**
	 * Storage type ordinal used for storage type identification.
	 */
	private static int nextOrdinal = 0;

	/**
	 * Storage type instances.
	 */
	public static final StoreType NONE = new StoreType( nextOrdinal++ );
	/**
	 * Ordinals are assigned in declaration order, so NONE is 0 through GROUNDWATER at 4;
	 * reordering these lines changes the ordinals.
	 */
	public static final StoreType CANOPY = new StoreType( nextOrdinal++ );
	public static final StoreType SURFACE = new StoreType( nextOrdinal++ );
	public static final StoreType SOIL = new StoreType( nextOrdinal++ );
	public static final StoreType GROUNDWATER = new StoreType( nextOrdinal++ );


	/**
	 * Unique ordinal to identify the storage type (i.e. canopy, surface, soil,
	 * and groundwater).
	 */
    protected int ordinal;

    /*============================================================*\
     *							Constructors                          *
    \*============================================================*/

	/** 
	 * Creates an instance of this storage type based on the ordinal.
	 * 
	 * @param	ordinal	storage type ordinal
	 */
	public StoreType( int ordinal ) {
		this.ordinal = ordinal;
	}

	/*============================================================*\
     *							   Methods                            *
    \*============================================================*/

	/**
	 * Overrides Object's equals method to compare another store to this one.
	 * 
	 * @param other the other object which to compare with.
	 * 
	 * @return true if the two items are equal.
	 */
	@Override
	public boolean equals( Object other ) {
		// Equality is by ordinal only, so a separately constructed StoreType with the same ordinal
		// equals the constant.
		if ( other == null )
			return false;
		try {
			StoreType st = (StoreType) other;
			if ( this.ordinal != st.ordinal )
				return false;
		} catch ( ClassCastException e ) {
			// A non-StoreType falls back to identity comparison, which is false for a different
			// object.
			return super.equals( other );
		}
		return true;
	}

	/**
	 * Overrides Object's hashCode method to be consistent with equals.
	 * 
	 * @return the hash code based on the ordinal.
	 */
	@Override
	public int hashCode() {
		return ordinal;
	}

	

	
	/** 
	 * Returns the display name of the storage type.
	 * 
	 * @return	the display name
	 */
	@Override
	public String toString() {
		String strString = null;
		if ( CANOPY.equals( this ) ) {
			strString = new String( "Canopy Store" );
		} else if ( GROUNDWATER.equals( this ) ) {
			strString = new String( "Groundwater Store" );
		} else if ( SOIL.equals( this ) ) {
			strString = new String( "Soil Store" );
		} else if ( SURFACE.equals( this ) ) {
			strString = new String( "Surface Store" );
		} else { 
			strString = new String( "Undefined" );
		}
		return strString;
	}

} // End public class StoreType
