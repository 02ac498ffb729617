/*
 * Names four kinds of parameter adjustment, each with a fixed key returned by toString and a
 * resource key whose localized text is its display string; the two lookup methods turn either form
 * back into a constant.
 */
package hms.model.forecast;

import hms.ResourceLoader;

/**
*Specifies the type of adjustment to be made to a parameter.
**/


public enum AdjustmentType {
  FACTOR("Factor", "AdjustmentFactorKey"),
  INCREMENT("Increment", "AdjustmentIncrementKey"),
  NONE("No Adjustment", "AdjustmentNoneKey"),
  VALUE("Value", "AdjustmentValueKey");
  
  private String key;
  private String displayKey;

  private AdjustmentType(String priv, String pubkey) {
    this.key = priv;
    this.displayKey = pubkey;
  }
  
  public String getDisplayString() {
    return ResourceLoader.getString(displayKey);
  }
  
  /**
   * Matches the localized text case-insensitively; unmatched text, null included, gives VALUE.
   */
  public static AdjustmentType fromDisplayString(String top) {
    AdjustmentType[] a = AdjustmentType.values();
    
    for(int i = 0; i < a.length; i++) {
      if(a[i].getDisplayString().equalsIgnoreCase(top))
         return a[i];
    }
    return AdjustmentType.VALUE;
  }
  
  public String toString() {
    return key;
  }
  
  /**
   * Inverse of toString, ignoring case: "factor" gives FACTOR, and unknown text gives VALUE.
   */
  public static AdjustmentType fromString(String top) {
    AdjustmentType[] a = AdjustmentType.values();
    
    for(int i = 0; i < a.length; i++) {
      if(a[i].toString().equalsIgnoreCase(top))
         return a[i];
    }
    return AdjustmentType.VALUE;
  }
  
 

}
