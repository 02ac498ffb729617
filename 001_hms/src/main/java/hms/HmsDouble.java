package hms;

import hec.heclib.util.HecDouble;

/**
 * A number read from a project file: a HecDouble that parses its text.
 */
public class HmsDouble extends HecDouble {

  public HmsDouble() {
    super();
  }

  /**
   * Sets the value from the text; text that is no number leaves the value undefined.
   *
   * @return 0 when the text held a number, -1 otherwise
   */
  public int parse(String text) {
    try {
      set(Double.parseDouble(text.trim()));
      return 0;
    }
    catch (RuntimeException e) {
      setUndefined();
      return -1;
    }
  }
}
