package hec.webedit.client;

import hec.io.TimeSeriesContainer;
import hec.lang.Const;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import rma.util.RMAIO;

/**
 * A column of time-series values over a time window. The values are held in a
 * TimeSeriesContainer, read by loadTimeSeries and written back by commitData; a data row is an
 * index into the container's times. Missing values are shown as empty cells.
 */
public abstract class BaseDataTableModel extends WebEditBaseTableModel {

  /** The marker of a missing value. */
  static final double MISSING = -3.4028234663852886E38;

  /** The values shown, null until loaded. */
  protected TimeSeriesContainer d = null;
  protected String defaultUnits = null;
  protected String defaultType = null;
  protected Map m_controlCharactersMap = null;
  private boolean regularData = true;
  private int precision = 2;
  private double maximumValue = Double.MAX_VALUE;
  private double minimumValue = -Double.MAX_VALUE;

  public BaseDataTableModel() {
    super();
  }

  public BaseDataTableModel(Date startDate, Date endDate, String defaultUnits, String defaultType) {
    super();
    this.startDate = startDate;
    this.endDate = endDate;
    this.defaultUnits = defaultUnits;
    this.defaultType = defaultType;
  }

  /** Reads the values of the time window. */
  public abstract void loadTimeSeries();

  /** Writes the values back to their source. */
  public abstract void commitData();

  public abstract BaseDataTableModel copyObject();

  /** Copies the window, defaults and display settings into another column. */
  protected void copyInto(BaseDataTableModel dest) {
    dest.startDate = startDate;
    dest.endDate = endDate;
    dest.width = width;
    dest.defaultUnits = defaultUnits;
    dest.defaultType = defaultType;
    dest.m_controlCharactersMap = m_controlCharactersMap;
    dest.regularData = regularData;
    dest.precision = precision;
    dest.maximumValue = maximumValue;
    dest.minimumValue = minimumValue;
  }

  /** The units of the values read, or the default units before a read. */
  public String getUnits() {
    return (d != null && d.units != null && d.units.length() > 0) ? d.units : defaultUnits;
  }

  /** The data type of the values read, or the default type before a read. */
  public String getType() {
    return (d != null && d.type != null && d.type.length() > 0) ? d.type : defaultType;
  }

  /** The units given in the table editor, saved with the form. */
  public String getDefaultUnits() {
    return defaultUnits;
  }

  public void setDefaultUnits(String defaultUnits) {
    this.defaultUnits = defaultUnits;
  }

  /** The data type given in the table editor, saved with the form. */
  public String getDefaultType() {
    return defaultType;
  }

  public void setDefaultType(String defaultType) {
    this.defaultType = defaultType;
  }

  public TimeSeriesContainer getTimeSeriesContainer() {
    return d;
  }

  /** Sets the window and reads the values in it. */
  public void setTimeWindow(Date startDate, Date endDate) {
    this.startDate = startDate;
    this.endDate = endDate;
    loadTimeSeries();
  }

  /** The control characters ("^A" and so on) that a data name may hold, with their values. */
  public void setControlCharacters(Map controlCharactersMap) {
    m_controlCharactersMap = controlCharactersMap;
  }

  public boolean isRegularData() {
    return regularData;
  }

  public void setRegularData(boolean regularData) {
    this.regularData = regularData;
  }

  @Override
  public int getRowCount() {
    return (d == null || d.times == null) ? 0 : d.times.length;
  }

  @Override
  public String getColumnName() {
    return (d == null || d.parameter == null) ? "" : d.parameter;
  }

  @Override
  public Class getColumnClass() {
    return Double.class;
  }

  @Override
  public boolean isCellEditable(int rowIndex) {
    return rowIndex >= 0 && rowIndex < getRowCount();
  }

