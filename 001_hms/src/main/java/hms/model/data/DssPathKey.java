package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;

/**
 * A class for parsing and comparing a DSS pathname.
 */

public
class DssPathKey implements java.lang.Comparable {

  private DSSPathname  pathname;
  /**
   * Times come from the D and E parts. A part with no colon is not set, so the key holds whatever
   * value an unset HecTime has.
   */
  private int       start;  // start time
  private int       end;  // end time
  private int    span;

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }

  private int parseTime(String tstr) {
    HecTime t = new HecTime();
    int colon = tstr.indexOf(":");
    if (colon > 0) {
      // The part before the first colon is the date and the rest is the time.
      t.set(tstr.substring(0, colon), tstr.substring(colon+1));
    }
    return t.value();
  }

  public DssPathKey(String path) {
    pathname = new DSSPathname(path);
    this.start = parseTime(pathname.dPart());
    this.end = parseTime(pathname.ePart());
    // Span is e minus s only when both are positive, e.g. s=100, e=160 gives 60. Otherwise it is
    // 0.
    if (this.start > 0 && this.end > 0) {
      this.span = this.end - this.start;
    }
    else {
      this.span = 0;
    }
  }

  /*
    Compare pathnames by start time, then end time, then time span.
    earliest start time is first
    shortest time span is first
  */
  public int compareTo(Object obj) {
    DssPathKey dk = (DssPathKey) obj;
    if (this.start == dk.start && this.end == dk.end) {
      if (this.span < dk.span) {
        return -1;
      }
      else if (this.span > dk.span) {
        return 1;
      }
      else {
        return 0;
      }
    }
    else if (this.start == dk.start) {
      return this.end - dk.end;
    }
    else {
      return this.start - dk.start;
    }

  }
}
