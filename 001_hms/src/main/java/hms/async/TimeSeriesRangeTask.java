package hms.async;

import hec.heclib.util.HecTime;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.concurrent.Callable;

/**
 * Simple task to specify start and end time for a time series gage. 
 * This is explicitly not a WebAsyncTask.
 * 
 */
public class TimeSeriesRangeTask implements Callable {

  /** Name of the time series gage to be processed. */
  private String gageName;

  /** Type of the time series gage to be processed. */
  private TimeSeriesGageType gageType;

  /** HEC-Time start time. */
  private HecTime startTime;

  /** HEC-Time end time. */
  private HecTime endTime;

  /**
   * Create a time range processing task.
   * 
   * @param gageName Name of the gage to update
   * @param gageType Type of the gage to operate on
   */
  public TimeSeriesRangeTask(String gageName, TimeSeriesGageType gageType) {
    this.gageName = gageName;
    this.gageType = gageType;
    this.startTime = new HecTime();
    this.endTime = new HecTime();
    return;
  }

  /**
   * Replace the start time with this date & time.
   * 
   * @param date Date to set
   * @param time Time to set
   */
  public void setStartTime(String date, String time) {
    // An empty or null date or time leaves the previous start time untouched, which is still the
    // undefined default until a full pair is given.
    if (date == null || date.length() <= 0) {
      // null/no change
    } else if ((time == null) || (time.length() <= 0)) {
      // null/no change
    } else {
      // combine date & time then convert to HecTime
      String useDate = new StringBuilder(date).append(", ").append(time).
          toString();
      // Date and time are joined as "date, time" before parsing, so a date "01Jan2000" and time
      // "12:00" give "01Jan2000, 12:00".
      this.startTime = DataSettings.parseTime(useDate);
    }
    return;
  }

  /**
   * Replace the end time with this date & time.
   * 
   * @param date Date to set
   * @param time Time to set
   */
  public void setEndTime(String date, String time) {
    // Same rule as the start time: both parts must be non-empty, otherwise the end time is kept.
    if (date == null || date.length() <= 0) {
      // null/no change
    } else if ((time == null) || (time.length() <= 0)) {
      // null/no change
    } else {
      // combine date & time then convert to HecTime
      String useDate = new StringBuilder(date).append(", ").append(time).
          toString();
      this.endTime = DataSettings.parseTime(useDate);
    }
    return;
  }

  /**
   * Store the new start and end times for this time series gage.
   * 
   * @return Result of set time processing
   */
  public Integer storeTimeRange() {
    try {
      // check whether we have start and end time
      if (this.startTime == null || !this.startTime.isDefined()) {
        return new Integer(-1);
      } else if (this.endTime == null || !this.endTime.isDefined()) {
        return new Integer(-1);
      }
      // extend end time by the gage interval while the gage reports one
      TimeSeriesGage gageData =
          DataManager.getTimeSeriesGage(this.gageName, this.gageType);
      if (gageData != null) {
        // The end time is pushed forward one gage interval at a time for as long as the gage
        // reports an interval for the range, so the stored window can end later than requested.
        while (gageData.hasInterval(this.startTime, this.endTime)) {
          this.endTime.addMinutes(gageData.getInterval());
        }
        // The window is stored only after the end time has been adjusted, so the manager receives
        // the extended end.
        DataManager.getTimeSeriesManager().setTimeWindow(
            gageName, gageType, this.startTime, this.endTime);
        return new Integer(0);
      }
      // failed to process data
      return new Integer(-1);
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      return new Integer(-1);
    }
  }

  /**
   * Store the new start and end times for this time series gage.
   * 
   * @return Result of set time processing
   */
  @Override
  public Object call() {
    return this.storeTimeRange();
  }

  // end class
}
