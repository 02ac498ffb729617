package hms.model.met;

import java.util.Comparator;

/**
 * station comparator
 */

public class StationComparator implements Comparator {

  /**
   * create a station comparator
   */

  public StationComparator () {
    // nothing to do
  }

  /**
   * compare stations
   */

  public int compareStations (MetSubbasin a, MetSubbasin b) {
    return a.compareTo(b);
  }

  /**
   * compare stations
   */

  public int compare (Object a, Object b) {
    // Throws ClassCastException if either argument is not a MetSubbasin. The order is whatever
    // MetSubbasin.compareTo defines.
    return compareStations((MetSubbasin)a, (MetSubbasin)b);
  }
}
