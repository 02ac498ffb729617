/*
 * Accepts any file whose name ends in ".forecast", case-sensitively, so "a.FORECAST" is rejected.
 */
package hms.model.forecast;

import java.io.File;
import java.io.FileFilter;

class ForecastFileFilter implements FileFilter {
  
  @Override
  public boolean accept(File f) {
    if (f.getName().endsWith(".forecast")) { return true; }
    return false;
  }
}
