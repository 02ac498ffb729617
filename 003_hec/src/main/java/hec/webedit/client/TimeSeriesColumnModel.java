package hec.webedit.client;

import java.util.Date;

/**
 * A column of one time series read from a DSS file, local or on a server.
 */
public abstract class TimeSeriesColumnModel extends BaseDataTableModel {

  public TimeSeriesColumnModel() {
    super();
  }

  public TimeSeriesColumnModel(Date startDate, Date endDate, String defaultUnits, String defaultType) {
    super(startDate, endDate, defaultUnits, defaultType);
  }

  @Override
  protected void copyInto(TimeSeriesColumnModel dest) {
    super.copyInto((BaseDataTableModel) dest);
  }

  @Override
  public abstract TimeSeriesColumnModel copyObject();
}
