package hms.util;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.Gage;
import hms.model.met.MeteorologyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the readers of keyword files that are read block by block: the records of the
 * current block, the record in hand and the status of the read. After a block has been handled
 * any record that no handler took is reported as a warning.
 */
public class ControlBlockBase {

  /** Records of the block being read. */
  protected List records = new ArrayList(25);

  /** The record in hand. */
  protected ParameterRecord record;

  /** 0 while the read goes well. */
  protected int status = 0;

  /** Name of the file being read. */
  protected String fileName = "";

  /**
   * Opens a file for reading. A file that can not be opened is reported, and reads as empty.
   */
  protected BufferedReader openReader(String path) {
    fileName = path;
    try {
      return new BufferedReader(new FileReader(path));
    } catch (IOException e) {
      ErrorProcessor.notifyError("Could not open " + path, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      status = -1;
      return new BufferedReader(new StringReader(""));
    }
  }

  /** Starts the read of a model. */
  protected void prepareModel(MeteorologyManager model) {
    status = 0;
  }

  /** Ends the block read into a model: records that no handler took are reported. */
  protected void updateModel(MeteorologyManager model) {
    reportUnprocessed();
  }

  /** Ends the block of a gage: records that no handler took are reported. */
  protected void processGage(Gage gage) {
    reportUnprocessed();
  }

  /**
   * Reports each record of the block that was not processed, and marks it processed; the block's
   * closing "End" record is no key.
   */
  protected void reportUnprocessed() {
    for (int i = 0; i < records.size(); i++) {
      ParameterRecord r = (ParameterRecord) records.get(i);
      if (!r.processed && !r.key.equalsIgnoreCase("End")) {
        ErrorProcessor.notifyError("Unrecognized key \"" + r.key + "\" in " + fileName,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        r.processed = true;
      }
    }
  }
}
