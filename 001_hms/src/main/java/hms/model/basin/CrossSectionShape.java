/*
 * Defines a fixed set of cross-section shape constants as class instances, each told apart only by
 * an integer ordinal set in the static block. Equality and hashing both use that ordinal, so any
 * instance built with the same ordinal equals the matching constant. toString maps each constant
 * to a readable label.
 */
package hms.model.basin;

public class CrossSectionShape {

        public final static CrossSectionShape TRAPEZOID;
        public final static CrossSectionShape RECTANGLE;
        public final static CrossSectionShape DEEP;
        public final static CrossSectionShape CIRCULAR;
        public final static CrossSectionShape EIGHT_POINT;
        public final static CrossSectionShape TRIANGLE;

        public final static CrossSectionShape UNSPECIFIED;

        /**
         * Its initializer runs before the static block because it comes first in the text, so
         * TRAPEZOID gets 0 and UNSPECIFIED gets 6, leaving the counter at 7; the public
         * constructor accepts any ordinal, so instances outside 0..6 can still be made.
         */
        public static int nextOrdinal = 0;

        static {
                TRAPEZOID = new CrossSectionShape(nextOrdinal++);
                RECTANGLE = new CrossSectionShape(nextOrdinal++);
                DEEP = new CrossSectionShape(nextOrdinal++);
                CIRCULAR = new CrossSectionShape(nextOrdinal++);
                EIGHT_POINT = new CrossSectionShape(nextOrdinal++);
                TRIANGLE = new CrossSectionShape(nextOrdinal++);

                UNSPECIFIED = new CrossSectionShape(nextOrdinal++);
        }  // END static

        private int ordinal;

        public CrossSectionShape(int ordinal) {
            this.ordinal = ordinal;
        }  // END CrossSectionShape(int)

        /**
         * Two shapes are equal when their ordinals match; an object of another type fails the cast
         * and falls back to Object identity, which is false for anything that is not this
         * instance.
         */
        @Override
        public boolean equals(Object rhs) {
            if(rhs == null)
                return false;
            try {
                CrossSectionShape rhsShape = (CrossSectionShape)rhs;
                if(ordinal == rhsShape.ordinal) {
                    return true;
                } else {
                    return false;
                }  // END if-else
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
                String output;

                // Any instance that matches none of the six named shapes, including one built with
                // an ordinal outside 0..6, prints as "Unspecified".
                if (CIRCULAR.equals(this)) {
                        output = new String("Circular");
                } else if (DEEP.equals(this)) {
                        output = new String("Deep");
                } else if (EIGHT_POINT.equals(this)) {
                        output = new String("Eight Point");
                } else if (TRAPEZOID.equals(this)) {
                        output = new String("Trapezoid");
                } else if (RECTANGLE.equals(this)) {
                        output = new String("Rectangle");
                } else if (TRIANGLE.equals(this)) {
                        output = new String("Triangle");
                } else {
                        output = new String("Unspecified");
                }  // END if-else if ... else

                return output;
        }  // END toString()
}  // END class CrossSectionShape
