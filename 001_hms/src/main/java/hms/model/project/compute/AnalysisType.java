package hms.model.project.compute;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Enumeration of analysis types. Each constant takes the next ordinal and registers itself so it
 * can be looked up by label.
 */
public class AnalysisType {

    // Constants
    private static int nextOrdinal = 0;
    /**
     * Must be initialized before the constants below, because their constructors add to it and
     * static initializers run in text order.
     */
    private static Set registry = new HashSet();

    /**
     * Ordinals follow declaration order: UNKNOWN 0, DEPTH_AREA 1, FREQUENCY 2. Inserting a
     * constant shifts the later ordinals and their hash codes.
     */
    public static final AnalysisType UNKNOWN = new AnalysisType(nextOrdinal++, "Unknown");
    public static final AnalysisType DEPTH_AREA = new AnalysisType(nextOrdinal++, "Depth-Area");
    public static final AnalysisType FREQUENCY = new AnalysisType(nextOrdinal++, "Frequency");
    public static final AnalysisType Type_DEPTH_AREA = DEPTH_AREA;
    public static final AnalysisType Type_FREQUENCY = FREQUENCY;
    /** The two kinds under the names the dialogs and the explorer use. */
    public static final AnalysisType TIME_DEMAND = DEPTH_AREA;
    public static final AnalysisType RUN_ANALYSIS = DEPTH_AREA;
    public static final AnalysisType BASIN = DEPTH_AREA;
    public static final AnalysisType ALTERNATIVE = DEPTH_AREA;
    public static final AnalysisType CUSTOM_ANALYSIS = FREQUENCY;
    public static final AnalysisType TIME_SERIES = FREQUENCY;

    // Member Data
    private int ordinal;
    private String label;

    // Constructor
    private AnalysisType(int ordinal, String label) {

        this.ordinal = ordinal;
        this.label = label;
        AnalysisType.registry.add(this);

    }   // end AnalysisType constructor

    @Override
    public String toString() {

        return this.label;

    }   // end toString()

    /**
     * Label match ignores case, so "frequency" gives FREQUENCY. An unmatched label gives UNKNOWN,
     * and a null label throws NullPointerException.
     */
    public static AnalysisType fromLabel(String label) {

        Iterator iterator = AnalysisType.registry.iterator();
        AnalysisType type = null;

        while (iterator.hasNext()) {

            type = (AnalysisType)iterator.next();
            if (label.equalsIgnoreCase(type.label)) {

                return type;
            }   // end if
        }   // end while()

        return AnalysisType.UNKNOWN;

    }   // end fromLabel()

    // override standard Object method
    @Override
    public boolean equals(Object object) {

        // null checks
        if (object == null) {

            return false;
        }   // end if

        try {

            AnalysisType other = (AnalysisType)object;
            if (this.ordinal != other.ordinal) {

                return false;
            }   // end if

        } catch (ClassCastException e) {

            // For a non-AnalysisType object, this falls back to Object identity.
            return super.equals(object);

        }   // end try-catch

        // at this point, they are the same
        return true;

    }   // end equals()

    // override standard Object method
    @Override
    public int hashCode() {

        // Equal types share an ordinal, which keeps hashCode consistent with equals.
        return this.ordinal;

    }   // end hashCode()


}   // end class AnalysisType
