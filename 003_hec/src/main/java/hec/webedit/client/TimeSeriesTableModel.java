/*
 * Presents several per-column time-series models as one table whose rows are the times in a shared
 * time array. Each column model added to columnModelList is bound to this model: its parent is set
 * and this model listens to it. Cell reads, edits and deletes go through toDataRow, which turns a
 * table row into a time and then into that column's own data row. Bulk operations such as
 * setTimeWindow, setControlCharacters and loadTimeSeries push work to every column, rebuild the
 * time array with addColumnTimes, then fire one data-changed event.
 */
package hec.webedit.client;

import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * TimeSeriesTableModel contains a list of column table models.
 * Methods that change and delete data cells get redirected to the correct column.
 *
 */
public class TimeSeriesTableModel extends WebEditTableModel implements NumericTableModel, TableModelListener {

  /**
   * Set while a bulk operation updates the columns, so tableChanged drops their events until the
   * single fireTableDataChanged at the end.
   */
  transient boolean updating = false;
  private List columnModelList = new ColumnList();

// CONSTRUCTOR

  public TimeSeriesTableModel() {
    String dataDesc = "";
    String office = "";
    Date firstDate = new Date();
    Date lastDate = new Date();
    // Starts with one default column for an empty description, with both dates set to now; the
    // instanceof test only filters out a null result.
    BaseDataTableModel bdtm = ColumnTableModelFactory.createColumnTableModel(dataDesc, office, firstDate, lastDate, "", "");
    if (bdtm instanceof BaseDataTableModel) {
      addTimeSeriesColumnTableModel(bdtm);
    }
    int width = 5;
    int precision = 2;
    double maximumValue = Double.MAX_VALUE;
    double minimumValue = Double.MIN_VALUE;
    setStartDate(firstDate);
    setEndDate(lastDate);
    // The new column is the last one, so columnCount-1 addresses it; with one column that is index
    // 0.
    int columnCount = getColumnCount();
    setWidth(columnCount-1, width);
    setPrecision(columnCount-1, precision);
    setMaximumValue(columnCount-1, maximumValue);
    setMinimumValue(columnCount-1, minimumValue);
  }

// OTHER METHODS

  protected void copyInto(TimeSeriesTableModel tstm) {
    super.copyInto(tstm);
    // The target's constructor already added a default column, so it is cleared before the copies
    // are added; each copy is bound to the target through the list's add.
    tstm.getColumnModelList().clear();
    for (int i = 0; i < columnModelList.size(); i++) {
      tstm.addTimeSeriesColumnTableModel(((BaseDataTableModel)columnModelList.get(i)).copyObject());
    }
  }


  public WebEditTableModel copyObject() {
    TimeSeriesTableModel tsm = new TimeSeriesTableModel();
    copyInto(tsm);
    return tsm;
  }

  /**
   * Forwards a column's change event as this table's event, unless a bulk update is running.
   */
  public void tableChanged(TableModelEvent event) {
    if (updating) {
      return;
    }
    fireTableChanged(event);
  }

  public void deleteRow(int row) {
    for (int i = 0; i < getColumnCount(); i++) {
      BaseDataTableModel tsctm = getTimeSeriesColumnTableModel(i);
      if (tsctm != null) {
        // Each column deletes at its own data row for the time shown in this table row, since
        // columns may hold that time at different indexes.
        tsctm.deleteRow(toDataRow(row, i));
        fireTableCellUpdated(row, i);
      }
    }
  }

  public void setMaximumValue(int col, double maximumValue) {
    BaseDataTableModel tsctm = getTimeSeriesColumnTableModel(col);
    if (tsctm != null) {
      tsctm.setMaximumValue(maximumValue);
    }
  }

  public double getMaximumValue(int col) {
    BaseDataTableModel tsctm = getTimeSeriesColumnTableModel(col);
    if (tsctm != null) {
      return tsctm.getMaximumValue();
    }
    else {
      // Out-of-range columns report the same defaults the constructor gives a new column: this
      // maximum, a width of 5 and a precision of 2.
      return Double.MAX_VALUE;
    }
  }

  public void setMinimumValue(int col, double minimumValue) {
    BaseDataTableModel tsctm = getTimeSeriesColumnTableModel(col);
    if (tsctm != null) {
      tsctm.setMinimumValue(minimumValue);
    }
  }

