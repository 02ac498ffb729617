/*
 * Orders ParameterGrid objects by delegating to compareByName; compare casts both arguments, so
 * objects of any other class throw ClassCastException.
 */
package hms.model.data;

import java.util.Comparator;

/**
 * Comparator for parameter grids.
 */

public class PairComparator implements Comparator
{
   public int comparePair (ParameterGrid pd1, ParameterGrid pd2)
   {
      return pd1.compareByName(pd2);
   }

   public int compare (Object pd1, Object pd2)
   {
      return comparePair((ParameterGrid)pd1, (ParameterGrid)pd2);
   }
}
