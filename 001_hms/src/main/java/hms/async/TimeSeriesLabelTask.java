package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.data.TimeWindow;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.concurrent.Callable;

/**
 * Simple task to remove time series gage data by label.
 * This is explicitly not a WebAsyncTask.
 * 
 */
public class TimeSeriesLabelTask implements Callable {

  /** Name of the time series gage to be processed. */
  private String gageName;

  /** Type of the time series gage to be processed. */
  private TimeSeriesGageType gageType;

  /** Label for the data to be removed. */
  private String label;

  /**
   * Create a time series label removal processing task.
   * 
   * @param gageName Name of the gage to update
   * @param gageType Type of the gage to operate on
   */
  public TimeSeriesLabelTask(String gageName, TimeSeriesGageType gageType) {
    this.gageName = gageName;
    this.gageType = gageType;
    this.label = "";
    return;
  }

  /**
   * Replace the label of the time series gage data to be
   * removed with this value.
   * 
   * @param label Label for the time series data
   */
  public void setLabel(String label) {
    // A null label is ignored so the field never becomes null and the length check below cannot
    // fail on it.
    if (label == null) {
      // null/no change
    } else {
      this.label = label;
    }
    return;
  }

  /**
   * Remove the specified time series entry based on its label.
   * Method called from within {@link #call() call} method.
   * 
   * @return Result of removal processing
   */
  public Integer removeTimeSeriesEntry() {
    try {
      // An empty label, the default until setLabel is called, is rejected before any gage lookup.
      if (this.label.length() < 1) {
        return new Integer(-1);
      }
      // look for interval to be removed with this label
      TimeSeriesGage gageData =
          DataManager.getTimeSeriesGage(this.gageName, this.gageType);
      if (gageData != null) {
        TimeWindow gageInterval = null;
        int intervalCount = gageData.getIntervals().size();
        for (int i = 0; i < intervalCount; i++) {
          gageInterval =
              (TimeWindow)gageData.getIntervals().get(i);
          // The first interval with an exactly equal label wins; later duplicates are left in
          // place.
          if (gageInterval.getLabel().equals(this.label)) {
            // found match, remove it
            break;
          } else {
            // Cleared on each mismatch so that after the loop a non-null value always means a
            // match was found.
            gageInterval = null;
          }
        }
        if (gageInterval != null) {
          DataManager.getTimeSeriesManager().removeTimeWindow(
              gageName, gageType, gageInterval.getStartTime(),
              gageInterval.getEndTime());
        }
        // Zero is returned whenever the gage exists, even when no interval carried the label and
        // nothing was removed.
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
   * Remove the specified time series entry based on its label.
   * 
   * @return Result of removal processing
   */
  @Override
  public Object call() {
    return this.removeTimeSeriesEntry();
  }

  // end class
}
