/*
 * Defines the four ways a local flow pattern can be chosen, as class instances compared by an
 * ordinal set in the static block. toString gives each a label, and fromString reverses that
 * mapping ignoring case, defaulting to NONE.
 */
package hms.model.basin;

public class FlowPatternType {

        /**
         * Declared before the static block, so it is zero when the constants are built: NONE 0,
         * INFLOW 1, PATTERN 2, OBSERVED 3.
         */
        private static int nextOrdinal = 0;

        public final static FlowPatternType NONE;
        public final static FlowPatternType INFLOW;
        public final static FlowPatternType PATTERN;
        public final static FlowPatternType OBSERVED;

        static {
                NONE = new FlowPatternType(nextOrdinal++);
                INFLOW = new FlowPatternType(nextOrdinal++);
                PATTERN = new FlowPatternType(nextOrdinal++);
                OBSERVED = new FlowPatternType(nextOrdinal++);
        }  // END static

        private int ordinal;

        public FlowPatternType(int ordinal) {
                this.ordinal = ordinal;
        }  // END FlowPatternType(int)

        /**
         * Null is unequal; a FlowPatternType is equal when its ordinal matches, and any other type
         * falls back to identity, which is false.
         */
        @Override
        public boolean equals(Object rhs) {
                if(rhs == null) {
                        return false;
                } else {
                }  // END if

                try {
                        FlowPatternType rval = (FlowPatternType)rhs;
                        return (ordinal == rval.ordinal);
                } catch(ClassCastException cce) {
                        return super.equals(rhs);
                }  // END try-catch
        }  // END equals(Object)

        @Override
        public int hashCode() {
                return ordinal;
        }  // END hashCode()

        @Override
        public String toString() {
                // NONE and any instance with an unmatched ordinal both print "No Pattern".
                if(this.equals(INFLOW)) {
                        return "Use Inflow";
                } else if(this.equals(OBSERVED)) {
                        return "Use Observed";
                } else if(this.equals(PATTERN)) {
                        return "Use Pattern";
                } else {
                        return "No Pattern";
                }  // END if-else
        }  // END toString()

        public static FlowPatternType fromString(String name) {
                // Labels are compared ignoring case, so "use inflow" gives INFLOW, while "No
                // Pattern" or any unknown text keeps the NONE default; a null name throws
                // NullPointerException at the first comparison.
                FlowPatternType result = NONE;

                if(name.compareToIgnoreCase(INFLOW.toString()) == 0) {
                        result = INFLOW;
                } else if(name.compareToIgnoreCase(OBSERVED.toString()) == 0) {
                        result = OBSERVED;
                } else if(name.compareToIgnoreCase(PATTERN.toString()) == 0) {
                        result = PATTERN;
                } else {
                }  // END if-else if ...

                return result;
        }  // END fromString(String)
}  // END class FlowPatternType
