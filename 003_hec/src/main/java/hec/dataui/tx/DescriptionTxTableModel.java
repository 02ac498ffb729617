/*
 * Shows the templates held in a catalog as rows of a single-selection Swing table: first the
 * description columns, then a start time and an end time column. Setting the catalog, the filter
 * or the sort column, or an update carrying a catalog, runs buildModel. buildModel filters the
 * catalog values, sorts them by the displayed text of the sort column, stores them in _tsdsArray
 * and notifies the table. _tsdsArray is the state that every TableModel getter reads. The
 * constructor adds a mouse listener to the table header, and finalize removes it.
 */
package hec.dataui.tx;

import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxCatalog;
import hec.data.tx.DataSetTxTemplate;
import hec.heclib.util.HecTime;
import hec.lang.DbCatalog;

import java.awt.event.MouseAdapter;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import rma.swing.RmaJTable;

public class DescriptionTxTableModel extends AbstractTableModel implements Observer {
  protected RmaJTable _table = null;
  protected DataSetTxCatalog _tsCat = null;
  protected Vector _colLabels = new Vector();
  /**
   * Rows in display order. Each buildModel replaces the whole array, and the getters index into it
   * directly.
   */
  protected DataSetTxTemplate[] _tsdsArray = null;
  /**
   * Filter values by position: entry i is compared with the text of column i, ignoring case.
   */
  protected Object[] _filter = null;
  protected boolean _sortType = true; //true for ascending, false for descending.
  /**
   * Any value outside 0..7, including this initial Integer.MIN_VALUE, leaves rows in the order the
   * catalog iterator gives them.
   */
  protected int _sortColumn = Integer.MIN_VALUE;
  protected MouseAdapter _sortMouseAdapter = null;
  //----------------------------------------------------------------------------
  ///
  /// Constructors
  ///
  //----------------------------------------------------------------------------
  public DescriptionTxTableModel(RmaJTable table, DataSetTxCatalog tsCat) {
    // This runs buildModel before _table and the full column labels are set. The first build
    // therefore has no table to repaint, and because no filter is set yet it doesn't need the
    // column count.
    setCatalog(tsCat);
    
    _colLabels = new Vector();
    for (int index = 0; index < DescriptionTxColumnModel.getNumColumns(); index++) {
      _colLabels.addElement(DescriptionTxColumnModel.getColumnLabel(index));
    }
    // Indices 6 and 7 are the time columns. The rest of the class treats indices below 6 as
    // description columns, so this layout holds when the column model reports six columns.
    _colLabels.addElement(new String("Start Time"));
    _colLabels.addElement(new String("End Time"));

    _table = table;
    
    _table.setColumnSelectionAllowed(false);
    _table.setRowSelectionAllowed(true);
    _table.setCellSelectionEnabled(false);
    _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _sortMouseAdapter = new SortHeaderListener(this);
    _table.getTableHeader().addMouseListener(_sortMouseAdapter);
    _table.setModel(this);
  }

  /**
   * A null filter shows every template in the catalog again.
   */
  public void setFilter(Object[] filter) {
    _filter = filter;
    buildModel();
  }

