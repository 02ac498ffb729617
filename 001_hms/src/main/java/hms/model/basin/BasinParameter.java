/*
 * Defines a fixed set of basin parameter kinds as constants, each told apart only by an integer
 * ordinal. toString gives each constant a text name and parse maps that name back to the constant,
 * so the two must be kept in step. equals and hashCode both use the ordinal, so an instance built
 * with the same ordinal matches the constant.
 */
package hms.model.basin;

public class BasinParameter {

    /**
     * Counter used by the constant initializers below in declaration order, so UNKNOWN gets 0,
     * X_COORD 1 and so on up to SMA_UNIT 6; reordering the constants changes their ordinals and
     * hash codes.
     */
    private static int nextOrdinal = 0;

    public static final BasinParameter UNKNOWN      = new BasinParameter( nextOrdinal++ );
    public static final BasinParameter X_COORD      = new BasinParameter( nextOrdinal++ );
    public static final BasinParameter Y_COORD      = new BasinParameter( nextOrdinal++ );
    public static final BasinParameter TRAVEL_LENGTH = new BasinParameter( nextOrdinal++ );
    public static final BasinParameter AREA         = new BasinParameter( nextOrdinal++ );
    public static final BasinParameter SCS_CN       = new BasinParameter( nextOrdinal++ );
    public static final BasinParameter SMA_UNIT     = new BasinParameter( nextOrdinal++ );

    protected int ordinal;

    public BasinParameter( int o ) {
        ordinal = o;
    }

    @Override
    public boolean equals( Object unknown ) {
        if ( unknown == null ) {
            return false;
        }
        try {
            BasinParameter bp = ( BasinParameter )unknown;
            if ( ordinal != bp.ordinal ) {
                return false;
            }
            return true;
        } catch ( java.lang.ClassCastException cce ) {
        }
        // Reached only when the argument is not a BasinParameter, where the identity comparison
        // gives false.
        return super.equals( unknown );
    }

    @Override
    public int hashCode() {
        return ordinal;
    }

    @Override
    public String toString() {
        if ( equals(X_COORD) ) {
            return "xCoord";
        } else if ( equals(Y_COORD) ) {
            return "yCoord";
        } else if ( equals(TRAVEL_LENGTH) ) {
            return "TravelLength";
        } else if ( equals(AREA) ) {
            return "Area";
        } else if ( equals(SCS_CN) ) {
            return "ScsCN";
        } else if ( equals(SMA_UNIT) ) {
            return "SmaUnit";
        } else {
            return "Unknown";
        }
    }

    /**
     * Compares the text with each constant's toString name, ignoring case, so "AREA" gives AREA;
     * any other text, including "Unknown", gives UNKNOWN, and a null argument throws
     * NullPointerException.
     */
    public static BasinParameter parse( String sVal ) {
        if ( sVal.compareToIgnoreCase(X_COORD.toString()) == 0 ) {
            return X_COORD;
        } else if ( sVal.compareToIgnoreCase(Y_COORD.toString()) == 0 ) {
            return Y_COORD;
        } else if ( sVal.compareToIgnoreCase(TRAVEL_LENGTH.toString()) == 0 ) {
            return TRAVEL_LENGTH;
        } else if ( sVal.compareToIgnoreCase(AREA.toString()) == 0 ) {
            return AREA;
        } else if ( sVal.compareToIgnoreCase(SCS_CN.toString()) == 0 ) {
            return SCS_CN;
        } else if ( sVal.compareToIgnoreCase(SMA_UNIT.toString()) == 0 ) {
            return SMA_UNIT;
        } else {
            return UNKNOWN;
        }
    }
}
