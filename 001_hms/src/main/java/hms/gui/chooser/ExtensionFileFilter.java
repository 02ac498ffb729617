package hms.gui.chooser;

import rma.util.RMAFilenameFilter;

/**
 * A file chooser filter that passes directories and the files with the extensions added.
 */
public class ExtensionFileFilter extends RMAFilenameFilter {
  public ExtensionFileFilter() {
    super();
  }
}
