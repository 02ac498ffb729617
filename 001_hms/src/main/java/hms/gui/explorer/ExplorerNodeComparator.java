package hms.gui.explorer;

import java.util.Comparator;

public class ExplorerNodeComparator implements Comparator
{

  public int compareNodes (ExplorerNode eNode1, ExplorerNode eNode2)
  {
    // The order comes only from the element names, through ExplorerNode.compareTo.
    int comparison = eNode1.compareTo (eNode2);
    // If comparison is negative, then eNode1 goes first (is earlier tree item).
    
    return comparison;
  }
  
  /* 
   * Implement comparator
   */
  public int compare (Object obj1, Object obj2)
  {
    ExplorerNode en1 = (ExplorerNode)obj1;
    ExplorerNode en2 = (ExplorerNode)obj2;
    // Both arguments must be ExplorerNode instances, or the casts throw ClassCastException.
    return (compareNodes (en1, en2));
  }


} // End ExplorerNodeComparator class