  public double getMinimumValue(int col) {
    BaseDataTableModel tsctm = getTimeSeriesColumnTableModel(col);
    if (tsctm != null) {
      return tsctm.getMinimumValue();
    }
    else {
      return Double.MIN_VALUE;
    }
  }

  public int getWidth(int col) {
    BaseDataTableModel tsctm = getTimeSeriesColumnTableModel(col);
    if (tsctm != null) {
      return tsctm.getWidth();
    }
    else {
      return 5;
    }
  }

  public void setWidth(int col, int width) {
    BaseDataTableModel tsctm = getTimeSeriesColumnTableModel(col);
    if (tsctm != null) {
      tsctm.setWidth(width);
    }
  }

  public int getPrecision(int col) {
    BaseDataTableModel tsctm = getTimeSeriesColumnTableModel(col);
    if (tsctm != null) {
      return tsctm.getPrecision();
    }
    else {
      return 2;
    }
  }

  public void setPrecision(int col, int precision) {
    BaseDataTableModel tsctm = getTimeSeriesColumnTableModel(col);
    if (tsctm != null) {
      tsctm.setPrecision(precision);
    }
  }

  public BaseDataTableModel getTimeSeriesColumnTableModel(int col) {
    // Returns null for an out-of-range index, and the setters above then do nothing.
    if ((col < 0) || (col >= getColumnCount())) {
      return null;
    }
    return (BaseDataTableModel)columnModelList.get(col);
  }

  public void addTimeSeriesColumnTableModel(BaseDataTableModel tsctm) {
    if (tsctm != null) {
      columnModelList.add(tsctm);
    }
  }

  /**
   * The column list: a column added to it, also by the form reader through getColumnModelList,
   * joins this model and the table's columns.
   */
  private class ColumnList extends ArrayList {
    public boolean add(Object column) {
      // Every add returns true and fires a structure change, so a listening table rebuilds its
      // columns.
      super.add(column);
      ((BaseDataTableModel)column).setParentModel(TimeSeriesTableModel.this);
      ((BaseDataTableModel)column).addTableModelListener(TimeSeriesTableModel.this);
      fireTableStructureChanged();
      return true;
    }
  }

  public BaseDataTableModel removeTimeSeriesColumnTableModel(int col) {
    if ((col < 0) || (col >= getColumnCount())) {
      return null;
    }
    BaseDataTableModel removed = (BaseDataTableModel)columnModelList.remove(col);
    // Stops listening to the removed column, so its later changes no longer reach this table.
    removed.removeTableModelListener(this);
    fireTableStructureChanged();
    return removed;
  }

  public List getColumnModelList() {
    return columnModelList;
  }

  public void setColumnModelList(List list) {
    // Only listeners move from the old columns to the new ones; the parent model of the new
    // columns is not set here.
    for (int i = 0; i < columnModelList.size(); i++) {
      ((ColumnTableModel)columnModelList.get(i)).removeTableModelListener(this);
    }
    columnModelList = list;
    for (int i = 0; i < columnModelList.size(); i++) {
      ((ColumnTableModel)columnModelList.get(i)).addTableModelListener(this);
    }
  }

  public int getColumnCount() {
    return columnModelList.size();
  }

  public void setTimeWindow(Date startDate, Date endDate) {
    super.setTimeWindow(startDate, endDate);
    // Column events are muted while each column takes the new window; then addColumnTimes merges
    // their times into the shared array and one event redraws the table.
    updating = true;
    for (int i = 0; i < columnModelList.size(); i++) {
      ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(i);
      if (ctm instanceof BaseDataTableModel) {
        ((BaseDataTableModel)ctm).setTimeWindow(startDate, endDate);
      }
    }
    addColumnTimes();
    updating = false;
    fireTableDataChanged();
  }

  public int updateTime(int row, int startIndex, int endIndex) {
    // Returns -1 for a row outside the table, for a time at which column 0 has no data, or when
    // column 0 is not a BaseDataTableModel; otherwise it returns column 0's own result.
    if ((row < 0) || (row >= getRowCount()) ){
      return -1;
    }

    // use column 0 to update
    int dataRow = toDataRow(row, 0);
    if (dataRow < 0) {
      return -1;
    }

    ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(0);
    if (!(ctm instanceof BaseDataTableModel)) {
      return -1;
    }
    return ((BaseDataTableModel)ctm).updateTime(dataRow, startIndex, endIndex);
  }

