/*
 * Pairs display text, returned by toString as Swing list renderers use it, with a separate data
 * value from getDataValue.
 */
package hec.gageInterp;

public class DisplayItem {
   private String displayText;
   private String dataValue;

   public DisplayItem(String text, String val) {
       displayText = text;
       dataValue = val;
   }
   public String getDataValue() {
       return dataValue;
   }
   public String toString() {
  	   return displayText;
   }
}