  /**
   * Choosing the same column again flips the direction, and a new column starts ascending. For
   * example, column 2 ascending, then 2 again gives descending, then 3 gives ascending.
   */
  public void setSortColumn(int columnIndex) {
    if (columnIndex == _sortColumn) {
      _sortType = !_sortType;
    }
    else {
      _sortType = true;
    }
    _sortColumn = columnIndex;
    buildModel();
   }
  //----------------------------------------------------------------------------
  ///
  /// Update when underlying data has changed
  ///
  //----------------------------------------------------------------------------
  public void update(Observable observed, Object arg) {
    // Only a DbCatalog argument triggers a rebuild. The instanceof test already rules out null,
    // and any other notification is ignored.
    if ((arg != null) && (arg instanceof DbCatalog)) {
      buildModel();
      return;
    }
  }
  //----------------------------------------------------------------------------
  ///
  /// Clean up when destroyed
  ///
  //----------------------------------------------------------------------------
  protected void finalize() throws Throwable {
    // This detaches the header listener added in the constructor so the table no longer calls back
    // into this model.
    _table.getTableHeader().removeMouseListener(_sortMouseAdapter);
    _sortMouseAdapter = null;
    _table = null;
    super.finalize();
  }
  //----------------------------------------------------------------------------
  ///
  /// Change the underlying catalog
  ///
  //----------------------------------------------------------------------------
  public void setCatalog(DataSetTxCatalog tsCat) {
    // The catalog must not be null, because buildModel iterates its values right away.
    _tsCat = tsCat;
    buildModel();
  }
  //----------------------------------------------------------------------------
  ///
  /// Build the table data model
  ///
  //----------------------------------------------------------------------------
  public void buildModel() {
    //Go through the catalog
    Iterator tsiter = _tsCat.values().iterator();
    //Set up the matching datasources
    Vector tsdsVector = new Vector();
    // With no filter set, every template is added; otherwise a row appears only when a filter
    // value matches.
    if (_filter != null) {
      int maxSize = getColumnCount();
      // Only positions present in both the filter and the columns are compared. For example, 10
      // filter values against 8 columns compares 8, and the extra values are ignored.
      int minSize = (_filter.length <= maxSize) ? _filter.length : maxSize;
      HecTime ht = new HecTime();
      while (tsiter.hasNext()) {
        DataSetTxTemplate tsds = (DataSetTxTemplate)tsiter.next();
        DescriptionTxColumnModel dtxcm = new DescriptionTxColumnModel(tsds.getDescriptionTx());
        for (int index = 0; index < minSize; index++) {
          String compVal = _filter[index].toString();
          String candLabel = null;
          // The column text is built the same way getValueAt builds it, so a filter value matches
          // what the user sees in that cell.
          if (index < 6) {
            candLabel = dtxcm.getColumn(index).toString();
          }
          else if (index == 6){
            // Long.MIN_VALUE marks an unset time, and an unset time shows as an empty string.
            if (tsds.getStartTime() == Long.MIN_VALUE) {
              candLabel = "";
            }
            else {
              ht.setTimeInMillis(tsds.getStartTime());
              candLabel = ht.dateAndTime().toString();
            }
          }
          else if (index == 7){
            if (tsds.getEndTime() == Long.MIN_VALUE) {
              candLabel = "";
            }
            else {
              ht.setTimeInMillis(tsds.getEndTime());
              candLabel = ht.dateAndTime().toString();
            }
          }
          // The first matching position adds the row and ends the loop, so a template is never
          // added twice even when several columns match.
          if (compVal.equalsIgnoreCase(candLabel)) {
            tsdsVector.addElement(tsds);
            break;
          }
        }
      }
    }
    else {
      while (tsiter.hasNext()) {
        tsdsVector.addElement(tsiter.next());
      }
    }

    //Sort the vector
    quickSortTsdsVector(tsdsVector);
    
    //Copy the datasources into the array
    _tsdsArray = new DataSetTxTemplate[tsdsVector.size()];
    // The rows are copied only after sorting, so the table never sees a half-ordered array.
    tsdsVector.copyInto(_tsdsArray);
    fireTableChanged(new TableModelEvent(this));
    if (_table != null) {
      _table.repaint();
    }
  }
  //----------------------------------------------------------------------------
  ///
  /// Run the quick algorithm
  ///
  //----------------------------------------------------------------------------
  protected void quickSortTsdsVector(Vector v) {
    // Outside columns 0..7 no sorting happens and the filtered order is kept.
    if ((_sortColumn >= 0) && (_sortColumn <= 7)) {
      //Check to see if they are already sorted
      boolean inOrder = true;
      String curItem = null; //datasource or comparison
      String prevItem = null; //datasource or comparison
      HecTime ht = new HecTime();
      // This first pass compares neighbouring rows, so a list that is already in order skips the
      // quicksort. Times are compared as their formatted text, not as millisecond values.
      for (int index = 1; index < v.size(); index++) {
        if (_sortColumn < 6) {
          curItem = new DescriptionTxColumnModel(((DataSetTx)v.elementAt(index)).getDescriptionTx()).getColumn(_sortColumn).toString();
          prevItem = new DescriptionTxColumnModel(((DataSetTx)v.elementAt(index-1)).getDescriptionTx()).getColumn(_sortColumn).toString();
        }
        else if (_sortColumn == 6) {
          if (((DataSetTx)v.elementAt(index)).getStartTime() == Long.MIN_VALUE) {
            curItem = "";
          }
          else {
            ht.setTimeInMillis(((DataSetTx)v.elementAt(index)).getStartTime());
            curItem = ht.dateAndTime().toString();
          }
          if (((DataSetTx)v.elementAt(index-1)).getStartTime() == Long.MIN_VALUE) {
            prevItem = "";
          }
          else {
            ht.setTimeInMillis(((DataSetTx)v.elementAt(index-1)).getStartTime());
            prevItem = ht.dateAndTime().toString();
          }
        }
        else if (_sortColumn == 7) {
          if (((DataSetTx)v.elementAt(index)).getEndTime() == Long.MIN_VALUE) {
            curItem = "";
          }
          else {
            ht.setTimeInMillis(((DataSetTx)v.elementAt(index)).getEndTime());
            curItem = ht.dateAndTime().toString();
          }
          if (((DataSetTx)v.elementAt(index-1)).getEndTime() == Long.MIN_VALUE) {
            prevItem = "";
          }
          else {
            ht.setTimeInMillis(((DataSetTx)v.elementAt(index-1)).getEndTime());
            prevItem = ht.dateAndTime().toString();
          }
        }
        // One pair that is out of order in the chosen direction is enough to sort the whole
        // vector.
        if (compareSortValues(curItem,prevItem) < 0) {
          //Something is out of order, need to sort
          inOrder = false;
          break;
        }
      }
      if (!inOrder) {
        //Need to sort
        sortRange(0, v.size()-1, v);
      }
    }
  }
  //----------------------------------------------------------------------------
  ///
  /// Compare sort strings
  ///
  //----------------------------------------------------------------------------
  private int compareSortValues(String primary, String secondary) {
    // Descending order negates the string comparison. For example, "A" against "B" gives a
    // negative value ascending and a positive one descending.
    if (_sortType) {
      return primary.compareTo(secondary);
    }
    else {
      return -1*primary.compareTo(secondary);
    }
  }
  //----------------------------------------------------------------------------
  ///
  /// Find Pivot Point
  ///
  //----------------------------------------------------------------------------
  private int partition(int left, int right, int pivotIndex, Vector v) {
    HecTime ht = new HecTime();
    String pivotItem = null; //datasource or comparison
    // The pivot is the element at pivotIndex, and its key is formatted the same way as the keys in
    // the range.
    if (_sortColumn < 6) {
      pivotItem = new DescriptionTxColumnModel(((DataSetTx)v.elementAt(pivotIndex)).getDescriptionTx()).getColumn(_sortColumn).toString();
    }
    else if (_sortColumn == 6){
      if (((DataSetTx)v.elementAt(pivotIndex)).getStartTime() == Long.MIN_VALUE) {
        pivotItem = "";
      }
      else {
        ht.setTimeInMillis(((DataSetTx)v.elementAt(pivotIndex)).getStartTime());
        pivotItem = ht.dateAndTime().toString();
      }
    }
    else if (_sortColumn == 7){
      if (((DataSetTx)v.elementAt(pivotIndex)).getEndTime() == Long.MIN_VALUE) {
        pivotItem = "";
      }
      else {
        ht.setTimeInMillis(((DataSetTx)v.elementAt(pivotIndex)).getEndTime());
        pivotItem = ht.dateAndTime().toString();
      }
    }
    // storeIndex ends on the last element that sorts before the pivot. Every element in
    // left+1..storeIndex is smaller than the pivot.
    int storeIndex = left;
    String storeItem = null;
    for (int index = left+1; index <= right; index++) {
      if (_sortColumn < 6) {
        storeItem = new DescriptionTxColumnModel(((DataSetTx)v.elementAt(index)).getDescriptionTx()).getColumn(_sortColumn).toString();
      }
      else if (_sortColumn == 6){
        if (((DataSetTx)v.elementAt(index)).getStartTime() == Long.MIN_VALUE) {
          storeItem = "";
        }
        else {
          ht.setTimeInMillis(((DataSetTx)v.elementAt(index)).getStartTime());
          storeItem = ht.dateAndTime().toString();
        }
      }
      else if (_sortColumn == 7){
        if (((DataSetTx)v.elementAt(index)).getEndTime() == Long.MIN_VALUE) {
          storeItem = "";
        }
        else {
          ht.setTimeInMillis(((DataSetTx)v.elementAt(index)).getEndTime());
          storeItem = ht.dateAndTime().toString();
        }
      }
      // Elements that sort before the pivot are moved into the growing block just after left.
      // Equal elements stay on the right side.
      if (compareSortValues(storeItem, pivotItem) < 0) {
        storeIndex++;
        swap(storeIndex, index, v);
      }
    }
    // This puts the pivot between the two blocks. For example, with keys [3,1,2] and the pivot at
    // 0, both 1 and 2 move left, storeIndex becomes 2, and the swap gives [2,1,3] with 2 returned.
    swap(left, storeIndex, v);
    return(storeIndex);
  }
  //----------------------------------------------------------------------------
  ///
  /// Swaps two element in vector
  ///
  //----------------------------------------------------------------------------
  private void swap(int index1, int index2, Vector v) {
    // The swap exchanges the elements in place, so the vector keeps its size.
    Object temp = v.elementAt(index1);
    v.setElementAt(v.elementAt(index2), index1);
    v.setElementAt(temp, index2);
  }
  //----------------------------------------------------------------------------
  ///
  /// The recursive quick sort
  ///
  //----------------------------------------------------------------------------
  private void sortRange(int left, int right, Vector v) {
    // Ranges of zero or one element end the recursion. The left element is always the pivot, and
    // each side of its final position is sorted separately.
    if (left < right) {
   	  int pivotNewIndex = partition(left, right, left, v);
   	  sortRange(left, pivotNewIndex-1, v);
   	  sortRange(pivotNewIndex+1, right, v);
  	}
  }
  //----------------------------------------------------------------------------
  ///
  /// findColumn - return the 0-based index of the named column
  ///
  //----------------------------------------------------------------------------
  public int findColumn(String columnName) {
    // Returns -1 when no column has that exact label.
    return _colLabels.indexOf(columnName);
  }
  //----------------------------------------------------------------------------
  ///
  /// getColumnClass - return the class in the ith 0-based column
  ///
  //----------------------------------------------------------------------------
  public Class getColumnClass(int col) {
    if ((col >= 0) &&
        (col < _colLabels.size())) {
      return String.class;
    }
    return null;
  }
  //----------------------------------------------------------------------------
  ///
  /// getColumnCount - return the number of columns for this table
  ///
  //----------------------------------------------------------------------------
  public int getColumnCount() {
    return _colLabels.size();
  }
  //----------------------------------------------------------------------------
  ///
  /// getRowCount - return the number of rows in the catalog
  ///
  //----------------------------------------------------------------------------
  public int getRowCount() {
    // The array is never null after construction, because the constructor's setCatalog has already
    // run buildModel.
    return _tsdsArray.length;
  }
  //----------------------------------------------------------------------------
  ///
  /// getColumnName  - return the name of the ith 0-based column
  ///
  //----------------------------------------------------------------------------
  public String getColumnName(int col) {
    if ((col < 0) ||
        (col >= _colLabels.size())) {
      return new String("");
    }
    return _colLabels.elementAt(col).toString();
  }
  //----------------------------------------------------------------------------
  ///
  /// getValueAt r,c based on column
  ///
  //----------------------------------------------------------------------------
  public Object getValueAt(int row, int col) {
    // Out-of-range cells return an empty string instead of throwing an exception.
    if ((row < 0) || (col < 0)) {
      return new String("");
    }

    if ((row >= _tsdsArray.length) ||
        (col >= _colLabels.size())) {
      return new String("");
    }

    // Description cells are rebuilt from the template on every call. The value of the
    // DescriptionTxColumnModel cell is returned as is.
    if ((col >= 0) && (col < 6)) {
      return new DescriptionTxColumnModel(_tsdsArray[row].getDescriptionTx()).getColumn(col);
    }
    else if (col == 6) {
      // An unset start time shows as an empty cell instead of a converted Long.MIN_VALUE.
      if (_tsdsArray[row].getStartTime() == Long.MIN_VALUE) {
        return "";
      }
      HecTime ht = new HecTime();
      ht.setTimeInMillis(_tsdsArray[row].getStartTime());
      return ht.dateAndTime();
    }
    else if (col == 7) {
      if (_tsdsArray[row].getEndTime() == Long.MIN_VALUE) {
        return "";
      }
      HecTime ht = new HecTime();
      ht.setTimeInMillis(_tsdsArray[row].getEndTime());
      return ht.dateAndTime();
    }
    return new String("");
  }
  //----------------------------------------------------------------------------
  ///
  /// getRowName  - return the name of the ith 0-based row
  ///
  //----------------------------------------------------------------------------
  public String getRowName(int row) {
    return new String(""); 
  }
  //----------------------------------------------------------------------------
  ///
  /// Get the tsds object at the row
  ///
  //----------------------------------------------------------------------------
  public DataSetTxTemplate getRowObject(int row) {
    // Returns null for a row outside the current array, for example after a filter has shrunk it.
    if ((row >=0) && (row < _tsdsArray.length)) {
      return _tsdsArray[row];
    }
    return null;
  }
  //----------------------------------------------------------------------------
  ///
  /// Get the row of the tsds
  ///
  //----------------------------------------------------------------------------
  public int getRowNum(Object obj) {
    // Returns Integer.MIN_VALUE for null or for an object that is not a DataSetTx.
    if ((obj == null) || (!(obj instanceof DataSetTx))) {
      return Integer.MIN_VALUE;
    }
    DataSetTx tsds = (DataSetTx)obj;
    for (int index = 0; index < _tsdsArray.length; index++) {
      // Rows are matched by equality of descriptions, and the first equal row wins.
      if (_tsdsArray[index].getDescriptionTx().equals(tsds.getDescriptionTx())) {
        return index;
      }
    }
    return Integer.MIN_VALUE;
  }

}
