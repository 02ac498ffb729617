package hms.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Buffer flushing FileWriter.  Flushes before close.
 * Private to this package.
 */

class FlushingFileWriter extends FileWriter  {
  final HecDataFile owner;

  /**
   * Writes to f, replacing its contents; file is kept as owner.
   */
  FlushingFileWriter(HecDataFile file, File f) throws IOException{
    super(f);
    owner = file;
  }//FlushingFileWriter

  @Override
  public void close() throws IOException {
    flush(); //flush buffered stream before close
    super.close();
  }//close
}//FlushingFileWriter
