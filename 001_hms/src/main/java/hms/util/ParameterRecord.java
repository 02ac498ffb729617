package hms.util;

/**
 * One "Key: value" line of a keyword file, as read by <code>NameUtil</code>. The key has its
 * blanks stripped; processed marks a record that a reader has already taken.
 */
public class ParameterRecord {
  public String key;
  public String value;
  public boolean processed;

  public ParameterRecord(String key, String value) {
    this.key = key;
    this.value = value;
    this.processed = false;
  }
}
