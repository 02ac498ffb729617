package hms.util;

import java.io.FileWriter;
import java.io.IOException;

  /**
   * Appending FileWriter that flushes before close.
   */

  class FlushingAppendFileWriter extends FileWriter  {

    final HecDataFile owner;

    /**
     * name is a path. append true adds to the end, false replaces the file; file is kept as owner.
     */
    FlushingAppendFileWriter(HecDataFile file, String name, boolean append) throws IOException {
      super(name, append);
      owner = file;
    }//FlushingAppendFileWriter

    @Override
    public void close() throws IOException {
      flush(); //flush buffered stream before close
      super.close();
    }//close
  }//FlushingAppendFileWriter
