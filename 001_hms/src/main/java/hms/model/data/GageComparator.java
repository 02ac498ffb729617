/*
 * Sorts Gage objects through their compareTo, so gages sort by name.
 */
package hms.model.data;

import java.util.Comparator;

public class GageComparator implements Comparator
{

  public GageComparator() {
  }
  
  
   public int compareGages(Gage d1, Gage d2)
  {
    return d1.compareTo(d2);
  }



  @Override
  public int compare(Object d1, Object d2)
  {
    return compareGages((Gage)d1, (Gage)d2);
  }

}
