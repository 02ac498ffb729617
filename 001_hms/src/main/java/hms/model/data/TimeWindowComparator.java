package hms.model.data;

import java.util.Comparator;

/**
 * Compares two time windows.
 */
public class TimeWindowComparator implements Comparator
{
  /**
   * Default Constructor
   */
  public TimeWindowComparator(){}

  /**
   * Compares two time windows.
   * @param window1 First window.
   * @param window2 Second window.
   * @return Positive value if the first time window should appear after the
   * second, otherwise negative.
   */
  public int compareWindows( TimeWindow window1, TimeWindow window2 )
  {
    // Delegates so that sorting with this comparator and natural ordering agree: start time first,
    // then end time.
    return window1.compareTo( window2 );
  }
  /**
   * Compares two objects.
   * @param obj1 First object.
   * @param obj2 Second object.
   * @return Positive if first should be later than second.
   */
  public int compare( Object obj1, Object obj2 )
  {
    // Both arguments must be TimeWindow objects; anything else throws ClassCastException.
    return compareWindows( (TimeWindow)obj1, (TimeWindow)obj2 );
  }
}
