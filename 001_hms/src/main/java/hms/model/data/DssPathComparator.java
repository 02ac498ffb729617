/*
 * Orders DssPathKey objects by their compareTo: earlier start first, then earlier end, then
 * shorter span. Any other object type fails the cast with a ClassCastException.
 */
package hms.model.data;

public
class DssPathComparator implements java.util.Comparator {

  public DssPathComparator() {
    super();
  }

  public int comparePaths(DssPathKey a, DssPathKey b) {
    return a.compareTo(b);
  }

  public int compare(Object o1, Object o2) {
    DssPathKey dk1 = (DssPathKey) o1;
    DssPathKey dk2 = (DssPathKey) o2;
    return comparePaths(dk1, dk2);

  }
}
