package hec.io;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the listeners of a monitored file and its last known modification time.
 */
class FileListenerInfo {
  /**
   * Weak references to the file's listeners.
   **/
  List listeners;

  /**
   * The lastModified time after which we notify.
   **/
  long lastModified;

  /**
   * Starts with the single listener that caused the file to be monitored; later listeners for the
   * same file are appended by FileMonitor.
   */
  public FileListenerInfo(FileListener l,long ld) {
    listeners=new ArrayList();
    lastModified=ld;
    listeners.add(new WeakReference(l));
  }
}
