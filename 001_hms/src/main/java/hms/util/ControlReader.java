/*
 * Reads the first keyword block of a control file into a ControlModel, using the reader, record
 * list and record field inherited from ControlBlockBase. Each recognised record is marked
 * processed before reportUnprocessed runs. Dates and times are only collected in the loop and
 * combined afterwards, so a date and its time may appear in either order. A value that fails to
 * parse as an integer ends the read with an error that names its key.
 */
package hms.util;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.project.ControlModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.TimeZone;

/**
 * Reads the time window of a control specifications file into a control model.
 */
public class ControlReader extends ControlBlockBase {

  /**
   * @return 0 when read, -1 when the file holds no control block or a value that is no number
   */
  public int read(String path, ControlModel control) {
    BufferedReader reader = openReader(path);
    try {
      // Only the first block is read, up to its End line; zero records means the file was empty.
      if (NameUtil.readRecords(reader, records, false, false) == 0)
        return -1;
      String startDate = null;
      String startTime = null;
      String endDate = null;
      String endTime = null;
      String modifiedDate = null;
      String modifiedTime = null;
      for (int i = 0; i < records.size(); i++) {
        // record is a field rather than a local so that the NumberFormatException handler can name
        // the key that failed.
        record = (ParameterRecord) records.get(i);
        String key = record.key;
        if (key.equalsIgnoreCase("Control") || key.equalsIgnoreCase("Description")
            || key.equalsIgnoreCase("Version") || key.equalsIgnoreCase("TimeZoneGMTOffset")) {
          record.processed = true;
        } else if (key.equalsIgnoreCase("LastModifiedDate")) {
          modifiedDate = record.value;
        } else if (key.equalsIgnoreCase("LastModifiedTime")) {
          modifiedTime = record.value;
        } else if (key.equalsIgnoreCase("StartDate")) {
          startDate = record.value;
        } else if (key.equalsIgnoreCase("StartTime")) {
          startTime = record.value;
        } else if (key.equalsIgnoreCase("EndDate")) {
          endDate = record.value;
        } else if (key.equalsIgnoreCase("EndTime")) {
          endTime = record.value;
        } else if (key.equalsIgnoreCase("TimeInterval")) {
          // Numeric settings are applied as they are met, so a later parse failure leaves the
          // earlier values already set on the control.
          control.setInterval(Integer.parseInt(record.value.trim()));
        } else if (key.equalsIgnoreCase("TimeZoneID")) {
          control.setTimeZone(TimeZone.getTimeZone(record.value));
        } else if (key.equalsIgnoreCase("GridWriteInterval")) {
          control.setGridWriteInterval(Integer.parseInt(record.value.trim()));
        } else if (key.equalsIgnoreCase("GridWriteTimeShift")) {
          control.setGridWriteTimeShift(Integer.parseInt(record.value.trim()));
        } else {
          // Unknown keys skip the mark below and stay unprocessed.
          continue;
        }
        record.processed = true;
      }
      // A date without its time, or the reverse, sets nothing.
      if (startDate != null && startTime != null)
        control.setStartTime(new HecTime(startDate, startTime));
      if (endDate != null && endTime != null)
        control.setEndTime(new HecTime(endDate, endTime));
      // The control keeps the time it was last changed, as its file records it.
      if (modifiedDate != null && modifiedTime != null)
        control.setLastModTime(NameUtil.adjustTime(new HecTime(modifiedDate, modifiedTime)));
      reportUnprocessed();
      return 0;
    } catch (NumberFormatException e) {
      ErrorProcessor.notifyError("Invalid numeric value for " + record.key + " in " + path,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    } finally {
      try {
        // Runs on every return path, including both -1 returns.
        reader.close();
      } catch (IOException e) {
        // the file has been read
      }
    }
  }
}