  /** The value at a data row, or null when it is missing or the row does not exist. */
  @Override
  public Object getValueAt(int rowIndex) {
    if (rowIndex < 0 || rowIndex >= getRowCount() || d.values == null || rowIndex >= d.values.length) {
      return null;
    }
    double value = d.values[rowIndex];
    if (value == MISSING || !Const.isValid(value)) {
      return null;
    }
    return Double.valueOf(value);
  }

  /** An empty or unreadable value makes the cell missing. */
  @Override
  public void setValueAt(Object value, int rowIndex) {
    if (!isCellEditable(rowIndex)) {
      return;
    }
    double v = (value == null) ? MISSING : RMAIO.parseDouble(value.toString(), MISSING);
    d.values[rowIndex] = v;
    fireTableDataChanged();
  }

  /** The data row holding a time, or -1 when the column has none at that time. */
  public int findDataRow(int time) {
    if (d == null || d.times == null) {
      return -1;
    }
    int i = Arrays.binarySearch(d.times, time);
    return i >= 0 ? i : -1;
  }

  /** Makes the value at a data row missing. */
  public void deleteRow(int dataRow) {
    if (dataRow < 0 || dataRow >= getRowCount()) {
      return;
    }
    d.values[dataRow] = MISSING;
    fireTableDataChanged();
  }

  /**
   * Moves the value at a data row to a new time, keeping the times in order.
   * @return the value's new data row, or -1 when the row does not exist or the time is taken
   */
  public int updateTime(int dataRow, int row, int newTime) {
    if (dataRow < 0 || dataRow >= getRowCount() || findDataRow(newTime) >= 0) {
      return -1;
    }
    double value = d.values[dataRow];
    int n = d.times.length;
    int[] times = new int[n];
    double[] values = new double[n];
    int j = 0;
    for (int i = 0; i < n; i++) {
      if (i != dataRow) {
        times[j] = d.times[i];
        values[j++] = d.values[i];
      }
    }
    int at = 0;
    while (at < n - 1 && times[at] < newTime) {
      at++;
    }
    System.arraycopy(times, at, times, at + 1, n - 1 - at);
    System.arraycopy(values, at, values, at + 1, n - 1 - at);
    times[at] = newTime;
    values[at] = value;
    d.times = times;
    d.values = values;
    fireTableDataChanged();
    return at;
  }

  /** For irregular data, adds a missing value at each of the times the column does not have. */
  public void updateIrregularData(int[] ntimes) {
    if (regularData || d == null || d.times == null || ntimes == null) {
      return;
    }
    int added = 0;
    for (int i = 0; i < ntimes.length; i++) {
      int at = Arrays.binarySearch(d.times, ntimes[i]);
      if (at >= 0) {
        continue;
      }
      at = -at - 1;
      int n = d.times.length;
      int[] times = new int[n + 1];
      double[] values = new double[n + 1];
      System.arraycopy(d.times, 0, times, 0, at);
      System.arraycopy(d.values, 0, values, 0, at);
      times[at] = ntimes[i];
      values[at] = MISSING;
      System.arraycopy(d.times, at, times, at + 1, n - at);
      System.arraycopy(d.values, at, values, at + 1, n - at);
      d.times = times;
      d.values = values;
      added++;
    }
    if (added > 0) {
      d.numberValues = d.times.length;
      fireTableDataChanged();
    }
  }

  public int getPrecision() {
    return precision;
  }

  public void setPrecision(int precision) {
    this.precision = precision;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public double getMaximumValue() {
    return maximumValue;
  }

  public void setMaximumValue(double maximumValue) {
    this.maximumValue = maximumValue;
  }

  public double getMinimumValue() {
    return minimumValue;
  }

  public void setMinimumValue(double minimumValue) {
    this.minimumValue = minimumValue;
  }

  /** Checks that the column is fully defined, telling the user what is not. */
  public abstract boolean validate(java.awt.Component parentComponent);

  /** The file or server the values come from. */
  public abstract String getDataSource();

  /** The name of the series within its source. */
  public abstract String getTimeSeriesIdentifier();
}