  public void addColumnTimes() {
    for (int i = 0; i < columnModelList.size(); i++) {
      ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(i);
      if (ctm instanceof BaseDataTableModel) {
        TimeSeriesContainer tsc = ((BaseDataTableModel)ctm).getTimeSeriesContainer();
        if (tsc != null) {
          // Adds each loaded column's times to the shared array that toDataRow indexes; a column
          // with no container adds nothing.
          addTimeArray(tsc.times);
        }
      }
    }
  }

  public void setControlCharacters(Map map) {
    updating = true;
    for (int i = 0; i < columnModelList.size(); i++) {
      ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(i);
      if (ctm instanceof BaseDataTableModel) {
        ((BaseDataTableModel)ctm).setControlCharacters(map);
      }
    }
    updating = false;
    addColumnTimes();
    fireTableDataChanged();
  }

  public void loadTimeSeries() {
    for (int i = 0; i < columnModelList.size(); i++) {
      ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(i);
      if (ctm instanceof BaseDataTableModel) {
        ((BaseDataTableModel)ctm).loadTimeSeries();
      }
    }
    addColumnTimes();
    fireTableDataChanged();
  }

  public void commitData() {
    for (int i = 0; i < columnModelList.size(); i++) {
      ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(i);
      // Each data column commits its own values; other column types are skipped, and no event is
      // fired.
      if (ctm instanceof BaseDataTableModel) {
        ((BaseDataTableModel)ctm).commitData();
      }
    }
  }

  public Object getValueAt(int row, int col) {
    if ((col < 0) || (col >= getColumnCount())) {
      return null;
    }

    if ((row < 0) || (row >= getRowCount()) ){
      return null;
    }

    // A negative data row means this column has no value at the row's time, so the cell reads as
    // null.
    int dataRow = toDataRow(row, col);
    if(dataRow < 0) return null;

    return ((ColumnTableModel)columnModelList.get(col)).getValueAt(dataRow);
  }

  public void setValueAt(Object value, int row, int col) {
    // value is actually just the new value for the cell.
    if (!isCellEditable(row, col)) {
      return;
    }
    // Only column 0 accepts a value: a dataCols of 1 rejects any higher column before the row is
    // mapped.
    int dataCols = 1;
    if ((col < 0) || (col >= dataCols)) {
      return;
    }

    if ((row < 0) || (row >= getRowCount()) ){
      return;
    }

    int dataRow = toDataRow(row, col);
    if(dataRow < 0) return;

    ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(col);
    if (ctm == null) {
      return;
    }
    ctm.setValueAt(value, dataRow);
  }

  public boolean isCellEditable(int row, int col) {
    if (!isEditable()) {
      return false;
    }

    // A cell is editable only if the table is editable, the row maps to data in this column, and a
    // data column allows that data row; other column types allow editing.
    int dataRow = toDataRow(row, col);
    if(dataRow < 0) {
      return false;
    }

    ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(col);
    if (ctm instanceof BaseDataTableModel) {
      return ((BaseDataTableModel)ctm).isCellEditable(dataRow);
    } else {
      return true;
    }
  }

  public boolean isRegularData(int col) {
    ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(col);
    if (ctm instanceof BaseDataTableModel) {
      return ((BaseDataTableModel)ctm).isRegularData();
    } else {
      return true;
    }
  }

  /**
   * Maps a table row to a column's data index in two steps: the row picks a time from the shared
   * time array, and the column finds its own row for that time. For example, with three times, row
   * 2 reads the third time and asks the column for its index. A row of 3 or more, a missing array,
   * or a column that is not a BaseDataTableModel gives -1.
   */
  private int toDataRow(int row, int col) {
    if ((col < 0) || (col >= getColumnCount())) {
      return -1;
    }

    ColumnTableModel columnTableModel = (ColumnTableModel)columnModelList.get(col);
    if(columnTableModel == null || !(columnTableModel instanceof BaseDataTableModel)) {
      return -1;
    }
    // figure out where we are in the column and return it
    int[] timeArray = getTimeArray();
    if (timeArray != null && row >= 0 && row < timeArray.length) {
      return ((BaseDataTableModel)columnTableModel).findDataRow(timeArray[row]);
    } else {
      return -1;
    }
  }

  public Class getColumnClass(int col) {
    // Every column reports Double, whatever its column model holds.
    return Double.class;
  }


  public void updateIrregularData(int[] ntimes) {
    int cnt = getColumnCount();
    for (int i = 0; i < cnt; i++) {
      getTimeSeriesColumnTableModel(i).updateIrregularData(ntimes);
    }
  }

  public WebEditTableModel getTableModel() {
    return this;
  }
}
