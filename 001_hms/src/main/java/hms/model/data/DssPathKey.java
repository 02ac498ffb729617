package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;

/**
 * A class for parsing and comparing a DSS pathname.
 */

public
class DssPathKey implements java.lang.Comparable {

  private DSSPathname  p;
  /**
   * Times come from the D and E parts. A part with no colon is not set, so the key holds whatever
   * value an unset HecTime has.
   */
  private int       s;  // start time
  private int       e;  // end time
  private int    span;

  public int getStart() {
    return s;
  }

  public int getEnd() {
    return e;
  }

  private int parseTime(String tstr) {
    HecTime t = new HecTime();
    int p = tstr.indexOf(":");
    if (p > 0) {
      // The part before the first colon is the date and the rest is the time.
      t.set(tstr.substring(0, p), tstr.substring(p+1));
    }
    return t.value();
  }

  public DssPathKey(String s) {
    p = new DSSPathname(s);
    this.s = parseTime(p.dPart());
    this.e = parseTime(p.ePart());
    // Span is e minus s only when both are positive, e.g. s=100, e=160 gives 60. Otherwise it is
    // 0.
    if (this.s > 0 && this.e > 0) {
      this.span = this.e - this.s;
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
    if (this.s == dk.s && this.e == dk.e) {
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
    else if (this.s == dk.s) {
      return this.e - dk.e;
    }
    else {
      return this.s - dk.s;
    }

  }
}
