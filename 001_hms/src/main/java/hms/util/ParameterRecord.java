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

  /** As a parameter record of an optimizer ("component: parameter"), the component is the key. */
  public String getComponentName() {
    return key;
  }

  /** As a parameter record of an optimizer, the parameter is the value. */
  public String getParameterName() {
    return value;
  }

  /** True when the key names one of the optimizer's groups (All Subbasins, Snow Parameters). */
  public boolean isGroup() {
    String name = key == null ? "" : key.replace(" ", "").replace("\t", "");
    return name.equalsIgnoreCase("AllSubbasins") || name.equalsIgnoreCase("SnowParameters");
  }
}
